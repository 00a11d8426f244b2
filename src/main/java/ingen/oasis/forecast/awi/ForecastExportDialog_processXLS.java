/*
 * Exports a list of forecast rows to an xls or xlsx spreadsheet across six sheets: quote headers,
 * order headers, quote lines, order lines, quote specifiers and order specifiers. createReport
 * picks the writer, names the sheets and calls writeData. writeData writes one quote header row
 * per forecast row, then calls helpers that fetch and write that quote's lines and specifiers and,
 * for each of its orders, the order header, lines and specifiers. Every method shares the writer
 * xw and its selected sheet, and each helper switches to its own sheet and back to
 * QUOTE_HEADER_INDEX before returning. Each sheet keeps its own row counter, which is passed into
 * a helper and taken back from its return value.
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

import java.awt.Color;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

import norian.util.WaitForMeMonitor;
import norian.xls.TableWriter;
import norian.xls.XLSTableWriter;
import norian.xls.XLSXTableWriter;

/**
 * An instance handles one export, and createReport is its entry point. xw is assigned there, so
 * the writer-using methods only work after createReport has started.
 */
public class ForecastExportDialog_processXLS {
	/**
	 * Fill for row 0 of each sheet, where the column labels go.
	 */
	static final Color HEADER_COLOR = new Color(203, 180, 226);
	/**
	 * Fill for every data cell that a method writes.
	 */
	static final Color BACKGROUND_COLOR = new Color(235, 235, 235);
	/**
	 * Width passed to setColumnSize for each labelled column on every sheet.
	 */
	static final int COL_WIDTH = 7000;
	/**
	 * Sheet positions in the workbook. The writers pass literal sheet numbers 0 to 5 to
	 * setColumnSize that equal these constants, so changing a constant means changing the matching
	 * literal too.
	 */
	static final int QUOTE_HEADER_INDEX = 0;
	static final int ORDER_HEADER_INDEX = 1;
	static final int QUOTE_LINE_INDEX = 2;
	static final int ORDER_LINE_INDEX = 3;
	static final int QUOTE_SPEC_INDEX = 4;
	static final int ORDER_SPEC_INDEX = 5;
	WaitForMeMonitor mon;
	String strType;
	File file;
	TableWriter xw;
	DateFormat dateFormat;
	/**
	 * One entry per quote header row; the list order sets the row order on every sheet.
	 */
	ArrayList<ForecastRow> alRows;
	/**
	 * Declared double so the progress ratio uses floating-point division; with ints, 3 / 4 would
	 * give 0.
	 */
	double rowIndex, rowListSize;
	double progress;
/*****************************************************************************/
	public ForecastExportDialog_processXLS(File file, String strType, DateFormat dateFormat, WaitForMeMonitor mon, ArrayList<ForecastRow> alRows) {
		// The list is stored as passed, without copying, so changes the caller makes before
		// createReport show up in the export.
		this.mon = mon;
		this.strType = strType;
		this.file = file;
		this.dateFormat = dateFormat;
		this.alRows = alRows;
	}
/*****************************************************************************/

