/*
 * Runs one aggregate quote query and writes its totals into the monthly events of a DataExtract.
 * getBaseQuery builds SQL that groups quote lines by manufacturer, optionally by creating
 * territory, and by bid month, counting lines, distinct quotes and summed sales credit.
 * addToTrainingSet reads each row and stores six fields, prefixed BID or OBD depending on which
 * date drove the grouping. The settings decide the grouping, and the constructor's start date and
 * HLI flag decide the filter.
 */
package ingen.oasis.core.ml.volume;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import norian.json.JObject;
import norian.math.Fibonacci;
import norian.sql.Quote;
import norian.util.NString;

public class BacklogDataExtract
{
	AnalysisSettings	settings;
	Date				dateStart;
	boolean				bHLI;
	
	public BacklogDataExtract(AnalysisSettings settings, Date dateStart,
		boolean bHLI)
	{
		this.settings = settings;
		this.dateStart = dateStart;
		this.bHLI = bHLI;
	}
	
	String getBaseQuery(UserContext context, boolean bOriginalBidDate)
	{
		Quote	q = Quote.getInstance(context.getAnyConnection());
		String	sc = q.getConcatenationOperator();
		String	strDate;
		
		if (bOriginalBidDate)
		{
			strDate = q.wrapFunctionDateToYYYY_MM("pq.OriginalBidDate");
		}
		else
		{
			strDate = q.wrapFunctionDateToYYYY_MM("q.BidDate");
		}

		String	strSelection;
		
		if (bOriginalBidDate)
		{
			strSelection = "pq.OriginalBidDate > " + q.quote(dateStart);
		}
		else
		{
			strSelection = "q.BidDate > " + q.quote(dateStart);
		}
		// When bHLI is set, only lines whose manufacturer has SpecializationModule 'HLI-SAP' are
		// counted.
		if (bHLI)
		{
			strSelection += " AND ql.ManufacturerID IN (SELECT ManufacturerID"
				+ " FROM CHSC_MANUFACTURERS WHERE SpecializationModule"
				+ " IN ('HLI-SAP'))";
		}

		String	strGroup;
		
		// This column order must match the order addToTrainingSet reads by index, where the
		// territory column exists only when workgroups are included.
		if (settings.isIncludeWorkgroup())
		{
			strGroup = "q.CreateTerritoryID, ql.ManufacturerID";
		}
		else
		{
			strGroup = " ql.ManufacturerID";
		}
		
		// The distinct-quote count joins DBID and QuoteID with ':' because, as the joins show, a
		// quote is keyed by both together.
		String	strQuery = "SELECT " + strGroup + ", \n" + strDate + ",\n"
			+ "  COUNT(*),\n"
			+ "  COUNT(DISTINCT (q.DBID " + sc + " ':' " + sc
			+ " STR(q.QuoteID))),\n"
			+ "  SUM(pql.PATQuantity * pql.PATSalesCredit)\n"
			+ "FROM PAT_QRP pq\n"
			+ "JOIN PAT_QRP_LINE pql\n"
			+ "  ON pq.DBID = pql.DBID\n"
			+ "  AND pq.QuoteID = pql.QuoteID\n"
			+ "JOIN CHSC_QUOTE q\n"
			+ "  ON q.DBID = pq.DBID\n"
			+ "  AND q.QuoteID = pq.QuoteID\n"
			+ "JOIN CHSC_QUOTELINE ql\n"
			+ "  ON pql.DBID = ql.DBID\n"
			+ "  AND pql.QuoteID = ql.QuoteID\n"
			+ "  AND pql.LineUID = ql.LineUID\n"
			+ "WHERE " + strSelection + "\n"
			+ "GROUP BY " + strGroup + ", " + strDate;
		return strQuery;
	}
	
	/**
	 * SUM yields NULL when no non-null product exists; mapping it to zero keeps the intValue call
	 * below from hitting null.
	 */
	BigDecimal cknull(BigDecimal bd)
	{
		if (bd == null)
		{
			bd = BigDecimal.ZERO;
		}
		return bd;
	}
	
	public void addToTrainingSet(UserContext context, DataExtract de,
		boolean bOriginalBidDate) throws Exception
	{
		String	strPrefix;
		
		if (bOriginalBidDate)
		{
			strPrefix = "OBD";
		}
		else
		{
			strPrefix = "BID";
		}
		
		String		strQuery = getBaseQuery(context, bOriginalBidDate);
				
		try (Statement stmt = context.
			getAnyConnection().createStatement(); ResultSet rset = stmt.
			executeQuery(strQuery))
		{
			while (rset.next())
			{
				int			nCol = 1;
				String		strWorkgroupID;
				
				if (settings.isIncludeWorkgroup())
				{
					strWorkgroupID = NString.trim(rset.getString(nCol++)).
						toUpperCase();
				}
				else
				{
					// Without workgroups the DataExtract key becomes ":" plus the manufacturer, so
					// all territories share one group.
					strWorkgroupID = "";
				}
				
				String		strManufacturerID = NString.trim(
					rset.getString(nCol++)).toUpperCase();
				// Spaces are removed from the month string before it is used as the event key.
				String		strDate = NString.removeChars(rset.getString(
					nCol++), " ");
				int			nQuoteLineCount = rset.getInt(nCol++);
				int			nQuoteCount = rset.getInt(nCol++);
				BigDecimal	bdQuoteSell = cknull(rset.getBigDecimal(nCol++));
				JObject		jo;
				
				jo = de.getEvent(strWorkgroupID, strManufacturerID,
					strDate, true);
				jo.set(strPrefix+"_QuoteCount", nQuoteCount);
				// Each F field holds Fibonacci.getNearestLessThanEqualTo of its raw value; for the
				// sell, intValue drops the fraction first, e.g. 1234.56 is looked up as 1234.
				jo.set(strPrefix+"_QuoteCountF", (int)Fibonacci.
					getNearestLessThanEqualTo(nQuoteCount));
				jo.set(strPrefix+"_QuoteLineCount", nQuoteLineCount);
				jo.set(strPrefix+"_QuoteLineCountF", (int)Fibonacci.
					getNearestLessThanEqualTo(nQuoteLineCount));
				jo.set(strPrefix+"_QuoteSell", bdQuoteSell);
				jo.set(strPrefix+"_QuoteSellF", (int)Fibonacci.
					getNearestLessThanEqualTo(bdQuoteSell.intValue()));
			}
		}
	}
}
