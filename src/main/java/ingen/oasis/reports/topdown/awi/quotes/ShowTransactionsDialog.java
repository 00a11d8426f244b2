/*
 * Fills the dialog's "table" control with quotes listed in the string passed to setup. That string
 * holds semicolon-separated entries, and each entry is split on colons, with the quote key in its
 * second field and a number in its third. Loading happens only when actionPerformed gets a null
 * event, so setup must be called before that.
 */
package ingen.oasis.reports.topdown.awi.quotes;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.projects2.ProjectListPanel_TableModel_Quotes;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import norian.util.Debug;
import norian.util.NString;

public class ShowTransactionsDialog extends Dialog
{
	String strArg;
	
	public ShowTransactionsDialog()
	{
		super("ShowTransactionsDialog_AWI.xml");
	}
	
	public void setup(String strArg)
	{
		this.strArg = strArg;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// Only a null event loads the table; any button event falls through and does nothing.
			if(e == null)
			{
				String[] strs = NString.tokenize(strArg, ";");
				IControlRegistry cr = getControlRegistry();
				UserContext context = cr.getUserContext();
				CHSC_QUOTE[] pos = new CHSC_QUOTE[strs.length];
				for(int nIndex = 0; nIndex < strs.length; nIndex++)
				{
					String[] strsPO = NString.tokenize(strs[nIndex], ":");
					// For example, "a:ABC:12;b:DEF:7" loads getQuote(context, "ABC", 12) and then
					// ("DEF", 7). An entry with fewer than three fields throws, and the table is
					// left unchanged.
					pos[nIndex] = CHSC_QUOTE_Factory.getInstance().getQuote(context, strsPO[1], norian.math.Integer.parse(strsPO[2]));
				}
				
				ITable tbl = (ITable)getControlRegistry().getControl("table");
				ProjectListPanel_TableModel_Quotes model = new ProjectListPanel_TableModel_Quotes(context, pos);
				model.setUseThreads(false);
				tbl.setModel(model);
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
