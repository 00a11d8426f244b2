/*
 * Supplies a combo/multi-select model of sales users keyed by their account IDs. Each bind reloads
 * the sales users for the bound control's context. Every user with a non-blank account ID adds
 * that ID as an available value and is kept in the indexed list. Item and native values are both
 * read back from that list.
 */
package ingen.oasis.salesaccounts.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norian.util.NString;

public class SalesAccountUser_model extends DefaultMultiSelectModel implements IComboModel {

	@Override
	public int getItemCount() {
		// The count is of the entries kept per user, so it matches the list.
		return salesAccountUser.size();
	}

	@Override
	public String getItemStringValue(int n) {
		CHSC_USERS user = salesAccountUser.get(n);

		// Every kept user's ID was added to the set during the same bind, so for a listed user
		// this yields the trimmed account ID. Otherwise the empty string is returned.
		if(salesAccountUsersIds.contains(user.getAccountID())) {
			return user.getAccountID().trim();
		}

		return "";
	}

	@Override
	public Object getNativeValue(int n) {
		return getItemStringValue(n);
	}

	HashSet<String> salesAccountUsersIds = new HashSet<String>();
	List<CHSC_USERS> salesAccountUser = new ArrayList<CHSC_USERS>();

	public void bind(IControlData cd, int nRow) throws Exception {
		super.bind(cd, nRow);

		// The ID set and the user list are both renewed on each bind.
		salesAccountUsersIds = new HashSet<String>();
		salesAccountUser = new ArrayList<CHSC_USERS>();
		CHSC_USERS[] users = CHSC_USERS.getSalesUsers(cd.getContext());

		for (CHSC_USERS user : users) {
			// Users with a blank account ID are left out of both the available values and the
			// list. For example, three sales users with one blank ID give an item count of two.
			if (!NString.isBlank(user.getAccountID())) {
				addAvailable(user.getAccountID());
				salesAccountUsersIds.add(user.getAccountID());
				salesAccountUser.add(user);
			}
		}
	}
}
