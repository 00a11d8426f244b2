/*
 * Writes the forecast rows to a PDF. Six flat DynamicTables are filled: quote headers, quote
 * lines, quote specifiers, order headers, order lines and order specifiers. They are bound by name
 * into the ForecastExportToPDF.xml document, which is printed to the target file through
 * JPDFPrinter. Each table's columns come from one static field array, and every set call takes the
 * array entry at a running index. The order of the set calls must therefore match the array order.
 * createReport brackets this work with start and end statuses on the monitor, and progress is
 * updated after each forecast row.
 */
package ingen.oasis.forecast.awi;

import ingen.oasis.forecast.data.MFGF_PO;
import ingen.oasis.forecast.data.MFGF_PO_LINE;
import ingen.oasis.forecast.data.MFGF_PO_LINE_Factory;
import ingen.oasis.forecast.data.MFGF_PO_SPECIFIER;
import ingen.oasis.forecast.data.MFGF_PO_SPECIFIER_Factory;
import ingen.oasis.forecast.data.MFGF_QUOTE;
import ingen.oasis.forecast.data.MFGF_QUOTE_LINE;
import ingen.oasis.forecast.data.MFGF_QUOTE_LINE_Factory;
import ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER;
import ingen.oasis.forecast.data.MFGF_QUOTE_SPECIFIER_Factory;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.print.templates.JPDFPrinter;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

import norian.util.WaitForMeMonitor;

public class ForecastExportDialog_processPDF {

	WaitForMeMonitor mon;
	String strType;
	File file;
	DateFormat dateFormat;
	ArrayList<ForecastRow> alRows;
	/**
	 * Kept as doubles so the progress division below is fractional rather than integer.
	 */
	double rowIndex;
	double rowListSize;
	double progress;

	/**
	 * Each array both names a table's header columns and supplies the keys for set. Adding a
	 * column means adding an entry here and a set call at the same position.
	 */
	final static String QUOTE_HEADER_FIELDS[] = {
		"REPQuoteDBID",
		"ProjectName",
		"QuoteStatus",
		"QuoteLocationCity",
		"QuoteLocationState",
		"QuoteBidDate",
		"QuoteLastUpdate"
	};

	final static String ORDER_HEADER_FIELDS[] = {
		"REPPODBID",
		"PONumber",
		"MFGQuoteNumber",
		"ProjectName",
		"PORepID",
		"POEntryDate",
		"POLastUpdate"
	};

	final static String QUOTE_LINE_FIELDS[] = {
		"REPQuoteDBID",
		"QuoteLineQuantity",
		"QuoteLineFixtureType",
		"QuoteLineManufacturerID",
		"QuoteLineCatalogNumber"
	};

	final static String ORDER_LINE_FIELDS[] = {
		"REPPODBID",
		"POLineQuantity",
		"POLineFixtureType",
		"POLineManufacturerID",
		"POLineCatalogNumber",
		"POLineReleaseQuantity",
		"POLineSellPrice"
	};

	final static String QUOTE_SPEC_FIELDS[] = {
		"REPQuoteDBID",
		"QuoteSpecRole",
		"QuoteSpecName",
		"QuoteSpecCity",
		"QuoteSpecState"
	};

	final static String ORDER_SPEC_FIELDS[] = {
		"REPPODBID",
		"POSpecRole",
		"POSpecName",
		"POSpecCity",
		"POSpecState"
	};

	public ForecastExportDialog_processPDF(File file, String strType,
			DateFormat dateFormat, WaitForMeMonitor mon,
			ArrayList<ForecastRow> alRows) {
		this.mon = mon;
		this.strType = strType;
		this.file = file;
		this.dateFormat = dateFormat;
		this.alRows = alRows;
	}

	public void createReport(UserContext context) throws Exception {
		mon.setComments("Forecast Quick Export");
		mon.setStatus(0, "Loading");

		writeData(context);

		// Reached only when writeData returns normally; an exception skips this status and
		// propagates to the caller.
		mon.setStatus(-1, "Done");
	}

