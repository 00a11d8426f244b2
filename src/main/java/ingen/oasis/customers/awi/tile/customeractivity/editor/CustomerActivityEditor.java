/*
 * Customer activity tile editor that passes its base class the JSP page which renders the editor.
 */
package ingen.oasis.customers.awi.tile.customeractivity.editor;

import ingen.oasis.core.reportTile.editor.TileEditor;

public class CustomerActivityEditor extends TileEditor {

	public CustomerActivityEditor() {
		super("/ingen/oasis/customers/awi/tile/customeractivity/editor/CustomerActivityEditor_AWI.jsp");
	}
}
