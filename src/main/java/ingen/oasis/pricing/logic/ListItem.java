package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceListContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * A line of a price list as a search lists it; its prices are worked out when its part is asked
 * for.
 */
public class ListItem extends BaseItem implements Item
{
	public ListItem(PriceListContext plc, ResultSet rset) throws SQLException
	{
		super(plc, rset);
	}

	/**
	 * The lines the query selects (its select list is getSelectListS()), at most nMax of them.
	 */
	public static ListItem[] loadObjects(PriceListContext plc, String strQuery, int nMax) throws SQLException
	{
		// Rows are read until the result set ends or nMax are held. nMax of zero or less gives an
		// empty array.
		ArrayList<ListItem> al = new ArrayList<ListItem>();
		try (Statement stmt = plc.getContext().getAnyConnection().createStatement();
			ResultSet rset = stmt.executeQuery(strQuery))
		{
			while (rset.next() && al.size() < nMax)
				al.add(new ListItem(plc, rset));
		}
		return al.toArray(new ListItem[al.size()]);
	}

	public String getNotes()
	{
		return getSubstitutionNotes();
	}

	public ingen.oasis.interapp.plu.Part getPart() throws Exception
	{
		// The part is priced for the context this line was read with.
		return new Part(plc, this);
	}
}