	public void createReport(UserContext context) throws Exception {
		// Pick the writer for the requested format
		if (strType.equals("xls")) {
			// Matching uses String.equals, so only the exact lower-case strings "xls" and "xlsx"
			// choose a writer.
			xw = new XLSTableWriter();
		} else if (strType.equals("xlsx")) {
			xw = new XLSXTableWriter();
		}
		// Index 5 is the last sheet position (ORDER_SPEC_INDEX). It is selected before index 0,
		// the quote header sheet, which is then still selected when writeData begins.
		xw.setCreateSheetIndex(5);
		// Create the six sheets of table writer
		xw.setCreateSheetIndex(0);
		// writeData renames sheet 0 to "Quote Header Values" before writing, so the name set here
		// does not survive.
		xw.setSheetName(QUOTE_HEADER_INDEX, "Header Values");
		xw.setSheetName(ORDER_HEADER_INDEX, "PO Header Values");
		xw.setSheetName(QUOTE_LINE_INDEX, "Quote Line Values");
		xw.setSheetName(ORDER_LINE_INDEX, "PO Line Values");
		xw.setSheetName(QUOTE_SPEC_INDEX, "Quote Specifier Values");
		xw.setSheetName(ORDER_SPEC_INDEX, "PO Specifier Values");
		mon.setComments("Forecast Quick Export");
		// The monitor starts at 0 and writeData raises it once per forecast row.
		mon.setStatus(0, "Loading");
		// Write all the data
		writeData(context);
		// Create and write file
		xw.save(file);
		// This runs only after save. An exception from any fetch or write propagates out of
		// createReport and skips both the save and this status.
		mon.setStatus(-1, "Done");
	}

/*****************************************************************************/
	private void writeData(UserContext context) throws Exception {
		// Each sheet has its own counter. Despite its name, nLongestRow holds the largest column
		// count on a quote header row. That count is 8 for every row, and it stays 0 when alRows
		// is empty.
		int nCurrentRow = 0, nPOHRow = 0, nPOLRow = 0, nQLRow = 0, nQSRow = 0, nPOSRow = 0, nLongestRow = 0;
		xw.setCreateSheetIndex(QUOTE_HEADER_INDEX);
		xw.setSheetName(QUOTE_HEADER_INDEX, "Quote Header Values");
		int nHeaderCol = 0;
		// The labels go on row 0. nCurrentRow stays 0 until the loop bumps it.
		xw.setValue(nCurrentRow, nHeaderCol++, "REP Quote DBID");
		xw.setValue(nCurrentRow, nHeaderCol++, "REP Quote ID");
		xw.setValue(nCurrentRow, nHeaderCol++, "Project Name");
		xw.setValue(nCurrentRow, nHeaderCol++, "Quote Status");
		xw.setValue(nCurrentRow, nHeaderCol++, "Quote Location City");
		xw.setValue(nCurrentRow, nHeaderCol++, "Quote Location State");
		xw.setValue(nCurrentRow, nHeaderCol++, "Quote Bid Date");
		xw.setValue(nCurrentRow, nHeaderCol++, "Quote Last Update");
		for (ForecastRow row: alRows) {
			int nCurrentCol = 0;
			// The counter rises before each write, so forecast row k (counting from 0) lands on
			// row k + 1.
			nCurrentRow++;
			xw.setValue(nCurrentRow, nCurrentCol++, row.getQuote().getREPQuoteDBID());
			xw.setValue(nCurrentRow, nCurrentCol++, row.getQuote().getREPQuoteID());
			xw.setValue(nCurrentRow, nCurrentCol++, row.getQuote().getProjectName());
			xw.setValue(nCurrentRow, nCurrentCol++, row.getQuote().getStatus());
			xw.setValue(nCurrentRow, nCurrentCol++, row.getQuote().getLocationCity());
			xw.setValue(nCurrentRow, nCurrentCol++, row.getQuote().getLocationState());
			// A null date writes an empty string instead of skipping the cell, so nCurrentCol
			// still advances and the later columns keep their places under their labels.
			if (row.getQuote().getBidDate() != null) {
				xw.setValue(nCurrentRow, nCurrentCol++, dateFormat.format(row.getQuote().getBidDate()));
			} else {
				xw.setValue(nCurrentRow, nCurrentCol++, "");
			}
			if (row.getQuote().getLastUpdate() != null) {
				xw.setValue(nCurrentRow, nCurrentCol++, dateFormat.format(row.getQuote().getLastUpdate()));
			} else {
				xw.setValue(nCurrentRow, nCurrentCol++, "");
			}
			// Quote lines and quote specifiers come first, then each order's header, lines and
			// specifiers. Every subsidiary sheet therefore lists its records grouped by quote in
			// alRows order. Each helper resets the sheet to QUOTE_HEADER_INDEX, so the next
			// iteration's quote row lands on the right sheet.
			nQLRow = writeQuoteLineData(context, row.getQuote(), nQLRow);
			nQSRow = writeQuoteSpecValues(context, row.getQuote(), nQSRow);
			// The three order counters are shared by all orders of all forecast rows, so rows for
			// a later quote's orders continue below the earlier ones.
			for (MFGF_PO po: row.getOrders()) {
				nPOHRow = writeOrderHeaderData(po, nPOHRow);
				nPOLRow = writeOrderLineData(context, po, nPOLRow);
				nPOSRow = writeOrderSpecValues(context, po, nPOSRow);
			}
			if (nCurrentCol > nLongestRow) {
				nLongestRow = nCurrentCol;
			}
			// indexOf returns the first equal element, so a duplicate entry reports the earlier
			// position. Progress is index over size: with 4 rows the monitor sees 0, 25, 50 and
			// 75, never 100 here.
			rowIndex = (double) alRows.indexOf(row);
			rowListSize = (double) alRows.size();
			progress = (rowIndex / rowListSize) * 100;
			mon.setStatus((int) progress, "Loading");
		}
		// format header cells
		for (int i = 0; i < nLongestRow; i++) {
			// These calls land on the quote header sheet because the helpers always reset the
			// index before returning. When alRows is empty, nLongestRow is 0 and row 0 gets no
			// formatting.
			xw.setBackgroundColor(0, i, HEADER_COLOR);
			xw.setCellTopBorder(0, i);
			xw.setCellRightBorder(0, i);
			xw.setCellBottomBorder(0, i);
			xw.setCellLeftBorder(0, i);
			xw.setColumnSize(0, i, COL_WIDTH);
		}
		// format body cells
		for (int row = 1; row < alRows.size() + 1; row++) {
			// Body rows run from 1 through alRows.size(), one per forecast row, matching the rows
			// written above.
			for (int col = 0; col < nLongestRow; col++) {
				xw.setBackgroundColor(row, col, BACKGROUND_COLOR);
				xw.setCellTopBorder(row, col);
				xw.setCellRightBorder(row, col);
				xw.setCellBottomBorder(row, col);
				xw.setCellLeftBorder(row, col);
			}
		}
	}
/*****************************************************************************/
	private int writeOrderHeaderData(MFGF_PO po, int nPOHRow) {
		// Switches the shared writer to the order header sheet. writeData's later writes rely on
		// the reset at the end of this method.
		xw.setCreateSheetIndex(ORDER_HEADER_INDEX);
		// Make the header row
		int nCurrentRow = nPOHRow;
		// A counter of 0 means nothing has been written to this sheet yet, so the labels go on row
		// 0 and the first order on row 1.
		if (nCurrentRow == 0) {
			int nHeaderCol = 0;
			xw.setValue(0, nHeaderCol++, "REP PO DBID");
			xw.setValue(0, nHeaderCol++, "REP PO ID");
			xw.setValue(0, nHeaderCol++, "PO Number");
			xw.setValue(0, nHeaderCol++, "MFG Quote Number");
			xw.setValue(0, nHeaderCol++, "Assoc Project Name");
			xw.setValue(0, nHeaderCol++, "PO Entry Date");
			xw.setValue(0, nHeaderCol++, "PO Last Update");
			xw.setValue(0, nHeaderCol++, "Location City");
			xw.setValue(0, nHeaderCol++, "Location State");
			xw.setValue(0, nHeaderCol++, "Bill Name");
			xw.setValue(0, nHeaderCol++, "Bill Line 1");
			xw.setValue(0, nHeaderCol++, "Bill Line 2");
			xw.setValue(0, nHeaderCol++, "Bill City");
			xw.setValue(0, nHeaderCol++, "Bill State");
			xw.setValue(0, nHeaderCol++, "Bill County");
			xw.setValue(0, nHeaderCol++, "Bill Zip");
			xw.setValue(0, nHeaderCol++, "Ship Name");
			xw.setValue(0, nHeaderCol++, "Ship Line 1");
			xw.setValue(0, nHeaderCol++, "Ship Line 2");
			xw.setValue(0, nHeaderCol++, "Ship City");
			xw.setValue(0, nHeaderCol++, "Ship State");
			xw.setValue(0, nHeaderCol++, "Ship County");
			xw.setValue(0, nHeaderCol++, "Ship Zip");
			xw.setValue(0, nHeaderCol++, "Sold Name");
			xw.setValue(0, nHeaderCol++, "Sold Line 1");
			xw.setValue(0, nHeaderCol++, "Sold Line 2");
			xw.setValue(0, nHeaderCol++, "Sold City");
			xw.setValue(0, nHeaderCol++, "Sold State");
			xw.setValue(0, nHeaderCol++, "Sold County");
			xw.setValue(0, nHeaderCol++, "Sold Zip");
			// format header
			for (int i = 0; i < nHeaderCol; i++) {
				// nHeaderCol is now 30, one per label. The literal 1 passed to setColumnSize
				// equals ORDER_HEADER_INDEX.
				xw.setBackgroundColor(0, i, HEADER_COLOR);
				xw.setCellTopBorder(0, i);
				xw.setCellRightBorder(0, i);
				xw.setCellBottomBorder(0, i);
				xw.setCellLeftBorder(0, i);
				xw.setColumnSize(1, i, COL_WIDTH);
			}
			nCurrentRow++;
		}
		// Write the Values
		int nCurrentCol = 0;
		// The value order must stay aligned with the 30 labels above, since each value goes in the
		// next column.
		xw.setValue(nCurrentRow, nCurrentCol++, po.getREPPODBID());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getREPPOID());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getPONumber());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getMFGQuoteNumber());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getProjectName());
		if (po.getEntryDate() != null) {
			xw.setValue(nCurrentRow, nCurrentCol++, dateFormat.format(po.getEntryDate()));
		} else {
			// An empty string keeps the column slot when a date is null.
			xw.setValue(nCurrentRow, nCurrentCol++, "");
		}
		if (po.getLastUpdate() != null) {
			xw.setValue(nCurrentRow, nCurrentCol++, dateFormat.format(po.getLastUpdate()));
		} else {
			xw.setValue(nCurrentRow, nCurrentCol++, "");
		}
		xw.setValue(nCurrentRow, nCurrentCol++, po.getLocationCity());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getLocationState());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getBillName());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getBillLine1());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getBillLine2());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getBillCity());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getBillState());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getBillCounty());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getBillZip());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getShipName());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getShipLine1());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getShipLine2());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getShipCity());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getShipState());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getShipCounty());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getShipZip());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getSoldName());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getSoldLine1());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getSoldLine2());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getSoldCity());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getSoldState());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getSoldCounty());
		xw.setValue(nCurrentRow, nCurrentCol++, po.getSoldZip());
		// format the row
		for (int i = 0; i < nCurrentCol; i++) {
			xw.setBackgroundColor(nCurrentRow, i, BACKGROUND_COLOR);
			xw.setCellTopBorder(nCurrentRow, i);
			xw.setCellRightBorder(nCurrentRow, i);
			xw.setCellBottomBorder(nCurrentRow, i);
			xw.setCellLeftBorder(nCurrentRow, i);
		}
		// Unlike the other helpers, this one returns the next free row rather than the last row
		// written. A first call with 0 writes the labels on row 0 and the order on row 1, then
		// returns 2. The next call writes on row 2 and returns 3.
		nCurrentRow++;
		// Restores the quote header sheet that writeData expects to be selected.
		xw.setCreateSheetIndex(QUOTE_HEADER_INDEX);
		return nCurrentRow;
	}
