/*
 * Dialog that, on "Ok", runs a manufacturer search from its "find" control and shows the results
 * in the "table" control of the page underneath. A null event or any other command does nothing,
 * and any failure is only logged.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.manufacturers.ManufacturerListPanel_TableModel;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class AdvanceSearchDialog extends Dialog 
{
    public AdvanceSearchDialog()
    {
    	super("AdvanceSearchDialog.jsp");
    }
    
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		try
		{    		
			if(e!=null)
			{
				if(NString.equals(e.getActionCommand(),"Ok"))
				{
					UserContext context=this.getControlRegistry().getUserContext();              
		            IControl ctrlFind=this.getControlRegistry().getControl("find");
		            // The table sits in the base page's registry, not the dialog's, so it is
		            // reached through the find control's registry.
		            ITable tbl=(ITable)ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("table");
		            ManufacturerFind find=new ManufacturerFind(context.getDBContext());
		            tbl.setModel(new ManufacturerListPanel_TableModel(context,
																	  find.doSearch(ctrlFind,context)));     
				}
			}   		
		}
		catch(Exception ex)
		{  
			Debug.getInstance().log(ex);
		}  	
	}
}
