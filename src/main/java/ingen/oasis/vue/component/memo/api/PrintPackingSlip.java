/*
 * Builds a packing slip for the transaction named by the "uri" query parameter, prints it to a
 * temporary PDF or Excel file, and returns that file's path and name. process resolves the
 * transaction, then gets header values from the stored order through getKeyValues. Request values
 * from the "data" object are laid over those values, and getDynamicTable builds the line-item
 * table. These values and the table fill the "PackingSlipPrint.xml" template, a logo is chosen
 * from the related order, and a PrinterJob renders the document into the file. With a blank uri,
 * the response comes back unchanged.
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
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_TERRITORY;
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

public class PrintPackingSlip extends BaseAxiosApi
{
    /**
     * Query parameter whose value is the transaction URI; process does nothing when it is blank.
     */
    private static final String URI_KEY = "uri";
    private static final Styles styles = Styles.getInstance();

    /**
     * Column positions in the table built by getDynamicTable; each header and each row cell is
     * placed by one of these indexes.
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

    @SuppressWarnings("unused")
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strURI = getQueryParam(ctx,URI_KEY);
        if (!NString.isBlank(strURI))
        {
            // From here on jRequest is the "data" child, so every later read, including "rows" and
            // "OutputTo", comes from inside "data".
            jRequest = jRequest.getObjectForKey("data");

            URIToObject uto = new URIToObject(strURI);
            // The concrete type of this object (quote, order or invoice) decides what getKeyValues
            // and getDynamicTable produce and which logo branch runs below.
            DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

            // getKeyValues throws for any type other than quote, order or invoice, so process
            // fails before any file is created.
            JObject joKeyValues = getKeyValues(ctx.getUserContext(), dbo);

            // Request values are set after the stored ones, so for keys both supply (BillName, the
            // Sold and Ship address keys) the request wins: if the order's bill name is X and
            // CustomerCode is Y, the slip shows Y.
            joKeyValues.set("BillName",jRequest.getStringForKey("CustomerCode"));
            joKeyValues.set("SCAC",jRequest.getStringForKey("Carrier"));
            joKeyValues.set("ProNumber",jRequest.getStringForKey("ProNumber"));
            joKeyValues.set("FreightTerms",jRequest.getStringForKey("Terms"));
            joKeyValues.set("ShipVia",jRequest.getStringForKey("ShipVia"));
            joKeyValues.set("Notes",jRequest.getStringForKey("Notes"));
            // Kept as a boolean so the check further down can decide whether to add the PREPAID
            // note.
            joKeyValues.set("Prepaid",jRequest.getBooleanForKey("Prepaid"));
            joKeyValues.set("ShippedDate",jRequest.getStringForKey("DateShipped"));
            joKeyValues.set("TrackingNum",jRequest.getStringForKey("ReleaseNum"));

            // Each of the three address objects uses the same sub-keys (name, co, line1 to
            // country), mapped onto the Sold, Ship and ShipFrom key prefixes.
            JObject joAddressSoldTo = jRequest.getObjectForKey("addressSoldTo");
            joKeyValues.set("SoldName",joAddressSoldTo.getStringForKey("name"));
            joKeyValues.set("SoldCO",joAddressSoldTo.getStringForKey("co"));
            joKeyValues.set("SoldLine1",joAddressSoldTo.getStringForKey("line1"));
            joKeyValues.set("SoldLine2",joAddressSoldTo.getStringForKey("line2"));
            joKeyValues.set("SoldCity",joAddressSoldTo.getStringForKey("city"));
            joKeyValues.set("SoldState",joAddressSoldTo.getStringForKey("state"));
            joKeyValues.set("SoldZip",joAddressSoldTo.getStringForKey("zip"));
            joKeyValues.set("SoldCounty",joAddressSoldTo.getStringForKey("county"));
            joKeyValues.set("SoldCountry",joAddressSoldTo.getStringForKey("country"));

            JObject joAddressShipTo = jRequest.getObjectForKey("addressShipTo");
            joKeyValues.set("ShipName",joAddressShipTo.getStringForKey("name"));
            joKeyValues.set("ShipCO",joAddressShipTo.getStringForKey("co"));
            joKeyValues.set("ShipLine1",joAddressShipTo.getStringForKey("line1"));
            joKeyValues.set("ShipLine2",joAddressShipTo.getStringForKey("line2"));
            joKeyValues.set("ShipCity",joAddressShipTo.getStringForKey("city"));
            joKeyValues.set("ShipState",joAddressShipTo.getStringForKey("state"));
            joKeyValues.set("ShipZip",joAddressShipTo.getStringForKey("zip"));
            joKeyValues.set("ShipCounty",joAddressShipTo.getStringForKey("county"));
            joKeyValues.set("ShipCountry",joAddressShipTo.getStringForKey("country"));

            JObject joAddressShipFrom = jRequest.getObjectForKey("addressShipFrom");
            joKeyValues.set("ShipFromName",joAddressShipFrom.getStringForKey("name"));
            joKeyValues.set("ShipFromCO",joAddressShipFrom.getStringForKey("co"));
            joKeyValues.set("ShipFromLine1",joAddressShipFrom.getStringForKey("line1"));
            joKeyValues.set("ShipFromLine2",joAddressShipFrom.getStringForKey("line2"));
            joKeyValues.set("ShipFromCity",joAddressShipFrom.getStringForKey("city"));
            joKeyValues.set("ShipFromState",joAddressShipFrom.getStringForKey("state"));
            joKeyValues.set("ShipFromZip",joAddressShipFrom.getStringForKey("zip"));
            joKeyValues.set("ShipFromCounty",joAddressShipFrom.getStringForKey("county"));
            joKeyValues.set("ShipFromCountry",joAddressShipFrom.getStringForKey("country"));

            // getDynamicTable reads a further "rows" array inside this object, so line items are
            // expected at data.rows.rows in the request.
            DynamicTable dt = getDynamicTable(dbo, jRequest.getObjectForKey("rows"));
            File file;
            String strPrinter;
            String strOutput = jRequest.getStringForKey("OutputTo");
            // Matching is case-insensitive: "excel" picks the xlsx output, and any other value,
            // "pdf" included, falls to the PDF case.
            switch (strOutput.toUpperCase())
            {
                case "PDF":
                default:
                    file = TempFile.createTempFile("PackingSlip.pdf");
                    // The printer name joins an output-format prefix with the temporary file's
                    // path, which is how the PrinterJob knows where and in what form to write.
                    strPrinter = "file:pdf2:"+file.getAbsolutePath();
                    break;
                case "EXCEL":
                    file = TempFile.createTempFile("PackingSlip.xlsx");
                    strPrinter = "file:excelxlsx:"+file.getAbsolutePath();
                    break;
            }

            Document doc = ingen.oasis.documents.Document.getDocument(ctx.getUserContext(), this, "PackingSlipPrint.xml");
            // Every collected value is copied into the template as a string, including Prepaid and
            // the formatted entry date.
            for (String strKey : joKeyValues.getKeys())
            {
                doc.setData(strKey, joKeyValues.getStringForKey(strKey));
            }

            // For a sell order the logo is the buy/sell company's logo, left unset if that company
            // is not found. Otherwise the header of the territory that created the order is used,
            // but only when it differs from the user's assigned territory; if that territory is
            // not found, the user's own territory header is used.
            if (dbo instanceof CHSC_PO)
            {
                CHSC_PO po = (CHSC_PO)dbo;
                if (po.isSell())
                {
                    CHSC_BUYSELL_COMPANY rs = CHSC_BUYSELL_COMPANY.getACompany(ctx.getUserContext(), po.getBSID());
                    if (rs != null)
                    {
                        doc.setData("Logo", rs.getLogo());
                    }
                }
                else
                {
                    CHSC_TERRITORY terr = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), po.getCreateTerritoryID());
                    if (terr != null)
                    {
                        if (!ctx.getUserContext().getAssignedTerritory().getTerritoryID().equals(terr.getTerritoryID()))
                            doc.setData("Logo", terr.getOutputHeader());
                    }
                    else
                    {
                        doc.setData("Logo", ctx.getUserContext().getAssignedTerritory().getOutputHeader());
                    }
                }
            }

            // Same logo rules as for an order, applied to the invoice's order; an invoice without
            // an order gets no logo here.
            if ((Object)dbo instanceof CHSC_INVOICE)
            {
                CHSC_INVOICE inv = (CHSC_INVOICE)(Object)dbo;
                CHSC_PO po = inv.getPO(ctx.getUserContext());
                if (po != null)
                {
                    if (po.isSell())
                    {
                        CHSC_BUYSELL_COMPANY rs = CHSC_BUYSELL_COMPANY.getACompany(ctx.getUserContext(), po.getBSID());
                        if (rs != null)
                        {
                            doc.setData("Logo", rs.getLogo());
                        }
                    }
                    else
                    {
                        CHSC_TERRITORY terr = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), po.getCreateTerritoryID());
                        if (terr != null)
                        {
                            if (!ctx.getUserContext().getAssignedTerritory().getTerritoryID().equals(terr.getTerritoryID()))
                                doc.setData("Logo", terr.getOutputHeader());
                        }
                        else
                        {
                            doc.setData("Logo", ctx.getUserContext().getAssignedTerritory().getOutputHeader());
                        }
                    }
                }
            }

            // Reads the Prepaid flag that came from the request, not from the stored order.
            if (joKeyValues.getBooleanForKey("Prepaid"))
            {
                doc.setData("Notes1", "PREPAID");
            }
            // The template refers to the line-item table by the name "BOM".
            doc.setData("BOM", dt);

            IAttachmentFactory fact = null;
            // Only a transaction that is itself an attachment factory is passed to the job;
            // otherwise null is passed.
            if (dbo instanceof IAttachmentFactory)
                fact = (IAttachmentFactory)dbo;

            PrinterJob job = new PrinterJob(ctx.getUserContext(), null, strPrinter);
            job.setFrontAndBack(false);
            // Concerning holds the PO number for orders and for invoices with an order; a quote
            // supplies no Concerning value.
            job.setSubject("Packing Slip: " + joKeyValues.getStringForKey("Concerning"));
            job.setAttachmentFactory(ctx.getUserContext(), "Generic-"+"PackingSlipPrint", fact, "PackingSlip");
            job.print(doc);

            // The printer is closed before the file path and name go into the response the caller
            // uses to fetch the file.
            job.closePrinter();
            jResponse.set("FilePath", file.getAbsolutePath());
            jResponse.set("FileName", file.getName());
        }
        return jResponse;
    }

    /**
     * Gathers header values from the stored transaction. A quote gives an empty object. An order
     * gives project, PO number, formatted entry date, sold/bill/ship addresses, ship mark and
     * call-ahead, and Concerning set to the PO number. An invoice gives the same values from its
     * order, or nothing if it has none. Any other type throws.
     */
    JObject getKeyValues(UserContext context, DBObject dbo) throws Exception
    {
        JObject jo = new JObject();
        if (dbo instanceof CHSC_QUOTE)
        {
            // Quotes contribute no key values
        } else if (dbo instanceof CHSC_PO)
        {
            CHSC_PO po = (CHSC_PO)dbo;
            jo.set("Project", po.getProject());
            jo.set("PONumber", po.getPONumber());
            jo.set("EntryDate", styles.DFormat(po.getEntryDate()));

            // The freight bill-to block copies the billing address, and is filled only when the
            // order does not allow freight.
            if (!po.isFreightAllowed(context))
            {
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

            // Later used by process as the print job's subject, e.g. "Packing Slip: " followed by
            // the PO number.
            jo.set("Concerning", po.getPONumber());
        } else if ((Object)dbo instanceof CHSC_INVOICE)
        {
            CHSC_INVOICE inv = (CHSC_INVOICE)(Object)dbo;
            // The invoice's order is fetched twice, once for this check and again for use; both
            // calls must return the same order.
            if (inv.getPO(context) != null)
            {
                CHSC_PO po = inv.getPO(context);
                jo.set("Project", po.getProject());
                jo.set("PONumber", po.getPONumber());
                jo.set("Concerning", po.getPONumber());
                jo.set("EntryDate", styles.DFormat(po.getEntryDate()));

                if (!po.isFreightAllowed(context))
                {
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
        } else
        {
            // Stops process before any output is made for unsupported transaction types.
            throw new Exception("Unsupported transaction type");
        }
        return jo;
    }

    /**
     * Builds the line-item table that the template prints as "BOM". Headers are set for all nine
     * column indexes, and the transaction is stored under "DBO". Only invoices get rows, taken
     * from the request's "rows" array rather than from stored lines; quotes and orders give a
     * table with headers only.
     */
    DynamicTable getDynamicTable(DBObject dbo, JObject joBomData)
    {
        DynamicTable dt = new DynamicTable(10);
        dt.setData("DBO", dbo);
        dt.setHeader(COL_Quantity,"Quantity");
        dt.setHeader(COL_Type,"Type");
        dt.setHeader(COL_Manufacturer,"Manufacturer");
        dt.setHeader(COL_ManufacturerID,"ManufacturerID");
        dt.setHeader(COL_Part,"Part");
        dt.setHeader(COL_Description,"Description");
        dt.setHeader(COL_Note,"Note");
        dt.setHeader(COL_Price,"Price");
        dt.setHeader(COL_LineDBO,"LineDBO");
        if (dbo instanceof CHSC_QUOTE)
        {
            // Quotes get no rows
        } else if (dbo instanceof CHSC_PO)
        {
            // Orders get no rows
        } else if ((Object)dbo instanceof CHSC_INVOICE)
        {
            CHSC_INVOICE inv = (CHSC_INVOICE)(Object)dbo;
            JArray jaRows = joBomData.getArrayForKey("rows");
            // Each request row yields one table row; an empty array gives a table with headers
            // only.
            for(int nIndex = 0; nIndex < jaRows.getSize(); nIndex++)
            {
                JObject joRow = jaRows.getObject(nIndex);
                // Each pass adds a row first and then fills its cells by column index.
                dt.addRow("");
                // Quantity is number-formatted and Sell is currency-formatted, while text fields
                // are trimmed; the request's Catalog value goes into the Part column.
                dt.set(COL_Quantity,styles.NFormat(joRow.getIntegerForKey("Quantity")));
                dt.set(COL_Type,NString.trim(joRow.getStringForKey("Type")));
                dt.set(COL_Manufacturer,NString.trim(joRow.getStringForKey("Manufacturer")));
                dt.set(COL_ManufacturerID,NString.trim(joRow.getStringForKey("ManufacturerID")));
                dt.set(COL_Part,NString.trim(joRow.getStringForKey("Catalog")));
                dt.set(COL_Description,NString.trim(joRow.getStringForKey("Description")));
                dt.set(COL_Note,NString.trim(joRow.getStringForKey("Note")));
                dt.set(COL_Price,styles.CFormat(joRow.getBigDecimalForKey("Sell")));
                // LineDBO is set by name to the invoice itself, so every row carries the same
                // invoice rather than a per-line object.
                dt.set("LineDBO", inv);
            }
        }
        return dt;
    }
}
