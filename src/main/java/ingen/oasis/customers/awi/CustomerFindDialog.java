/*
 * Dialog built from CustomerFindDialog_AWI.xml. On Ok, it searches customers with the criteria in
 * its find control and replaces the model of the base page's table with the results. Other
 * commands are ignored. Exceptions, such as a search with no criteria, are logged, so the table
 * keeps its previous model.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.customers.CustomerListPanel_TableModel;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class CustomerFindDialog extends Dialog {

	public CustomerFindDialog() {
		super("CustomerFindDialog_AWI.xml");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if ((e != null) && (NString.equals(e.getActionCommand(), "Ok"))) {
				UserContext context = getControlRegistry().getUserContext();
				IControl ctrlFind = getControlRegistry().getControl("find");
				// The results table belongs to the base page, so it is reached through the find
				// control's base page registry rather than this dialog's.
				ITable tbl = (ITable) ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("table");
				CustomerFind find = new CustomerFind(context.getDBContext());
				tbl.setModel(new CustomerListPanel_TableModel(context, find.doSearch(ctrlFind, context)));
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
