package ingen.oasis.attachments.awi.list;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

/**
 * The Class ListItemUpload_model.
 */
public class ListItemUpload_model implements IControlData{

    UserContext context;
    URIToObject uri = null;
    IAttachment att;    // The attachment getting uploaded

    /**
     * Instantiates a new list item upload_model.
     * 
     * @param context The CHS context.
     * @param strURI The page URI.
     * @param att The attachment getting uploaded.
     */
    public ListItemUpload_model(UserContext context, String strURI, IAttachment att){
        this.context = context;
        this.uri = new URIToObject(strURI);
        this.att = att;
    }

    /**
     * Gets The attachment page.
     * 
     * @return The attachment page.
     */
    public String getAttachmentPage(){
        // Turns the first URI element into its singular page name, so "BidAttachments" becomes
        // "BidAttachment".
        String str = uri.getURIElement(0);
        // replace affects every occurrence of "Attachments", not only the trailing one.
        if (str.endsWith("Attachments")){
            str = str.replace("Attachments", "Attachment");
        }
        return str;
    }

    /**
     * Gets the attachment URI.
     * 
     * @return The URI of the attachment getting uploaded.
     */
    public String getAttachmentURI(){
        URICreator uric = new URICreator((DBObject)att);
        // Joins the page's first transaction URI and the attachment's encoded URI with ':'.
        return uri.getTransactionURI(0)+":"+uric.getEncodedURI();
    }

    /**
     * Gets the attachment attributes.
     * 
     * @return The attachment attributes.
     */
    public AttachmentAttributes getAttachmentAttribute(){
        return new AttachmentAttributes(att);
    }

    @Override
    public void setContext(UserContext context){
        this.context = context;
    }

    @Override
    public UserContext getContext(){
        return context;
    }

    @Override
    public void setURI(String strURI) throws Exception{
    }

    @Override
    public String getURI(){
        return null;
    }

    @Override
    public Object getValue(String key, int nRow){
        return null;
    }

    @Override
    public void setValue(String key, int nRow, Object value){
    }
}
