/*
 * On each non-null action, refreshes "forecasttable" through ForecastListPanelFind, using the
 * action command. The table gets the resulting model when the find succeeds, or null otherwise.
 */
package ingen.oasis.forecast.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import norian.util.Debug;

public class ForecastListPanel extends ListPanel {

	public ForecastListPanel() {
		super("ForecastListPanel_AWI.xml");
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			ITable tbl = null;
			Object o = null;
			if (e != null) {
	    		tbl = (ITable) getControlRegistry().getControl("forecasttable");
	    		ForecastListPanelFind plpf = new ForecastListPanelFind();
	    		plpf.refresh(
	    			getControlRegistry().getUserContext(),
	    			getControlRegistry(),
	    			e.getActionCommand());
	    		if (plpf.didFind()) {
	    			o = plpf.getTableModel();
	    		}
    		}
    		// A null event leaves tbl null, so the table is left untouched. A failed find passes
    		// null to setModel.
    		if (tbl != null) {
    			tbl.setModel(o);
    		}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

}
