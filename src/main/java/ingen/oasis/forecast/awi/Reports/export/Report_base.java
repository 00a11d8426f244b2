/*
 * Gathers open quote data for export writers. getProjectSummaries loads quote headers grouped by
 * representative name, then addLineData and addSpecifierData fill each header through one query
 * per quote. getCatalogTotals separately sums quantities per catalog number over the same quotes.
 * Both keep quotes updated within MAX_QUOTE_MONTHS of database time that have no purchase order
 * and a status other than Closed, Lost or Abandoned. Subclasses implement process to turn the data
 * into files, query errors are logged, and whatever was loaded is returned.
 */
package ingen.oasis.forecast.awi.Reports.export;

import ingen.oasis.forecast.awi.Reports.export.model.P2PForecastQuote;
import ingen.oasis.forecast.awi.Reports.export.model.P2PForecastQuoteLine;
import ingen.oasis.forecast.awi.Reports.export.model.P2PForecastQuoteSpecifiers;
import ingen.oasis.sql.ConnectionHelper;

import istad.chs.UserContext;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;

public abstract class Report_base
{
	/**
	 * Look-back window in months applied to q.LastUpdate by both queries.
	 */
	static final int MAX_QUOTE_MONTHS = 6;
	/**
	 * Written per row in getCatalogTotals so that a SQL error log can name the last catalog number
	 * read.
	 */
	private String strCatalogName;

	/**
	 * Maps representative name to that representative's quotes, in BIDDATE order within each list
	 * because rows arrive sorted and are appended. bRemoveCommas is passed to every model object
	 * built. If the header query fails, line and specifier loading still runs on what was read.
	 */
	public Map <String, List<P2PForecastQuote>> getProjectSummaries(final UserContext context, boolean bRemoveCommas)
	{
		final Map <String,List<P2PForecastQuote>> hmProjectSummary = new HashMap<> ();
		Calendar cal;
		Debug.getInstance().log( "Getting Forecast Header Data");
		try
		{
			cal = Calendar.getInstance();
			// Starts from database time rather than the local clock, then steps back; e.g. with
			// MAX_QUOTE_MONTHS of 6, a database time in month 9 gives a cutoff in month 3 of the
			// same year.
			cal.setTime( context.getDBTime());
			cal.add( Calendar.MONTH, -MAX_QUOTE_MONTHS);
			{
				Quote q = Quote.getInstance( context.getAnyConnection());
				// The left join plus p.RepPOID IS NULL keeps only quotes with no matching purchase
				// order row.
				String strQuery =
				"SELECT r.REPRESENTATIVENAME, q.PROJECTNAME, q.LOCATIONCITY, q.LOCATIONSTATE, q.BIDDATE, q.STATUS, q.LASTUPDATE, q.REPQUOTEDBID, q.REPQUOTEID"
				+ " FROM MFGF_QUOTE q"
				+ " JOIN CHSC_REPRESENTATIVES r "
				+ " ON q.REPRESENTATIVEID = r.REPRESENTATIVEID"
				+ " LEFT OUTER JOIN MFGF_PO p "
				+ " ON q.RepQuoteDBID = p.RepQuoteDBID "
				+ " AND q.RepQuoteID = p.RepQuoteID"
				+ " WHERE p.RepPOID IS NULL "
				+ " AND q.LastUpdate > " +  q.quote( cal.getTime())
				+ " AND q.Status <> 'Closed' "
				+ " AND q.Status <> 'Lost' "
				+ " AND q.Status <> 'Abandoned'"
				+ " ORDER BY BIDDATE";
				new ConnectionHelper( context, strQuery)
				{
					@Override
					protected void processRow( ResultSet rs)
							throws Exception
					{
						// Column 8 is REPQUOTEDBID and column 9 is REPQUOTEID; together they
						// identify the quote for the later line and specifier queries.
						String strRepName = NString.trim( rs.getString( 1));
						String strRepDBID = NString.trim( rs.getString( 8));
						int nQuoteID = rs.getInt(9);
						P2PForecastQuote row = new P2PForecastQuote( NString.trim( rs.getString( 2)), 				//String strProjectName
								NString.trim( rs.getString( 3)), 											//String strProjectCity
								NString.trim( rs.getString( 4)), 											//String strProjectState
								rs.getDate( 5), 															//Date dStartDate                                                    
								NString.trim( rs.getString( 6)), 											//String strStatus
								rs.getDate( 7),															 	//Date dLastUpdate
								strRepDBID, 																//String strRepDBID
								nQuoteID,																 	//int nQuoteID
								bRemoveCommas);
						// Groups by trimmed representative name; a new list is created and logged
						// the first time a name appears.
						if (hmProjectSummary.containsKey( strRepName))
						{
							List<P2PForecastQuote> rep_al = hmProjectSummary.get( strRepName);
							rep_al.add( row);
						}
						else
						{
							List<P2PForecastQuote> list = new ArrayList<> ();
							list.add( row);
							hmProjectSummary.put( strRepName, list);
							Debug.getInstance().log( "...For " + strRepName);
						}
					}
				}.process();
			}
		}
		catch( Exception ex)
		{ Debug.getInstance().logStackTrace( ex); }
		int nCount = 0;
		for (List<P2PForecastQuote>al : hmProjectSummary.values())
		{ nCount += al.size(); }
		Debug.getInstance().log( "Added " + nCount + " projects");
		// Must follow the header load, because both methods walk the quotes already in the map.
		addLineData( context, hmProjectSummary, bRemoveCommas);
		addSpecifierData( context, hmProjectSummary, bRemoveCommas);
		return hmProjectSummary;
	}

