/*
 * Builds a FindQuery over CHSC_USERS, aliased "c", from the search fields of a control. hasSearch
 * reports whether any condition was built, and getCount runs the count query. doSearch selects
 * matching UserIDs, loads those users and then applies any per-object keeper tests.
 */
package ingen.oasis.users.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class UserFind {

	ICDContext context;
	
	public UserFind(ICDContext context) {
		this.context = context;
	}
	
	public boolean hasSearch(IControl ctrl) throws Exception {
		FindQuery	q;
		
		q = new FindQuery(context, ctrl.getControlRegistry(), "CHSC_USERS", "c");
		q.buildWhere(ctrl);
		
		return q.hasWhere();
	}
	
	public int getCount(IControl ctrl, UserContext context) throws Exception {
		FindQuery	q;
		int			n;

		q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_USERS", "c");
		q.buildWhere(ctrl);
		
		n = SQL.getInt(context.getAnyConnection(), q.getCountQuery());
		
		return n;
	}
	
	public CHSC_USERS[] doSearch(IControl ctrl, UserContext context) throws Exception {
		FindQuery		q;
		CHSC_USERS[] 	users;
		
		q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_USERS", "c");
		q.setSelectList("UserID");
		if (!q.buildWhere(ctrl)) {
			// With no search conditions, every user is returned.
			return CHSC_USERS.getAllRows(context);
		}
		
		users = CHSC_USERS.loadObjectsFromID(context, q.getSelectQuery());
		
		// Keeper tests run on each loaded object after the SQL query, and only users that pass are
		// kept.
		if (q.hasKeepers()) {
			ArrayList<CHSC_USERS>	alUsers;
			
			alUsers = new ArrayList<CHSC_USERS>();
			for (CHSC_USERS	i : users) {
				if (q.isKeeper(context, i)) {
					alUsers.add(i); 
				}
			}
			
			// Copies the survivors back into an array of exactly their count.
			users = new CHSC_USERS[alUsers.size()];
			for (int nIndex = 0; nIndex < users.length; ++nIndex) {
				users[nIndex] = alUsers.get(nIndex);
			}
		}
		
		return users;
	}
}
