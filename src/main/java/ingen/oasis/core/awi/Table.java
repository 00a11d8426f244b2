/*
 * Holds a model, a page and a projection, and builds a table control for either the Swing or the
 * NWW front end, passing the same three settings to each.
 */
package ingen.oasis.core.awi;

import java.awt.Component;

import norian.util.Debug;

public class Table implements IControlUIFactory, ITable {

	Object oModel;
	String strPage;
	String strProjection;

	public Table() {
	}

	@Override
	public void setModel(Object o) throws Exception {
		this.oModel = o;
	}

	public void setPage(String strPageID) {
		this.strPage = strPageID;
	}

	public void setProjection(String strProjection) {
		this.strProjection = strProjection;
	}

	@Override
	public Component getSwingComponent() {
		ingen.oasis.core.awi.swing.controls.Table tbl = new ingen.oasis.core.awi.swing.controls.Table();
		// Without a model the table is returned unconfigured. A failure while configuring is only
		// logged, and the partly set table is still returned.
		if (oModel != null) {
			try {
				tbl.setPage(strPage);
				tbl.setProjection(strProjection);
				tbl.setModel(oModel);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return tbl;
	}

	@Override
	public norian.web.widgets.Component getNWWComponent() {
		ingen.oasis.core.awi.nww.controls.Table tbl = new ingen.oasis.core.awi.nww.controls.Table();
		if (oModel != null) {
			try {
				tbl.setPage(strPage);
				tbl.setProjection(strProjection);
				tbl.setModel(oModel);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return tbl;
	}
}
