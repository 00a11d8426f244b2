/*
 * Aggregates purchase order lines into monthly totals per manufacturer, or per territory and
 * manufacturer, and records them as fields on monthly events of a DataExtract. addToTrainingSet
 * runs the SQL built by getBaseQuery, which takes its WHERE clause from getSelection. It then
 * reads each result row in the same column order the query emits. The constructor flags and the
 * settings decide the filters and the grouping. The group columns must stay in step between the
 * query and the row reader.
 */
package ingen.oasis.core.ml.volume;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import norian.json.JObject;
import norian.math.BDMath;
import norian.math.Fibonacci;
import norian.sql.Quote;
import norian.util.NString;

public class OrderDataExtract
{
	/**
	 * isIncludeWorkgroup on these settings adds h.CreateTerritoryID as a leading group column,
	 * which shifts every later result column by one.
	 */
	AnalysisSettings settings;
	boolean bWithQuote;
	boolean bResell;
	Date dateStart;
	boolean bHLI;
	
	public OrderDataExtract(AnalysisSettings settings,
			Date dateStart,
			boolean bWithQuote,
			boolean bResell,
			boolean bHLI)
	{
		this.settings = settings;
		this.dateStart = dateStart;
		this.bWithQuote = bWithQuote;
		this.bResell = bResell;
		this.bHLI = bHLI;
	}
	
	String getSelection(UserContext context)
	{
		Quote q = Quote.getInstance(context.getAnyConnection());
		// Skips lines with the listed QuantityCode values, headers whose UpdateAction is 'C', and
		// split lines (only SplitLineUID 0 passes); dateStart is quoted through Quote so the
		// literal fits the connection's SQL dialect.
		String strSelection = " (line.QuantityCode NOT IN ('0','N','B','R','I')"+
								"  AND"+
								" h.UpdateAction <> 'C')"+
								"   AND"+
								" line.ReleasedDate >= "+q.quote(dateStart)+
								" AND line.SplitLineUID = 0  ";
		if (bHLI)
			strSelection += " AND line.ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURERS WHERE SpecializationModule IN ('HLI-SAP'))";
		// Exactly one BuySell value is selected, so a single extract holds either resell orders
		// ('Y') or agency orders ('N'), never both.
		if (bResell)
			strSelection += " AND h.BuySell IN ('Y')";
		else
			strSelection += " AND h.BuySell IN ('N')";
		return strSelection;
	}
	
	String getBaseQuery(UserContext context)
	{
		Quote q = Quote.getInstance(context.getAnyConnection());
		
		// Resell lines earn buy price plus markup per unit; other lines earn net price plus
		// overage times the agency sales share, e.g. Quantity 10, no unit row (Count 1), NetPrice
		// 5, Overage 1, AgencySalesPercentage 50 gives 10*6*50/100 = 30.
		String strTerritorySell = "SUM((CASE h.BuySell"+
									" WHEN 'Y' THEN Quantity"+
									" / COALESCE(uq.Count,1) * (BuyPrice + COALESCE(Markup, 0))"+
									" ELSE  Quantity / COALESCE(uq.Count,1) * (NetPrice+COALESCE(Overage,0)) * AgencySalesPercentage / 100 END) )";
		String strMarkup = "SUM(Quantity / COALESCE(uq.Count,1) * COALESCE(Markup, 0) )";
		// Two percentages are multiplied, hence the division by 10000.
		String strTerritoryOverageSplit = "SUM(Quantity / COALESCE(uq.Count,1) * COALESCE(Overage,0) * OveragePercent * AgencyOveragePercentage  / 10000)";
		// CommissionPD '$' takes Commission as an amount per unit; any other code treats it as a
		// percentage of NetPrice.
		String strTerritoryCommission = "SUM((Quantity / COALESCE(uq.Count,1) * (CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE NetPrice"+
											" * COALESCE(Commission,0) / 100 END)"+
											" * AgencyCommissionPercentage / 100) )";
		
		
		String strSelection = getSelection(context);
		
		String strGroup;
		if (settings.isIncludeWorkgroup())
			strGroup = " h.CreateTerritoryID, line.ManufacturerID ";
		else
			strGroup = " line.ManufacturerID ";
		
		String strDate = q.wrapFunctionDateToYYYY_MM("line.ReleasedDate");
		String sc = q.getConcatenationOperator();
		// Orders are counted by distinct DBID:POID text keys and lines by DBID:POID:LineUID, so
		// the same POID in two databases counts twice; columns are group fields, month, the two
		// counts, then the four sums.
		String strQuery = " SELECT "+strGroup+",\n"+
						strDate+",\n"+
						"COUNT(DISTINCT (line.DBID "+sc+" ':' "+sc+" "+q.wrapNumberToString("line.POID")+")),\n"+
						"COUNT(DISTINCT (line.DBID "+sc+" ':' "+sc+" "+q.wrapNumberToString("line.POID")+sc+" ':' "+sc+q.wrapNumberToString("line.LineUID")+")),\n"+
						strTerritorySell+",\n"+
						strMarkup+",\n"+
						strTerritoryOverageSplit+",\n"+
						strTerritoryCommission+"\n"+
						"   FROM CHSC_POLINE line \n JOIN CHSC_PO h \n ON line.DBID = h.DBID \n AND line.POID = h.POID "+
						" LEFT OUTER JOIN CHSC_UNIT_QUANTITY uq "+
						" ON line.UnitQuantity = uq.Code "+
						" WHERE "+strSelection+
						" GROUP BY "+strGroup+","+strDate+"\n"+
						" ORDER BY "+strGroup+","+strDate+"\n";
		
		return strQuery;
	}
	
