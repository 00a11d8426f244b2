package ingen.oasis.orders.resell;

import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A resell order set: the agency buys the goods of its lines, which may come from several
 * manufacturers, and sells them to the customer.
 */
public class TransactionSet extends ingen.oasis.orders.TransactionSet
{
	public TransactionSet(UserContext context, CHSC_PO po, boolean bLoadInvoices, boolean bLoadPicks, boolean bLoadShipments)
		throws SQLException
	{
		super(context, po, bLoadInvoices, bLoadPicks, bLoadShipments);
	}

	public boolean isResell()
	{
		// Always true for this subclass.
		return true;
	}

	/**
	 * The manufacturers of the order's lines, each once, in line order.
	 */
	public ArrayList<String> getManufacturerIDs()
	{
		ArrayList<String> al = new ArrayList<String>();
		for (TransactionSetRow row : getRows())
		{
			String strManufacturerID = row.getManufacturerID();
			// A line without a manufacturer is skipped. A repeated manufacturer keeps the position
			// of its first line.
			if (strManufacturerID != null && !al.contains(strManufacturerID))
				al.add(strManufacturerID);
		}
		return al;
	}
}
