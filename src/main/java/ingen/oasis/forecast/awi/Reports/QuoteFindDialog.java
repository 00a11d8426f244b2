/*
 * Dialog that turns the quote find criteria into the report's selection. On "Ok" it writes their
 * readable summary into the base page's "Selection" control. It stores the criteria under
 * "Selection" in session area "MOSR2:1", which Generator.getSelection loads on the next update.
 * Errors are logged and not rethrown.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.quotes.awi.QuoteFind;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class QuoteFindDialog extends Dialog
    {
    public QuoteFindDialog()
        {
        super("QuoteFindDialog_AWI.xml");
        }
    
    
    @Override
    public void actionPerformed(ActionEvent e)
        {
        try
            {
            if(NString.equals(e.getActionCommand(),"Ok"))
                {
                UserContext context = getControlRegistry().getUserContext();
                // Has to equal Generator's nInstance, otherwise the report would read a different
                // preference area.
                int nInstance = 1;
                IControl ctrlFind = getControlRegistry().getControl("find");
                IControl ctrlSelection = 
                    getControlRegistry().getBasePageControlRegistry().getControl("Selection");
                QuoteFind find = new QuoteFind(context.getDBContext());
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
