/*
 * A panel laid out from the WorkgroupFindPanel_AWI.xml definition.
 */
package ingen.oasis.workgroup.awi;

import ingen.oasis.core.awi.Panel;

public class WorkgroupFindPanel extends Panel
{
	public WorkgroupFindPanel()
		{super("WorkgroupFindPanel_AWI.xml");}

}
