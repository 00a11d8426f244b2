/*
 * Panel that only loads its layout from ManufacturerFindPanel_AWI.xml.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.Panel;

public class ManufacturerFindPanel extends Panel
{
	public ManufacturerFindPanel()
	{
		super("ManufacturerFindPanel_AWI.xml");
	}
}
