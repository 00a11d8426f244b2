/*
 * A vertical cell that shows one right-aligned label for each attribute name in the row's
 * ShowingValues object. Labels live across binds: they are reused in order, and new ones are added
 * and registered when the list grows. When the list shrinks, the extra labels are hidden. Clicking
 * the cell opens a transactions dialog.
 */
package ingen.oasis.reports.topdown.awi.swing;

import java.util.ArrayList;
import java.util.List;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.core.awi.swing.controls.VerticalContainer;
import ingen.oasis.core.awi.swing.controls.events.Dialog;
import ingen.oasis.reports.topdown.awi.ShowingValues;

public class ShowingValuesCell extends VerticalContainer
{
	private final List<Label> labels = new ArrayList<Label>();
	
	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		if(cd != null)
		{
			super.bind(cd, nRow);
			// bind runs again for each row, so the click listener is added only on the first bind
			// to avoid stacking duplicates.
			if(getMouseListeners().length == 0)
			{
				addMouseListener(new Dialog(this, "ingen.oasis.reports.topdown.awi.orders.ShowTransactionsDialog", getAWWConfig()));
			}
			
			// If the value is not a ShowingValues, the labels keep whatever state the last bind
			// left.
			Object o = cd.getValue("ShowingValues", -1);
			if(o instanceof ShowingValues)
			{
				ControlRegistry crD = (ControlRegistry)getControlRegistry();
				ShowingValues sv = (ShowingValues)o;
				// A label is bound for each attribute name; labels from an earlier bind are reused
				// and new ones are registered with the registry.
				int i = 0;
				for(String str : sv.getShowing())
				{
					boolean isNew = i >= labels.size();
					Label lbl = isNew ? new Label() : labels.get(i);
					i++;
					if(isNew)
					{
						lbl.setHorizontalAlignment("right");
						
						add(lbl);
						labels.add(lbl);
					}
					else
					{
						lbl.setVisible(true);
					}
					lbl.setDataAttribute(str);
					lbl.bind(cd, nRow);
					
					if(isNew)
					{
						// Only new labels are registered, and only after their first bind; reused
						// labels are already in the registry.
						crD.addComponent(lbl);
					}
				}
				// For example, if an earlier bind built 4 labels and this row names 2, labels 2
				// and 3 are hidden. They are made visible again when a later row reuses them.
				for(; i < labels.size(); i++)
				{
					labels.get(i).setVisible(false);
				}
			}
		}
	}
}
