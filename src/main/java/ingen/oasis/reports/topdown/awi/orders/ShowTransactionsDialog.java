/*
 * Dialog that lists the purchase orders behind a report cell. It reads the PO keys passed in setup
 * and fills the dialog's table with them.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.orders.POListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import norian.util.Debug;
import norian.util.NString;

public class ShowTransactionsDialog extends Dialog {
	String strArg;

	public ShowTransactionsDialog() {
		super("ShowTransactionsDialog_AWI.xml");
	}

	/**
	 * This must be called before the dialog starts, because the null-event branch reads strArg.
	 */
	public void setup(String strArg) {
		this.strArg = strArg;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// A null event is the dialog's initial setup; other actions do nothing here.
			if (e == null) {
				String[] strs =NString.tokenize(strArg, ";");
				IControlRegistry cr = getControlRegistry();
				UserContext context = cr.getUserContext();
				CHSC_PO[] pos = new CHSC_PO[strs.length];
				for (int nIndex = 0; nIndex < strs.length; nIndex++) {
					// Each ";"-separated entry must have at least three ":"-separated parts. Part
					// 1 and part 2 (parsed as an integer) are passed to getPO; for example,
					// "a:b:7" gives getPO(context, "b", 7). Fewer parts throws, which is logged,
					// and the table stays unset.
					String[] strsPO = NString.tokenize(strs[nIndex], ":");
					pos[nIndex] = CHSC_PO_Factory.getInstance().getPO(context, strsPO[1], (norian.math.Integer.parse(strsPO[2]))); 
				}
				ITable tbl = (ITable)getControlRegistry().getControl("table");
				POListPanel_TableModel model = new POListPanel_TableModel(context, pos);
				// The model is told not to use threads before it is attached to the table.
				model.setUseThreads(false);
				tbl.setModel(model);
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