/*****************************************************************************/
	private int writeQuoteLineData(UserContext context, MFGF_QUOTE quote, int nQLRow) throws Exception {
		// Selects the quote line sheet on the shared writer.
		xw.setCreateSheetIndex(QUOTE_LINE_INDEX);
		// Make the header row
		int nCurrentRow = nQLRow;
		// This helper bumps the counter before each write and returns the last row written. The
		// zero check therefore also fires on later calls while no line has been written yet, and
		// writes the same labels again.
		if (nCurrentRow == 0) {
			int nHeaderCol = 0;
			xw.setValue(0, nHeaderCol++, "Assoc Rep Quote DBID");
			xw.setValue(0, nHeaderCol++, "Assoc Rep Quote ID");
			xw.setValue(0, nHeaderCol++, "Quote Line UID");
			xw.setValue(0, nHeaderCol++, "Quote Line Number");
			xw.setValue(0, nHeaderCol++, "Quote Line Code");
			xw.setValue(0, nHeaderCol++, "Quote Line Quantity");
			xw.setValue(0, nHeaderCol++, "Quote Line Fixture Type");
			xw.setValue(0, nHeaderCol++, "Quote Line Manufacturer ID");
			xw.setValue(0, nHeaderCol++, "Quote Line Catalog Number");
			xw.setValue(0, nHeaderCol++, "Quote Line Unit Quantity Count");
			xw.setValue(0, nHeaderCol++, "Quote Line Part Quantity");
			// format header
			for (int i = 0; i < nHeaderCol; i++) {
				xw.setBackgroundColor(0, i, HEADER_COLOR);
				xw.setCellTopBorder(0, i);
				xw.setCellRightBorder(0, i);
				xw.setCellBottomBorder(0, i);
				xw.setCellLeftBorder(0, i);
				// The literal 2 equals QUOTE_LINE_INDEX.
				xw.setColumnSize(2, i, COL_WIDTH);
			}
		}
		// Lines are fetched from the database for each quote, keyed by its DBID and ID. An empty
		// result writes nothing and returns the counter unchanged.
		for (MFGF_QUOTE_LINE ql: MFGF_QUOTE_LINE_Factory.getInstance().getMatchingQuoteLines(context.getDBContext(), quote.getREPQuoteDBID(), quote.getREPQuoteID())) {
			int nCurrentCol = 0;
			nCurrentRow++;
			// Write the Values
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getREPQuoteDBID());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getREPQuoteID());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getLineUID());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getLineNumber());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getQuoteLineCode());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getQuantity());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getFixtureType());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getManufacturerID());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getCatalogNumber());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getUnitQuantityCount());
			xw.setValue(nCurrentRow, nCurrentCol++, ql.getPartQuantity());
			// format the row
			for (int i = 0; i < nCurrentCol; i++) {
				// Formatting covers only the columns just written, which are 11 per line.
				xw.setBackgroundColor(nCurrentRow, i, BACKGROUND_COLOR);
				xw.setCellTopBorder(nCurrentRow, i);
				xw.setCellRightBorder(nCurrentRow, i);
				xw.setCellBottomBorder(nCurrentRow, i);
				xw.setCellLeftBorder(nCurrentRow, i);
			}
		}
		// The reset must come before the return so that writeData's next setValue goes to the
		// quote header sheet.
		xw.setCreateSheetIndex(QUOTE_HEADER_INDEX);
		// Returns the last row used. A caller passing it back gets the next line one row lower.
		return nCurrentRow;
	}
