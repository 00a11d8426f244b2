/*
 * Lists the purchase orders behind one cell of the report table. setup stores a two-part key, and
 * the null-event call regenerates the table from the session parameters, collects that cell's
 * orders as CHSC_PO objects and shows them in the "table" control. Errors are only logged.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.orders.POListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.util.ArrayList;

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
         if(e == null)
            {
            String []strs = NString.tokenize(strArg, ":");
            // The argument must split on ":" into exactly two keys, for example "A:B", which pick
            // the cell; any other form leaves the table empty.
            if(strs != null && strs.length == 2)
               {
               IControlRegistry cr = getControlRegistry();
               UserContext context = cr.getUserContext();
               ReportParameters rp = new ReportParameters(context, cr);
               rp.getFromSession();
               Generator gen = Generator_Factory.getInstance().getGenerator(context, rp);
               // The data is rebuilt from the saved session settings rather than taken from the
               // page, so the cell reflects the last stored parameters.
               TableData data = gen.update(rp);
               Element eCell = data.getValueAt(strs[0], strs[1]);
               ArrayList<Element.Order> alOrders = eCell.getOrers();
               CHSC_PO []pos = new CHSC_PO[alOrders.size()];
               for(int nIndex = 0; nIndex < pos.length; nIndex++)
                  {
                  pos[nIndex] = alOrders.get(nIndex).getDBO(context);
                  pos[nIndex].getRowCount();
                  }               
               ITable tbl = (ITable)getControlRegistry().getControl("table");
               POListPanel_TableModel model = new POListPanel_TableModel(context, pos);
               // Threads are turned off for the model, so loading happens on the calling thread.
               model.setUseThreads(false);
               tbl.setModel(model);
               }
            }
         } catch(Exception ex)
         {
         Debug.getInstance().log(ex);
         }
      }
   }
