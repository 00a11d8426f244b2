/*
 * Holds one line item of a forecast quote: line number, quantity, fixture type and catalog number.
 * The constructor can strip commas from the two text fields.
 */
package ingen.oasis.forecast.awi.Reports.export.model;

import java.io.Serializable;

import norian.util.NString;

public class P2PForecastQuoteLine implements Serializable
{
	private final static long serialVersionUID = 1L;

	private final int nLineNumber;
	private final double dQuantity;
	private final String strFixtureType;
	private final String strCatalogNumber;

	public P2PForecastQuoteLine(Integer nLineNumber, Double dQuantity, String strFixtureType, String strCatalogNumber, Boolean bRemoveCommas)
	{
		// The Integer and Double arguments are unboxed into primitive fields, so a null line
		// number or quantity throws NullPointerException here, as does a null comma flag.
		this.nLineNumber = nLineNumber;
		this.dQuantity = dQuantity;
		if (bRemoveCommas)
		{
			this.strFixtureType = NString.replaceAll(strFixtureType, ",", "");
			this.strCatalogNumber =  NString.replaceAll(strCatalogNumber, ",", "");
		}
		else
		{
			this.strFixtureType = strFixtureType;
			this.strCatalogNumber =  strCatalogNumber;
		}
	}

	public int getLineNumber()
	{
			return this.nLineNumber;
	}

	public double getQuantity()
	{
		return this.dQuantity;
	}

	public String getFixtureType()
	{
		return this.strFixtureType;
	}

	public String getCatalogNumber()
	{
		return strCatalogNumber;
	}

}
