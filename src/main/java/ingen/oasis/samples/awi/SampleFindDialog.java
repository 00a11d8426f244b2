/*
 * Dialog loaded from SampleFindDialog_AWI.xml; on "Ok" it runs a sample search with its "find"
 * control and shows the results in the base page's "table".
 */
package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.samples.SamplesListPanel_TableModel;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class SampleFindDialog extends Dialog {
	
	public SampleFindDialog() {super("SampleFindDialog_AWI.xml");}	
	
	@Override
	public void actionPerformed(ActionEvent e) {

		try {

			if (e != null) {
				
				if (NString.equals(e.getActionCommand(), "Ok")) {

					UserContext context = getControlRegistry().getUserContext();
					IControl ctrlFind   = getControlRegistry().getControl("find");
					// The table is looked up in the base page's registry, not the dialog's.
					ITable tbl          = (ITable)ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("table");
					 
					SampleFind find = new SampleFind(context.getDBContext());
					// A search with no criteria throws from doSearch; the exception is logged and
					// the table keeps its old model.
					tbl.setModel(new SamplesListPanel_TableModel(context, find.doSearch(ctrlFind, context)));

				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
