/*
 * Dialog listing the payments passed to it as one argument string. setup must store that string
 * before the opening event, because the opening event splits it on ";" and each part on ":". Each
 * part's second and third tokens are the key and number used to load a CHSC_PAYMENT. The loaded
 * payments then go into a payment list table model on the table control.
 */
package ingen.oasis.reports.topdown.awi.payments;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.payments.PaymentListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.sql.DBObject;

import norian.util.Debug;
import norian.util.NString;

public class ShowTransactionsDialog extends Dialog
	{
	String strArg;

	public ShowTransactionsDialog()
		{
		super("ShowTransactionsDialog_AWI.xml");
		}

	@Override
	public void setup(String strArg)
		{
		this.strArg = strArg;
		}

	@Override
	public void actionPerformed(ActionEvent e)
		{
		try
			{
			if (e == null)
				{
				String[] strs;
				CHSC_PAYMENT[] pos;
				String[] strsPO;
				IControlRegistry cr;
				UserContext context;
				ITable tbl;
				PaymentListPanel_TableModel model;

				strs = NString.tokenize(strArg,";");
				cr = getControlRegistry();
				context = cr.getUserContext();
				pos = new CHSC_PAYMENT[strs.length];

				// each entry is "<prefix>:<key>:<number>"
				for (int nIndex = 0; nIndex < strs.length; nIndex++)
					{
					strsPO = NString.tokenize(strs[nIndex],":");
					// For example, the part "a:K1:42" loads the payment with key K1 and number 42.
					// A part with fewer than three tokens throws, and the exception is logged.
					pos[nIndex] = CHSC_PAYMENT.getPayment(context,strsPO[1],norian.math.Integer.parse(strsPO[2]));
					}

				tbl = (ITable)getControlRegistry().getControl("table");
				model = new PaymentListPanel_TableModel(context,(DBObject[])(Object)pos);
				model.setUseThreads(false);
				tbl.setModel(model);
				}
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	}
