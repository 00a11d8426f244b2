/*
 * Shows a table of invoices named in an argument string. `setup` stores the semicolon-separated
 * string, and the framework's first `actionPerformed` call, with a null event, reads it. That call
 * loads one invoice per entry and hands them to an `InvoiceListPanel_TableModel` on the "table"
 * control. `setup` must therefore run before that call. Any exception is logged and the table is
 * left without a model.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.invoices.InvoiceListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;

import norian.util.Debug;
import norian.util.NString;

public class ShowTransactionsDialog extends Dialog
{
  String strArg;

	public ShowTransactionsDialog()
	{
		super("ShowTransactionsDialog_AWI.xml");
	} // ShowTransactionsDialog
	
	public void setup(String strArg)
	{
		this.strArg=strArg;
	} // setup
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
		  if (e==null)
		  {
		  	// Each entry is split on colons and its second and third fields are passed to
		  	// `getInvoice`. For example, "a:B:42" loads with "B" and 42. An entry with fewer than
		  	// three fields throws, which abandons the whole load.
		  	String[] strs=NString.tokenize(strArg,";");
		  	IControlRegistry cr=getControlRegistry();
		  	UserContext context=cr.getUserContext();
		  	
		  	// The array has one slot per entry, filled in entry order.
		  	CHSC_INVOICE[] dbos=new CHSC_INVOICE[strs.length];
		  	for (int nIndex=0; nIndex<strs.length; nIndex++)
		  	{
		  		String[] strsPO=NString.tokenize(strs[nIndex],":");
		  		dbos[nIndex]=CHSC_INVOICE_Factory.getInstance().getInvoice(context,strsPO[1],norian.math.Integer.parse(strsPO[2]));
		  	} // for nIndex
		  	
		  	ITable tbl=(ITable)getControlRegistry().getControl("table");
		  	InvoiceListPanel_TableModel model=new InvoiceListPanel_TableModel(context,dbos);
		  	// Threading is switched off on the model before it is attached to the table.
		  	model.setUseThreads(false);
		  	tbl.setModel(model);
		  }
		} catch (Exception ex) { Debug.getInstance().log(ex); }
	} // actionPerformed
} // class ShowTransactionsDialog
