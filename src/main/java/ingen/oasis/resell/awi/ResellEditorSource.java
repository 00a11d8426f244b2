/*
 * Backs an editor form for one resell company: setURI loads the company named by the URI, getValue
 * and setValue read and write its fields by name, and save writes it through the context's
 * connection. setContext must be called before setURI, since the lookup uses the stored context.
 * Edits made through setValue are tracked in bDirty alongside the company's own dirty state.
 */
package ingen.oasis.resell.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class ResellEditorSource implements IControlDataForEditor, ActionListener {

    UserContext context;
    CHSC_BUYSELL_COMPANY company;
    ArrayList<IPhone> alPhones;

    String strURI;
    Boolean				bDirty = false;


    @Override
    public String isDataValid() {
        return null;
    }

    @Override
    public boolean isDirty() {
        return company.isDirty() || bDirty;
    }

    @Override
    public void startChanges() {
    }

    @Override
    public void endChanges() {
    }

    @Override
    public boolean save() throws Exception {
        company.save(context.getAnyConnection());
        bDirty = false;
        return true;
    }

    @Override
    public void setContext(UserContext context) {
        this.context = context;
    }

    @Override
    public UserContext getContext() {
        return context;
    }

    @Override
    public void setURI(String str) throws Exception {
        strURI = str;
        String[] astr = NString.tokenize(str, ":");
        // Only a URI with exactly two colon-separated parts loads a company, taking the second
        // part as its key; "resell:ABC" looks up ABC, while any other shape leaves the previous
        // company in place.
        if ((astr != null) && (astr.length == 2)) {
            company = CHSC_BUYSELL_COMPANY.getACompany(context, astr[1]);
        }
    }

    @Override
    public String getURI() {
        return strURI;
    }

    @Override
    public Object getValue(String str, int nRow) {
        Object o = null;
        if ((company == null) || (str == null)) {
            return o;
        }
        try {
            switch (str) {

                // Both factory keys hand back the company object itself rather than a field value.
                case "PhonesFactory":
                case "AttachmentFactory":
                    o = company;
                    break;
                case "Phones":
                    // Phone numbers are read once and cached; each call returns a shallow copy, so
                    // changes to the returned list do not alter the cache.
                    if (alPhones == null) {
                        alPhones = company.getPhoneNumbers(context.getAnyConnection());
                    }
                    o = alPhones.clone();
                    break;
                default:
                    o = company.get(str);
                    break;

            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return o;
    }

    @Override
    public void setValue(String str, int nRow, Object o) {
        String strValue = new String();

        if (null == company) {
            return;
        }
        // Booleans are stored as "Y" or "N", Strings as they are, and any other value, null
        // included, is written as an empty string.
        if (o instanceof Boolean) {
            if ((Boolean) o) {
                strValue = "Y";
            } else {
                strValue = "N";
            }
        } else
            if (o instanceof String) {
            strValue = (String) o;
        }
        company.setByName(str, strValue);
        bDirty = true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    } // actionPerformed

}