/*****************************************************************************/
	private int writeOrderLineData(UserContext context, MFGF_PO po, int nPOLRow) throws Exception {
		// Selects the order line sheet. Rows from every order of every quote accumulate here
		// through the shared counter.
		xw.setCreateSheetIndex(ORDER_LINE_INDEX);
		// Make the header row
		int nCurrentRow = nPOLRow;
		if (nCurrentRow == 0) {
			int nHeaderCol = 0;
			xw.setValue(0, nHeaderCol++, "Assoc PO DBID");
			xw.setValue(0, nHeaderCol++, "Assoc PO ID");
			xw.setValue(0, nHeaderCol++, "PO Line Number");
			xw.setValue(0, nHeaderCol++, "Order Line Code");
			xw.setValue(0, nHeaderCol++, "PO Line UID");
			xw.setValue(0, nHeaderCol++, "Quote Line UID");
			xw.setValue(0, nHeaderCol++, "PO Line Quantity");
			xw.setValue(0, nHeaderCol++, "PO Line Fixture Type");
			xw.setValue(0, nHeaderCol++, "PO Line Manufacturer ID");
			xw.setValue(0, nHeaderCol++, "PO Line Catalog Number");
			xw.setValue(0, nHeaderCol++, "PO Line Unit Quantity Count");
			xw.setValue(0, nHeaderCol++, "PO Line Part Quantity");
			xw.setValue(0, nHeaderCol++, "PO Line Release Qantity");
			xw.setValue(0, nHeaderCol++, "PO Line Sell Price");
			// format header
			for (int i = 0; i < nHeaderCol; i++) {
				xw.setBackgroundColor(0, i, HEADER_COLOR);
				xw.setCellTopBorder(0, i);
				xw.setCellRightBorder(0, i);
				xw.setCellBottomBorder(0, i);
				xw.setCellLeftBorder(0, i);
				// The literal 3 equals ORDER_LINE_INDEX.
				xw.setColumnSize(3, i, COL_WIDTH);
			}
		}
		// Fetches the lines of this one order by its DBID and ID. With no lines, the counter comes
		// back unchanged.
		for (MFGF_PO_LINE pol: MFGF_PO_LINE_Factory.getInstance().getMatchingOrderLines(context.getDBContext(), po.getREPPODBID(), po.getREPPOID())) {
			int nCurrentCol = 0;
			nCurrentRow++;
			// Write the Values
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getREPPODBID());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getREPPOID());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getLineNumber());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getOrderLineCode());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getPOLineUID());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getQuoteLineUID());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getQuantity());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getFixtureType());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getManufacturerID());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getCatalogNumber());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getUnitQuantityCount());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getPartQuantity());
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getReleaseQuantity());
			// A null sell price becomes an empty string; any other value is written in its
			// toString form.
			xw.setValue(nCurrentRow, nCurrentCol++, pol.getSellPrice() != null ? pol.getSellPrice().toString() : "");
			// format the row
			for (int i = 0; i < nCurrentCol; i++) {
				// Each line gets 14 formatted columns, matching the 14 labels.
				xw.setBackgroundColor(nCurrentRow, i, BACKGROUND_COLOR);
				xw.setCellTopBorder(nCurrentRow, i);
				xw.setCellRightBorder(nCurrentRow, i);
				xw.setCellBottomBorder(nCurrentRow, i);
				xw.setCellLeftBorder(nCurrentRow, i);
			}
		}
		// Returns the shared writer to the quote header sheet before handing back the last row
		// written.
		xw.setCreateSheetIndex(QUOTE_HEADER_INDEX);
		return nCurrentRow;
	}
