/*
 * Holds one forecast quote for export. It keeps the project name, city, state, bid date, status,
 * last update, rep id and quote id, plus two lists of line items and specifiers that callers fill
 * through addLine and addSpecifier. The constructor can strip every comma from the five text
 * fields, while dates and the id are stored as given. All header fields are final, and only the
 * two lists grow after construction.
 */
package ingen.oasis.forecast.awi.Reports.export.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.util.NString;

public class P2PForecastQuote implements Serializable
{
	/**
	 * A fixed id, so that a serialized form is read back by any run of this class.
	 */
	private final static long serialVersionUID = 1L;

	private final String strProjectName;
	private final String strCity;
	private final String strState;
	private final Date dtBidDate;
	private final String strQuoteStatus;
	private final Date dtLastUpdate;
	private final String strRepDBID;
	private final Integer nQuoteID;
	/**
	 * Both lists are created empty for each instance, so a quote with nothing added returns empty
	 * lists from its getters, never null.
	 */
	private final List<P2PForecastQuoteLine> alLineData = new ArrayList<P2PForecastQuoteLine>();
	private final List<P2PForecastQuoteSpecifiers> alSpecifierData = new ArrayList<P2PForecastQuoteSpecifiers>();

	public P2PForecastQuote(String strProjectName, String strCity, String strState, Date dtBidDate, String strQuoteStatus, Date dtLastUpdate,
													String strRepDBID, Integer nQuoteID, Boolean bRemoveCommas)
	{
		// bRemoveCommas is unboxed, so a null flag throws NullPointerException before any field is
		// set. With the flag true, a project name "North, Annex" is stored as "North Annex". With
		// it false, each text value is kept unchanged.
		if (bRemoveCommas)
		{
			this.strProjectName = NString.replaceAll(strProjectName, ",", "");
			this.strCity = NString.replaceAll(strCity, ",", "");
			this.strState = NString.replaceAll(strState, ",", "");
			this.strQuoteStatus =  NString.replaceAll(strQuoteStatus, ",", "");
			this.strRepDBID = NString.replaceAll(strRepDBID, ",", "");
		}
		else
		{
			this.strProjectName = strProjectName;
			this.strCity = strCity;
			this.strState = strState;
			this.strQuoteStatus =  strQuoteStatus;
			this.strRepDBID = strRepDBID;			
		}
		this.dtBidDate = dtBidDate;
		this.dtLastUpdate = dtLastUpdate;

		this.nQuoteID = nQuoteID;
	}

	/**
	 * Lines are kept in the order added, and nothing checks for duplicates.
	 */
	public void addLine(P2PForecastQuoteLine line)
	{
		alLineData.add(line);
	}

	public void addSpecifier(P2PForecastQuoteSpecifiers spec)
	{
		alSpecifierData.add(spec);
	}

	public String getProjectName()
	{
		return this.strProjectName;
	}

	public String getCity()
	{
		return this.strCity;
	}

	public String getState()
	{
		return this.strState;
	}

	public Date getBidDate()
	{
		return this.dtBidDate;
	}

	public String getQuoteStatus()
	{
		return this.strQuoteStatus;
	}

	public Date getLastUpdate()
	{
		return this.dtLastUpdate;
	}

	public String getRepDBID()
	{
		return this.strRepDBID;
	}

	public Integer getQuoteID()
	{
		return this.nQuoteID;
	}

	/**
	 * Returns the live list, so a caller that adds or removes entries changes this quote's
	 * contents. getSpecData behaves the same way.
	 */
	public List<P2PForecastQuoteLine> getLineData()
	{
		return alLineData;
	}

	public List<P2PForecastQuoteSpecifiers> getSpecData()
	{
		return alSpecifierData;
	}
}
