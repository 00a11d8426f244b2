// Stand-in for the norian.addresses library: one row of the US postal city / state / zip table.
package norian.addresses.csz_tables;

public class USPS_CSZ
{
	String strZip;
	String strCity;
	String strState;

	USPS_CSZ(String strZip, String strCity, String strState)
	{
		this.strZip = strZip;
		this.strCity = strCity;
		this.strState = strState;
	}
}
