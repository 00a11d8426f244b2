package ingen.oasis.interapp.supervisor;

import norian.util.NString;

/**
 * Search values for the assigned representative ("ARep") may be typed as shown in the lists,
 * "CODE - Name"; only the code before the separator is the representative ID.
 */
public class CORHack
{
	public static String getCodeFromRepresentativeID(String strRepresentativeID)
	{
		if (strRepresentativeID == null)
			return null;
		// Only the first " - " splits, e.g. "AB1 - Smith - Jones" gives "AB1". Text without it is
		// kept whole. Either way the result is trimmed.
		int n = strRepresentativeID.indexOf(" - ");
		return NString.trim((n < 0) ? strRepresentativeID : strRepresentativeID.substring(0, n));
	}
}
