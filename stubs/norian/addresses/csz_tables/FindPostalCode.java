// Stand-in for the norian.addresses library: looks up the US postal city / state / zip table, read from the class-path resource norian/addresses/csz_tables/USPS_CSZ.csv (ZIP,CITY,STATE lines).
package norian.addresses.csz_tables;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class FindPostalCode
{
	static FindPostalCode one;
	ArrayList<USPS_CSZ> alTable = new ArrayList<USPS_CSZ>();

	public static synchronized FindPostalCode getInstance()
	{
		if (one == null)
			one = new FindPostalCode();
		return one;
	}

	FindPostalCode()
	{
		try (InputStream is = FindPostalCode.class.getResourceAsStream("USPS_CSZ.csv"))
		{
			if (is == null)
				return;
			BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
			String str;
			while ((str = br.readLine()) != null)
			{
				String[] astr = NString.splitBy(str, ',');
				if (astr.length == 3)
					alTable.add(new USPS_CSZ(astr[0].trim(), astr[1].trim(), astr[2].trim()));
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	/** The rows that agree with every part given (blank parts match all; zip by its first five digits, names in any case). */
	public ArrayList<USPS_CSZ> getUSPSCityStateZip(String strCity, String strState, String strZip)
	{
		String strZip5 = NString.left(NString.trim(strZip), 5);
		ArrayList<USPS_CSZ> al = new ArrayList<USPS_CSZ>();
		for (USPS_CSZ csz : alTable)
		{
			if (!NString.isBlank(strCity) && !csz.strCity.equalsIgnoreCase(strCity.trim()))
				continue;
			if (!NString.isBlank(strState) && !csz.strState.equalsIgnoreCase(strState.trim()))
				continue;
			if (strZip5.length() > 0 && !csz.strZip.equals(strZip5))
				continue;
			al.add(csz);
		}
		return al;
	}
}
