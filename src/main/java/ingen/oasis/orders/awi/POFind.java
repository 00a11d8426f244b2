package ingen.oasis.orders.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.util.ArrayList;

import norian.cd.ICDContext;

/**
 * Order search: the find control's criteria as a query on CHSC_PO (alias "po"), as text for the
 * user and as preferences to keep.
 */
public class POFind
{
	ICDContext context;

	public POFind(ICDContext context)
	{
		this.context = context;
	}

	FindQuery getQuery(IControl ctrl, UserContext context) throws Exception
	{
		// Built anew on each call. The alias "po" must match the select list, the security filter
		// and the ORDER BY below.
		return new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "CHSC_PO", "po");
	}

	public String getVisual(IControl ctrl, UserContext context) throws Exception
	{
		return getQuery(ctrl, context).getVisual(ctrl);
	}

	public String getPreferences(IControl ctrl, UserContext context) throws Exception
	{
		return getQuery(ctrl, context).getPreferences(ctrl);
	}

	public void setPreferences(IControl ctrl, UserContext context, String str) throws Exception
	{
		getQuery(ctrl, context).setPreferences(ctrl, str);
	}

	/**
	 * The orders that match the criteria and that the user may see, by order number; the
	 * criteria's keepers drop the others.
	 */
	public CHSC_PO[] doSearch(IControl ctrl, UserContext context) throws Exception
	{
		FindQuery query = getQuery(ctrl, context);
		query.setSelectList(CHSC_PO.aliasSelectList(CHSC_PO.getSelectListS(), "po"));
		query.buildWhere(ctrl);
		// The connective depends on whether the criteria produced a WHERE clause. Otherwise the
		// filter would open a second WHERE, or an AND with none.
		String strQuery = CHSC_PO_Factory.getInstance().getSecurityFilter(context, "po",
			query.hasWhere() ? "AND" : "WHERE", query.getSelectQuery());
		CHSC_PO[] pos = CHSC_PO_Factory.getInstance().loadObjects(context, strQuery + " ORDER BY po.PONumber");
		// Keepers are tested in Java after the load. They only narrow rows that already passed the
		// filter, and they keep the order-number sort.
		if (!query.hasKeepers())
			return pos;
		ArrayList<CHSC_PO> al = new ArrayList<CHSC_PO>();
		for (CHSC_PO po : pos)
		{
			if (query.isKeeper(context, po))
				al.add(po);
		}
		return al.toArray(new CHSC_PO[al.size()]);
	}
}
