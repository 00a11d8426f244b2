/*
 * Produces a memo document for a quote, order or invoice and returns where the file was written.
 * The process method finds the transaction from the "uri" query parameter and collects its default
 * fields with getKeyValues. It then lays the client's request fields over those defaults and
 * builds the bill-of-materials table with getDynamicTable. Last, it renders the "Memo.xml"
 * template to a temporary PDF or Excel file through a PrinterJob. Only invoices get BOM rows;
 * quotes and orders get a table with headers alone.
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

/**
 * Request handler whose process method is the single entry point; the two helpers are
 * package-private and are called only from process in this class.
 */
public class PrintMemo extends BaseAxiosApi {

    private static final String URI_KEY = "uri";
    /**
     * Shared formatter for the dates, counts and currency amounts written into the memo.
     */
    private static final Styles styles = Styles.getInstance();

    /**
     * Column indices of the BOM table, in the order the headers are declared; COLS is the count of
     * these columns.
     */
    private static final int COL_Quantity = 0;
    private static final int COL_Type = 1;
    private static final int COL_Manufacturer = 2;
    private static final int COL_ManufacturerID = 3;
    private static final int COL_Part = 4;
    private static final int COL_Description = 5;
    private static final int COL_Note = 6;
    private static final int COL_Price = 7;
    private static final int COL_LineDBO = 8;
    private static final int COLS = 9;

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

