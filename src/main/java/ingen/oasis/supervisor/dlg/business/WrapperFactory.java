package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the parties of one kind for a user working in a workgroup: by a LIKE pattern typed by the
 * user (searchFor), by a named search such as "Show All" (searchAction) or the list shown before
 * anything is asked (searchInitial).
 */
public abstract class WrapperFactory
{
	public static final String SHOW_ALL = "Show All";

	UserContext context;
	String strTerritoryID;

	protected WrapperFactory(UserContext context, String strTerritoryID)
	{
		this.context = context;
		this.strTerritoryID = strTerritoryID;
	}

	public abstract Wrapper[] searchFor(String strPattern) throws SQLException;

	/**
	 * An unknown search finds nothing.
	 */
	public abstract Wrapper[] searchAction(String strAction) throws SQLException;

	/**
	 * Subclasses must answer SHOW_ALL in searchAction, since the first list shown is that search.
	 */
	public Wrapper[] searchInitial() throws SQLException
	{
		return searchAction(SHOW_ALL);
	}

	/**
	 * Makes the party of one row of a query.
	 */
	interface RowWrapper
	{
		Wrapper wrap(ResultSet rset) throws SQLException;
	}

	Wrapper[] load(String strQuery, List<Object> alValues, RowWrapper rw) throws SQLException
	{
		ArrayList<Wrapper> al = new ArrayList<Wrapper>();
		// Only the statement and result set are closed here; the connection stays with the
		// context.
		try (PreparedStatement ps = context.getAnyConnection().prepareStatement(strQuery))
		{
			// Values bind to the ? marks in list order, from index 1.
			for (int n = 0; n < alValues.size(); n++)
				ps.setObject(n + 1, alValues.get(n));
			try (ResultSet rset = ps.executeQuery())
			{
				while (rset.next())
					al.add(rw.wrap(rset));
			}
		}
		// No rows give an empty array, never null.
		return al.toArray(new Wrapper[al.size()]);
	}
}
