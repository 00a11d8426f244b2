/*
 * Both searches build a WHERE clause, with bActiveOnly adding the active filter, and pass it to
 * load. load reads the matching territories, wraps each one, and reorders them so that the
 * factory's own workgroup comes first.
 */
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Finds the agency's own workgroups, the given one first. The only named search is "Show All".
 */
public class CompanyWrapperFactory extends WrapperFactory
{
	boolean bActiveOnly;

	public CompanyWrapperFactory(UserContext context, String strTerritoryID, boolean bActiveOnly)
	{
		super(context, strTerritoryID);
		this.bActiveOnly = bActiveOnly;
	}

	public Wrapper[] searchFor(String strPattern) throws SQLException
	{
		ArrayList<Object> alValues = new ArrayList<Object>();
		alValues.add(strPattern);
		alValues.add(strPattern);
		return load("WHERE (TerritoryID LIKE ? OR Description LIKE ?)" + (bActiveOnly ? " AND Active = 'Y'" : ""), alValues);
	}

	public Wrapper[] searchAction(String strAction) throws SQLException
	{
		// Any action other than "Show All" returns an empty array without querying.
		if (!NString.equals(strAction, SHOW_ALL))
			return new Wrapper[0];
		return load(bActiveOnly ? "WHERE Active = 'Y'" : "", new ArrayList<Object>());
	}

	Wrapper[] load(String strWhere, ArrayList<Object> alValues) throws SQLException
	{
		Wrapper[] ws = load("SELECT " + CHSC_TERRITORY.getSelectListS() + " FROM CHSC_TERRITORY " + strWhere + " ORDER BY TerritoryID", alValues,
			rset -> new CompanyWrapper(context, new CHSC_TERRITORY(rset)));
		ArrayList<Wrapper> al = new ArrayList<Wrapper>();
		for (Wrapper w : ws)
		{
			// A match is inserted at index 0 and the rest keep their ID order. For example, IDs A,
			// B, C with strTerritoryID B give B, A, C.
			if (NString.equals(((CHSC_TERRITORY) w.getDBO(context)).getTerritoryID(), strTerritoryID))
				al.add(0, w);
			else
				al.add(w);
		}
		return al.toArray(new Wrapper[al.size()]);
	}
}
