/*
 * Lets the user edit the PO selection criteria of a top-down report. When opened with a null
 * event, it restores the saved criteria string into the "find" control, if one exists for this
 * frame instance. On "Ok" it writes a readable summary into the base page's "Selection" control
 * and saves both the criteria string and that summary back to session preferences. Each branch
 * works inside a context from `startTransaction`, closed by try-with-resources.
 */
package ingen.oasis.reports.topdown.awi.orders;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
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
	} // POFindDialog
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
		  if (e==null)
		  {
	  		// The transaction context is closed when the block ends, including on exception.
	  		try (UserContext context=getControlRegistry().getUserContext().startTransaction())
	  		{
	  			int nInstance=getControlRegistry().getFrame().getFrameInstance();
          IControl ctrlFind=getControlRegistry().getControl("find");
          String strSelection=context.getSessionPreferences("TOPDOWN2:"+nInstance).get("Selection",null);
          // A missing or blank saved selection leaves the find control as it was built.
          if (!NString.isBlank(strSelection))
          {
            POFind find=new POFind(context.getDBContext());
            find.setPreferences(ctrlFind,context,strSelection);
          }
        } // try/with context
      } // if e==null
      else
      {
        if (NString.equals(e.getActionCommand(),"Ok"))
        {
          try (UserContext context=getControlRegistry().getUserContext().startTransaction())
          {
          	IControlRegistry cr=getControlRegistry();
	  			  int nInstance=cr.getFrame().getFrameInstance();
          	IControl ctrlFind=cr.getControl("find");
          	// "Selection" lives on the base page, not in the dialog, so the base page's registry
          	// is used to find it.
          	IControl ctrlSelection=cr.getBasePageControlRegistry().getControl("Selection");
            POFind find=new POFind(context.getDBContext());
            ctrlSelection.setStringValue(find.getVisual(ctrlFind,context));
            // "Selection" stores the form that `setPreferences` reads on the next opening.
            // "SelectionVisual" stores the display text.
            context.getSessionPreferences("TOPDOWN2:"+nInstance).set("Selection",find.getPreferences(ctrlFind,context));
            context.getSessionPreferences("TOPDOWN2:"+nInstance).set("SelectionVisual",find.getVisual(ctrlFind,context));
	  			} // try/with context
	  		} // if Ok
	  	} // if e!=null
		} catch (Exception ex) { Debug.getInstance().log(ex); }
	} // actionPerformed
} // class POFindDialog
