/*
 * Runs the quote selection dialog for a top-down report frame and keeps its choice in the session
 * preferences keyed "TOPDOWN2:<frame instance>". A null event restores a saved selection into the
 * "find" control. "Ok" writes the visual text to the base page's "Selection" control and saves
 * both the selection preferences and their visual text. Each branch works inside a user-context
 * transaction that try-with-resources closes, and any exception is logged rather than thrown.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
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
      if (e == null)
      {
        try (UserContext context = getControlRegistry().getUserContext().startTransaction())
        {
          int nInstance = getControlRegistry().getFrame().getFrameInstance();

          IControl ctrlFind = getControlRegistry().getControl("find");
            
          String strSelection = 
            context.getSessionPreferences("TOPDOWN2:" + nInstance).get("Selection", null);
          
          // With no saved selection, the find control keeps whatever it loaded with.
          if (!NString.isBlank(strSelection))
          {
            QuoteFind find = new QuoteFind(context.getDBContext());
            find.setPreferences(ctrlFind, context, strSelection);
          }  
        }
      }
      else if (NString.equals(e.getActionCommand(), "Ok"))
      {
        IControlRegistry cr = getControlRegistry();
        try (UserContext context = cr.getUserContext().startTransaction())
        {
          int nInstance = cr.getFrame().getFrameInstance();

          IControl ctrlFind = cr.getControl("find");
          
          IControl ctrlSelection = cr.getBasePageControlRegistry().getControl("Selection");
          
          QuoteFind find = new QuoteFind(context.getDBContext());
          
          // The visual text goes to the page the dialog was opened from, not to a control of the
          // dialog itself.
          ctrlSelection.setStringValue(find.getVisual(ctrlFind, context));
            
          context.getSessionPreferences("TOPDOWN2:" + nInstance).set("Selection",
            find.getPreferences(ctrlFind, context));
          
          context.getSessionPreferences("TOPDOWN2:" + nInstance).set("SelectionVisual",
            find.getVisual(ctrlFind, context));
        }
      }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
  
}
