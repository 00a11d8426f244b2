// Stand-in for the istad.chs.plu library: a new price list of a manufacturer, as the price list tree adds it.
package istad.chs.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.SQLException;

public class CHSC_MANUFACTURER_PARTS_LIST_Node extends CHSC_MANUFACTURER_PARTS_LIST
{
	/**
	 * An empty list of the manufacturer, named later with setName.
	 */
	public CHSC_MANUFACTURER_PARTS_LIST_Node(UserContext context, CHSC_MANUFACTURERS mfg) throws SQLException
	{
		super(context, mfg, null, null);
	}
}
