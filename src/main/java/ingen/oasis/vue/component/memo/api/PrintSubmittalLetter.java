/*
 * Prints a submittal letter for the transaction named by the "uri" query parameter, returning the
 * generated file's path and name in the response. process resolves the transaction record, takes
 * template values from it through getKeyValues, then overwrites several of them with fields from
 * the request. It builds the bill-of-materials table through getDynamicTable and renders the
 * "SubmittalLetter.xml" template through a PrinterJob into a temporary PDF or Excel file. When the
 * parameter is blank, nothing is done and the response comes back as passed in.
 */
package ingen.oasis.vue.component.memo.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.sql.DBObject;

import java.io.File;

import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.util.Styles;

public class PrintSubmittalLetter extends BaseAxiosApi {
	private static final String URI_KEY = "uri";
	private static final Styles styles = Styles.getInstance();
	
	/**
	 * Column positions in the bill-of-materials table; both the headers and each row's cells are
	 * addressed by these indexes.
	 */
	private static final int COL_Quantity 			= 0;
	private static final int COL_Type 				= 1;
	private static final int COL_Manufacturer 		= 2;
	private static final int COL_ManufacturerID 	= 3;
	private static final int COL_Part 				= 4;
	private static final int COL_Description 		= 5;
	private static final int COL_Price 				= 6;
	private static final int COL_LineDBO 			= 7;

