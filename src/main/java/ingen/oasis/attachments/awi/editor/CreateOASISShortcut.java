/*
 * Backs an editor that creates a shortcut attachment pointing at another page. setPageURI prefills
 * the description, color and category from the attachment the page refers to. getValue and
 * setValue expose those three fields by key, and on "Ok" actionPerformed saves a new attachment
 * under the current page's transaction object, then moves to that page. setContext must be called
 * before setPageURI or actionPerformed, because both read the context.
 */
package ingen.oasis.attachments.awi.editor;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import norian.util.NString;

/**
 * The Class CreateOASISShortcut.
 */
public class CreateOASISShortcut implements IControlDataForEditor, ActionListener {

    String strURI;
    UserContext context;
    
    /**
     * Editable values behind the "Color", "Category" and "Description" keys of getValue and
     * setValue.
     */
    String strColor;
    String strCategory;
    String strDescription;
    /**
     * Attributes of the referenced attachment; stays null unless setPageURI found one, and then no
     * distributor or manufacturer is copied.
     */
    AttachmentAttributes aaReference;

    @Override
    public String isDataValid() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isDirty() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void startChanges() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void endChanges() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean save() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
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
    public void setURI(String uri) throws Exception{
        this.strURI = uri;
    }

    /**
     * Sets the page the shortcut points to and prefills description, color and category
     * from the referenced attachment.
     *
     * @param strPageURI The URI of the target page.
     * @throws Exception The exception is thrown when accessing CHS items.
     */
    public void setPageURI(String strPageURI) throws Exception{
        URIToObject uri = new URIToObject(strPageURI);
        IAttachment attReference = (IAttachment)uri.getAttachmentDBO(context);
        // With no referenced attachment, color and category stay unset and only a default
        // description is used.
        if ( attReference != null){
            aaReference = new AttachmentAttributes(attReference);
            strDescription = attReference.getDescription();
            strColor = aaReference.getAttachmentColorName(context);
            strCategory = aaReference.getCategoryName(context);
        }
        else
            strDescription = "Shortcut";
        // Takes the URI element right after "page"; when it is null, no page suffix is added.
        String strPage = uri.getURIElement(uri.findElement("page")+1);
        if ( strPage != null){
            // The element is shown one higher, so an element "2" gives " to Page 3".
            int nPage = norian.math.Integer.parse(strPage)+1;
            strDescription = strDescription + " to Page " + nPage;
        }
    }

    @Override
    public String getURI() {
        return strURI;
    }

    public String getDescription(){
        return strDescription;
    }

    public String getColor(){
        return strColor;
    }

    public String getCategory(){
        return strCategory;
    }

    @Override
    public Object getValue(String key, int nRow) {
        Object o = null;
        // nRow is ignored; an unknown key returns null.
        switch (key){
            case "Description":
                o = strDescription;
                break;
            case "Color":
                o = strColor;
                break;
            case "Category":
                o = strCategory;
                break;
            default:
                break;
        }
        return o;
    }

    @Override
    public void setValue(String key, int nRow, Object value) {
        // Values are cast to String, so a non-String value throws ClassCastException; unknown keys
        // are ignored.
        switch (key){
            case "Description":
                strDescription = (String)value;
                break;
            case "Color":
                strColor = (String)value;
                break;
            case "Category":
                strCategory = (String)value;
                break;
            default:
                break;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null event or any command other than "Ok" does nothing.
        if ( e != null){
            if ( NString.equals(e.getActionCommand(), "Ok")){
                // try-with-resources closes the transaction context on both success and failure.
                try (UserContext contextT = context.startTransaction()){
                    e.getEnvironment().getControlRegistry().getValues();
                    String strPageURI = e.getEnvironment().getControlRegistry().getBasePageControlRegistry().getControlData().getURI();
                    URIToObject uri = new URIToObject(strPageURI);
                    // Nothing is created or navigated to unless the page's first transaction
                    // object is an attachment factory.
                    DBObject dbo = uri.getFirstTransactionDBO(contextT);
                    if ( dbo instanceof IAttachmentFactory){
                        IAttachmentFactory fact = (IAttachmentFactory)dbo;
                        IAttachment att = fact.newAttachment(contextT);
                        // Copies the distributor and manufacturer from the referenced attachment
                        // so the shortcut matches it.
                        if ( aaReference != null){
                            att.setDistributorID(aaReference.getAttachment().getDistributorID());
                            att.setManufacturerID(aaReference.getAttachment().getManufacturerID());
                        }
                        
                        // Setup the attachment
                        att.setDescription(strDescription);
                        // The target page URI is stored after a fixed "[OLNK]" marker in the file
                        // name.
                        att.setFileName("[OLNK]"+strPageURI);
                        
                        // Handle the OASIS attachment attributes
                        AttachmentAttributes aa = new AttachmentAttributes(att);
                        // A null category or color leaves that attribute unset on the new
                        // attachment.
                        if ( strCategory != null)
                            aa.setCategoryIDByName(context, strCategory);
                        if ( strColor != null)
                            aa.setColorIDByName(context, strColor);
                        
                        // Save the attachment altogether
                        ((DBObject)att).save(context.getAnyConnection());
                        // Navigation happens only after the save returns without an exception.
                        e.getEnvironment().setNextPage(strPageURI);
                    }
                }
                catch(Exception ex){
                    // Any exception in the block, including a failed save, is reported through the
                    // context and skips navigation.
                    context.notify(e,strURI,strURI);
                }
            }
        }
    }
}
