/*
 * Fills a vertical cell with one right-aligned label per attribute name listed by a
 * `ShowingValues` object found in the bound data. `bind` reads that object at row -1, then
 * creates, binds and registers a label for each name against the given row. Null data or a value
 * of another type adds nothing. Labels are appended on every call and are never removed.
 */
package ingen.oasis.reports.topdown.awi.nww;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.controls.Label;
import ingen.oasis.core.awi.nww.controls.VerticalContainer;
import ingen.oasis.reports.topdown.awi.ShowingValues;

public class ShowingValuesCell extends VerticalContainer
{
	public ShowingValuesCell()
	{
	} // ShowingValuesCell

	public void bind(IControlData cd,int nRow) throws Exception
	{
		if (cd!=null)
		{
	   	Object o=cd.getValue("ShowingValues",-1);
	   	if (o instanceof ShowingValues)
	   	{
	   		ControlRegistry crD=(ControlRegistry)getControlRegistry();
	   		ShowingValues sv=(ShowingValues)o;
	   		for (String str : sv.getShowing())
	   		{
	   			Label lbl=new Label();
	   			lbl.setHorizontalAlignment("right");
	   			add(lbl);
	   			lbl.setDataAttribute(str);
	   			lbl.bind(cd,nRow);
	  			crD.addComponent(lbl);
		    } // for str
	   	} // if o instanceof ShowingValues
		} // if cd!=null
	} // bind
} // class ShowingValuesCell
