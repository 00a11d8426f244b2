/*
 * Builds and runs customer (CHSC_DISTRIBUTORS) queries from the criteria held in a find control's
 * registry. Each method makes a fresh FindQuery aliased c and fills its where clause from the
 * control. It then either reports whether any criteria were given, counts the matches, or loads
 * the matching rows by DistributorID. doSearch also filters the loaded rows through the query's
 * keeper test when the query has one.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

/**
 * CustomerFind.java 
 * Handles queries and returns list of CHSC_DISTRIBUTORS for Customer Find Dialog.
 *
 */
public class CustomerFind {

	/**
	 * Database context used only by hasSearch; getCount and doSearch take theirs from their
	 * UserContext argument.
	 */
	ICDContext context;

	public CustomerFind(ICDContext context) {
		this.context = context;
	}

	public boolean hasSearch(IControl ctrl) throws Exception {
		FindQuery q = new FindQuery(context, ctrl.getControlRegistry(), "CHSC_DISTRIBUTORS", "c");
		q.buildWhere(ctrl);
		return q.hasWhere();
	}

	public int getCount(IControl ctrl, UserContext context) throws Exception {
		FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_DISTRIBUTORS", "c");

		q.buildWhere(ctrl);
		// Runs the count form of the built query on any open connection and returns its single
		// integer.
		return SQL.getInt(context.getAnyConnection(), q.getCountQuery());
	}

	public CHSC_DISTRIBUTORS[] doSearch(IControl ctrl, UserContext context) throws Exception {
		FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_DISTRIBUTORS", "c");
		q.setSelectList("DistributorID");

		if (!q.buildWhere(ctrl)) {throw new Exception("Missing Find object or other search criteria");}// search must be set up, but can be a find object search (q can return an empty where)

		CHSC_DISTRIBUTORS[] customers = CHSC_DISTRIBUTORS_Factory.getInstance().loadObjectsFromID(context, q.getSelectQuery());

		// Keeper checks run in Java on each loaded row. Rows that fail are dropped, and the
		// remaining rows keep their loaded order.
		if (q.hasKeepers()) {
			ArrayList<CHSC_DISTRIBUTORS> alCustomers = new ArrayList<CHSC_DISTRIBUTORS>();

			for (CHSC_DISTRIBUTORS i : customers) {
				if (q.isKeeper(context, i)) {
					alCustomers.add(i);
				}
			}

			CHSC_DISTRIBUTORS[] customers2 = new CHSC_DISTRIBUTORS[alCustomers.size()];

			for (int nIndex = 0; nIndex < customers2.length; nIndex++) {
				customers2[nIndex] = alCustomers.get(nIndex);
			}

			customers = customers2;
		}

		return customers;
	}
}
