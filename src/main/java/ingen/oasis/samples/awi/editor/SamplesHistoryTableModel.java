/*
 * Shows a read-only table of an item's checkout history, one row per record the model is given.
 * Only rows holding an SMPL_ITEM_CHECKOUT produce values; any other row object yields null in
 * every column. init registers four columns in the order Date Out, Date In, Checked Out By and
 * Shown To, each built on a shared base that narrows the row object and passes it to the column's
 * own getValue. The Shown To column runs a database query each time a cell value is asked for,
 * while the others only read fields of the checkout.
 */
package ingen.oasis.samples.awi.editor;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;
import istad.chs.samples.SMPL_ITEM_SHOWNTO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;
import istad.util.StringExtras;

import norian.util.DateUtil;

public class SamplesHistoryTableModel extends ROTableModel {

    public SamplesHistoryTableModel(UserContext context, DBObject[] dbo) {
        super(context, dbo);

        // Columns are added only after the superclass has been given the row objects.
        init();
    }

    /**
     * Base for every history column: it narrows the row object to a checkout and leaves the
     * formatting to the subclass.
     */
    public abstract class DBOHistoryBase extends ROTableModel.DBOColumn {

        public DBOHistoryBase(String strName) {
            super(strName, TextEditor.class, "");
        }

        /**
         * instanceof is false for null as well as for other types, so a missing row object and a
         * wrong type both give null without calling getValue.
         */
        public Object getValueAt(int nRow) {
            Object retVal = null;
            if ( getRowDBObject(nRow) instanceof SMPL_ITEM_CHECKOUT ) {
                SMPL_ITEM_CHECKOUT cont = (SMPL_ITEM_CHECKOUT) getRowDBObject(nRow);
                retVal = getValue(cont);
            }
            return retVal;
        }

        /**
         * getValueAt passes only non-null checkouts, so the subclasses' null checks are a second
         * guard that returns "-".
         */
        abstract protected Object getValue(SMPL_ITEM_CHECKOUT cont);
    }

    public class DBODateOut extends DBOHistoryBase {

        public DBODateOut() {
            super("Date Out");
        }

        @Override
        protected Object getValue(SMPL_ITEM_CHECKOUT cont) {
            try {
                if ( cont == null ) {
                    return "-";
                }
                // A date that formats to null and any exception both show "-", so the column never
                // holds null for a checkout row.
                String str = DateUtil.getOasisDateStandard(cont.getDateOut());
                if (str == null) {
                    return "-";
                }
                return str;
            }
            catch (Exception ex) {
                Debug.log(ex);
                return "-";
            }
        }
    }

    public class DBODateIn extends DBOHistoryBase {

        public DBODateIn() {
            super("Date In");
        }

        @Override
        protected Object getValue(SMPL_ITEM_CHECKOUT cont) {
            try {
                if ( cont == null ) {
                    return "-";
                }
                // Here a null formatted in-date is read as the item still being out and shown as
                // "NOT RETURNED"; an exception still shows "-".
                String str = DateUtil.getOasisDateStandard(cont.getDateIn());
                if (str == null) {
                    return "NOT RETURNED";
                }
                return str;
            }
            catch (Exception ex) {
                Debug.log(ex);
                return "-";
            }
        }
    }

    public class DBOCustomerID extends DBOHistoryBase {

        public DBOCustomerID() {
            super("Shown To");
        }

        @Override
        protected Object getValue(SMPL_ITEM_CHECKOUT cont) {
            try {
                if ( cont == null ) {
                    return "-";
                }
                UserContext context = getContext();
                // The shown-to records are keyed by the checkout's DBID, kit ID and checkout ID
                // and are fetched again on every call.
                SMPL_ITEM_SHOWNTO[] items = SMPL_ITEM_SHOWNTO.getForCheckout(
                        context.getAnyConnection(),
                        cont.getDBID(),
                        cont.getSampleKitID(),
                        cont.getCheckoutID()
                );
                if ( items == null || items.length <= 0 ) {
                    return "-";
                }
                StringBuilder customers = new StringBuilder();
                // The comma is added before each entry after the first, whether or not that entry
                // adds a name, so entries of distributor A, neither, then contact B give "A,,B".
                for (int index=0;index<items.length;index++) {
                    SMPL_ITEM_SHOWNTO shownToModel = items[index];
                    if ( index > 0 ){
                        customers.append(",");
                    }
                    // A distributor ID takes precedence; the contact is used only when no
                    // distributor is set and the contact ID is non-zero.
                    if ( !StringExtras.isBlankNULL(shownToModel.getDistributorID()) ) {
                        CHSC_DISTRIBUTORS cust = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, shownToModel.getDistributorID());
                        customers.append(cust.getDistributorName());
                    }
                    else if ( shownToModel.getContactID() != 0 ) {
                        CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context,shownToModel.getContactDBID(),shownToModel.getContactID());
                        customers.append(contact.getDisplayName());
                    }
                }
                return customers.toString();
            }
            catch (Exception ex) {
                // A failed query or lookup is logged and falls through to "-", so one bad record
                // hides the whole list for that row.
                Debug.log(ex);
            }
            return "-";
        }
    }

    public class DBOCheckedOutBy extends DBOHistoryBase {

        public DBOCheckedOutBy() {
            super("Checked Out By");
        }

        @Override
        protected Object getValue(SMPL_ITEM_CHECKOUT cont) {
            try {
                if ( cont == null ) {
                    return "-";
                }
                // The user ID is shown as stored, not resolved to a name.
                String str = cont.getUserID();
                if (str == null) {
                    return "-";
                }
                return str;
            }
            catch (Exception ex) {
                Debug.log(ex);
                return "-";
            }
        }
    }

    void init() {
        this.addColumn(new DBODateOut());
        this.addColumn(new DBODateIn());
        this.addColumn(new DBOCheckedOutBy());
        this.addColumn(new DBOCustomerID());
    }
}
