/*
 * Returns past prices for one part number, drawn from quote lines or purchase order lines, as
 * table rows plus column definitions. process reads the filter flags from a nested "historyData"
 * string and resolves the selected manufacturer from the "uri" transaction, then passes everything
 * to getMatching. getMatching picks getQuoteQuery or getOrderQuery and runs the SQL on the user's
 * connection. It wraps up to nMaxReturn rows as PartHistory_row and converts each with
 * partHistoryRowToJObect. Errors anywhere in process are caught and written to jResponse as Error
 * and ErrorMessage.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.util.Debug;
import norian.util.NString;

public class GetPriceHistoryData extends BaseAxiosApi
{
	/**
	 * This shared formatter produces the currency text in each row.
	 */
	static final Styles styles = Styles.getInstance();

	private PriceListContext plc = null;
	private APIContext ctx;
	/**
	 * Upper bound on the result rows getMatching reads.
	 */
	private int nMaxReturn = 100;
	CHSC_MANUFACTURERS manufacturer;
	CHSC_DISTRIBUTORS customer;

	@Override
	public JObject process (APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			JObject jData = new JObject();
			setApiContext(ctx);

			// historyData arrives as a string and is handed to the JObject constructor; all filter
			// flags and the territory come from that inner object.
			JObject jHistoryData = new JObject(jRequest.getStringForKey("historyData"));

			boolean bQuotes = NString.equals("fromQuotes", jHistoryData.getStringForKey("fromQuotes"));
			boolean bOrders = NString.equals("fromOrders", jHistoryData.getStringForKey("fromQuotes"));
			// within365Days and approximateSearch arrive as strings and are converted to booleans.
			boolean bOneYear = NString.convertStringToBoolean(jHistoryData.getStringForKey("within365Days"));
			boolean bAproximate = NString.convertStringToBoolean(jHistoryData.getStringForKey("approximateSearch"));

			String strTerritoryID = jHistoryData.getStringForKey("selectedTerritory");
			String catalogNumber = jRequest.getStringForKey("strPartNumberField");
			String uriTrimmed = jRequest.getStringForKey("uri");
			String strManufacturerID = jRequest.getStringForKey("mfgId");
			String mfgName = "";

			if( !NString.isBlank(uriTrimmed) )
				uriTrimmed = URIToObject.trimPageId(jRequest.getStringForKey("uri"));

			URIToObject uto = new URIToObject(uriTrimmed);

			DBObject dbo = uto.getFirstTransactionDBO(getUserContext());

			if( dbo != null && dbo instanceof CHSC_PO )
			{
				CHSC_PO po = (CHSC_PO) dbo;

				JObject selectedMfg = new JObject();

				// Unlike the quote branch, only a missing (null) mfgId pulls the manufacturer from
				// the PO. An empty string is kept and lands in the blank branch below.
				if( strManufacturerID == null )
				{
					strManufacturerID = po.getManufacturerID();
				}

				if( !NString.isBlank(strManufacturerID) )
				{
					manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getUserContext(), strManufacturerID);

					mfgName = manufacturer.getManufacturerName();
				}
				else
				{
					manufacturer = null;
					strManufacturerID = "";
					mfgName = "";
				}

				selectedMfg.set("ManufacturerID", strManufacturerID);
				selectedMfg.set("CompanyName", mfgName);
				jData.set("selectedMfg", selectedMfg);
			}
			else if( dbo != null && dbo instanceof CHSC_QUOTE )
			{
				CHSC_QUOTE quote = (CHSC_QUOTE) dbo;

				JObject selectedMfg = new JObject();

				// For quotes the manufacturer comes only from the request's mfgId.
				if( !NString.isBlank(strManufacturerID) )
				{
					manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getUserContext(), strManufacturerID);
					mfgName = manufacturer.getManufacturerName();
				}
				else
				{
					manufacturer = null;
					strManufacturerID = "";
					mfgName = "";
				}

				selectedMfg.set("ManufacturerID", strManufacturerID);
				selectedMfg.set("CompanyName", mfgName);
				jData.set("selectedMfg", selectedMfg);
			}

			// "all" means no territory filter: a null ID makes both query builders skip the
			// CreateTerritoryID condition.
			if( NString.equals(strTerritoryID, "all") )
				strTerritoryID = null;

			jData.set("priceHistoryDataRows", getMatching(ctx.getUserContext(), strTerritoryID, catalogNumber, strManufacturerID, bQuotes, bOrders, bOneYear, bAproximate));
			jData.set("priceHistoryTableDataColumns", getColumns());
			jData.set("PartNumber", "Here is a PartNumber testing");
			jResponse.set("PriceHistoryData", jData);

		}
		catch( Exception ex )
		{
			Debug.getInstance().log(ex);
			jResponse.set("Error", "Error getting PriceLookup data: " + ex.toString());
			jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
		}

		return jResponse;
	}

	private APIContext getApiContext ()
	{
		return ctx;
	}

	private void setApiContext (APIContext ctx)
	{
		this.ctx = ctx;
	}

	private UserContext getUserContext ()
	{

		if( getApiContext() != null )
		{
			return getApiContext().getUserContext();
		}
		return null;
	}

	/**
	 * A blank catalog number throws before any SQL is built. When neither bQuotes nor bOrders is
	 * set, the query stays empty, nothing runs, and an empty array comes back. The linguistic
	 * compare mode is started on the connection before the query and ended after the rows are
	 * converted.
	 */
	public JArray getMatching (UserContext ctx, String strTerritoryID, String strCatalog, String strManufacturerID, boolean bQuotes, boolean bOrders, boolean bOneYear, boolean bAproximate) throws Exception
	{

		JArray jArray = new JArray();

		if( NString.isBlank(strCatalog) ) throw new Exception("Catalog Number is required");
		String strQuery = "";
		Quote.getInstance(ctx.getAnyConnection()).startLiguisticCompare(ctx.getAnyConnection());

		if( bQuotes )
		{
			strQuery = getQuoteQuery(ctx, strManufacturerID, strTerritoryID, bOneYear, strCatalog, bAproximate);
		}
		else if( bOrders )
		{
			//Orders
			strQuery = getOrderQuery(ctx, strManufacturerID, strTerritoryID, bOneYear, strCatalog, bAproximate);
		}

		final ArrayList<PartHistory_row> partsList = new ArrayList<PartHistory_row>();
		if( !NString.isBlank(strQuery) )
		{
			// Try-with-resources closes the statement and the result set both on the early break
			// and on an exception.
			try (Statement stmt = ctx.getAnyConnection().createStatement(); ResultSet res = stmt.executeQuery(strQuery))
			{
				int nRow = 0;
				while( res.next() )
				{
					// Rows one to 100 are kept, and reading a 101st ends the loop, so at most
					// nMaxReturn rows are built.
					if( nRow++ < nMaxReturn )
					{
						PartHistory_row r = new PartHistory_row(ctx, res);
						partsList.add(r);
					}
					else
					{
						break;
					}
				}

			}
			if( !partsList.isEmpty() )
			{
				// count is the zero-based row index that goes into each cell's key.
				int count = 0;
				for( PartHistory_row row : partsList )
				{
					jArray.add(partHistoryRowToJObect(row, count));
					++count;
				}
			}
		}
		Quote.getInstance(ctx.getAnyConnection()).endLiguisticCompare(ctx.getAnyConnection());

		if( strTerritoryID == null ) strTerritoryID = "";

		return jArray;
	}

	/**
	 * Builds the SQL text for one manufacturer's quote lines matching one part number, with
	 * optional year and territory filters. Values are embedded as text through Quote.quote. Its 22
	 * select columns line up position by position with getOrderQuery's, with NULL filling the
	 * slots one source lacks, so keep both queries in step when changing either.
	 */
	String getQuoteQuery (UserContext context, String strManufacturerID, String strTerritoryID, boolean bOneYear, String strCatalogNumber, boolean bAproximate)
	{
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);

		String strDescription = "l.Description";

		// On an Oracle connection the description is wrapped in TO_NCHAR.
		if( RawConnect.getInstance().isType("Oracle", conn) )
			strDescription = "TO_NCHAR(" + strDescription + ")";

		String strQuery =
				" SELECT DISTINCT 'Q', q.DBID, q.QuoteID, l.PartNumber, l.Type, " + strDescription + ", q.BidDate, q.QuoterUserID, q.DistributorID, l.DistributorPrice, l.Level1, l.Level2, l.Level3, l.DistributorCommission, l.DistributorCommissionPD, l.BaseQuantity, q.Project, q.QuoteNumber, l.MFGQuote, NULL, l.MFGOPrice, l.Cost " +
						" FROM CHSC_QUOTE q, CHSC_QUOTELINE l " +
						" WHERE q.DBID = l.DBID " +
						" AND q.QuoteID = l.QuoteID " +
						" AND l.ManufacturerID = " + q.quote(strManufacturerID);

		// On MSSQL every l.Description in the text becomes a cast to varchar(8000).
		if( istad.sql.RawConnect.isMSSQL(context.getAnyConnection()) ) strQuery = StringExtras.replace(strQuery, "l.Description", "CAST(l.Description as varchar(8000))");

		// Approximate search turns - _ / . space and * into % wildcards and adds a trailing %. For
		// example, "AB-12.3" becomes "AB%12%3%", matched with the dialect's LIKE keyword.
		if( bAproximate )
		{
			String strPartNumber = strCatalogNumber.replace('-', '%');
			strPartNumber = strPartNumber.replace('_', '%');
			strPartNumber = strPartNumber.replace('/', '%');
			strPartNumber = strPartNumber.replace('.', '%');
			strPartNumber = strPartNumber.replace(' ', '%');
			strPartNumber = strPartNumber.replace('*', '%');

			strPartNumber = strPartNumber + "%";

			strQuery += " AND l.PartNumber " + q.getLIKE() + q.quote(strPartNumber.replace('*', '%'));
		}
		else
		{
			strQuery += " AND l.PartNumber = " + q.quote(strCatalogNumber);
		}

		// The cutoff is the current time minus one calendar year, and only rows updated strictly
		// after it are kept.
		if( bOneYear )
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -1);

			strQuery += " AND q.UpdateDate > " + q.quote(cal.getTime());
		}

		if( ! NString.isBlank(strTerritoryID) )
		{
			strQuery += " AND q.CreateTerritoryID = " + q.quote(strTerritoryID);
		}

		return strQuery;
	}

	/**
	 * Has the same shape and filters as getQuoteQuery, but for purchase orders. The price slot is
	 * netprice + overage + markup, with each term wrapped so a null counts as zero.
	 */
	String getOrderQuery (UserContext context, String strManufacturerID, String strTerritoryID, boolean bOneYear, String strCatalogNumber, boolean bAproximate)
	{
		Connection conn = context.getAnyConnection();
		Quote q = Quote.getInstance(conn);

		String strDescription	= "l.Description";

		if ( RawConnect.getInstance().isType("Oracle", conn) )
			strDescription = "TO_NCHAR(" + strDescription + ")";

		String strQuery =
				" SELECT DISTINCT 'P', q.DBID, q.POID, l.PartNumber, l.FixtureType, "+ strDescription + ", q.EntryDate, q.UpdateUserID, q.DistributorID, "+ q.wrapDefaultNullToZero("netprice") +"+"+ q.wrapDefaultNullToZero("overage") +"+"+ q.wrapDefaultNullToZero("markup") +", NULL, NULL, NULL, l.Commission, l.CommissionPD, l.Quantity, q.Project, q.AgentQuote, l.MFGQuote, q.PONumber, NULL, l.NetPrice " +
						" FROM CHSC_PO q, CHSC_POLINE l " +
						" WHERE q.DBID = l.DBID " +
						" AND q.POID = l.POID " ;

		// A PO matches when either its header or its line carries the manufacturer.
		strQuery +=	" AND (q.ManufacturerID = " + q.quote(strManufacturerID) +
				" OR l.ManufacturerID = " + q.quote(strManufacturerID) + ")";

		if ( istad.sql.RawConnect.isMSSQL(context.getAnyConnection()) )
			strQuery =	StringExtras.replace(strQuery, "l.Description", "CAST(l.Description as varchar(8000))");

		if ( bAproximate )
		{
			String strPartNumber = strCatalogNumber.replace('-', '%');
			strPartNumber = strPartNumber.replace('_', '%');
			strPartNumber = strPartNumber.replace('/', '%');
			strPartNumber = strPartNumber.replace('.', '%');
			strPartNumber = strPartNumber.replace(' ', '%');
			strPartNumber = strPartNumber.replace('*', '%');

			strPartNumber += "%";

			strQuery +=	" AND l.PartNumber " + q.getLIKE() + q.quote(strPartNumber.replace('*', '%'));
		}
		else
		{
			strQuery +=	" AND l.PartNumber = " + q.quote(strCatalogNumber);
		}

		if ( bOneYear )
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -1);

			strQuery +=	" AND q.UpdateDate > " + q.quote(cal.getTime());
		}

		if ( ! NString.isBlank(strTerritoryID) )
			strQuery += " AND q.CreateTerritoryID = " + q.quote(strTerritoryID);

		return strQuery;
	}

	/**
	 * Returns seven text columns, then Sell and Net/Cost as currency. Those two come from a
	 * HashSet, so their order follows its iteration order, not insertion order. The names must
	 * match the keys set in partHistoryRowToJObect.
	 */
	public JArray getColumns () throws Exception
	{
		JArray jArr	= new JArray();
		final String []	arrTextFields = { "Quantity", "Catalog", "Date", "User", "Customer", "Project", "MFG Quote" };
		TableColumnJson jColumn;

		for ( String str : arrTextFields )
		{
			jColumn = new TableColumnJson(str, ColumnSortOrder.ASC, ColumnDefinition.TEXT);
			jArr.add(jColumn.getJson());
		}

		HashSet<String>hsCurrencyFields = new HashSet<>();
		hsCurrencyFields.add("Sell");
		hsCurrencyFields.add("Net/Cost");

		for( String str : hsCurrencyFields )
		{
			jColumn = new TableColumnJson(str, ColumnSortOrder.ASC, ColumnDefinition.CURRENCY);
			jArr.add(jColumn.getJson());
		}

		return jArr;
	}

	/**
	 * Builds the PriceListContext once and caches it in plc; later calls return the same object
	 * even if manufacturer or customer change afterwards. Manufacturer and customer IDs are
	 * applied only when those fields are set.
	 */
	public PriceListContext getPLC ()throws Exception
	{
		if ( plc == null )
		{
			plc = new PriceListContext(getUserContext());
			if ( manufacturer != null )
				plc.setManufacturerID(manufacturer.getManufacturerID());

			if ( customer != null )
				plc.setCustomerID(customer.getDistributorID());

			plc.setNoWaitDirtyOk();
		}

		if ( plc == null )
			throw new Exception("\nCouldn't find Price List Context.");

		return plc;
	}

	private JObject partHistoryRowToJObect (PartHistory_row row, int rowId) throws Exception
	{
		JObject jo	= new JObject();

		// Each cell key joins the row index and the column name, so row 3's Sell cell is
		// "rowId:3;columnId:Sell".
		String tableDataKeyId	= "rowId:" + rowId++ + ";columnId:";

		jo.set("Quantity", new TableDataJson(tableDataKeyId + "Quantity", row.getQuantity(), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("Catalog", new TableDataJson(tableDataKeyId + "Catalog", row.getPart(), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("Date", new TableDataJson(tableDataKeyId + "Date", row.getUpdateDate(), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("User", new TableDataJson(tableDataKeyId + "User", row.getUpdateUserID(), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("Customer", new TableDataJson(tableDataKeyId + "Customer", row.getDistributorID(), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("Project", new TableDataJson(tableDataKeyId + "Project", row.getProject(), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("MFG Quote", new TableDataJson(tableDataKeyId + "MFG Quote", row.getMFGQuote(), null, "display:flex; justify-content:center;", "text").getJson());
		// Sell and Net/Cost are shown as formatted currency text, while the raw numbers also go
		// out as SellPrice and Cost.
		jo.set("Sell", new TableDataJson(tableDataKeyId + "Sell", styles.CFormat(row.getSell()), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("Net/Cost", new TableDataJson(tableDataKeyId + "Net/Cost", styles.CFormat(row.getCost()), null, "display:flex; justify-content:center;", "text").getJson());
		jo.set("SellPrice", row.getSell());
		jo.set("Cost", row.getCost());
		jo.set("Commission", row.getCommission());
		jo.set("PartNumber", row.getPart());
		jo.set("transactionURL", row.getTransactionURL());

		return jo;
	}

}
