package ingen.oasis.reports2.srb.gen.dg;

import ingen.oasis.reports2.srb.cube.Cube;

import norian.util.NString;

/**
 * Turns the tables of a cube into document text.
 */
public class DocumentGenerator
{
	/**
	 * The text for a cube table key: the values of the group-by fields, joined with " / ".
	 */
	public static String formatGroupValue(String strKey)
	{
		if (strKey == null)
			return "";
		StringBuilder sb = new StringBuilder();
		// The separator is matched literally. Limit -1 keeps an empty last part, so "East\t" gives
		// "East / ". A blank first value adds no separator: "\tR12" gives "R12".
		for (String strPart : strKey.split(java.util.regex.Pattern.quote(Cube.KEY_SEPARATOR), -1))
		{
			if (sb.length() > 0)
				sb.append(" / ");
			sb.append(NString.trim(strPart));
		}
		return sb.toString();
	}
}
