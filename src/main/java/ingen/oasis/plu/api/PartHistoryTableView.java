/*
 * Answers a part-history request as JSON: a GetStaticSettings request returns a bundled JSON
 * resource, and any other request is turned into filters and passed to getMatching. getMatching
 * checks the catalog and manufacturer, builds a one-row column layout, then runs a quote query, an
 * order query or both, built by getQuoteQuery and getOrderQuery, and turns each result row into a
 * line through PartHistory_row. Both query builders select the same 22 columns in the same order,
 * because PartHistory_row reads them by position. Linguistic compare is switched on for the
 * connection before the queries run and switched off after them.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;

import norian.io.LoadResource;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.util.NString;

public class PartHistoryTableView implements IProcessAPI {

	/**
	 * Cap on the lines read from each query, and the value used for a MaxReturn outside 0..100.
	 */
	static final int MAX_RETURN = 100;

	@Override
	public JObject process(	APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		JObject jo;
		// The Request key picks between the static-settings resource and a history search; any
		// value other than GetStaticSettings, including none, runs the search.
		String strRequest = jRequest.getStringForKey("Request");

		if (NString.equals(strRequest ,"GetStaticSettings")) {
			String strJSON = LoadResource.loadAsString( PartHistoryTableView.class , "PartHistoryTableViewStaticSettings.json");
			jo = new JObject( strJSON );
		} else {
			int nMax = jRequest.getIntegerForKey("MaxReturn");

			// Flags arrive as strings and are converted by NString; Quotes and Orders each enable
			// one of the two queries, so with neither set the response has a layout but no lines.
			boolean bQuotes = NString.convertStringToBoolean( jRequest.getStringForKey("Quotes") );
			boolean bOrders = NString.convertStringToBoolean( jRequest.getStringForKey("Orders") );
			boolean bOneYear = NString.convertStringToBoolean( jRequest.getStringForKey("OneYear") );
			boolean bAproximate = NString.convertStringToBoolean( jRequest.getStringForKey("Aproximate") );
			String strTerritoryID = jRequest.getStringForKey("TerritoryID");
			// The ManufacturerID key carries a manufacturer name, which is resolved to an ID here;
			// a blank or unknown name leaves the ID empty, and getMatching then answers with the
			// ManufacturerID error.
			String strManufacturerName = jRequest.getStringForKey("ManufacturerID");
			String strManufacturerID = "";
			if (!NString.isBlank(strManufacturerName)) {
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName( ctx.getUserContext(), strManufacturerName );
				if (mfg != null)
					strManufacturerID = mfg.getManufacturerID();
			}
			// The value all means no territory filter: null makes both query builders skip the
			// CreateTerritoryID clause, and getMatching reports it back as an empty string.
			if (NString.equals( strTerritoryID, "all"))
				strTerritoryID = null;

			jo = getMatching( ctx, strTerritoryID, jRequest.getStringForKey("Catalog"), strManufacturerID, bQuotes, bOrders, bOneYear, bAproximate, nMax);
		}

		return jo;
	}

	/**
	 * Builds the search response in one of three shapes: a Catalog error that echoes the filters,
	 * a ManufacturerID error on its own, or a layout plus lines plus the echoed filters.
	 */
	public JObject getMatching(APIContext ctx, String strTerritoryID,
			String strCatalog, String strManufacturerID, boolean bQuotes, boolean bOrders,
			boolean bOneYear, boolean bAproximate, int nMax) throws Exception {

		UserContext context = ctx.getUserContext();

		JObject jo = new JObject();

		// Catalog is checked before manufacturer, so a request missing both gets only the Catalog
		// error.
		if (NString.isBlank(strCatalog)) {
			jo.set("Error", "Catalog is required");
			jo.set("ManufacturerID", strManufacturerID);
			jo.set("ManufacturerName", CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, strManufacturerID));
			jo.set("Quotes", NString.convertBooleanToString(bQuotes));
			jo.set("Orders", NString.convertBooleanToString(bOrders));
			jo.set("OneYear", NString.convertBooleanToString(bOneYear));
			jo.set("Aproximate", NString.convertBooleanToString(bAproximate));

		} else if (NString.isBlank(strManufacturerID)) {
			jo.set("Error", "ManufacturerID is required");

		} else {
			// Out-of-range limits fall back to MAX_RETURN: for example, 250 and -1 both become
			// 100, while 0 and 100 are kept.
			if (nMax < 0 || nMax > MAX_RETURN)
				nMax = MAX_RETURN;

			// The layout holds a single row template: its layout array lists the column names in
			// display order, and its columns array gives each column's name and width.
			JObject joLayout = new JObject();
			jo.set("layout", joLayout);
			JArray jaRows = new JArray();
			joLayout.set("rows", jaRows);
			JObject joRow = new JObject();
			jaRows.add(joRow);
			JArray jaRowLayout = new JArray();
			joRow.set("layout", jaRowLayout);
			JArray jaRowColumns = new JArray();
			joRow.set("columns", jaRowColumns);
			JArray jaRowType = new JArray();
			joRow.set("type", jaRowType);
			jaRowType.add("@preference"); // Cell Type used to display the cell

			addColumn( jaRowLayout, jaRowColumns, "Quantity", 40);
			addColumn( jaRowLayout, jaRowColumns, "Catalog", 200);
			addColumn( jaRowLayout, jaRowColumns, "UpdateDate", 100);
			addColumn( jaRowLayout, jaRowColumns, "Sell", 100);
			addColumn( jaRowLayout, jaRowColumns, "Cost", 100);
			addColumn( jaRowLayout, jaRowColumns, "UpdateUserID", 100);
			addColumn( jaRowLayout, jaRowColumns, "Customer", 75);
			addColumn( jaRowLayout, jaRowColumns, "Project", 80);

			JArray jaLines = new JArray();
			jo.set("lines", jaLines);

			String strQuotesQuery = "";
			String strOrdersQuery = "";

			// Linguistic compare is started on the connection before the queries are built and
			// ended after both result loops, so both queries are built and run while that mode is
			// on.
			Quote.getInstance(context.getAnyConnection()).startLiguisticCompare(context.getAnyConnection());

			if (bQuotes) {
				strQuotesQuery = getQuoteQuery(context, strManufacturerID,
						strTerritoryID, bOneYear, strCatalog, bAproximate);
			}
			if (bOrders) {
				strOrdersQuery = getOrderQuery(context, strManufacturerID,
						strTerritoryID, bOneYear, strCatalog, bAproximate);
			}

			if (!NString.isBlank(strQuotesQuery)) {
				try (	Statement stmt = context.getAnyConnection().createStatement();
						ResultSet res = stmt.executeQuery(strQuotesQuery) ) {

					// Lines get ID values counted from 0 within this query, and reading stops once
					// MAX_RETURN lines have been added.
					int nRow = 0;
					while (res.next()) {
						PartHistory_row r = new PartHistory_row(context, res);

						JObject joR = r.getJSON();
						joR.set("ID", nRow++);
						jaLines.add(joR);
						if (nRow >= MAX_RETURN) break;
					}
				}
			}

			if (!NString.isBlank(strOrdersQuery)) {
				try (	Statement stmt = context.getAnyConnection().createStatement();
						ResultSet res = stmt.executeQuery(strOrdersQuery) ) {

					// Order lines are numbered from 0 again and capped on their own, so with both
					// flags set the response can hold up to 200 lines.
					int nRow = 0;
					while (res.next()) {
						PartHistory_row r = new PartHistory_row(context, res);

						JObject joR = r.getJSON();
						joR.set("ID", nRow++);
						jaLines.add(joR);
						if (nRow >= MAX_RETURN) break;
					}
				}
			}

			Quote.getInstance(context.getAnyConnection()).endLiguisticCompare(context.getAnyConnection());

			if (strTerritoryID == null) strTerritoryID = "";

			jo.set("TerritoryID", strTerritoryID);
			jo.set("ManufacturerID", strManufacturerID);
			jo.set("ManufacturerName", CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, strManufacturerID));
			jo.set("Quotes", NString.convertBooleanToString(bQuotes));
			jo.set("Orders", NString.convertBooleanToString(bOrders));
			jo.set("OneYear", NString.convertBooleanToString(bOneYear));
			jo.set("Aproximate", NString.convertBooleanToString(bAproximate));
			jo.set("Catalog", strCatalog);

		}

		return jo;
	} // getMatching()

	/**
	 * Keeps the two arrays in step: each call appends the name to the layout list and a matching
	 * name/width object to the columns list, so their indexes line up.
	 */
	void addColumn(JArray jaRowLayout, JArray jaRowColumns,
			String strColumnName, int nWidth) {
		jaRowLayout.add(strColumnName);
		JObject jo = new JObject();
		jaRowColumns.add(jo);
		jo.set("name", strColumnName);
		jo.set("width", nWidth);
	} // addColumn()

	/**
	 * Returns SQL for the manufacturer's quote lines that match the catalog number, with columns
	 * in the order PartHistory_row reads them; column 20 is NULL because quote rows have no PO
	 * number.
	 */
	String getQuoteQuery (UserContext context, String strManufacturerID,
			String strTerritoryID, boolean bOneYear, String strCatalogNumber, boolean bAproximate) {

		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);
		String strDescription = "l.Description";
		// Oracle gets the description converted with TO_NCHAR, SQL Server gets it cast to
		// varchar(8000) further down, and other databases select it unchanged.
		if (RawConnect.getInstance().isType("Oracle", conn)) {
			strDescription = "TO_NCHAR(" + strDescription + ")";
		}

		String strQuery = " SELECT DISTINCT 'Q', q.DBID, q.QuoteID, l.PartNumber, l.Type, " +
				strDescription + ", " +
				"q.BidDate, q.QuoterUserID, q.DistributorID, l.DistributorPrice, l.Level1, l.Level2, l.Level3, " +
				"l.DistributorCommission, l.DistributorCommissionPD, l.BaseQuantity, q.Project, q.QuoteNumber, " +
				"l.MFGQuote, NULL, l.MFGOPrice, l.Cost " +
				" FROM CHSC_QUOTE q, CHSC_QUOTELINE l " +
				" WHERE q.DBID = l.DBID " +
				" AND q.QuoteID = l.QuoteID " +
				" AND l.ManufacturerID = " + q.quote(strManufacturerID);

		if (RawConnect.getInstance().isType("SQLServer", conn)) {
			// The replacement rewrites every l.Description in the finished SELECT text; on SQL
			// Server this is only the description column.
			strQuery = NString.replace(strQuery, "l.Description", "CAST(l.Description as varchar(8000))");
		}

		if (bAproximate) {
			// Approximate matching turns each of - _ / . space and * into a SQL wildcard and then
			// appends one more, so AB-12/3.4 becomes the pattern AB%12%3%4%, which matches part
			// numbers that start with AB and then contain 12, 3 and 4 in that order.
			String strPartNumber = strCatalogNumber.replace('-', '%');
			strPartNumber = strPartNumber.replace('_', '%');
			strPartNumber = strPartNumber.replace('/', '%');
			strPartNumber = strPartNumber.replace('.', '%');
			strPartNumber = strPartNumber.replace(' ', '%');
			strPartNumber = strPartNumber.replace('*', '%');

			strPartNumber = strPartNumber + "%";

	    	strQuery += " AND l.PartNumber " + q.getLIKE() +
				q.quote(strPartNumber.replace('*', '%') );
		} else {
	    	strQuery += " AND l.PartNumber = " + q.quote( strCatalogNumber );
		}

	    if (bOneYear) {
	    	// The one-year window is counted back from the current time, so only rows whose
	    	// UpdateDate is later than this moment one year ago are kept.
	    	Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -1);
	    	strQuery += " AND q.UpdateDate > " + q.quote( cal.getTime() );
	    }

		if (!NString.isBlank(strTerritoryID)) {
			strQuery += " AND q.CreateTerritoryID = " + q.quote( strTerritoryID );
		}

		return strQuery;
	} // getQuoteQuery()

	/**
	 * Applies the same filters as getQuoteQuery to purchase orders. The manufacturer may match on
	 * either the order header or the line. Column 10 sums netprice, overage and markup, each
	 * wrapped by wrapDefaultNullToZero, and columns 11 to 13 and 21 are NULL.
	 */
	String getOrderQuery(UserContext context, String strManufacturerID,
			String strTerritoryID, boolean bOneYear, String strCatalogNumber, boolean bAproximate) {
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);

		String strDescription = "l.Description";
		if (RawConnect.getInstance().isType("Oracle", conn)) {
			strDescription = "TO_NCHAR(" + strDescription + ")";
		}

		String strQuery = " SELECT DISTINCT 'P', q.DBID, q.POID, l.PartNumber, l.FixtureType, " +
				strDescription + ", " +
				"q.EntryDate, q.UpdateUserID, q.DistributorID, " + 
				q.wrapDefaultNullToZero( "netprice" )+
				"+"+q.wrapDefaultNullToZero( "overage" )+
				"+"+q.wrapDefaultNullToZero( "markup" )+
				", NULL, NULL, NULL, l.Commission, l.CommissionPD, " +
				"l.Quantity, q.Project, q.AgentQuote, l.MFGQuote, q.PONumber, NULL, " +
				"l.NetPrice " +
				" FROM CHSC_PO q, CHSC_POLINE l " +
				" WHERE q.DBID = l.DBID " +
				" AND q.POID = l.POID " +
				" AND (q.ManufacturerID = " + q.quote(strManufacturerID) +
				" OR l.ManufacturerID = " + q.quote(strManufacturerID) + ")";

		if (RawConnect.getInstance().isType("SQLServer", conn)) {
			strQuery = NString.replace( strQuery, "l.Description", "CAST(l.Description as varchar(8000))");
		}

		if (bAproximate) {
			String strPartNumber = strCatalogNumber.replace('-', '%');
			strPartNumber = strPartNumber.replace('_', '%');
			strPartNumber = strPartNumber.replace('/', '%');
			strPartNumber = strPartNumber.replace('.', '%');
			strPartNumber = strPartNumber.replace(' ', '%');
			strPartNumber = strPartNumber.replace('*', '%');

			strPartNumber = strPartNumber + "%";

	    	strQuery += " AND l.PartNumber " + q.getLIKE() +
				q.quote(strPartNumber.replace('*', '%') );
		} else {
	    	strQuery += " AND l.PartNumber = " + q.quote( strCatalogNumber );
		}

	    if (bOneYear) {
	    	Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -1);
	    	strQuery += " AND q.UpdateDate > " + q.quote( cal.getTime() );
	    }

		if (!NString.isBlank(strTerritoryID)) {
			strQuery += " AND q.CreateTerritoryID = " + q.quote( strTerritoryID );
		}

		return strQuery;
	} // getOrderQuery()

} // class PartHistoryTableView