	/**
	 * Maps catalog number to a two-element array: index 0 is the summed QUANTITY and index 1 is
	 * the count of quote lines, both read as int. Rows are grouped by catalog number, so each key
	 * appears once.
	 */
	public Map <String,Integer[]> getCatalogTotals(final UserContext context)
	{
		final Map <String,Integer[]> hmCatalogTotal = new HashMap<> ();
		Calendar cal;
		Debug.getInstance().log( "Getting Catalog Total Data");
		try
		{
			cal = Calendar.getInstance();
			cal.setTime( context.getDBTime());
			cal.add( Calendar.MONTH, -MAX_QUOTE_MONTHS);
			{
				Quote q = Quote.getInstance( context.getAnyConnection());
				String strQuote =
				"SELECT DISTINCT sum(l.QUANTITY), l.CATALOGNUMBER, count(*)"
				+ " FROM MFGF_QUOTE q"
				+ " JOIN MFGF_QUOTE_LINE l "
				+ " ON q.RepQuoteDBID = l.RepQuoteDBID "
				+ " AND q.RepQuoteID = l.RepQuoteID"
				+ " JOIN CHSC_REPRESENTATIVES r "
				+ " ON q.REPRESENTATIVEID = r.REPRESENTATIVEID"
				+ " LEFT OUTER JOIN MFGF_PO p "
				+ " ON q.RepQuoteDBID = p.RepQuoteDBID "
				+ " AND q.RepQuoteID = p.RepQuoteID"
				+ " WHERE p.RepPOID IS NULL "
				+ " AND q.LastUpdate > " +  q.quote( cal.getTime())
				+ " AND q.Status <> 'Closed' "
				+ " AND q.Status <> 'Lost' "
				+ " AND q.Status <> 'Abandoned'"
				+ " GROUP BY l.CATALOGNUMBER ORDER BY l.CATALOGNUMBER";
				
				new ConnectionHelper( context, strQuote)
				{
					@Override
					protected void processRow( ResultSet rs)
							throws Exception
					{
						strCatalogName = rs.getString(2);
						hmCatalogTotal.put( strCatalogName,
								new Integer[]{ rs.getInt(1), rs.getInt( 3)});
					}
				}.process();
			}
		}
		catch( Exception ex)
		{
			// SQL errors log only the SQLState and the last catalog number read, while other
			// errors log a stack trace; either way the totals read so far are returned.
			if (ex instanceof SQLException)
			{ Debug.getInstance().log( "SQL Exception with " + strCatalogName + "\n" + ((SQLException)ex).getSQLState()); } 
			else
			{ Debug.getInstance().logStackTrace( ex); }
		}
		Debug.getInstance().log( "Added " + hmCatalogTotal.size() + " distinct catalog numbers");
		return hmCatalogTotal;
	}