	private void writeData(UserContext context) throws Exception {
		Document doc = ingen.oasis.documents.Document.getDocument(context, this, "ForecastExportToPDF.xml");
		DynamicTable quoteHeaderTable = new DynamicTable(QUOTE_HEADER_FIELDS.length);
		DynamicTable orderHeaderTable = new DynamicTable(ORDER_HEADER_FIELDS.length);
		DynamicTable quoteLineTable = new DynamicTable(QUOTE_LINE_FIELDS.length);
		DynamicTable orderLineTable = new DynamicTable(ORDER_LINE_FIELDS.length);
		DynamicTable quoteSpecTable = new DynamicTable(QUOTE_SPEC_FIELDS.length);
		DynamicTable orderSpecTable = new DynamicTable(ORDER_SPEC_FIELDS.length);
		// The six loops label each table's columns with its field array, in array order.
		for (int i = 0; i < QUOTE_HEADER_FIELDS.length; i++) {
			quoteHeaderTable.setHeader(i, QUOTE_HEADER_FIELDS[i]);
		}
		for (int i = 0; i < ORDER_HEADER_FIELDS.length; i++) {
			orderHeaderTable.setHeader(i, ORDER_HEADER_FIELDS[i]);
		}
		for (int i = 0; i < QUOTE_LINE_FIELDS.length; i++) {
			quoteLineTable.setHeader(i, QUOTE_LINE_FIELDS[i]);
		}
		for (int i = 0; i < ORDER_LINE_FIELDS.length; i++) {
			orderLineTable.setHeader(i, ORDER_LINE_FIELDS[i]);
		}
		for (int i = 0; i < QUOTE_SPEC_FIELDS.length; i++) {
			quoteSpecTable.setHeader(i, QUOTE_SPEC_FIELDS[i]);
		}
		for (int i = 0; i < ORDER_SPEC_FIELDS.length; i++) {
			orderSpecTable.setHeader(i, ORDER_SPEC_FIELDS[i]);
		}
		// Each forecast row adds one quote header row, then its quote lines and specifiers. For
		// every order it then adds a header, its lines and its specifiers. Rows in different
		// tables are linked only through their DBID columns.
		for (ForecastRow row:alRows) {
			quoteHeaderTable.addRow();
			int nIndex = 0;
			quoteHeaderTable.set(QUOTE_HEADER_FIELDS[nIndex++], row.getQuote().getREPQuoteDBID());
			quoteHeaderTable.set(QUOTE_HEADER_FIELDS[nIndex++], row.getQuote().getProjectName());
			quoteHeaderTable.set(QUOTE_HEADER_FIELDS[nIndex++], row.getQuote().getStatus());
			quoteHeaderTable.set(QUOTE_HEADER_FIELDS[nIndex++], row.getQuote().getLocationCity());
			quoteHeaderTable.set(QUOTE_HEADER_FIELDS[nIndex++], row.getQuote().getLocationState());
			quoteHeaderTable.set(QUOTE_HEADER_FIELDS[nIndex++], row.getQuote().getBidDate());
			quoteHeaderTable.set(QUOTE_HEADER_FIELDS[nIndex++], row.getQuote().getLastUpdate());
			
			writeQuoteLineData(context, quoteLineTable, row.getQuote());
			writeQuoteSpecData(context, quoteSpecTable, row.getQuote());
			for (MFGF_PO po : row.getOrders()) {
				writeOrderHeaderData(orderHeaderTable, po);
				writeOrderLineData(context, orderLineTable, po);
				writeOrderSpecData(context, orderSpecTable, po);
			}
			// Example with three rows: after the second, the code computes 2 / 3 * 100 = 66.67,
			// which the cast sends as 66. indexOf rescans the list for each row.
			this.rowIndex = this.alRows.indexOf(row) + 1;
			this.rowListSize = this.alRows.size();
			this.progress = (rowIndex / rowListSize) * 100;
			mon.setStatus((int) this.progress, "Loading");
		}

		doc.setData("QuoteHeader", quoteHeaderTable);
		doc.setData("OrderHeader", orderHeaderTable);
		doc.setData("QuoteLine", quoteLineTable);
		doc.setData("OrderLine", orderLineTable);
		doc.setData("QuoteSpec", quoteSpecTable);
		doc.setData("OrderSpec", orderSpecTable);

		JPDFPrinter printer = new JPDFPrinter(file);
		doc.print(printer);
		// Data is bound and printed before save, so the file is written only after every table is
		// complete.
		printer.save();
	}

	private void writeOrderHeaderData(DynamicTable table, MFGF_PO po) {
		table.addRow();
		int nIndex = 0;
		table.set(ORDER_HEADER_FIELDS[nIndex++], po.getREPPODBID());
		table.set(ORDER_HEADER_FIELDS[nIndex++], po.getPONumber());
		table.set(ORDER_HEADER_FIELDS[nIndex++], po.getMFGQuoteNumber());
		table.set(ORDER_HEADER_FIELDS[nIndex++], po.getProjectName());
		// PORepID column is left empty
		nIndex++;
		// The skipped index keeps the entry and update dates aligned with their own columns.
		table.set(ORDER_HEADER_FIELDS[nIndex++], po.getEntryDate());
		table.set(ORDER_HEADER_FIELDS[nIndex++], po.getLastUpdate());
	}

