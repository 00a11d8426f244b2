/*
 * On "Ok", runs a representative search with the dialog's "find" control. The results go into the
 * "table" control on the base page's registry, not the dialog's own registry.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.representatives.RepresentativesListPanel_TableModel;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class RepresentativeFindDialog extends Dialog
{
	
	public RepresentativeFindDialog()
	{
		super("RepresentativeFindDialog_AWI.xml");
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if(e != null && NString.equals(e.getActionCommand(), "Ok"))
			{
				UserContext context = getControlRegistry().getUserContext();
				IControl ctrlFind = getControlRegistry().getControl("find");
				ITable tbl = (ITable)ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("table");
				RepresentativeFind find = new RepresentativeFind(context.getDBContext());
				// When doSearch throws, for example with no criteria, the error is logged and the
				// table keeps its previous model.
				tbl.setModel(new RepresentativesListPanel_TableModel(context, find.doSearch(ctrlFind, context)));
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
