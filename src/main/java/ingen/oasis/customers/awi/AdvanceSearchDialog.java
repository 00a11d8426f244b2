/*
 * Runs a customer search when the dialog's Ok command fires, and shows the results in the base
 * page's table. It reads the criteria from the dialog's find control and hands them to
 * CustomerFind.doSearch. The returned customers are wrapped in a table model. Any failure is only
 * logged, including a search with no criteria, and the table keeps its old model.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.customers.CustomerListPanel_TableModel;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class AdvanceSearchDialog extends Dialog {
   public AdvanceSearchDialog() {
      super("AdvanceSearchDialog.jsp");
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      try {
         if ((e != null) && (NString.equals(e.getActionCommand(), "Ok"))) {
            UserContext context = getControlRegistry().getUserContext();
            IControl ctrlFind = getControlRegistry().getControl("find");
            // The table is on the base page, not in the dialog, so it is looked up through the
            // find control's base page registry.
            ITable tbl = (ITable) ctrlFind.getControlRegistry().getBasePageControlRegistry().getControl("table");
            CustomerFind find = new CustomerFind(context.getDBContext()); 
            tbl.setModel(new CustomerListPanel_TableModel(context, find.doSearch(ctrlFind, context)));
         }
      } catch (Exception ex) {
         Debug.getInstance().log(ex);
      }
   }
}
