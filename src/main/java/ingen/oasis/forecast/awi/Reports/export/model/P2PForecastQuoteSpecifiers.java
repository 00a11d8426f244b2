/*
 * Holds one specifier attached to a forecast quote: name, role, account and a postal address of
 * two lines plus city, state, zip, county and country. Every field is final and is set once in the
 * constructor, which can strip commas from all ten text values. The getters only return the stored
 * values.
 */
package ingen.oasis.forecast.awi.Reports.export.model;

import java.io.Serializable;

import norian.util.NString;

public class P2PForecastQuoteSpecifiers implements Serializable
{
	private final static long serialVersionUID = 1L;

	private final String strName;
	private final String strRole;
	private final String strAccount;
	private final String strLine1;
	private final String strLine2;
	private final String strCity;
	private final String strState;
	private final String strZip;
	private final String strCounty;
	private final String strCountry;

	public P2PForecastQuoteSpecifiers(String strName, String strRole, String strAccount, String strLine1, String strLine2, String strCity,
																		String strState, String strZip, String strCounty, String strCountry, Boolean bRemoveCommas)
	{
		// A null flag throws NullPointerException on unboxing. When true, all ten fields go
		// through the same comma removal, so an address line "Suite 4, Floor 2" is stored as
		// "Suite 4 Floor 2". When false, all ten are stored as passed.
		if (bRemoveCommas)
		{
			this.strName = NString.replaceAll(strName, ",", "");
			this.strRole = NString.replaceAll(strRole, ",", "");
			this.strAccount = NString.replaceAll(strAccount, ",", "");
			this.strLine1 = NString.replaceAll(strLine1, ",", "");
			this.strLine2 = NString.replaceAll(strLine2, ",", "");
			this.strCity = NString.replaceAll(strCity, ",", "");
			this.strState = NString.replaceAll(strState, ",", "");
			this.strZip = NString.replaceAll(strZip, ",", "");
			this.strCounty = NString.replaceAll(strCounty, ",", "");
			this.strCountry =  NString.replaceAll(strCountry, ",", ""); 			
		}
		else
		{
			this.strName = strName;
			this.strRole = strRole;
			this.strAccount = strAccount;
			this.strLine1 = strLine1;
			this.strLine2 = strLine2;
			this.strCity = strCity;
			this.strState = strState;
			this.strZip = strZip;
			this.strCounty = strCounty;
			this.strCountry =  strCountry;			
		}

	}

	public String getName()
	{
		return strName;
	}

	public String getRole()
	{
	  return strRole;
	}

	public String getAccount()
	{
		return strAccount;
	}

	public String getLine1()
	{
		return strLine1;
	}

	public String getLine2()
	{
		return strLine2;
	}

	public String getCity()
	{
		return strCity;
	}

	public String getState()
	{
		return strState ;
	}

	public String getZip()
	{
		return strZip ;
	}

	public String getCounty()
	{
		return strCounty;
	}

	public String getCountry()
	{
		return strCountry;
	}

}