	/**
	 * SUM yields NULL when all its inputs are NULL; mapping that to zero keeps the later
	 * arithmetic and earnings rate defined.
	 */
	BigDecimal cknull(BigDecimal bd)
	{
		if (bd == null)
			bd = BigDecimal.ZERO;
		return bd;
	}
	
	public void addToTrainingSet(UserContext context, DataExtract de) throws Exception
	{
		String strQuery = this.getBaseQuery(context);
		try (
		Statement stmt = context.getAnyConnection().createStatement();
		ResultSet rset = stmt.executeQuery(strQuery);)
		{
			while(rset.next())
			{
				// nCol is advanced by every read, so reads must follow the SELECT column order
				// exactly.
				int nCol = 1;
				String strWorkgroupID;
				if (settings.isIncludeWorkgroup())
					strWorkgroupID = NString.trim(rset.getString(nCol++)).toUpperCase();
				else
					strWorkgroupID = "";
				String strManufacturerID = NString.trim(rset.getString(nCol++)).toUpperCase();
				
				// Spaces are stripped so the dialect's year-month text matches the yyyy-MM keys
				// used for events.
				String strReleasedDate = NString.removeChars(rset.getString(nCol++), " ");
				
				int nPOCount = rset.getInt(nCol++);
				int nPOLineCount = rset.getInt(nCol++);
		
				BigDecimal bdTerritorySell = cknull(rset.getBigDecimal(nCol++));

				BigDecimal bdMarkup = cknull(rset.getBigDecimal(nCol++));
				BigDecimal bdTerritoryOverageSplit = cknull(rset.getBigDecimal(nCol++));
				BigDecimal bdTerritoryCommission = cknull(rset.getBigDecimal(nCol++));
			
				BigDecimal bdEarnings = BDMath.add(bdMarkup, bdTerritoryOverageSplit, bdTerritoryCommission);
				
				// Earnings rate is a whole percentage built from truncated integers, e.g. earnings
				// 12.7 gives 12*100 = 1200, sell 400.9 gives 400, and 1200/400 = 3; zero sell
				// gives rate 0.
				int nEarnings = bdEarnings.intValue() * 100;
				int nSell = bdTerritorySell.intValue();
				int nER = nSell == 0 ? 0 : nEarnings / nSell;
				
				
				// A null event means DataExtract did not accept this combination, so the row is
				// skipped without setting fields.
				JObject jo = de.getEvent(strWorkgroupID, strManufacturerID, strReleasedDate,true);
				if (jo == null)
				{
					System.out.println("Not recording data for "+strWorkgroupID+" "+strManufacturerID+" "+strReleasedDate);
					jo = de.getEvent(strWorkgroupID, strManufacturerID, strReleasedDate,true);
					
					continue;
				}
				// The month part of the yyyy-MM text is stored as its own feature.
				jo.set("ReleaseMonth", NString.splitBy(strReleasedDate, '-')[1]);
				jo.set("POCount", nPOCount);
				// Each "F" field holds the value passed through
				// Fibonacci.getNearestLessThanEqualTo, giving a coarse bucketed copy beside the
				// raw value.
				jo.set("POCountF", (int)Fibonacci.getNearestLessThanEqualTo(nPOCount));
				
				jo.set("POLineCount", nPOLineCount);
				jo.set("POLineCountF", (int)Fibonacci.getNearestLessThanEqualTo(nPOLineCount));
				jo.set("TerritorySell", bdTerritorySell);
				jo.set("TerritorySellF", (int)Fibonacci.getNearestLessThanEqualTo(bdTerritorySell.intValue()));
				jo.set("TerritoryEarningsRate", nER);
				jo.set("TerritoryEarningsRateF", (int)Fibonacci.getNearestLessThanEqualTo(nER));
			}
		}
	}
}
