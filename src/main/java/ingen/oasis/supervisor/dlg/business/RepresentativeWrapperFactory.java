/*
 * Both searches start from getWhere, which adds the active and workgroup filters and fills
 * alValues in the order of their placeholders. load then reads the matching representatives
 * ordered by name and wraps each one.
 */
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * Finds the representatives that work with the workgroup (all when none is given). The only
 * named search is "Show All".
 */
public class RepresentativeWrapperFactory extends WrapperFactory
{
	boolean bActiveOnly;

	public RepresentativeWrapperFactory(UserContext context, String strTerritoryID, boolean bActiveOnly)
	{
		super(context, strTerritoryID);
		this.bActiveOnly = bActiveOnly;
	}

	public Wrapper[] searchFor(String strPattern) throws SQLException
	{
		ArrayList<Object> alValues = new ArrayList<Object>();
		// The pattern fills the two placeholders that follow getWhere's own. With a workgroup set,
		// the values are workgroup, pattern, pattern, so the order of these adds must match the
		// clause.
		String strWhere = getWhere(alValues) + " AND (RepresentativeName LIKE ? OR DisplayID LIKE ?)";
		alValues.add(strPattern);
		alValues.add(strPattern);
		return load(strWhere, alValues);
	}

	public Wrapper[] searchAction(String strAction) throws SQLException
	{
		// Any action other than "Show All" returns an empty array without querying.
		if (!NString.equals(strAction, SHOW_ALL))
			return new Wrapper[0];
		ArrayList<Object> alValues = new ArrayList<Object>();
		return load(getWhere(alValues), alValues);
	}

	String getWhere(ArrayList<Object> alValues)
	{
		// "WHERE 1 = 1" lets every filter begin with AND, and it stays valid when no filter is
		// added.
		StringBuilder sb = new StringBuilder("WHERE 1 = 1");
		if (bActiveOnly)
			sb.append(" AND Active = 'Y'");
		if (!NString.isBlank(strTerritoryID))
		{
			sb.append(" AND RepresentativeID IN (SELECT RepresentativeID FROM CHSC_REPRESENTATIVEWORKGROUP WHERE TerritoryID = ?)");
			alValues.add(strTerritoryID);
		}
		return sb.toString();
	}

	Wrapper[] load(String strWhere, ArrayList<Object> alValues) throws SQLException
	{
		return load("SELECT " + CHSC_REPRESENTATIVES.getSelectListS() + " FROM CHSC_REPRESENTATIVES " + strWhere + " ORDER BY RepresentativeName", alValues,
			rset -> new RepresentativeWrapper(context, new CHSC_REPRESENTATIVES(rset)));
	}
}
