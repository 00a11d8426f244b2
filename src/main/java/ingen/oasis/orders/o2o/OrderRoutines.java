package ingen.oasis.orders.o2o;

import ingen.oasis.o2o.INewOrder;
import ingen.oasis.o2o.IOrderRoutines;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.util.ArrayList;

import norian.util.NString;

/**
 * Finds the orders of this database that an incoming O2O new order matches: the order it names as
 * ours, else the orders with its PO number (in any case).
 */
public class OrderRoutines implements IOrderRoutines
{
	public CHSC_PO[] locate(UserContext context, INewOrder order) throws Exception
	{
		// A reference to one of our orders wins when both its DBID and ID are given and the order
		// exists. Otherwise matching falls back to the PO number.
		if (!NString.isBlank(order.getMyReferenceDBID()) && order.getMyReferenceID() != null)
		{
			CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, order.getMyReferenceDBID(), order.getMyReferenceID().intValue());
			if (po != null)
				return new CHSC_PO[] {po};
		}
		// With no PO number the result is an empty array, never null.
		if (NString.isBlank(order.getPONumber()))
			return new CHSC_PO[0];
		ArrayList<CHSC_PO> al = new ArrayList<CHSC_PO>();
		for (CHSC_PO po : CHSC_PO_Factory.getInstance().getByPoNumber(context, order.getPONumber().trim()))
		{
			// Only exact matches from the lookup are kept, ignoring case and surrounding spaces on
			// either side.
			if (order.getPONumber().trim().equalsIgnoreCase(NString.trim(po.getPONumber())))
				al.add(po);
		}
		return al.toArray(new CHSC_PO[al.size()]);
	}
}
