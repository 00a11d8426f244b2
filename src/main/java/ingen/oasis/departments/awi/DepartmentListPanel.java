/*
 * Fills the department list screen described by DepartmentListPanel_AWI.xml: on any action it
 * reloads every department row and installs a new table model on the control registered as
 * "table".
 */
package ingen.oasis.departments.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.workgroup.DepartmentListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;

import norian.util.Debug;

public class DepartmentListPanel
	extends
		ListPanel
{
	public DepartmentListPanel() {
		super("DepartmentListPanel_AWI.xml");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			UserContext context = getControlRegistry().getUserContext();
			
			CHSC_DEPARTMENT[] tasks = CHSC_DEPARTMENT.getAllRows(context.getAnyConnection());
			
			ITable table = (ITable) getControlRegistry().getControl("table");
			DepartmentListPanel_TableModel model = new DepartmentListPanel_TableModel(context, tasks);
			
			table.setModel(model);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
