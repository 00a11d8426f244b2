/*
 * Supplies a combo box with the contact departments read from the database in bind, which must run
 * before any other call because the array is set nowhere else; an empty table is shown as one
 * "None" entry at index 0.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.contacts.CHSC_CONTACT_DEPARTMENT;

public class Department_model implements IComboModel
{
	CHSC_CONTACT_DEPARTMENT departments[];
	
	@Override
	public int getItemCount() {
		if (departments.length == 0)
			return 1;
		return departments.length;
	}

	@Override
	public String getItemStringValue(int i) {
		if (departments.length == 0 && 0 == i)
			return "None";
		return departments[i].getDepartment();
	}

	@Override
	public void setModelData(String strData) {
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		departments = CHSC_CONTACT_DEPARTMENT.getAll(cd.getContext().getAnyConnection());
	}

	@Override
	public Object getNativeValue(int i) {
		if (departments.length == 0 && 0 == i)
			return "None";
		return departments[i];
	}
}
