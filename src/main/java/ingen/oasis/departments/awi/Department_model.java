/*
 * Offers every department ID as a choice in a combo or multi-select control. bind loads all rows
 * and registers each ID as an available item, and the item methods index into that same array, so
 * they can only be called after bind.
 */
package ingen.oasis.departments.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.supervisor.CHSC_DEPARTMENT;

import java.sql.Connection;

public class Department_model extends DefaultMultiSelectModel
		implements
			IComboModel
{
	CHSC_DEPARTMENT[] departments;

	public int getItemCount() {
		return departments.length;
	}

	public String getItemStringValue(int n) {
		return departments[n].getDepartmentID();
	}

	public Object getNativeValue(int n) {
		return getItemStringValue(n);
	}

	public void bind(IControlData cd, int idx) throws Exception {
		super.bind(cd, idx);
	
		Connection conn = cd.getContext().getAnyConnection();
		departments = CHSC_DEPARTMENT.getAllRows(conn);
		for (CHSC_DEPARTMENT d : departments) {
			addAvailable(d.getDepartmentID());
		}
	}

}
