/*
 * Handles the find dialog's Ok action. It runs the forecast search on the dialog's "find" control
 * and installs the result as a new table model on "forecasttable" in the base page. Any other
 * command is ignored.
 */
package ingen.oasis.forecast.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class ForecastFindDialog extends Dialog {

	public ForecastFindDialog() {
		super("ForecastFindDialog_AWI.xml");
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e != null) {
				if (NString.equals(e.getActionCommand(), "Ok")) {
					UserContext context = 
						getControlRegistry().getUserContext();
					IControl ctrlFind = 
						getControlRegistry().getControl("find");
					ITable tbl = 
						(ITable) ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("forecasttable");
					// doSearch also replaces the session's stored quote list, so a later export
					// follows this search.
					ForecastFind find = new ForecastFind(context.getDBContext());
					ForecastListPanel_TableModel model = 
						new ForecastListPanel_TableModel(context, find.doSearch(ctrlFind, context));
					tbl.setModel(model);
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

	}


}
