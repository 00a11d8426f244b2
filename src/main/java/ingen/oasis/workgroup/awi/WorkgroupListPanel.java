/*
 * A list panel defined by WorkgroupListPanel_AWI.xml. When actionPerformed receives a null event,
 * it loads every territory and sets a table model built from them on the control named "table".
 */
package ingen.oasis.workgroup.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.workgroup.WorkgroupListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

import norian.util.Debug;

public class WorkgroupListPanel extends ListPanel
{
	public WorkgroupListPanel()
		{super("WorkgroupListPanel_AWI.xml");}

@Override
public void actionPerformed(ActionEvent e)
	{CHSC_TERRITORY[] workgroups;
	 try
		{if (e == null)
			{UserContext context=getControlRegistry().getUserContext();
			 workgroups = CHSC_TERRITORY.getAllRows(context);
			 ITable table = (ITable) getControlRegistry().getControl("table");
			 // If the layout has no control named "table", the loaded rows are discarded. Errors
			 // are only logged.
			 if (table != null)
				 {WorkgroupListPanel_TableModel model = new WorkgroupListPanel_TableModel(context, workgroups);
				  table.setModel(model);}}}
	 catch (Exception ex)
		 {Debug.getInstance().log(ex);}}
}
