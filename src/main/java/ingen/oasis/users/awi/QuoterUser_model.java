/*
 * Combo and multi-select model that lists quoters by display ID behind a leading "*any" entry
 * whose native value is null. bind stores the context, loads the quoters and registers as
 * available only those whose isQuoter is true, while the item methods index every returned user.
 * getSimilar matches display IDs by case-insensitive prefix. If bind has not run, it loads all
 * users and caches them in the shared field.
 */
package ingen.oasis.users.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class QuoterUser_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse {

	UserContext	context;

	CHSC_USERS[]	users;

	public void bind(IControlData cd, int nRow) throws Exception {
		super.bind(cd, nRow);

		context = cd.getContext();

		users = CHSC_USERS.getQuoters(context);

		for (CHSC_USERS u : users) {
			if (u.isQuoter()) {
				addAvailable(u.getDisplayID());
			}
		}
	}

	public int getItemCount() {
		// Row 0 is "*any", so row n maps to users[n-1]; users must already be set by bind or
		// getSimilar.
		return users.length + 1;
	}

	public String getItemStringValue(int n) {

		if (n == 0) {
			return "*any";
		}

		return users[n - 1].getDisplayID();
	}

	public Object getNativeValue(int n) {
		if (n == 0) {
			// Null here means no quoter filter for the "*any" row.
			return null;
		}

		return users[n - 1].getDisplayID();
	}

	public String getDialogTitle() {
		return "Select Quoter...";
	}

	public List<String> getFilterList() {
		ArrayList<String>	al = new ArrayList<String>();

		return al;
	}

	public List<String> getSelectedFilterList() {
		ArrayList<String>	al = new ArrayList<String>();

		return al;
	}

	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String pattern) {
		ArrayList<IMultiSelectModelSelectable> 	al = new ArrayList<IMultiSelectModelSelectable>();

		try (UserContext context = getControlData().getContext().startTransaction()) {

			// Without bind, every user is loaded, and the cached array then also feeds the item
			// methods.
			if (users == null) {
				users = CHSC_USERS.getAllRows(context);
			}

			// The pattern loses its "%" characters and is uppercased, so "ab%" becomes "AB" and
			// matches display ID "Abel".
			pattern = NString.removeChars(pattern.toUpperCase(), "%");

			for (CHSC_USERS u : users) {
				if (u.getDisplayID().toUpperCase().startsWith(pattern)) {
					al.add(new Selectable(u));
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return al;
	}

	public class	Selectable		implements IMultiSelectModelSelectable {

		CHSC_USERS		user;

		public Selectable(CHSC_USERS user) {

			this.user = user;
		}

		public String getValue() {
			return user.getDisplayID();
		}

		public String getHeadline() {
			return user.getDisplayID();
		}

		public String getLine1() {
			return null;
		}

		public String getLine2() {
			return null;
		}

	}
}
