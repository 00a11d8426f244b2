/*
 * Lists resell companies read-only in six columns, each DBOColumn pairing a column name with a
 * TextEditor and the record field it reads.
 */
package ingen.oasis.resell;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of resell companies; BSID, CompanyName and TaxID are the listing's default
 * columns.
 */
public class ResellListPanel_TableModel extends ROTableModel
{
	public ResellListPanel_TableModel(UserContext context, CHSC_BUYSELL_COMPANY[] companies)
	{
		super(context, companies);

		addColumn(new DBOColumn("BSID", TextEditor.class, "BSID"));
		addColumn(new DBOColumn("CompanyName", TextEditor.class, "CompanyName"));
		addColumn(new DBOColumn("TaxID", TextEditor.class, "TaxID"));
		addColumn(new DBOColumn("Description", TextEditor.class, "Description"));
		// Location and Department show the LocationID and DepartmentID fields under shorter names.
		addColumn(new DBOColumn("Location", TextEditor.class, "LocationID"));
		addColumn(new DBOColumn("Department", TextEditor.class, "DepartmentID"));
	}
}