        // When the "uri" parameter is blank, none of the block below runs and the response goes
        // back as it came in.
        String strURI = getQueryParam(ctx, URI_KEY);
        if (!NString.isBlank(strURI)) {
            // The client's form fields sit under "data", so every lookup that follows reads from
            // that nested object, not from the request root.
            jRequest = jRequest.getObjectForKey("data");
            URIToObject uto = new URIToObject(strURI);
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

            //
            // Extract information provided by our client
            //
            JObject joKeyValues = getKeyValues(ctx.getUserContext(), dbo);
            // These are set after getKeyValues, so the client's text takes the place of the
            // defaults; for a quote, a default of "Concerning the project X" gives way to whatever
            // the client typed. Note the lower-case request keys "remarks" and "notes".
            joKeyValues.set("Concerning", jRequest.getStringForKey("Concerning"));
            joKeyValues.set("Remarks", jRequest.getStringForKey("remarks"));
            joKeyValues.set("Notes", jRequest.getStringForKey("notes"));

            //
            // Customer
            //
            CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), jRequest.getObjectForKey("customer").getStringForKey("CustomerID"));
            // When no distributor matches the given CustomerID, no "Customer" key is added here,
            // but the null object is still passed to the document further down.
            if (customer != null) {
                joKeyValues.set("Customer", customer.getDistributorID());
            }

            //
            // Address
            //
            JObject joAddress = jRequest.getObjectForKey("address");
            // The address from the request overrides the ship-to fields that getKeyValues copied
            // from the transaction.
            joKeyValues.set("ShipName", joAddress.getStringForKey("name"));
            joKeyValues.set("ShipCO", joAddress.getStringForKey("co"));
            joKeyValues.set("ShipLine1", joAddress.getStringForKey("line1"));
            joKeyValues.set("ShipLine2", joAddress.getStringForKey("line2"));
            joKeyValues.set("ShipCity", joAddress.getStringForKey("city"));
            joKeyValues.set("ShipState", joAddress.getStringForKey("state"));
            joKeyValues.set("ShipZip", joAddress.getStringForKey("zip"));
            joKeyValues.set("ShipCounty", joAddress.getStringForKey("county"));
            joKeyValues.set("ShipCountry", joAddress.getStringForKey("country"));

            //
            // BOM Table
            //
            DynamicTable dt = getDynamicTable(dbo, jRequest.getObjectForKey("rows"));

            // Any value other than "EXCEL", compared without case, falls to the PDF branch; for
            // example "pdf" or "word" both give Memo.pdf, and "excel" gives Memo.xlsx.
            String strOutput = jRequest.getStringForKey("OutputTo");
            String strPrinter;
            File file;
            switch (strOutput.toUpperCase()) {
                case "PDF":
                default:
                    file = TempFile.createTempFile("Memo.pdf");
                    // The printer name carries the output format and the temp file's absolute
                    // path, and that same file is what the response later points to.
                    strPrinter = "file:pdf2:" + file.getAbsolutePath();
                    break;
                case "EXCEL":
                    file = TempFile.createTempFile("Memo.xlsx");
                    strPrinter = "file:excelxlsx:" + file.getAbsolutePath();
                    break;
            }

            //
            // Now we setup our own printing....
            //
            Document doc = ingen.oasis.documents.Document.getDocument(ctx.getUserContext(), this, "Memo.xml");
            // Every collected key goes to the template as a string; the calls that follow then
            // hand over objects and repeat a few keys by name.
            for (String strKey : joKeyValues.getKeys()) {
                doc.setData(strKey, joKeyValues.getStringForKey(strKey));
            }
            doc.setData("DBO", dbo);
            doc.setData("Concerning", joKeyValues.getStringForKey("Concerning"));
            doc.setData("Remarks", joKeyValues.getStringForKey("Remarks"));
            doc.setData("Notes", joKeyValues.getStringForKey("Notes"));

            // Comes after the loop, which already wrote the distributor ID string under this same
            // key.
            doc.setData("Customer", customer);

            doc.setData("BOM", dt);

            //
            // Print It....
            //
            IAttachmentFactory fact = null;
            // Attachments are linked only when the transaction itself implements
            // IAttachmentFactory; otherwise a null factory goes to the job.
            if (dbo instanceof IAttachmentFactory) {
                fact = (IAttachmentFactory) dbo;
            }

            // The job is set up before print, and closePrinter is called after it and before the
            // file path is put into the response.
            PrinterJob job = new PrinterJob(ctx.getUserContext(), null, strPrinter);
            job.setFrontAndBack(false);
            job.setSubject("Memo: " + joKeyValues.getStringForKey("Concerning"));
            job.setAttachmentFactory(ctx.getUserContext(), "Generic-BOM", fact, "Memo");
            job.print(doc);
            job.closePrinter();

            //
            // This is the response to the client
            //
            jResponse.set("FilePath", file.getAbsolutePath());
            jResponse.set("FileName", file.getName());
        }
        return jResponse;
    }

    /**
     * Builds the default template fields from the transaction's own data. The branch taken depends
     * on the concrete type. Any type other than quote, order or invoice throws, which ends process
     * before any file is made. For an order numbered 1234, Concerning reads "Concerning the order
     * 1234 entered on " followed by the date as formatted by DFormat.
     */
    JObject getKeyValues(UserContext context, DBObject dbo) throws Exception {
        JObject jo = new JObject();
        if (dbo instanceof CHSC_QUOTE) {
            CHSC_QUOTE quote = (CHSC_QUOTE) dbo;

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

        } else if (dbo instanceof CHSC_PO) {
            CHSC_PO po = (CHSC_PO) dbo;

            String strConcerning = "Concerning the order " + po.getPONumber() + " entered on " + styles.DFormat(po.getEntryDate());
            jo.set("Project", po.getProject());
            jo.set("PONumber", po.getPONumber());
            jo.set("EntryDate", styles.DFormat(po.getEntryDate()));

            // The FreightBillTo fields are filled from the billing address only when the order
            // says freight is not allowed; otherwise those keys are left out.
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

        } else if (dbo instanceof CHSC_INVOICE) {
            CHSC_INVOICE inv = (CHSC_INVOICE) dbo;

            String strConcerning = "Concerning the invoice " + inv.getInvoiceNumber() + " entered on " + styles.DFormat(inv.getInvoiceDate());

            // An invoice with no linked order yields only the Concerning key, so every address
            // field has to come from the request.
            if (inv.getPO(context) != null) {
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
            // Set on both paths, whether or not a linked order was found.
            jo.set("Concerning", strConcerning);

        } else {
            throw new Exception("Unsupported Transaction type Type");
        }

        return jo;
    }

    /**
     * Builds the BOM table passed to the template as "BOM". joBomData is the request's "rows"
     * object, and the row array is read from a second "rows" key inside it, so the request shape
     * is data.rows.rows. For quotes, orders and any other type the table comes back with headers
     * and no rows.
     */
    DynamicTable getDynamicTable(DBObject dbo, JObject joBomData) {
        DynamicTable dt = new DynamicTable(10);
        // The transaction is attached to the table as "DBO" so it is present even when no rows
        // follow.
        dt.setData("DBO", dbo);
        dt.setHeader(COL_Quantity, "Quantity");
        dt.setHeader(COL_Type, "Type");
        dt.setHeader(COL_Manufacturer, "Manufacturer");
        dt.setHeader(COL_ManufacturerID, "ManufacturerID");
        dt.setHeader(COL_Part, "Part");
        dt.setHeader(COL_Description, "Description");
        dt.setHeader(COL_Note, "Note");
        dt.setHeader(COL_Price, "Price");
        dt.setHeader(COL_LineDBO, "LineDBO");

        if (dbo instanceof CHSC_QUOTE) {
            // @TODO Add support for quote
            return dt;

        } else if (dbo instanceof CHSC_PO) {
            // @TODO Add support for po
            return dt;

        } else if (dbo instanceof CHSC_INVOICE) {
            CHSC_INVOICE inv = (CHSC_INVOICE) dbo;

            JArray jaRows = joBomData.getArrayForKey("rows");
            for (int nIndex = 0; nIndex < jaRows.getSize(); nIndex++) {
                JObject joRow = jaRows.getObject(nIndex);

                // Each set call that follows fills one column of the row just added, chosen by the
                // column constants.
                dt.addRow("");
                // Quantity is read as an integer and formatted with NFormat; price comes from the
                // row's "Sell" field through CFormat, and the Part column takes the row's
                // "Catalog" value.
                dt.set(COL_Quantity, styles.NFormat(joRow.getIntegerForKey("Quantity")));
                dt.set(COL_Type, NString.trim(joRow.getStringForKey("Type")));
                dt.set(COL_Manufacturer, NString.trim(joRow.getStringForKey("Manufacturer")));
                dt.set(COL_ManufacturerID, NString.trim(joRow.getStringForKey("ManufacturerID")));
                dt.set(COL_Part, NString.trim(joRow.getStringForKey("Catalog")));
                dt.set(COL_Description, NString.trim(joRow.getStringForKey("Description")));
                dt.set(COL_Note, NString.trim(joRow.getStringForKey("Note")));
                dt.set(COL_Price, styles.CFormat(joRow.getBigDecimalForKey("Sell")));
                // Uses the header name rather than COL_LineDBO and stores the whole invoice, so
                // every row refers to the same invoice object.
                dt.set("LineDBO", inv);
            }
            return dt;

        } else {
            return dt;
        }
    }
}
