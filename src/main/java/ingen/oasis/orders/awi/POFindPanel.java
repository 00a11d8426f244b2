package ingen.oasis.orders.awi;

import ingen.oasis.core.awi.Panel;

/**
 * The order find criteria, laid out by its AWI XML.
 */
public class POFindPanel extends Panel
{
	public POFindPanel()
	{
		// The layout is read from this XML file, so the name must match it.
		super("POFindPanel_AWI.xml");
	}
}