	/**
	 * The table is created with COLS + 1 columns, so one column past the eight named headers is
	 * left without a header.
	 */
	private static final int COLS = 8;

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		String strURI = getQueryParam(ctx, URI_KEY);
		if (!NString.isBlank(strURI)) {
			// The form fields sit under "data", so jRequest is replaced and every later lookup
			// reads from that nested object.
			jRequest = jRequest.getObjectForKey("data");
			URIToObject uto = new URIToObject(strURI);
			// The record's class picks the branch in getKeyValues and getDynamicTable; a type
			// other than quote, order or invoice makes getKeyValues throw before anything is
			// printed.
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			JObject joKeyValues = getKeyValues(ctx.getUserContext(), dbo);
			// These request values overwrite the record's: the generated "Concerning the ..."
			// sentence is replaced by the request's text. Remarks and notes are read from
			// lower-case keys.
			joKeyValues.set("Concerning", jRequest.getStringForKey("Concerning"));
			joKeyValues.set("Remarks", jRequest.getStringForKey("remarks"));
			joKeyValues.set("Notes", jRequest.getStringForKey("notes"));
			// The distributor is looked up by the request's customer.CustomerID; when none is
			// found, no "Customer" key is set here.
			CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), jRequest.getObjectForKey("customer").getStringForKey("CustomerID"));
			if (customer != null)
				joKeyValues.set("Customer", customer.getDistributorID());
			
			// Every ship-to field is replaced by the request's address, while ShipMark and
			// ShipCallAhead keep the record's values because the address does not supply them.
			JObject joAddress = jRequest.getObjectForKey("address");
			joKeyValues.set("ShipName", joAddress.getStringForKey("name"));
			joKeyValues.set("ShipCO", joAddress.getStringForKey("co"));
			joKeyValues.set("ShipLine1", joAddress.getStringForKey("line1"));
			joKeyValues.set("ShipLine2", joAddress.getStringForKey("line2"));
			joKeyValues.set("ShipCity", joAddress.getStringForKey("city"));
			joKeyValues.set("ShipState", joAddress.getStringForKey("state"));
			joKeyValues.set("ShipZip", joAddress.getStringForKey("zip"));
			joKeyValues.set("ShipCounty", joAddress.getStringForKey("county"));
			joKeyValues.set("ShipCountry", joAddress.getStringForKey("country"));
			// The request's "rows" object is passed whole; getDynamicTable reads a further "rows"
			// array inside it.
			DynamicTable dt = getDynamicTable(dbo, jRequest.getObjectForKey("rows"));

			String strPrinter;
			File file;
			
			String strOutput = jRequest.getStringForKey("OutputTo");
			// OutputTo must be present, since it is upper-cased before the switch. "excel" in any
			// case gives an .xlsx file; every other value falls through to PDF.
			switch (strOutput.toUpperCase()) {
				case "EXCEL":
					file = TempFile.createTempFile("SubmittalLetter.xlsx");
					// The printer string carries both the output format and the target path, which
					// is how the job knows to write into the temp file.
					strPrinter = "file:excelxlsx:" + file.getAbsolutePath();
					break;
				case "PDF":
				default:
					file = TempFile.createTempFile("SubmittalLetter.pdf");
					strPrinter = "file:pdf2:" + file.getAbsolutePath();
					break;
			}
			
			Document doc = ingen.oasis.documents.Document.getDocument(ctx.getUserContext(), this, "SubmittalLetter.xml");
			// Every key value is copied in as a string first; the calls below then set object
			// values and repeat the three text fields.
			for (String strKey : joKeyValues.getKeys())
				doc.setData(strKey, joKeyValues.getStringForKey(strKey));

			doc.setData("DBO", dbo);
			doc.setData("Concerning", joKeyValues.getStringForKey("Concerning"));
			doc.setData("Remarks", joKeyValues.getStringForKey("Remarks"));
			doc.setData("Notes", joKeyValues.getStringForKey("Notes"));
			
			// Replaces the string distributor ID copied by the loop with the distributor object
			// itself, which is null when the lookup found nothing.
			doc.setData("Customer", customer);
			doc.setData("BOM", dt);

			// Only a record that implements IAttachmentFactory is given to the job; otherwise the
			// job receives null.
			IAttachmentFactory fact = null;
			if (dbo instanceof IAttachmentFactory)
				fact = (IAttachmentFactory)dbo;
			
			PrinterJob job = new PrinterJob(ctx.getUserContext(), null, strPrinter);
			job.setFrontAndBack(false);
			job.setSubject("Submittal Letter: " + joKeyValues.getStringForKey("Concerning"));
			job.setAttachmentFactory(ctx.getUserContext(), "Generic-BOM", fact, "SubmittalLetter");
			// The printer is closed after printing so the output file is complete before its path
			// is returned.
			job.print(doc);
			job.closePrinter();
			jResponse.set("FilePath", file.getAbsolutePath());
			jResponse.set("FileName", file.getName());
		}
		return jResponse;
	}
	
	/**
	 * Builds flat template values from the transaction type. A quote gives its project and ship-to
	 * fields. An order gives its project, number, entry date, and sold-to, bill-to and ship-to
	 * blocks. An invoice gives the same fields, taken from its linked order. Every branch sets
	 * "Concerning"; for example, order 1234 gives "Concerning the order 1234 entered on " followed
	 * by the formatted entry date.
	 */
	JObject getKeyValues(UserContext context, DBObject dbo) throws Exception {
		JObject jo = new JObject();
		if (dbo instanceof CHSC_QUOTE) {
			CHSC_QUOTE quote = (CHSC_QUOTE)dbo;
			String strConcerning = "Concerning the project " + quote.getProject();
			jo.set("Project", quote.getProject());
			jo.set("ShipName", quote.getShipName());
			jo.set("ShipLine1", quote.getShipLine1());
			jo.set("ShipLine2", quote.getShipLine2());
			jo.set("ShipCity", quote.getShipCity());
			jo.set("ShipState", quote.getShipState());
			jo.set("ShipCounty", quote.getShipCounty());
			jo.set("ShipCountry", quote.getShipCountry());
			jo.set("ShipZip", quote.getShipZip());
			jo.set("ShipMark", quote.getShipMark());
			jo.set("ShipCallAhead", quote.getShipCallAhead());
			jo.set("Concerning", strConcerning);
		}
		else if (dbo instanceof CHSC_PO) {
			CHSC_PO po = (CHSC_PO)dbo;
			String strConcerning = "Concerning the order " + po.getPONumber() + " entered on " + styles.DFormat(po.getEntryDate());
			jo.set("Project", po.getProject());
			jo.set("PONumber", po.getPONumber());
			jo.set("EntryDate", styles.DFormat(po.getEntryDate()));
			// The freight bill-to block copies the bill-to address and is written only when the
			// order does not allow freight; otherwise these keys are absent.
			if (!po.isFreightAllowed(context)) {
				jo.set("FreightBillToName", po.getBillName());
				jo.set("FreightBillToLine1", po.getBillLine1());
				jo.set("FreightBillToLine2", po.getBillLine2());
				jo.set("FreightBillToCity", po.getBillCity());
				jo.set("FreightBillToState", po.getBillState());
				jo.set("FreightBillToCounty", po.getBillCounty());
				jo.set("FreightBillToCountry", po.getBillCountry());	
				jo.set("FreightBillToZip", po.getBillZip());
			}
			jo.set("SoldName", po.getSoldName());
			jo.set("SoldCO", po.getSoldCO());
			jo.set("SoldLine1", po.getSoldLine1());
			jo.set("SoldLine2", po.getSoldLine2());
			jo.set("SoldCity", po.getSoldCity());
			jo.set("SoldState", po.getSoldState());
			jo.set("SoldCounty", po.getSoldCounty());
			jo.set("SoldCountry", po.getSoldCountry());	
			jo.set("SoldZip", po.getSoldZip());
			jo.set("BillName", po.getBillName());
			jo.set("BillLine1", po.getBillLine1());
			jo.set("BillLine2", po.getBillLine2());
			jo.set("BillCity", po.getBillCity());
			jo.set("BillState", po.getBillState());
			jo.set("BillCounty", po.getBillCounty());
			jo.set("BillCountry", po.getBillCountry());	
			jo.set("BillZip", po.getBillZip());
			jo.set("ShipName", po.getShipName());
			jo.set("ShipCO", po.getShipCO());
			jo.set("ShipLine1", po.getShipLine1());
			jo.set("ShipLine2", po.getShipLine2());
			jo.set("ShipCity", po.getShipCity());
			jo.set("ShipState", po.getShipState());
			jo.set("ShipCounty", po.getShipCounty());
			jo.set("ShipCountry", po.getShipCountry());	
			jo.set("ShipZip", po.getShipZip());
			jo.set("ShipMark", po.getShipMark());
			jo.set("ShipCallAhead", po.getShipCallAhead());
			jo.set("Concerning", strConcerning);
		}
		else if (dbo instanceof CHSC_INVOICE) {
			CHSC_INVOICE inv = (CHSC_INVOICE)dbo;
			//get po from inv, if not null
			String strConcerning = "Concerning the invoice " + inv.getInvoiceNumber() + " entered on " + styles.DFormat(inv.getInvoiceDate());
			// When the invoice has no linked order, only "Concerning" is set for it.
			if(inv.getPO(context) != null){	
				CHSC_PO po = inv.getPO(context);
			jo.set("Project", po.getProject());
			jo.set("PONumber", po.getPONumber());
			jo.set("EntryDate", styles.DFormat(po.getEntryDate()));
			if (!po.isFreightAllowed(context)) {
				jo.set("FreightBillToName", po.getBillName());
				jo.set("FreightBillToLine1", po.getBillLine1());
				jo.set("FreightBillToLine2", po.getBillLine2());
				jo.set("FreightBillToCity", po.getBillCity());
				jo.set("FreightBillToState", po.getBillState());
				jo.set("FreightBillToCounty", po.getBillCounty());
				jo.set("FreightBillToCountry", po.getBillCountry());	
				jo.set("FreightBillToZip", po.getBillZip());
			}
			jo.set("SoldName", po.getSoldName());
			jo.set("SoldCO", po.getSoldCO());
			jo.set("SoldLine1", po.getSoldLine1());
			jo.set("SoldLine2", po.getSoldLine2());
			jo.set("SoldCity", po.getSoldCity());
			jo.set("SoldState", po.getSoldState());
			jo.set("SoldCounty", po.getSoldCounty());
			jo.set("SoldCountry", po.getSoldCountry());	
			jo.set("SoldZip", po.getSoldZip());
			jo.set("BillName", po.getBillName());
			jo.set("BillLine1", po.getBillLine1());
			jo.set("BillLine2", po.getBillLine2());
			jo.set("BillCity", po.getBillCity());
			jo.set("BillState", po.getBillState());
			jo.set("BillCounty", po.getBillCounty());
			jo.set("BillCountry", po.getBillCountry());	
			jo.set("BillZip", po.getBillZip());
			jo.set("ShipName", po.getShipName());
			jo.set("ShipCO", po.getShipCO());
			jo.set("ShipLine1", po.getShipLine1());
			jo.set("ShipLine2", po.getShipLine2());
			jo.set("ShipCity", po.getShipCity());
			jo.set("ShipState", po.getShipState());
			jo.set("ShipCounty", po.getShipCounty());
			jo.set("ShipCountry", po.getShipCountry());	
			jo.set("ShipZip", po.getShipZip());
			jo.set("ShipMark", po.getShipMark());
			jo.set("ShipCallAhead", po.getShipCallAhead());
		}
			jo.set("Concerning", strConcerning);
		}
		else 
			throw new Exception("Unsupported Transaction type Type");
		return jo;
	}
	
	/**
	 * Builds the bill-of-materials table with its header names. Rows are added only for invoices,
	 * one per entry in joBomData's "rows" array. For quotes and orders, the table has headers and
	 * no rows.
	 */
	DynamicTable getDynamicTable(DBObject dbo, JObject joBomData) {
		DynamicTable dt = new DynamicTable(COLS + 1);
		dt.setData("DBO", dbo);
		dt.setHeader(COL_Quantity, "Quantity");
		dt.setHeader(COL_Type, "Type");
		dt.setHeader(COL_Manufacturer, "Manufacturer");
		dt.setHeader(COL_ManufacturerID, "ManufacturerID");
		dt.setHeader(COL_Part, "Part");
		dt.setHeader(COL_Description, "Description");
		dt.setHeader(COL_Price, "Price");
		dt.setHeader(COL_LineDBO, "LineDBO");
		
		if (dbo instanceof CHSC_QUOTE) {
			// no rows are added for quotes
		}
		else if (dbo instanceof CHSC_PO) {
			// no rows are added for orders
		}
		else if (dbo instanceof CHSC_INVOICE) {
			CHSC_INVOICE inv = (CHSC_INVOICE)dbo;
			JArray jaRows = joBomData.getArrayForKey("rows");
			for (int nIndex=0; nIndex<jaRows.getSize(); nIndex++) {
				JObject joRow = jaRows.getObject(nIndex);
				// Each row is added before its cells are set.
				dt.addRow("");
				// Quantity is read as an integer and written as formatted number text.
				dt.set(COL_Quantity, styles.NFormat(joRow.getIntegerForKey("Quantity")));
				dt.set(COL_Type, NString.trim(joRow.getStringForKey("Type")));
				dt.set(COL_Manufacturer, NString.trim(joRow.getStringForKey("Manufacturer")));
				dt.set(COL_ManufacturerID, NString.trim(joRow.getStringForKey("ManufacturerID")));
				// The Part column is filled from the row's "Catalog" value.
				dt.set(COL_Part, NString.trim(joRow.getStringForKey("Catalog")));
				dt.set(COL_Description, NString.trim(joRow.getStringForKey("Description")));
				// Price comes from the row's "Sell" value, formatted as currency.
				dt.set(COL_Price, styles.CFormat(joRow.getBigDecimalForKey("Sell")));
				// The line column is set by name, not index, and holds the same invoice object on
				// every row.
				dt.set("LineDBO", inv);
			}
		}
		return dt;
	}
}
