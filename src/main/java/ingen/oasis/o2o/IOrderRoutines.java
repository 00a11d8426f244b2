package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

/**
 * The order side of O2O: finds the orders of this database that an incoming new order matches.
 */
public interface IOrderRoutines
{
	/**
	 * The orders the new order matches; empty or null when there are none.
	 */
	public CHSC_PO[] locate(UserContext context, INewOrder order) throws Exception;
}
