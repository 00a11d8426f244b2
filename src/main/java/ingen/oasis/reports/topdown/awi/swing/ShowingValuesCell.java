package ingen.oasis.reports.topdown.awi.swing;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.core.awi.swing.controls.VerticalContainer;
import ingen.oasis.core.awi.swing.controls.events.Dialog;
import ingen.oasis.reports.topdown.awi.ShowingValues;

/**
 * Vertical cell that shows one right-aligned label per attribute listed in its ShowingValues.
 */
public class ShowingValuesCell extends VerticalContainer
{
	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		if(cd != null)
		{
			super.bind(cd, nRow);
			// bind can run more than once; the check keeps the click dialog from being added
			// again.
			if(getMouseListeners().length == 0)
			{
				addMouseListener(new Dialog(this, "ingen.oasis.reports.topdown.awi.orders.ShowTransactionsDialog", getAWWConfig()));
			}
			
			Object o = cd.getValue("ShowingValues", -1);
			if(o instanceof ShowingValues)
			{
				ControlRegistry crD = (ControlRegistry)getControlRegistry();
				ShowingValues sv = (ShowingValues)o;
				// A label is added and bound for each attribute name, each registered with the
				// registry.
				for(String str : sv.getShowing())
				{
					Label lbl = new Label();
					lbl.setHorizontalAlignment("right");
					
					add(lbl);
					lbl.setDataAttribute(str);
					lbl.bind(cd, nRow);
					
					crD.addComponent(lbl);
				}
			}
		}
	}
}
