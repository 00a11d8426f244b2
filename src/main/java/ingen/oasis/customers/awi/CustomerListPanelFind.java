/*
 * Turns a search command from the customer list panel into a list of customer rows plus a status
 * line. refresh reads the Name, Workgroup and ActiveOnly controls and splits any 'command=value'
 * form. It then picks a factory query by command: a name search, all customers, credit holds, or a
 * role. It stores the result and the context, and writes a quoted summary into the 'Search:'
 * control. didFind, hasData, getTableModel and getContent report on that stored result, so refresh
 * must run first.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.customers.CustomerListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import norian.util.NString;

/**
 * 
 * CustomerListPanelFind.java 
 * Handles queries and returns list of CHSC_DISTRIBUTORS for Customer List Panel.
 *
 */
public class CustomerListPanelFind {

	/**
	 * Stored by refresh and passed to the table model; it is null before refresh.
	 */
	UserContext context;
	/**
	 * Summary text set by refresh, for example 'Showing role: Owner'.
	 */
	String strContent = "";
	/**
	 * Null until refresh picks a query. didFind tests only that; hasData also needs at least one
	 * row.
	 */
	CHSC_DISTRIBUTORS[] dists;

	public CustomerListPanelFind() {
	}

	public boolean didFind() {
		return dists != null;
	}

	public boolean hasData() {
		return (dists != null) && (dists.length > 0);
	}

	public Object getTableModel() throws Exception {
		return new CustomerListPanel_TableModel(context, dists);
	}

	public String getContent() {
		String content;

		// With 'Showing all customers' and 12 rows, this gives 'Showing all customers (12)'. With
		// no rows, '(nothing found)' is appended with no space before it.
		if (hasData()) {
			content = strContent + " (" + dists.length + ")";
		} else {
			content = strContent + "(nothing found)";
		}

		return content;
	}

	public void refresh(UserContext context, IControlRegistry cr, String strSearch) throws Exception {
		this.context = context;
		String strSearchValue = "";

		String strName = NString.trim(cr.getControlValueString("Name"));
		// Kept apart from the wildcard edits below, so the summary shows the name as the user
		// entered it.
		String originalName = NString.trim(cr.getControlValueString("Name"));
		String strWorkgroup = NString.trim(cr.getControlValueString("Workgroup"));
		boolean activeOnly = NString.equals(cr.getControlValueString("ActiveOnly"), "Y");
		// The workgroup value 'all' means no workgroup filter, and is passed on as null.
		if (NString.equals(strWorkgroup, "all")) {
			strWorkgroup = null;
		}

		// A command such as 'go=x' is split at its first '=' into the command 'go' and the value
		// 'x'. Only the part before '=' selects the case.
		if (strSearch.contains("=")) {
			strSearchValue = strSearch.substring(strSearch.indexOf("=") + 1);
			strSearch = strSearch.substring(0, strSearch.indexOf("="));
		}

		switch (strSearch) {
		case "go":
			if (!StringExtras.isBlankNULL(strName)) {
			}

			// Convert * wildcards to %.
			// A leading [ or trailing ] is stripped and anchors the search at that end;
			// otherwise % is added there, so a plain name is a contains search.
			strName = strName.replace('*', '%');

			// 'abc' becomes '%abc%', a contains search. '[abc' becomes 'abc%', a starts-with
			// search. '[abc]' becomes 'abc', an exact match. 'a*c' becomes '%a%c%'. An empty name
			// stays empty.
			if (strName.length() > 0) {
				if (strName.startsWith("[")) {
					strName = strName.substring(1, strName.length());
				} else {
					strName = '%' + strName;
				}

				if (strName.endsWith("]")) {
					strName = strName.substring(0, strName.length() - 1);
				} else {
					strName = strName + '%';
				}
			}

			CHSC_DISTRIBUTORS[] tempDists = null;
			ArrayList<CHSC_DISTRIBUTORS> alDists = new ArrayList<CHSC_DISTRIBUTORS>();
			// Same factory call as the role cases, but with the name pattern in place of a role.
			tempDists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, null, strName, activeOnly);

			// A null result is treated as empty, so the sort and the array copy still work.
			if (tempDists != null) {
				alDists.addAll(Arrays.asList(tempDists));
			}
			// sort by name
			Collections.sort(alDists, new SortbyName());

			dists = new CHSC_DISTRIBUTORS[alDists.size()];
			alDists.toArray(dists);

			// The summary uses the typed name, for example 'Showing search results for abc', not
			// the wildcard pattern.
			if (dists.length > 0) {
				strContent = "Showing search results for " + originalName;
			} else {
				strContent = "No search results for " + originalName;
			}
			break;

		case "Show All":
			// Same call with no role and no name, so only the workgroup and ActiveOnly filters
			// apply.
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, null, null, activeOnly);

