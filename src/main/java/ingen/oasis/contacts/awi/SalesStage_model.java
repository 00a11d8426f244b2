/*
 * Supplies a combo box with sales stages fetched in bind, shown by their description, and returns
 * the stage object as native value; bind must come first, and an empty table yields a single
 * "None" entry.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.contacts.CHSC_SALES_STAGE;

public class SalesStage_model implements IComboModel
{
	CHSC_SALES_STAGE stages[];
	
	@Override
	public int getItemCount() {
		if (stages.length == 0)
			return 1;
		return stages.length;
	}

	@Override
	public String getItemStringValue(int i) {
		if (stages.length == 0 && 0 == i)
			return "None";
		return stages[i].getDescription();
	}

	@Override
	public void setModelData(String strData) {
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		stages = CHSC_SALES_STAGE.getAll(cd.getContext().getAnyConnection());
	}

	@Override
	public Object getNativeValue(int i) {
		if (stages.length == 0 && 0 == i)
			return "None";
		return stages[i];
	}
}
