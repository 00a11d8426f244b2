/*
 * Panel whose layout is loaded from RepresentativeFindPanel_AWI.xml.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.Panel;

public class RepresentativeFindPanel extends Panel
{

	public RepresentativeFindPanel()
	{
		super("RepresentativeFindPanel_AWI.xml");
	}
}
