/*
 * List panel that turns action commands into customer searches for its table. 'New Customer' goes
 * to the CustomerCreator page. Any other non-empty command is passed to CustomerListPanelFind, and
 * so is a 'Find=' part of the page URI when there is no command. These searches run inside a new
 * transaction context, and a successful find replaces the table model. Errors at any step are
 * logged rather than thrown.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class CustomerListPanel extends ListPanel {
   public CustomerListPanel() {
      super("CustomerListPanel_AWI.xml");
   }


   @Override
   public void actionPerformed(ActionEvent e)  {
      // Try-with-resources closes the transaction context when the handler ends, whichever branch
      // ran.
      try (UserContext newContext = getControlRegistry().getUserContext().startTransaction()) {
         ITable tbl = (ITable) getControlRegistry().getControl("table");
         
         // Navigation errors are caught and logged here, so they do not reach the outer handler.
         if ((e != null) && (NString.equals(e.getActionCommand(), "New Customer"))) {
            try { 
               e.getEnvironment().setNextPage("CustomerCreator"); 
            } catch (Exception ex) { 
               Debug.getInstance().log(ex); 
            }
         } else if ((e != null) && (!NString.equals(e.getActionCommand(), ""))) {
            
            CustomerListPanelFind clpf = new CustomerListPanelFind();
            
            clpf.refresh(newContext, getControlRegistry(), e.getActionCommand());
            
            if (clpf.didFind()) {
               tbl.setModel(clpf.getTableModel());
               // The task bar is hidden only when at least one customer was found; an empty result
               // still replaces the table model.
               if (clpf.hasData()) {getControlRegistry().getFrame().showTaskBar(false);}
            }
         } else { 
            // no action command: take the search from a "Find=" part of the URI
            String[] strs = NString.tokenize(getControlRegistry().getControlData().getURI(), ":");

            // A null event also reaches this branch. A second URI token 'Find=Show All' becomes
            // the command 'Show All'.
            if ((strs.length > 1) && (strs[1].startsWith("Find="))) {
               String strAction = NString.replace(strs[1], "Find=", "");
               CustomerListPanelFind clpf = new CustomerListPanelFind();
               
               clpf.refresh(newContext, getControlRegistry(), strAction);
               
               if (clpf.didFind()) {
                  tbl.setModel(clpf.getTableModel());
                  if (clpf.hasData()) {getControlRegistry().getFrame().showTaskBar(false);}
               }
               
               // The URI is reset after use, so a later call without a command does not repeat the
               // same search.
               getControlRegistry().getControlData().setURI ("CustomersIndex");        
            }
         }
      } catch (Exception ex) {
         Debug.getInstance().log(ex);
      }
   }   


}