			if (dists.length > 0) {
				strContent = "Showing all customers";
			} else {
				strContent = "No customers";
			}
			break;

		case "Credit Holds":
			// Credit holds use a different factory overload, which ignores the workgroup and
			// ActiveOnly controls.
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, 3);

			if (dists.length > 0) {
				strContent = "Showing customers with credit holds";
			} else {
				strContent = "No customers with credit holds";
			}

			break;

		// Each role case filters by workgroup, role name and ActiveOnly. These results are not
		// sorted by name, unlike the 'go' case.
		case "Architect":
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, "Architect", null, activeOnly);

			if (dists.length > 0) {
				strContent = "Showing role: Architect";
			} else {
				strContent = "No Architect customers";
			}
			break;

		case "Contractor":
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, "Contractor", null, activeOnly);

			if (dists.length > 0) {
				strContent = "Showing role: Contractor";
			} else {
				strContent = "No Contractor customers";
			}
			break;

		case "Distributor":
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, "Distributor", null, activeOnly);

			if (dists.length > 0) {
				strContent = "Showing role: Distributor";
			} else {
				strContent = "No Distributor customers";
			}
			break;

		case "Engineer":
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, "Engineer", null, activeOnly);

			if (dists.length > 0) {
				strContent = "Showing role: Engineer";
			} else {
				strContent = "No Engineer customers";
			}
			break;

		case "Interior Design":
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, "Interior Design", null, activeOnly);

			if (dists.length > 0) {
				strContent = "Showing role: Interior Design";
			} else {
				strContent = "No Interior Design customers";
			}
			break;

		case "Lighting Design":
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, "Lighting Design", null, activeOnly);

			if (dists.length > 0) {
				strContent = "Showing role: Lighting Design";
			} else {
				strContent = "No Lighting Design customers";
			}
			break;

		case "Owner":
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, "Owner", null, activeOnly);

			if (dists.length > 0) {
				strContent = "Showing role: Owner";
			} else {
				strContent = "No Owner customers";
			}
			break;
		// Any other command, such as 'Supplier', is used as the role filter. An empty result then
		// gives 'No Supplier customers'.
		default:
			dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, strWorkgroup, strSearch, null, activeOnly);

			if (dists.length > 0) {
				strContent = "Showing role: " + strSearch;
			} else {
				strContent = "No " + strSearch + " customers";
			}
			break;
		}

		// The summary is written wrapped in double quotes, replacing whatever the control held
		// before.
		cr.setControlValue("Search:", "\"" + strContent + "\"");
	}

	/**
	 * Sorts customers by name, ignoring case.
	 * 
	 */
	class SortbyName implements Comparator<CHSC_DISTRIBUTORS> {

		/**
		 * Case-insensitive comparison, so 'acme' and 'ACME' sort as equal, and 'beta' comes after
		 * 'Alpha'.
		 */
		@Override
		public int compare(CHSC_DISTRIBUTORS o1, CHSC_DISTRIBUTORS o2) {
			return o1.getDistributorName().compareToIgnoreCase(o2.getDistributorName());
		}
	}
}