	private void writeQuoteLineData(UserContext context, DynamicTable table, MFGF_QUOTE quote) throws Exception {
		// Adds one table row per quote line that the factory matches on the quote's REPQuoteDBID
		// and REPQuoteID.
		for (MFGF_QUOTE_LINE ql : MFGF_QUOTE_LINE_Factory.getInstance().getMatchingQuoteLines(context.getDBContext(), quote.getREPQuoteDBID(), quote.getREPQuoteID())) {
			table.addRow();
			int nIndex = 0;
			table.set(QUOTE_LINE_FIELDS[nIndex++], ql.getREPQuoteDBID());
			table.set(QUOTE_LINE_FIELDS[nIndex++], ql.getQuantity());
			table.set(QUOTE_LINE_FIELDS[nIndex++], ql.getFixtureType());
			table.set(QUOTE_LINE_FIELDS[nIndex++], ql.getManufacturerID());
			table.set(QUOTE_LINE_FIELDS[nIndex++], ql.getCatalogNumber());
		}
	}

	private void writeQuoteSpecData(UserContext context, DynamicTable table, MFGF_QUOTE quote) throws Exception {
		// Adds one table row per specifier that the factory returns for the quote's DBID and ID.
		for (MFGF_QUOTE_SPECIFIER qs : MFGF_QUOTE_SPECIFIER_Factory.getInstance().getSpecifiers(context.getDBContext(), quote.getREPQuoteDBID(), quote.getREPQuoteID())) {
			table.addRow();
			int nIndex = 0;
			table.set(QUOTE_SPEC_FIELDS[nIndex++], qs.getREPQuoteDBID());
			table.set(QUOTE_SPEC_FIELDS[nIndex++], qs.getRole());
			table.set(QUOTE_SPEC_FIELDS[nIndex++], qs.getName());
			table.set(QUOTE_SPEC_FIELDS[nIndex++], qs.getCity());
			table.set(QUOTE_SPEC_FIELDS[nIndex++], qs.getState());
		}
	}

	private void writeOrderLineData(UserContext context, DynamicTable table, MFGF_PO po) throws Exception {
		// Adds one table row per order line that the factory matches on this PO's REPQuoteDBID and
		// REPPOID.
		for (MFGF_PO_LINE pol : MFGF_PO_LINE_Factory.getInstance().getMatchingOrderLines(context.getDBContext(), po.getREPQuoteDBID(), po.getREPPOID())) {
			table.addRow();
			int nIndex = 0;
			table.set(ORDER_LINE_FIELDS[nIndex++], pol.getREPPODBID());
			table.set(ORDER_LINE_FIELDS[nIndex++], pol.getQuantity());
			table.set(ORDER_LINE_FIELDS[nIndex++], pol.getFixtureType());
			table.set(ORDER_LINE_FIELDS[nIndex++], pol.getManufacturerID());
			table.set(ORDER_LINE_FIELDS[nIndex++], pol.getCatalogNumber());
			table.set(ORDER_LINE_FIELDS[nIndex++], pol.getReleaseQuantity());
			table.set(ORDER_LINE_FIELDS[nIndex++], pol.getSellPrice());
		}
	}

	private void writeOrderSpecData(UserContext context, DynamicTable table, MFGF_PO po) throws Exception {
		// Adds one table row per specifier that the factory returns for this PO's REPPODBID and
		// REPPOID.
		for (MFGF_PO_SPECIFIER pos : MFGF_PO_SPECIFIER_Factory.getInstance().getSpecifiers(context.getDBContext(), po.getREPPODBID(), po.getREPPOID())) {
			table.addRow();
			int nIndex = 0;
			table.set(ORDER_SPEC_FIELDS[nIndex++], pos.getREPPODBID());
			table.set(ORDER_SPEC_FIELDS[nIndex++], pos.getRole());
			table.set(ORDER_SPEC_FIELDS[nIndex++], pos.getName());
			table.set(ORDER_SPEC_FIELDS[nIndex++], pos.getCity());
			table.set(ORDER_SPEC_FIELDS[nIndex++], pos.getState());
		}
	}

}
