/*
 * Writes the columns a table layout currently shows into a single-sheet .xlsx file and reports
 * progress to a status dialog along the way. print() runs the sequence: create the sheet, write a
 * header row of column names, write every model row through a per-column converter, then save to
 * the output file. Headers go in sheet row 2 and model row n goes in sheet row n + 3, so
 * writeHeaders and getDataRowIndex must agree on that layout.
 */
package ingen.oasis.core.awi.swing.controls.events.table;

import ingen.oasis.core.awi.swing.controls.events.OutputProcessor_dialog;

import java.awt.Color;
import java.io.File;
import java.math.BigDecimal;

import norian.iui.table2.ILayout;
import norian.iui.table2.ITableModel;
import norian.iui.table2.ITableModelColumn;
import norian.iui.table2.excel.Date;
import norian.iui.table2.excel.ExcelConverter;
import norian.iui.table2.excel.ExcelData;
import norian.iui.table2.excel.Percent;
import norian.iui.table2.excel.Text;
import norian.util.Debug;
import norian.xls.XLSXTableWriter;

public class TableExcelPrinter {

	private final File outputFile;
	private final ITableModel tableModel;

	private final Color HEADER_COLOR = new Color(203, 180, 226);
	private final Color BACKGROUND_COLOR = new Color(235, 235, 235);
	private ILayout tableLayout;

	private OutputProcessor_dialog loadingStatusDialog;

	public TableExcelPrinter(File file, ITableModel model, ILayout tableLayout,
			OutputProcessor_dialog loadingStatusDialog) {
		outputFile = file;
		tableModel = model;
		this.tableLayout = tableLayout;
		this.loadingStatusDialog = loadingStatusDialog;
	}

	public void print() {
		// Any exception is logged and swallowed, so the caller gets no signal of failure and the
		// dialog keeps the last status it was given.
		try {
			loadingStatusDialog.setComments("Printing Table To Excel");
			loadingStatusDialog.setStatus(1, "Creating Excel Sheet");
			XLSXTableWriter xls = new XLSXTableWriter();
			xls.setCreateSheetIndex(0);
			xls.setSheetName(0, "Table Print Out");
			loadingStatusDialog.setStatus(20, "Creating Excel Sheet");
			writeHeaders(xls);
			writeTableBody(xls);
			xls.setFontAttributes(0, 0, (short) 20);
			loadingStatusDialog.setStatus(90, "Saving Excel Sheet");
			xls.save(outputFile);
			loadingStatusDialog.setStatus(100, "Complete");
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	private void writeTableBody(XLSXTableWriter xls) {
		loadingStatusDialog.setStatus(50, "Writing Table Body");

		for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
			// The showing-columns list is read in the same order writeHeaders used, so column
			// index i here lines up with header cell i as long as the layout does not change
			// during the export.
			for (int columnIndex = 0; columnIndex < tableLayout.getShowingColumns().size(); columnIndex++) {
				ITableModelColumn column = tableLayout.getShowingColumns().get(columnIndex);
				Object tableData = column.getValueAt(rowIndex);
				ExcelData excelData = getExcelDataConverter(column);

				setRowValue(xls, rowIndex, columnIndex, excelData, tableData);
				// Every data cell gets the grey background, even when setRowValue wrote nothing
				// into it.
				xls.setBackgroundColor(getDataRowIndex(rowIndex), columnIndex, BACKGROUND_COLOR);
			}
		}

		loadingStatusDialog.setStatus(80, "Done Writing Table Body");
	}

	/**
	 * Chooses the writer call from the converter's type and casts the converted value to Date,
	 * BigDecimal or String to match. A converter of any other type leaves the cell empty.
	 */
	private void setRowValue(XLSXTableWriter xls, int rowIndex, int columnIndex, ExcelData excelData, Object tableData) {
		if (excelData instanceof Date) {
			xls.setValue(getDataRowIndex(rowIndex), columnIndex, (java.util.Date) excelData.getValue(tableData));
		} else if (excelData instanceof  norian.iui.table2.excel.Number) {
			xls.setValue(getDataRowIndex(rowIndex), columnIndex, (BigDecimal) excelData.getValue(tableData));
		} else if (excelData instanceof Percent) {
			xls.setPercentValue(getDataRowIndex(rowIndex), columnIndex, (BigDecimal) excelData.getValue(tableData));
		} else if (excelData instanceof Text) {
			xls.setValue(getDataRowIndex(rowIndex), columnIndex, (String) excelData.getValue(tableData));
		}
	}

	private void writeHeaders(XLSXTableWriter xls) {
		loadingStatusDialog.setStatus(30, "Writing Table Headers");
		// Rows 0 and 1 are left above the header, and header cell i sits over data column i
		// written in writeTableBody.
		int headerRow = 2;
		int headerColumn = 0;
		for (ITableModelColumn column : tableLayout.getShowingColumns()) {
			xls.setValue(headerRow, headerColumn, column.getColumnName());
			xls.setBackgroundColor(headerRow, headerColumn, HEADER_COLOR);
			headerColumn++;
		}
		loadingStatusDialog.setStatus(40, "Done Writing Headers");
	}

	private ExcelData getExcelDataConverter(ITableModelColumn column) {
		ExcelData converter = ExcelConverter.getInstance().getExcelData(column.getColumnDefinition());
		return converter;
	}

	private static int getDataRowIndex(int rowIndex) {
		return rowIndex + 3; // data rows start right below the header row (row 2)
	}

}
