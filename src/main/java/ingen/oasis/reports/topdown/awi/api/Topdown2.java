/*
 * Serves a report API call: it checks that Source, Month and Year are present, routes the request
 * by Source to one of four query methods, and puts the built table into the response. Each query
 * method loads the request into its own source's ReportParameters, decodes the Report name and
 * picks a summary or month-of-monthly generator. convertTable then flattens that generator's
 * ITableData into a JSON array holding one object per row. The response always gets a Message, and
 * gets a Table only on success.
 */
package ingen.oasis.reports.topdown.awi.api;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.reports.topdown.awi.ITableData;
import ingen.oasis.reports.topdown.awi.ShowingValues;
import ingen.oasis.reports.topdown.awi.orders.ReportGenerator_MOM;
import ingen.oasis.reports.topdown.awi.orders.ReportGenerator_Summary12M;
import ingen.oasis.reports.topdown.awi.orders.ReportParameters;

import istad.chs.UserContext;

import java.math.BigDecimal;

import norian.json.JArray;
import norian.json.JObject;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.Internet;
import norian.util.NString;

//----------------------------------------------------------
//		TopDown 2.0
//----------------------------------------------------------
public class	Topdown2 			implements IProcessAPI
{
	//----------------------------------------------------------
	public	Topdown2()
	{
	}
	//----------------------------------------------------------
	@Override public JObject	process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)	throws Exception
	{		
		// Month and Year are only checked for being non-blank here; the whole request, not these
		// locals, is handed on to the query method.
		String					strSource		= jRequest.getStringForKey("Source");
		String					strMonth		= jRequest.getStringForKey("Month");
		String					strYear			= jRequest.getStringForKey("Year");
		jRequest.getStringForKey("Rows");
		
		JArray 					jaTable			= null;
		//----------------------------------------------------------
		// Validate inputs
		//		Source (Orders,Quotes,Invoices,Payments)
		//----------------------------------------------------------
		if (NString.isBlank(strSource))
			jResponse.set("Message","Missing Source key");
		else if (NString.isBlank(strMonth))
			jResponse.set("Message","Missing Month key");
		else if (NString.isBlank(strYear))
			jResponse.set("Message","Missing Year key");
		else 
		{
			// Source is trimmed before matching, so "Orders " still matches, and any name not
			// listed falls through to the orders query.
			switch (NString.trim(strSource))
			{
				case	"Quotes":
					jaTable	= queryQuotes(ctx.getUserContext(),jRequest);
					break;
					
				case	"Invoices":
					jaTable	= queryInvoices(ctx.getUserContext(),jRequest);
					break;
					
				case	"Payments":
					jaTable	= queryPayments(ctx.getUserContext(),jRequest);
					break;
					
				case	"Orders":
					jaTable	= queryOrders(ctx.getUserContext(),jRequest);
					break;
					
				default:
					jaTable	= queryOrders(ctx.getUserContext(),jRequest);
					break;		
			}
		}
		//----------------------------------------------------------
		// IF ( table ), Table 
		//				ELSE Exception Message
		//----------------------------------------------------------
		if (jaTable == null)
		{
			// Keeps a validation message set above; the generic failure text is used only when no
			// message exists, as when a query method returns null.
			if (jResponse.getStringForKey("Message") == null)
				jResponse.set("Message","Could not generate table.");
		}
		else 
		{	
			// Success replaces any Message with Ok and attaches the JSON rows under Table.
			jResponse.set("Message","Ok");
			jResponse.set("Table",jaTable);
		}
		return jResponse;
	}
	//----------------------------------------------------------
	public	JArray	queryOrders(UserContext context, JObject jRequest)	throws Exception
	{
		// The Report name picks the table layout; it is trimmed here and again after decoding
		// below.
		String					strStyle		= NString.trim(jRequest.getStringForKey("Report"));
		// rp is filled from the whole request before any generator is built, because each
		// generator receives it at construction.
		ReportParameters		rp				= new ReportParameters();
		JArray 					jaTable			= null;
		//----------------------------------------------------------
		rp.getValues(jRequest);
		// Decoding lets an encoded name such as Month%20of%20Monthly match its case label; the
		// second trim strips spaces that only show up after decoding.
		strStyle					= Internet.url_decode(strStyle);
		strStyle					= NString.trim(strStyle);
		//----------------------------------------------------------
		switch (strStyle)
		{
			case	"PO Summary":
				{
					ReportGenerator_Summary12M 	pos 	 	= new ReportGenerator_Summary12M(context,0,rp);
					ITableData			 		td12 		= pos.getTable();
					
					jaTable	= convertTable(td12);
					break;
				}
			case 	"Month of Monthly":
				{
					ReportGenerator_MOM mom		= new ReportGenerator_MOM(context,0,rp);
					ITableData		 	tdMOM 	= mom.getTable();
				
					jaTable	= convertTable(tdMOM);
					break;
				}
			// Any Report name not listed gets the same summary generator as PO Summary.
			default:
				{
					ReportGenerator_Summary12M pos 		 = new ReportGenerator_Summary12M(context,0,rp);
					ITableData			 	td12 		= pos.getTable();
					
					jaTable	= convertTable(td12);
				}
		}
		return 	jaTable;
	}
	//----------------------------------------------------------
	public	JArray	queryPayments(UserContext context, JObject jRequest)	throws Exception
	{
		String									strStyle		= NString.trim(jRequest.getStringForKey("Report"));
		// Payments use their own package's parameter and generator classes but follow the same
		// parse, decode and dispatch steps as the orders query.
		ingen.oasis.reports.topdown.awi.payments.ReportParameters	rp				= new ingen.oasis.reports.topdown.awi.payments.ReportParameters();
		JArray 									jaTable			= null;
		//----------------------------------------------------------
		rp.getValues(jRequest);
		strStyle					= Internet.url_decode(strStyle);
		strStyle					= NString.trim(strStyle);
		//----------------------------------------------------------
		switch (strStyle)
		{
			// Only the summary label differs by source, Payment Summary here, while Month of
			// Monthly is the same label in all four queries.
			case	"Payment Summary":
				{
					ingen.oasis.reports.topdown.awi.payments.ReportGenerator_Summary12M pos 		 = new ingen.oasis.reports.topdown.awi.payments.ReportGenerator_Summary12M(context,0,rp);
					ITableData			 				td12 		= pos.getTable();
					
					jaTable	= convertTable(td12);				
					break;
				}
			case "Month of Monthly":
				{
					ingen.oasis.reports.topdown.awi.payments.ReportGenerator_MOM mom		= new ingen.oasis.reports.topdown.awi.payments.ReportGenerator_MOM(context,0,rp);
					ITableData		 				tdMOM 	= mom.getTable();
					
					jaTable	= convertTable(tdMOM);				
					break;
				}
			default:
				{
					ingen.oasis.reports.topdown.awi.payments.ReportGenerator_Summary12M pos 		 = new ingen.oasis.reports.topdown.awi.payments.ReportGenerator_Summary12M(context,0,rp);
					ITableData			 				td12 		= pos.getTable();
					
					jaTable	= convertTable(td12);				
				}
		}
		return 	jaTable;
	}
	//----------------------------------------------------------
	public	JArray	queryInvoices(UserContext context, JObject jRequest)	throws Exception
	{
		String									strStyle		= NString.trim(jRequest.getStringForKey("Report"));
		// Invoices mirror the payments query with the invoices package's classes, and unmatched
		// names again fall back to the summary generator.
		ingen.oasis.reports.topdown.awi.invoices.ReportParameters	rp				= new ingen.oasis.reports.topdown.awi.invoices.ReportParameters();
		JArray 									jaTable			= null;
		//----------------------------------------------------------
		rp.getValues(jRequest);
		strStyle					= Internet.url_decode(strStyle);
		strStyle					= NString.trim(strStyle);
		//----------------------------------------------------------
		switch (strStyle)
		{
			case "Invoice Summary":
				{
					ingen.oasis.reports.topdown.awi.invoices.ReportGenerator_Summary12M	pos 		 = new ingen.oasis.reports.topdown.awi.invoices.ReportGenerator_Summary12M(context,0,rp);
					ITableData			 					td12 		= pos.getTable();
					
					jaTable	= convertTable(td12);
					break;
				}
			case "Month of Monthly":
				{
					ingen.oasis.reports.topdown.awi.invoices.ReportGenerator_MOM mom			= new ingen.oasis.reports.topdown.awi.invoices.ReportGenerator_MOM(context,0,rp);
					ITableData		 					tdMOM 		= mom.getTable();
				
					jaTable	= convertTable(tdMOM);					
					break;
				}
			default:
				{
					ingen.oasis.reports.topdown.awi.invoices.ReportGenerator_Summary12M pos 		 = new ingen.oasis.reports.topdown.awi.invoices.ReportGenerator_Summary12M(context,0,rp);
					ITableData			 					td12 		= pos.getTable();
					
					jaTable	= convertTable(td12);
				}
		}
		return 	jaTable;		
	}
	//----------------------------------------------------------
	public	JArray	queryQuotes(UserContext context, JObject jRequest)	throws Exception
	{
		String						strStyle		= NString.trim(jRequest.getStringForKey("Report"));
		ingen.oasis.reports.topdown.awi.quotes.ReportParameters		rp				= new ingen.oasis.reports.topdown.awi.quotes.ReportParameters();
		JArray 						jaTable			= null;
		//----------------------------------------------------------
		//	Copy each "Show..." key to the key without the prefix
		//----------------------------------------------------------
		for (String strKey : jRequest.getKeys() )
		{
			// For example, a key ShowTotals with value "Y" also sets Totals to "Y", overwriting
			// any Totals already sent; the length check skips a bare Show key, which would map to
			// an empty name. The loop runs before rp.getValues so the parameters see the
			// unprefixed keys.
			if (strKey.startsWith("Show"))
				if (strKey.length() > 4)
					jRequest.set(strKey.substring(4), jRequest.getStringForKey(strKey));
		}
		rp.getValues(jRequest);
		strStyle					= Internet.url_decode(strStyle);
		strStyle					= NString.trim(strStyle);
		//----------------------------------------------------------
		switch (strStyle)
		{
			case "Quote Summary":
				{
					ingen.oasis.reports.topdown.awi.quotes.ReportGenerator_Summary12M pos 		 = new ingen.oasis.reports.topdown.awi.quotes.ReportGenerator_Summary12M(context,0,rp);
					ITableData			 				td12 		= pos.getTable();
					
					jaTable	= convertTable(td12);
					break;
				}
			case "Month of Monthly":
				{
					ingen.oasis.reports.topdown.awi.quotes.ReportGenerator_MOM mom		= new ingen.oasis.reports.topdown.awi.quotes.ReportGenerator_MOM(context,0,rp);
					ITableData			 				tdMOM 	= mom.getTable();
				
					jaTable	= convertTable(tdMOM);
					break;
				}
			default:
				{
					ingen.oasis.reports.topdown.awi.quotes.ReportGenerator_Summary12M pos 		 = new ingen.oasis.reports.topdown.awi.quotes.ReportGenerator_Summary12M(context,0,rp);
					ITableData			 				td12 		= pos.getTable();
					
					jaTable	= convertTable(td12);
				}
		}
		return 	jaTable;
	}
	//----------------------------------------------------------
	//	Convert table to JSON
	//----------------------------------------------------------
	JArray	convertTable(ITableData td)
	{
		// Builds one JSON object per table row, holding a RowHeading plus one BigDecimal for each
		// pair of column and showing name.
		JArray 		jaTable			= new JArray();
		ShowingValues sv			= td.getShowingValues();
		// Column names are read once from each column header's Name value and reused as key
		// prefixes for every row.
		String[]				astrColumns	= new String[td.getColumnCount()];
		for ( int nColumn = 0 ; nColumn < astrColumns.length ; nColumn++)
			astrColumns[nColumn] = (String)td.getColumnHeader(nColumn).getValue("Name", -1);
		//----------------------------------------------------------
		//	For each row
		//		{ Row, Name}
		//		For each column
		//----------------------------------------------------------
		for ( int nRow = 0 ; nRow < td.getRowCount() ; nRow++)
		{
			JObject		joRow		= new JObject();
			jaTable.add(joRow);
			// The row header's Name becomes RowHeading; like the column headers, it is cast
			// straight to String.
			joRow.set("RowHeading", (String)td.getRowHeader(nRow).getValue("Name", -1));
			for ( int nColumn = 0 ; nColumn < astrColumns.length ; nColumn++)
			{
				// Each cell yields one key per showing name, built as column, " - ", showing: with
				// columns Jan and Feb and showings Count and Total, a row gets Jan - Count, Jan -
				// Total, Feb - Count and Feb - Total.
				for ( String strShowing : sv.getShowing())
				{
					//----------------------------------------------------------
					IControlData	cd			= td.getValueAt(nRow,nColumn);
					// A null cell adds no keys for that column, so row objects can differ in which
					// keys they hold.
					if (cd != null)
					{
						//----------------------------------------------------------
						//	Get value
						//----------------------------------------------------------
						BigDecimal	bd			= null;
						// BigDecimal values are used as they are and strings go through
						// BDMath.convert; any other type, or no value, leaves bd null, and that
						// null is what gets set for the key.
						Object		o			= cd.getValue(strShowing, -1);
						if (o instanceof BigDecimal)	bd	= (BigDecimal)o;
						else if (o instanceof String)	bd	= BDMath.convert((String)o);
						//----------------------------------------------------------
						joRow.set(astrColumns[nColumn]+" - "+strShowing,bd);
					}
				}
		}
		}

		return jaTable;
	}
}