	/**
	 * Runs one specifier query per quote and adds each row to that quote, skipping quotes with a
	 * blank database ID or a quote ID of zero or less. A failing query is logged and the loop
	 * moves on to the next quote.
	 */
	private void addSpecifierData(final UserContext context
		, Map <String, List<P2PForecastQuote>>hmProjectSummary
		, boolean bRemoveCommas)
	{
		Debug.getInstance().log( "Adding Specifier Data");
		for (final String strRep : hmProjectSummary.keySet())
		{
			Debug.getInstance().log( "...For " + strRep);
			List<P2PForecastQuote> rep_al = hmProjectSummary.get( strRep);
			for (final P2PForecastQuote row : rep_al)
			{
				String strRepDBID = row.getRepDBID();
				int nQuoteID = row.getQuoteID();
				if (!NString.isBlank(strRepDBID) && nQuoteID > 0)
				{
					Quote q = Quote.getInstance( context.getAnyConnection());
					String strQuery = "SELECT NAME, role, account, LINE1, LINE2, CITY, STATE, ZIP, COUNTY, COUNTRY"
						+ " FROM MFGF_QUOTE_SPECIFIER WHERE REPQUOTEDBID =  " + 
						q.quote( strRepDBID) + "AND REPQUOTEID = " + nQuoteID;
					try
					{
						new ConnectionHelper( context, strQuery)
						{
							@Override
							protected void processRow( ResultSet rs)
									throws Exception
							{
								row.addSpecifier( new P2PForecastQuoteSpecifiers (NString.trim(rs.getString( 1)), 
										NString.trim(rs.getString( 2)), 
										NString.trim(rs.getString( 3)), 
										NString.trim(rs.getString( 4)), 
										NString.trim(rs.getString( 5)), 
										NString.trim(rs.getString( 6)), 
										NString.trim(rs.getString( 7)), 
										NString.trim(rs.getString( 8)), 
										NString.trim(rs.getString( 9)), 
										NString.trim(rs.getString( 10)), bRemoveCommas));
							}

						}.process();
					}
					catch( Exception ex)
					{ Debug.getInstance().logStackTrace( ex); }
				}
			}
		}
		// Totals the specifiers held by all quotes for the log.
		int nCount = 0;
		for (List<P2PForecastQuote> al : hmProjectSummary.values())
		{ 
			for (P2PForecastQuote q : al)
			{
				nCount += q.getSpecData().size();
			}
		}
		Debug.getInstance().log( "Added " + nCount + " Specifier Lines");
	}
	/**
	 * Same pattern as addSpecifierData, for MFGF_QUOTE_LINE: each row's LINENUMBER, QUANTITY read
	 * as a double, FIXTURETYPE and CATALOGNUMBER become one P2PForecastQuoteLine.
	 */
	private void addLineData(final UserContext context
		, Map <String, List<P2PForecastQuote>>hmProjectSummary,
		boolean bRemoveCommas)
	{
		Debug.getInstance().log( "Adding Quote Line Data");
		for (final String strRep : hmProjectSummary.keySet())
		{
			Debug.getInstance().log( "...For " + strRep);
			List<P2PForecastQuote> rep_al = hmProjectSummary.get( strRep);
			for (final P2PForecastQuote row : rep_al)
			{
				String strRepDBID = row.getRepDBID();
				int nQuoteID = row.getQuoteID();
				if (!NString.isBlank(strRepDBID) && nQuoteID > 0)
				{
					Quote q = Quote.getInstance( context.getAnyConnection());
					String strQuery = "SELECT LINENUMBER, QUANTITY, FIXTURETYPE, CATALOGNUMBER"
						+ " FROM MFGF_QUOTE_LINE WHERE REPQUOTEDBID =  " + 
						q.quote( strRepDBID) + "AND REPQUOTEID = " + nQuoteID;
					try
					{
						new ConnectionHelper( context, strQuery)
						{
							@Override
							protected void processRow( ResultSet rs)
									throws Exception
							{
								row.addLine( new P2PForecastQuoteLine( rs.getInt(1), 
										rs.getDouble(2), 
										NString.trim(rs.getString(3)),
										NString.trim(rs.getString(4)), bRemoveCommas));
							}
						}.process();
					}
					catch( Exception ex)
					{ Debug.getInstance().logStackTrace( ex); }
				}
			}
		}
		int nCount = 0;
		for (List<P2PForecastQuote> al : hmProjectSummary.values())
		{ 
			for (P2PForecastQuote q : al)
			{
				nCount += q.getLineData().size();
			}
		}
		Debug.getInstance().log( "Added " + nCount + " Quote Lines");
	}

	/**
	 * Writes the report for the given context and returns a list of files; ExportSave_process
	 * calls it inside a transaction.
	 */
	protected abstract List<File> process(UserContext context)
		throws Exception;

	/**
	 * Returns "-" followed by the local clock's date in yyyy-MM-dd form when asked, otherwise an
	 * empty string; unlike the queries, it does not use database time.
	 */
	public String getFileSuffix( boolean bUseYYYYMMDD)
	{
		String strFileSuffix;
		if( bUseYYYYMMDD)
		{
			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");
			strFileSuffix = "-" + sdf.format( new Date());
		}
		else
		{ strFileSuffix = ""; }
		return strFileSuffix;
	}
}
