/*
 * Exports a table to an .xlsx file when its component is clicked. A click asks the user for a
 * target file, then hands the model, the layout and a new progress dialog to TableExcelPrinter,
 * which writes and saves the sheet.
 */
package ingen.oasis.core.awi.swing.controls.events.table;

import ingen.oasis.core.awi.swing.controls.events.OutputProcessor_dialog;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import norian.iui.table2.ILayout;
import norian.iui.table2.ITableModel;

public class PrintToExcel extends MouseAdapter {

	private final ITableModel tableModel;
	private final UserContext context;
	private final Component table;
	private final ILayout tableLayout;

	public PrintToExcel(Component table, UserContext context, ITableModel model, ILayout tableLayout) {
		this.table = table;
		this.context = context;
		tableModel = model;
		this.tableLayout = tableLayout;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		printToExcel();
	}

	private void printToExcel() {
		File file = ingen.oasis.core.util.File.getFile(table, "Save file ...", "TableExcel", ".xlsx");
		// A null file means no file was chosen, so no dialog is created and nothing is written.
		if (file != null) {
			OutputProcessor_dialog loadingStatusDialog = OutputProcessor_dialog.newWFMM(table);
			TableExcelPrinter tableExcelPrinter = new TableExcelPrinter(file, tableModel, tableLayout,
					loadingStatusDialog);
			tableExcelPrinter.print();
		}
	}

}
