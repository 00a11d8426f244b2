/*
 * Editor data source that loads one tax account from a uri of the form type:KEY and exposes its
 * fields by name for reading and writing. setContext must be called before setURI, because loading
 * uses the context's connection. The account stays null when the uri does not split into exactly
 * two parts. setValue converts Booleans to Y or N and marks the source dirty, and save writes the
 * account and clears that flag. Validation, the change brackets and action events do nothing.
 */
package ingen.oasis.taxaccounts.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.taxes.TAX_ACCOUNT;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class TaxAccountEditorSource implements IControlDataForEditor,  ActionListener
{
    UserContext         context;
    TAX_ACCOUNT   account;
    String              strURI;
    /**
     * Set by setValue and cleared by save; isDirty combines it with the account's own dirty state.
     */
    Boolean bDirty = false;

    /// IControlDataForEditor Implementation
    public String isDataValid() {
        return null;
    }
    public boolean isDirty() {
        // Requires setURI to have loaded an account, since account is used without a null check.
        return account.isDirty() || bDirty;
    }

    public void startChanges() {
    }
    public void endChanges() {
    }
    ////// Save All the data being edited
    public boolean save() throws Exception
    {
        account.save(context.getAnyConnection());
        bDirty = false;
        return true;
    }
    public void setContext(UserContext context) {
        this.context = context;
    }
    public UserContext getContext() {
        return this.context;
    }
    public void setURI( String uri) throws Exception  {
        strURI = uri;
        String[] parts = NString.tokenize(uri, ":");
        if(parts != null && parts.length == 2) {
            // Data is in the format  type:KEY
            this.account = TAX_ACCOUNT.getTaxAccount(context.getAnyConnection(), parts[1]);
        }
    }
    public String getURI() {
        return strURI;
    }
    public Object getValue(String name, int nRow) {
        Object value = null;
        if(account != null) {
            try {
                switch(name) {
                    default:
                        // Every field name takes the default case and is read straight from the
                        // account; a failed read is logged and yields null.
                        value = account.get(name);
                        break;
                }
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return value;
    }
    public void setValue(String name, int nRow, Object value) {
        // Starts empty, so a value that is neither Boolean nor String, including null, is stored
        // as an empty string.
        String strValue = new String();
        if(account != null) {
            if (value instanceof Boolean) {
                if((Boolean)value) {
                    strValue = "Y";
                }
                else {
                    strValue = "N";
                }
            }
            else if (value instanceof String) {
                strValue = (String)value;
            }

            account.setByName(name, strValue);
            // Marked dirty even when the stored value is the same as before.
            bDirty = true;
        }
    }

    /// Action Listener implementation
    public void actionPerformed(ActionEvent e) {
    }
}
