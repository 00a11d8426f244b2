/*
 * List panel bound to the NewCustomerActivityDetail_AWI.jsp page, with an empty actionPerformed
 * that leaves every action event unhandled.
 */
package ingen.oasis.customers.awi.tile.customeractivity.detail;

import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

public class NewCustomerActivityDetail 
    extends ListPanel 
{
    public NewCustomerActivityDetail()
    {
        super("NewCustomerActivityDetail_AWI.jsp");
    }
    
    public void actionPerformed(ActionEvent oActionEvent) 
    {
    } 
}
