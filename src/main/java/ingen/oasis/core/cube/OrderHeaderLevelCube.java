/*
 * Fills a report cube with one row per purchase order, using the header-level field list loaded in
 * the constructor. Each order goes through the shared transaction-set factory, and the set it
 * returns is added as a row. Orders that yield no set, or whose conversion throws, are logged and
 * skipped, so one bad order does not stop the rest.
 */
package ingen.oasis.core.cube;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.util.Debug;

import java.util.Collection;

public class OrderHeaderLevelCube extends Cube {
    public OrderHeaderLevelCube(UserContext context) {
        super(context);
        fact = new FieldFactory(context, "/ingen/oasis/orders/grp/fieldlists/headerlevel/FieldList.xml");

    }

    public void addRows(CHSC_PO[] orders) {
        ITransactionSet tset;

        if (null != orders) {
            for (CHSC_PO order : orders) {
                try {
                    // The first argument is always passed as null. A null result is ignored rather
                    // than added.
                    tset = TransactionSet_Factory.getInstance().getTransactionSet(null, getContext(), order);
                    if (null != tset) {
                        this.addRow(tset);
                    }
                } catch (Exception ex) {
                    Debug.log(ex);
                }
            }
        }
    }

    public void addRows(Collection<CHSC_PO> orders) {
        ITransactionSet tset;
        if (null != orders) {
            for (CHSC_PO order : orders) {

                try {
                    tset = TransactionSet_Factory.getInstance().getTransactionSet(null, getContext(), order);
                    if (null != tset) {
                        this.addRow(tset);
                    }
                } catch (Exception ex) {
                    Debug.log(ex);
                }
            }
        }
    }

}
