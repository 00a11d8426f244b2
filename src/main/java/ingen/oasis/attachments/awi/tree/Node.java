/*
 * Derives tree display values from an attachment factory by checking its concrete record type: two
 * text lines, a security key, an image model class name, a transaction type and a URI. Each getter
 * tests the types in a fixed order and uses the first match. Types that match nothing get a
 * default. Project bid packages share the quote image model and type, but get an empty second line
 * and no security key. Contacts likewise get no second line or security key.
 */
package ingen.oasis.attachments.awi.tree;

import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_CONTACTS;
import istad.chs.data._CHSC_INVOICE;
import istad.chs.data._CHSC_PAYMENT;
import istad.chs.data._CHSC_PO;
import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.data._CHSC_SUBMITTAL;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.Styles;
import istad.sql.DBObject;

import norian.util.Debug;

public class Node {
    /**
     * A single shared Styles instance formats every date shown by getLine2.
     */
    static final Styles styles = Styles.getInstance();

    UserContext context;
    /**
     * Stored only so getDepth can return it; no getter here uses it to format output.
     */
    int nDepth;
    IAttachmentFactory fact;
    
    public Node(UserContext context, int nDepth, IAttachmentFactory fact) {
        this.context = context;
        this.nDepth = nDepth;
        this.fact = fact;
    }
    
    /**
     * Quotes show their bid name; every other type falls back to toString.
     */
    public String getLine1() {
        String line;
        if(fact instanceof _CHSC_QUOTE) {
            _CHSC_QUOTE t = (_CHSC_QUOTE) fact;
            line = t.getBidName();
        } else {
            line = fact.toString();
        }
        return line;
    }
    
    /**
     * Starts empty, and on an exception logs it and returns whatever was built so far. For a
     * buy-side PO whose manufacturer is found, the result is "<name>  Entry: <date>"; a sell-side
     * PO gives just "Entry: <date>".
     */
    public String getLine2() {
        String line = "";
        try {
            if(fact instanceof _CHSC_QUOTE) {
                _CHSC_QUOTE t = (_CHSC_QUOTE) fact;
                if(t.getBidDate() == null) {
                    line = "No bid date.";
                } else {
                    line = "Bid: " + styles.DFormat(t.getBidDate());
                }
            } else if(fact instanceof _CHSC_SUBMITTAL) {
                _CHSC_SUBMITTAL t = (_CHSC_SUBMITTAL) fact;
                // A submittal with no submitted date keeps the empty line.
                if(t.getSubmitedOn() != null) line = "Submitted: " + styles.DFormat(t.getSubmitedOn());
            } else if(fact instanceof _CHSC_PO) {
                CHSC_PO po = (CHSC_PO) fact;
                if(!po.isSell()) {
                    line = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, po.getManufacturerID());
                    line += "  ";
                }
                line += "Entry: " + styles.DFormat(po.getEntryDate());
            } else if(fact instanceof _CHSC_INVOICE) {
                _CHSC_INVOICE inv = (_CHSC_INVOICE) fact;
                line = "Invoiced: " + styles.DFormat(inv.getInvoiceDate());
            } else if(fact instanceof _CHSC_PAYMENT) {
                _CHSC_PAYMENT pmt = (_CHSC_PAYMENT) fact;
                line = "Received: " + styles.DFormat(pmt.getDateReceived());
            }
        } catch(Exception ex) {
            Debug.getInstance().log(ex);
        }
        return line;
    }
    
    /**
     * Keys take the form "Area=Read"; contacts, bid packages and unknown types get an empty
     * string.
     */
    public String getSecurity() {
        String security = "";
        try {
            if(fact instanceof _CHSC_QUOTE) {
                security = "Quotes=Read";
            } else if(fact instanceof _CHSC_SUBMITTAL) {
                security = "Submittals=Read";
            } else if(fact instanceof _CHSC_PO) {
                security = "Orders=Read";
            } else if(fact instanceof _CHSC_INVOICE) {
                security = "Invoices=Read";
            } else if(fact instanceof _CHSC_PAYMENT) {
                security = "Payments=Read";
            }
        } catch(Exception ex) {
            Debug.getInstance().log(ex);
        }
        return security;
    }
    
    /**
     * Returns class names as strings; the fallback is the generic OASIS image model.
     */
    public String getImageModel() {
        String model;
        if((fact instanceof _CHSC_PROJECTBIDPACKAGE) || (fact instanceof _CHSC_QUOTE)) {
            model = "ingen.oasis.quotes.awi.QuoteImage_model";
        } else if(fact instanceof _CHSC_SUBMITTAL) {
            model = "ingen.oasis.submittals.awi.SubmittalsImage_model";
        } else if(fact instanceof _CHSC_PO) {
            model = "ingen.oasis.orders.awi.OrderImage_model";
        } else if(fact instanceof _CHSC_INVOICE) {
            model = "ingen.oasis.invoices.awi.InvoicesImage_model";
        } else if(fact instanceof _CHSC_PAYMENT) {
            model = "ingen.oasis.payments.awi.PaymentsImage_model";
        } else if(fact instanceof _CHSC_CONTACTS) {
            model = "ingen.oasis.contacts.awi.ContactImage_model";
        } else {
            model = "ingen.oasis.core.awi.OASISImage_model";
        }
        return model;
    }
    
    public String getTransactionType() {
        String type;
        if((fact instanceof _CHSC_PROJECTBIDPACKAGE) || (fact instanceof _CHSC_QUOTE)) {
            type = "quote";
        } else if(fact instanceof _CHSC_SUBMITTAL) {
            type = "submittal";
        } else if(fact instanceof _CHSC_PO) {
            type = "po";
        } else if(fact instanceof _CHSC_INVOICE) {
            type = "invoice";
        } else if(fact instanceof _CHSC_PAYMENT) {
            type = "payment";
        } else if(fact instanceof _CHSC_CONTACTS) {
            type = "contact";
        } else {
            type = "default";
        }
        return type;
    }
    
    public String getURI() {
        // The factory is cast to DBObject, so a factory that is not one throws ClassCastException
        // here.
        return ObjectTypeRegistry.getInstance().getURI((DBObject) fact);
    }
    
    public int getDepth() {
        return nDepth;
    }
    
    public IAttachmentFactory getFactory() {
        return fact;
    }
}
