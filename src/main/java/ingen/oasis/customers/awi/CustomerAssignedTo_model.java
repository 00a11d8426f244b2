/*
 * Supplies combo items that list every user row, showing each user's full name and storing the
 * user ID.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.supervisor.CHSC_USERS;

public class CustomerAssignedTo_model extends DefaultMultiSelectModel implements IComboModel {

	/**
	 * Stays null until bind runs, so the item methods need bind to have been called first.
	 */
	private CHSC_USERS[] users;

	@Override
	public int getItemCount() {
		return users.length;
	}

	@Override
	public String getItemStringValue(int n) {
		return users[n].getFullName();
	}

	@Override
	public Object getNativeValue(int n) {
		return users[n].getUserID();
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		// The user list is reloaded on each bind, so it reflects the rows at bind time.
		super.bind(cd, nRow);
		users = CHSC_USERS.getAllRows(cd.getContext());
	}

}