/*****************************************************************************/
	private int writeQuoteSpecValues(UserContext context, MFGF_QUOTE quote, int nQSRow) throws Exception {
		// Selects the quote specifier sheet. Like the line helpers, it returns the last row
		// written, not the next free one.
		xw.setCreateSheetIndex(QUOTE_SPEC_INDEX);
		int nCurrentRow = nQSRow;
		// Make the header row
		if (nCurrentRow == 0) {
			int nHeaderCol = 0;
			xw.setValue(0, nHeaderCol++, "Rep Quote DBID");
			xw.setValue(0, nHeaderCol++, "Rep Quote ID");
			xw.setValue(0, nHeaderCol++, "Sequence ID");
			xw.setValue(0, nHeaderCol++, "Role");
			xw.setValue(0, nHeaderCol++, "Name");
			xw.setValue(0, nHeaderCol++, "Line 1");
			xw.setValue(0, nHeaderCol++, "Line 2");
			xw.setValue(0, nHeaderCol++, "City");
			xw.setValue(0, nHeaderCol++, "State");
			xw.setValue(0, nHeaderCol++, "Zip");
			xw.setValue(0, nHeaderCol++, "County");
			xw.setValue(0, nHeaderCol++, "Country");
			xw.setValue(0, nHeaderCol++, "Account");
			// format header
			for (int i = 0; i < nHeaderCol; i++) {
				xw.setBackgroundColor(0, i, HEADER_COLOR);
				xw.setCellTopBorder(0, i);
				xw.setCellRightBorder(0, i);
				xw.setCellBottomBorder(0, i);
				xw.setCellLeftBorder(0, i);
				// The literal 4 equals QUOTE_SPEC_INDEX.
				xw.setColumnSize(4, i, COL_WIDTH);
			}
		}
		// Specifiers are fetched for this quote by its DBID and ID, and each one gets its own row
		// of 13 columns.
		for (MFGF_QUOTE_SPECIFIER qsp: MFGF_QUOTE_SPECIFIER_Factory.getInstance().getSpecifiers(context.getDBContext(), quote.getREPQuoteDBID(), quote.getREPQuoteID())) {
			int nCurrentCol = 0;
			nCurrentRow++;
			// Write the Values
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getREPQuoteDBID());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getREPQuoteID());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getSequenceID());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getRole());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getName());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getLine1());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getLine2());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getCity());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getState());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getZip());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getCounty());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getCountry());
			xw.setValue(nCurrentRow, nCurrentCol++, qsp.getAccount());
			// format the row
			for (int i = 0; i < nCurrentCol; i++) {
				// Only the 13 columns just written are formatted.
				xw.setBackgroundColor(nCurrentRow, i, BACKGROUND_COLOR);
				xw.setCellTopBorder(nCurrentRow, i);
				xw.setCellRightBorder(nCurrentRow, i);
				xw.setCellBottomBorder(nCurrentRow, i);
				xw.setCellLeftBorder(nCurrentRow, i);
			}
		}
		// Returns the shared writer to the quote header sheet for writeData.
		xw.setCreateSheetIndex(QUOTE_HEADER_INDEX);
		return nCurrentRow;
	}
