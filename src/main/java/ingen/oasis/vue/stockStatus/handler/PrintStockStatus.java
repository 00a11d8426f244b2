/*
 * Produces a printable stock-status file (PDF or XLSX) for the purchase order named by a request's
 * URI. It reuses GetStockStatusData to fill the stock-status context from the order's part lines.
 * That context is passed to MFGStockStatus to print either the single-item or the full report. The
 * file's absolute path and name are returned under printData; for a quote, or when no file is
 * produced, printData is empty.
 */
package ingen.oasis.vue.stockStatus.handler;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.inventory.MFGStockStatus;
import ingen.oasis.interapp.inventory.MFGStockStatusContext;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.io.File;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class PrintStockStatus implements IProcessAPI {
	private APIContext ctx;
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jPrintData = new JObject();
		DBObject dbo = null;
		
		this.setApiContext(ctx);

		boolean isOneItem = jRequest.getBooleanForKey("isOneItem");
		boolean isMergeIdenticalChecked = jRequest.getBooleanForKey("isMergeIdenticalChecked");
		String uriTrimmed = jRequest.getStringForKey("uri");
		String selectedOutputType = jRequest.getStringForKey("selectedOutputType");
		String strNotesField = jRequest.getStringForKey("strNotesField");
		String strPrinter = "PDF";
		
		// Only "Microsoft Excel" selects XLSX; every other value, "PDF File" included, prints PDF.
		switch(selectedOutputType) {
			case "Microsoft Excel":
				strPrinter = "XLSX";
				break;
			case "PDF File":
			default:
				strPrinter = "PDF";
				break;
		}
		
		if(!NString.isBlank(uriTrimmed)) {
			uriTrimmed = URIToObject.trimPageId(uriTrimmed);
		}
		
		URIToObject uto = new URIToObject(uriTrimmed);
		dbo = uto.getFirstTransactionDBO(this.getUserContext());

		if(dbo != null && dbo instanceof CHSC_PO) {
			CHSC_PO po = (CHSC_PO)dbo;
			if(po != null) {
				GetStockStatusData stockStatus = new GetStockStatusData();
				stockStatus.setApiContext(ctx);
				stockStatus.setIsMerged(isMergeIdenticalChecked);
				// The requests must be in the context before the table model is built on the next
				// line, as in GetStockStatusData.process; the returned model itself is not used
				// here.
				stockStatus.initOrdersStockStatus(po);
				
				stockStatus.getStockStatusTableModel();
				
				File printedFile = null;
				if(isOneItem) {
					// The notes field is passed only to the full report.
					printedFile = MFGStockStatus.getInstance().printStockStatusOne(ctx.getUserContext(), stockStatus.getMFGStockStatusContext(), strPrinter);
				} else {
					printedFile = MFGStockStatus.getInstance().printStockStatus(ctx.getUserContext(), stockStatus.getMFGStockStatusContext(), strPrinter, strNotesField);
				}
				if(printedFile != null) {
					String printURL = printedFile.getAbsolutePath();
					jPrintData.set("FilePath", printURL);
					jPrintData.set("FileName", printedFile.getName());
				}
			}
		} else if( dbo != null && dbo instanceof CHSC_QUOTE) {

		}
		
		jResponse.set("printData", jPrintData);
		return jResponse;
	}
	
	/**
	 * Builds a fresh context on every call, unlike the cached one in GetStockStatusData.
	 */
	private MFGStockStatusContext getMFGStockStatusContext() {
		return new MFGStockStatusContext(this.getUserContext(), this.getUserContext().getAssignedTerritoryID());
	}
	
	private APIContext getApiContext() { return this.ctx; }
	private void setApiContext(APIContext ctx) { this.ctx = ctx; }
	private UserContext getUserContext() {
		if(this.getApiContext() != null) {
			return this.getApiContext().getUserContext();
		}
		return null;
	}
}
