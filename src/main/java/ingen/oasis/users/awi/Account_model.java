/*
 * Combo and multi-select model that lists active sales accounts by account ID, optionally led by
 * an "All Accounts" entry. bind loads the list and registers each ID as available; the item
 * methods index into that list and shift by one when the leading entry is shown. skipDefault reads
 * the model data to decide whether that entry is omitted. The lookup methods each open a
 * transaction on the control's context and search accounts by prefix, by crossover or by ID,
 * logging any failure instead of throwing.
 */
package ingen.oasis.users.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class Account_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse {

	/**
	 * Set by bind, which must run before the item methods; slot 0 always holds null.
	 */
	ArrayList<CHSC_ACCOUNT> alUsers;
	
	public int getItemCount() {
		if (skipDefault()) {
			return alUsers.size();
			
		} else {
			// Counts the extra "All Accounts" row. With two active accounts A and B the list is
			// [null, A, B], so there are four rows: "All Accounts", "", A, B.
			return alUsers.size() + 1;
		}
	}

	public String getItemStringValue(int n) {
		if (skipDefault()) {
			// The null placeholder in slot 0 shows as an empty entry, so without the default entry
			// the rows are "", A, B.
			if (alUsers.get(n) == null) {
				return "";
			}
			
			return alUsers.get(n).getAccountID();
			
		} else {
		
			if (n == 0) {
				return "All Accounts";
			}
			
			if (alUsers.get(n-1) == null) {
				return "";
			}
							
			return alUsers.get(n-1).getAccountID();
		}
	}

	/**
	 * Native values match the display strings exactly, including "All Accounts" and "" for the
	 * placeholder.
	 */
	public Object getNativeValue(int n) {
		if (skipDefault()) {
			if (alUsers.get(n) == null) {
				return "";
			}
			
			return alUsers.get(n).getAccountID();
			
		} else {
		
			if (n == 0) {
				return "All Accounts";
			}
			
			if (alUsers.get(n-1) == null) {
				return "";
			}
	
			return alUsers.get(n-1).getAccountID();
		}
	}
	
	public void bind(IControlData cd, int nRow) throws Exception {
		super.bind(cd, nRow);
		
		alUsers = new ArrayList<CHSC_ACCOUNT>();
		
		// This placeholder yields a blank, selectable entry in either mode.
		alUsers.add(null);
		
		// Inactive accounts are skipped, so they are neither listed nor registered as available.
		for (CHSC_ACCOUNT	user : CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(cd.getContext(), true)) {
			if (user.isActive()) {
				alUsers.add(user);
				addAvailable(user.getAccountID());
			}
		}
	}

	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) {
		ArrayList<String> al = new ArrayList<String>();
		
		try (UserContext clonedContext = getControlData().getContext().startTransaction()) {
		
		// Appending "%" turns the pattern into a prefix match. On any exception the list gathered
		// so far is returned.
		CHSC_ACCOUNT[]	users = CHSC_ACCOUNT_Factory.getInstance().getAccountsLike(clonedContext, strPattern + "%", true);
		
		for (CHSC_ACCOUNT user : users) {
			al.add(user.getAccountID());
		}
		
		clonedContext.commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		return al;
	}

	public String getValidDisplay(String strDisplay) {
		String result = null;
		
		try (UserContext clonedContext = getControlData().getContext().startTransaction()) {
			CHSC_ACCOUNT	user;
			
			// Crossover lookup wins. The ID lookup is a fallback, and the result is null when
			// neither finds an account.
			user = CHSC_ACCOUNT_Factory.getInstance().getAccountByCrossover(clonedContext, strDisplay);
			if (user == null) {
				user = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(clonedContext, strDisplay);
			}
			
			if (user != null) {
				result = user.getAccountID();
			}
			
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		return result;
	}

	@Override
	public String translateDisplayToCode(String strDisplay) {
		String result = null;
		
		try (UserContext clonedContext = getControlData().getContext().startTransaction()) {
			CHSC_ACCOUNT	user;

			user = CHSC_ACCOUNT_Factory.getInstance().getAccountByCrossover(clonedContext, strDisplay);
			if (user == null) {
				user = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(clonedContext, strDisplay);
			}

			if (user != null) {
				result = user.getAccountID();
			}

			// Same lookup as getValidDisplay, but this one commits the cloned transaction.
			clonedContext.commit();
			
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		return result;
	}

	public String getDialogTitle() {
		return "Select user ...";
	}

	public List<String> getFilterList() {
		ArrayList<String>	al = new ArrayList<String>();

		al.add("Active Only");
		return al;
	}

	/**
	 * The only filter is offered and reported as already selected.
	 */
	public List<String> getSelectedFilterList() {
		ArrayList<String>	al = new ArrayList<String>();

		al.add("Active Only");
		return al;
	}

	/**
	 * The list argument is not used, and the pattern is passed as given, with no "%" appended.
	 */
	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String pattern) {
		ArrayList<IMultiSelectModelSelectable> 	al = new ArrayList<IMultiSelectModelSelectable>();

		try (UserContext context = getControlData().getContext().startTransaction()) {

			CHSC_ACCOUNT[]	alUsers;

			alUsers = CHSC_ACCOUNT_Factory.getInstance().getAccountsLike(context, pattern, true);

			for (CHSC_ACCOUNT	user : alUsers) {
				al.add(new Selectable(user));
			}

		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return al;
	}

	public class	Selectable		implements IMultiSelectModelSelectable {

		CHSC_ACCOUNT	user;

		public Selectable(CHSC_ACCOUNT user) {
			this.user = user;
		}

		public String getValue() {
			return user.getAccountID();
		}

		public String getHeadline() {
			if (user.isActive()) {
				return user.getAccountID();
			} else {
				// Inactive accounts can appear here because getAccountsLike is not filtered by
				// isActive.
				return "INACTIVE - " + user.getAccountID();
			}
		}

		public String getLine1() {
			return "";
		}

		public String getLine2() {
			String result = "";
				
			return result;
		}

	}

	private boolean skipDefault() {
		// Model data is a colon-separated option list; for example "x:no-default-entry" returns
		// true.
		for (String option : NString.splitByColon(getModelData())) {
			if (NString.equals("no-default-entry", option)) {
				return true;
			}
		}
		
		return false;
	}
}
