/*
 * Dialog that turns the order find criteria into the report's selection. On "Ok" it shows a
 * readable summary in the base page's "Selection" control. It also saves the criteria under
 * "Selection" in session area "MOSR2:1", where Generator.getSelection reads them on the next
 * update. Errors are logged and not rethrown.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.orders.awi.POFind;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class POFindDialog extends Dialog
    {
    public POFindDialog()
        {
        super("POFindDialog_AWI.xml");
        }
    
    
    @Override
    public void actionPerformed(ActionEvent e)
        {
        try
            {
            if(NString.equals(e.getActionCommand(),"Ok"))
                {
                UserContext context = getControlRegistry().getUserContext();
                // Must match Generator's nInstance so that both use the same preference area.
                int nInstance = 1;
                IControl ctrlFind = getControlRegistry().getControl("find");
                IControl ctrlSelection = 
                    getControlRegistry().getBasePageControlRegistry().getControl("Selection");
                POFind find = new POFind(context.getDBContext());
                ctrlSelection.setStringValue(find.getVisual(ctrlFind,context));
                context.getSessionPreferences("MOSR2:" + nInstance).set("Selection",find.getPreferences(ctrlFind,context));
                }
            }
        catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }
        
        }
    }
