/*
 * Dialog that edits an invoice search and passes it to the report page through session preferences
 * keyed by frame instance. A null event is the setup call: any saved selection is loaded back into
 * the "find" control. An "Ok" command puts the search's readable summary into the base page's
 * "Selection" control. It also stores the serialized search and that summary under
 * "TOPDOWN2:<instance>", where the report parameters pick them up.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;

import norian.util.NString;

public class InvoiceFindDialog extends Dialog
{
	public InvoiceFindDialog()
	{
		super("InvoiceFindDialog_AWI.xml");
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		norian.util.Debug db = norian.util.Debug.getInstance();
		try
		{	
			if (e == null)
			{
				//setup
				try (UserContext context = getControlRegistry().getUserContext().startTransaction()) 
				{
					// The frame instance keeps the preferences of several report windows in one
					// session apart, so each window restores its own search.
					int nInstance = getControlRegistry().getFrame().getFrameInstance();
					IControl ctrlFind = getControlRegistry().getControl("find");
					String strSelection = context.getSessionPreferences("TOPDOWN2:" + nInstance).get("Selection", null);
					if (!NString.isBlank(strSelection))
					{
						ingen.oasis.invoices.awi.InvoiceFind find = new ingen.oasis.invoices.awi.InvoiceFind(context.getDBContext());
						find.setPreferences(ctrlFind, context, strSelection);
					}
				}
			}
			else
			{	
				if (NString.equals(e.getActionCommand(), "Ok"))
				{
					try (UserContext context = getControlRegistry().getUserContext().startTransaction()) 
					{
						IControlRegistry cr = getControlRegistry();
						int nInstance = cr.getFrame().getFrameInstance();
						IControl ctrlFind = cr.getControl("find");
						IControl ctrlSelection = cr.getBasePageControlRegistry().getControl("Selection");
						ingen.oasis.invoices.awi.InvoiceFind find = new ingen.oasis.invoices.awi.InvoiceFind(context.getDBContext());
						ctrlSelection.setStringValue(find.getVisual(ctrlFind, context));
						
						context.getSessionPreferences("TOPDOWN2:" + nInstance).set("Selection", find.getPreferences(ctrlFind, context));
						context.getSessionPreferences("TOPDOWN2:" + nInstance).set("SelectionVisual", find.getVisual(ctrlFind, context));
					}
				}
			}
		}
		catch (Exception ex)
		{
			db.log(ex);
		}
	}
}
