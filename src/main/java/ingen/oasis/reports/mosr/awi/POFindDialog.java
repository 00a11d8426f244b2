/*
 * Links the purchase-order find dialog to the report page through the session preference area
 * "MOSR2:<frame instance>", the same area that ReportParameters reads. With a null event it loads
 * the stored "Selection" into the "find" control. On "Ok" it fills the base page "Selection"
 * control and stores both the raw selection and its display text. Any exception is only logged, so
 * the dialog never reports a failure to the user.
 */
package ingen.oasis.reports.mosr.awi;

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
            // A null event is the setup case: it restores the last selection and does not write
            // anything.
            if(e == null)
               {
               try (UserContext context = getControlRegistry().getUserContext().startTransaction())
                  {
                  int nInstance = getControlRegistry().getFrame().getFrameInstance();      
                  IControl ctrlFind = getControlRegistry().getControl("find");        
                  String strSelection = context.getSessionPreferences("MOSR2:" + nInstance).get("Selection", null);
                  // A blank or missing stored selection leaves the find control as it is, so a
                  // first visit starts empty.
                  if(!NString.isBlank(strSelection))
                     {
                     POFind find = new POFind(context.getDBContext());
                     find.setPreferences(ctrlFind, context, strSelection);
                     }
                  }
               } else if(NString.equals(e.getActionCommand(), "Ok"))
               {
               try (UserContext context = getControlRegistry().getUserContext().startTransaction())
                  {
                  IControl ctrlFind = getControlRegistry().getControl("find");        
                  IControl ctrlSelection = getControlRegistry().getBasePageControlRegistry().getControl("Selection");
                  POFind find = new POFind(context.getDBContext());
                  // The base page control gets the display text, while the session stores both
                  // forms; getVisual is called twice, once for the control and once for the
                  // session.
                  ctrlSelection.setStringValue(find.getVisual(ctrlFind, context));
                  int nInstance = getControlRegistry().getFrame().getFrameInstance();      
                  context.getSessionPreferences("MOSR2:" + nInstance).set("Selection", find.getPreferences(ctrlFind, context));
                  context.getSessionPreferences("MOSR2:" + nInstance).set("SelectionVisual", find.getVisual(ctrlFind, context));
                  }
               }
            } catch(Exception ex)
            {
            Debug.getInstance().log(ex);
            }
      }
   }
