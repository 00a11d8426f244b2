/*
 * Supplies a combo box with job positions loaded from the database in bind, which must run first
 * since the array is set nowhere else; with no rows the list holds a single "None" item at index
 * 0.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.contacts.CHSC_CONTACT_JOBPOSITION;

public class JobPosition_model implements IComboModel
{
	CHSC_CONTACT_JOBPOSITION positions[];
	
	@Override
	public int getItemCount() {
		if (positions.length == 0)
			return 1;
		return positions.length;
	}

	@Override
	public String getItemStringValue(int i) {
		if (positions.length == 0 && 0 == i)
			return "None";
		return positions[i].getJobPosition();
	}

	@Override
	public void setModelData(String strData) {
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		positions = CHSC_CONTACT_JOBPOSITION.getAll(cd.getContext().getAnyConnection());
	}

	@Override
	public Object getNativeValue(int i) {
		if (positions.length == 0 && 0 == i)
			return "None";
		return positions[i];
	}
}
