/*
 * Writes open quotes and their lines to a spreadsheet. run creates an XLSTableWriter and has
 * addJobs fill sheet 0, named "Jobs", from a database query. It then saves the workbook to file
 * and sets the monitor to -1 with "Done" or with the error text. The constructor fills this
 * class's own fields, which hide the same-named fields of OutputDialog_process, so getProcess is
 * not needed on this class.
 */
package ingen.oasis.forecast.awi.fe;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

import java.awt.Color;
import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import norian.sql.SQL;
import norian.util.Debug;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSTableWriter;

public class OutputDialog_process_XLS extends OutputDialog_process {
	static final Color HEADER_COLOR = new Color(203, 180, 226);
	static final Color BACKGROUND_COLOR = new Color(235, 235, 235);
	static final Color COLOR_50_PERCENT = new Color(255, 255, 153);
	static final Color TOTAL_COLOR = new Color(235, 235, 235);
	final int HEADER_WIDTH = 7000;
	final int DATA_WIDTH = 3500;
	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	File file;

	public OutputDialog_process_XLS (IControlRegistry cr, WaitForMeMonitor mon, String strType, File file) {
		super();
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
	}
	
	public void run(UserContext context) {
		try {
			mon.setStatus(1,  "Initializing");
			XLSTableWriter xls = new XLSTableWriter();
			// The post-increment passes 0 to addJobs and leaves nSheet at 1 for any further sheet.
			int nSheet = 0;
			addJobs (context, xls, nSheet++);

			xls.save(file);

			mon.setStatus(-1, "Done");
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
			mon.setStatus(-1, "Error: "+ ex);
		}
	}
	

	void addJobs (UserContext context, XLSTableWriter xls, int nSheet) throws Exception {
		String strSelect =		"SELECT\n  q.REPQUOTEDBID, \n  q.REPQUOTEID,\n  q.REPRESENTATIVEID,\n  q.PROJECTNAME,\n  q.LOCATIONCITY,\n  q.LOCATIONSTATE, \n  q.BIDDATE, \n  q.STATUS, \n" +
				"  q.LASTUPDATE, \n  l.LINENUMBER, \n  l.QUOTELINECODE, \n  l.LINEUID, \n  l.QUANTITY, \n  l.FIXTURETYPE, \n  l.MANUFACTURERID, \n  l.CATALOGNUMBER, \n  l.UNITQUANTITYCOUNT, \n  l.PARTQUANTITY\n";
		// open quotes that have no purchase order yet
		String strBaseQuery =	
			"FROM MFGF_QUOTE q\n" +
					"JOIN MFGF_QUOTE_LINE l\n" +
					"ON q.RepQuoteDBID = l.RepQuoteDBID\n" +
					"AND q.RepQuoteID = l.RepQuoteID\n" +
					"LEFT OUTER JOIN MFGF_PO p\n" +
					"ON q.RepQuoteDBID = p.RepQuoteDBID\n" +
					"AND q.RepQuoteID = p.RepQuoteID\n" +
					"WHERE p.RepPOID IS NULL\n" +
					"AND q.Status <> 'Closed'\n" +
					"AND q.Status <> 'Lost'\n" +
					"AND q.Status <> 'Abandoned'";
		// The count and the data query share the same FROM and WHERE text, so the count matches
		// the number of rows written and can serve as the progress total.
		String strCountQuery = "SELECT COUNT(*) " + strBaseQuery;
		String strQuery = strSelect + strBaseQuery;

		int nRowCount = SQL.getInt(context.getAnyConnection(), strCountQuery);
		String strSheetName = "Jobs";
		mon.setStatus(0, "Writing "+ strSheetName);
		xls.setCreateSheetIndex(nSheet);
		xls.setSheetName(nSheet, strSheetName);
		int nRow = 0;
		int nCol = 0;
		try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery) ) {
			ResultSetMetaData rsmd = rset.getMetaData();
			int nColumnCount = rsmd.getColumnCount();
			// Row 0 is the header. JDBC columns are 1-based and sheet columns are 0-based, hence
			// nCol - 1.
			for (nCol = 1; nCol <= nColumnCount; nCol++) {
				xls.setBackgroundColor(nRow, nCol - 1, HEADER_COLOR);
				xls.setValue(nRow, nCol - 1, rsmd.getColumnName(nCol));
			}
			nRow++;
			// Data starts at row 1, so nRow is also the 1-based number of the data row being
			// written. nRowCount is only used as a divisor inside this loop, so when no rows come
			// back it is never divided by.
			while (rset.next() ) {
				for (nCol = 1; nCol <= nColumnCount; nCol++) {
					// Progress is a percentage, for example row 50 of 250 gives 50 * 100 / 250 =
					// 20. It is set once per cell, so it repeats the same value for every column
					// of a row.
					mon.setStatus(nRow * 100 / nRowCount, "Writing row "+ nRow);
					// Every value is written as the string getString returns, so numbers and dates
					// reach the sheet as text.
					xls.setValue(nRow, nCol - 1, rset.getString(nCol));
				}
				nRow++;
			}
			// Columns are sized only after all rows are written, so the widths fit the longest
			// value.
			for (nCol = 1; nCol <= nColumnCount; nCol++) 
				xls.autoSizeColumn(nSheet, nCol - 1);
		}
	}

}
