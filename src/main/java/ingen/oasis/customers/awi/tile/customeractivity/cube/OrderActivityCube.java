/*
 * Builds a cube of order header rows. Each CHSC_PO is turned into a transaction set through the
 * factory, and that set, not the raw order, becomes the row. Columns come from the order header
 * field list and the OrderIfields constants. The order list is kept in a final field that
 * addRows() reads during construction.
 */
package ingen.oasis.customers.awi.tile.customeractivity.cube;

import ingen.oasis.customers.awi.tile.customeractivity.enums.OrderIfields;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.util.List;

import norian.util.Debug;

public class OrderActivityCube extends Cube{
    private final List<CHSC_PO> orders;

    public OrderActivityCube(List<CHSC_PO> orders, UserContext context) {
        super(context);
        fact = new FieldFactory(context, "/ingen/oasis/orders/grp/"
                + "fieldlists/headerlevel/FieldList.xml");
        setDefaultFields();
        // This must come before addRows(), which reads the field; in the other order, no rows
        // would be added.
        this.orders = orders;
        addRows(); 
    }
    
    private void setDefaultFields() { 
        for (OrderIfields iFields: OrderIfields.values()) {
            addField(iFields.getIfieldName());
        }
    }

    /**
     * Same per-order steps as addRows(), but for an array passed by the caller rather than the
     * stored list.
     */
    public void addRows(CHSC_PO[] orders) {
        if (orders != null) {
            for (CHSC_PO order:orders) {
                try{
                    ITransactionSet tset = TransactionSet_Factory.getInstance()
                            .getTransactionSet(null, getContext(), order);
                    // An order whose transaction set is null is skipped; an exception on one order
                    // is logged and the rest still load.
                    if(tset != null) {
                        addRow(tset);
                    }
                } catch(Exception ex) {
                    Debug.getInstance().log(ex);
                }
            }
        }
    }

    /**
     * Adds rows from the list given to the constructor; a null list adds nothing.
     */
    public void addRows() {
        if (orders != null) {
            for (CHSC_PO order:orders) {
                try{
                    ITransactionSet tset = TransactionSet_Factory.getInstance()
                            .getTransactionSet(null, getContext(), order);
                    if(tset != null) {
                        addRow(tset);
                    }
                } catch(Exception ex) {
                    Debug.getInstance().log(ex);
                }
            }
        }
    }

    private List<Table> getTable() {
        if(!(getAllTables().isEmpty())) {
            return getAllTables(); 
        }
        return null;
    }
}