/*****************************************************************************/
	private int writeOrderSpecValues(UserContext context, MFGF_PO po, int nPOSRow) throws Exception {
		// Selects the order specifier sheet. It follows the same counter rule as
		// writeQuoteSpecValues, with a zero counter meaning the labels are still needed.
		xw.setCreateSheetIndex(ORDER_SPEC_INDEX);
		int nCurrentRow = nPOSRow;
		// Make the header row
		if (nCurrentRow == 0) {
			int nHeaderCol = 0;
			xw.setValue(0, nHeaderCol++, "Rep PO DBID");
			xw.setValue(0, nHeaderCol++, "Rep PO ID");
			xw.setValue(0, nHeaderCol++, "Sequence ID");
			xw.setValue(0, nHeaderCol++, "Role");
			xw.setValue(0, nHeaderCol++, "Name");
			xw.setValue(0, nHeaderCol++, "Line 1");
			xw.setValue(0, nHeaderCol++, "Line 2");
			xw.setValue(0, nHeaderCol++, "City");
			xw.setValue(0, nHeaderCol++, "State");
			xw.setValue(0, nHeaderCol++, "Zip");
			xw.setValue(0, nHeaderCol++, "County");
			xw.setValue(0, nHeaderCol++, "Country");
			xw.setValue(0, nHeaderCol++, "Account");
			// format header
			for (int i = 0; i < nHeaderCol; i++) {
				xw.setBackgroundColor(0, i, HEADER_COLOR);
				xw.setCellTopBorder(0, i);
				xw.setCellRightBorder(0, i);
				xw.setCellBottomBorder(0, i);
				xw.setCellLeftBorder(0, i);
				// The literal 5 equals ORDER_SPEC_INDEX.
				xw.setColumnSize(5, i, COL_WIDTH);
			}
		}
		// Specifiers are fetched for this order by its DBID and ID. An empty result leaves the
		// counter as it was.
		for (MFGF_PO_SPECIFIER pos: MFGF_PO_SPECIFIER_Factory.getInstance().getSpecifiers(context.getDBContext(), po.getREPPODBID(), po.getREPPOID())) {
			int nCurrentCol = 0;
			nCurrentRow++;
			// Write the Values
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getREPPODBID());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getREPPOID());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getSequenceID());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getRole());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getName());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getLine1());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getLine2());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getCity());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getState());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getZip());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getCounty());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getCountry());
			xw.setValue(nCurrentRow, nCurrentCol++, pos.getAccount());
			// format the row
			for (int i = 0; i < nCurrentCol; i++) {
				// Formatting is limited to the 13 columns just written.
				xw.setBackgroundColor(nCurrentRow, i, BACKGROUND_COLOR);
				xw.setCellTopBorder(nCurrentRow, i);
				xw.setCellRightBorder(nCurrentRow, i);
				xw.setCellBottomBorder(nCurrentRow, i);
				xw.setCellLeftBorder(nCurrentRow, i);
			}
		}
		// Returns the shared writer to the quote header sheet before handing back the last row
		// written.
		xw.setCreateSheetIndex(QUOTE_HEADER_INDEX);
		return nCurrentRow;
	}
}
