/*
 * Supplies images for tax account records without looking at the record's own data. getImage and
 * getDefaultImage both return the TAXACCOUNTS icon at the requested size. getImageFile copies that
 * same resource into the image folder as an SVG file. getImageIdentifier builds a key from the
 * source's uri, a given string or a fixed placeholder, with the size appended to each.
 */
package ingen.oasis.taxaccounts.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;

// Image model for tax accounts; always shows the default tax account icon.
public class TaxAccountImage_model extends PhotoImage_model
{
    UserContext   context;

    public void setContext(UserContext context) {
        this.context = context;
    }

    public Icon getImage(Object o, int nSize) throws Exception {
        // The type argument is passed as -1 and is ignored by getDefaultImage.
        Icon icon = getDefaultImage(-1, nSize);
        return icon;
    }
    public String getImageIdentifier(Object source, int nSize) throws Exception {
        String identifier;
        if( source instanceof DBObject) {
            DBObject dbo = (DBObject)source;
            URICreator uc = new URICreator(dbo);
            identifier = uc.getURI() + ":" + nSize;
        }
        else if( source instanceof String) {
            identifier = (String) source;
            identifier = identifier + ":" + nSize;
        }
        else {
            // Any other source, including null, gives for size 32 the identifier
            // taxaccount:none:32.
            identifier = "taxaccount:none:" + nSize;
        }
        return identifier;
    }
    public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception {

        File file = null;

        file = new File(getImageFolder(), FileName.zapBadCharacters("Photo_TaxAccount.svg"));
        // The file is rewritten from the resource on every call, whatever identifier or browser
        // flag is passed.
        RWFile.write(file, oasis4.getInstance().getResourceAsStream("TAXACCOUNTS"));

        return file;
    }
    protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
        // Tax Account Image always uses the default taxaccount icon
        return null;
    }
    protected ImageIcon getDefaultImage(int nType, int nSize) {
        return oasis4.getIcon(nSize, "TAXACCOUNTS");
    }
}
