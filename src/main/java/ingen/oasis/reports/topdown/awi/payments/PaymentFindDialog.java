/*
 * Dialog that edits the payment filter used by the topdown payment reports. It shares the frame's
 * TOPDOWN2 session area with the report generator. When it opens, it loads any saved Selection
 * into the find control. On Ok, it writes the filter back as Selection, which
 * ReportGenerator.getSelection later turns into a WHERE clause. It also writes a readable
 * SelectionVisual, and shows that text in the base page's Selection control. Each branch runs
 * inside its own transaction, which the try-with-resources closes.
 */
package ingen.oasis.reports.topdown.awi.payments;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.payments.awi.PaymentFind;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class PaymentFindDialog extends Dialog
	{
	//----------------------------------------------------------------------------
	public PaymentFindDialog()
		{
		super("PaymentFindDialog_AWI.xml");
		}
	//----------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
		{
		try
			{
			// A null event is the dialog's opening call. With nothing saved yet, the find control
			// keeps its defaults.
			if (e == null)
				{
				try (UserContext context = getControlRegistry().getUserContext().startTransaction())
					{
					int nInstance = getControlRegistry().getFrame().getFrameInstance();
					IControl ctrlFind = getControlRegistry().getControl("find");
					String strSelection = context.getSessionPreferences("TOPDOWN2:"+nInstance).get("Selection",null);

					if (!NString.isBlank(strSelection))
						{
						PaymentFind find = new PaymentFind(context.getDBContext());

						find.setPreferences(ctrlFind,context,strSelection);
						}
					}
				}
			else if (NString.equals(e.getActionCommand(),"Ok"))
				{
				try (UserContext context = getControlRegistry().getUserContext().startTransaction())
					{
					IControlRegistry cr = getControlRegistry();
					int nInstance = cr.getFrame().getFrameInstance();
					IControl ctrlFind = cr.getControl("find");
					// The Selection control belongs to the underlying report page, not this
					// dialog, so the chosen filter's text shows there after the dialog closes.
					IControl ctrlSelection = cr.getBasePageControlRegistry().getControl("Selection");
					PaymentFind find = new PaymentFind(context.getDBContext());

					ctrlSelection.setStringValue(find.getVisual(ctrlFind,context));
					context.getSessionPreferences("TOPDOWN2:"+nInstance).set("Selection",find.getPreferences(ctrlFind,context));
					context.getSessionPreferences("TOPDOWN2:"+nInstance).set("SelectionVisual",find.getVisual(ctrlFind,context));
					}
				}
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	}
