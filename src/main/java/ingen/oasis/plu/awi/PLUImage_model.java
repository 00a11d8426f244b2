/*
 * Supplies manufacturer photos on top of PhotoImage_model, using the context set by setContext for
 * every lookup. getImageIdentifier turns a record or string into a key ending in the size.
 * getImageFile resolves that key to a file, or writes a bundled SVG for keys containing ":none:"
 * that are requested by a browser. getBaseImage reads the manufacturer's "Photo.%" attachment, and
 * getDefaultImage supplies the bundled icon.
 */
package ingen.oasis.plu.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class PLUImage_model extends PhotoImage_model {
    UserContext context;

    public void setContext(UserContext context) {
        this.context = context;
    }

    /**
     * Accepts a manufacturer record or a three-part string. When neither produces an icon, it
     * retries with an empty ID and zero.
     */
    @Override
    public Icon getImage(Object o, int nSize) throws Exception {
        Icon icon = null;

        if (o instanceof _CHSC_MANUFACTURERS) {
            _CHSC_MANUFACTURERS mfg = (_CHSC_MANUFACTURERS) o;
            icon = getAsImage(context, 8, mfg.getManufacturerID(), 0, nSize);
        } else if (o instanceof String) {
            // The first token is ignored. For example, "manufacturer:M1:4" yields database ID "M1"
            // and numeric ID 4.
            String[] astr = NString.tokenize((String) o, ":");

            if ((astr != null) && (astr.length == 3)) {
                String strDBID = astr[1];
                int nID = norian.math.Integer.parse(astr[2]);
                icon = getAsImage(context, 8, strDBID, nID, nSize);
            }
        }

        if (icon == null) {
            icon = getAsImage(context, 8, "", 0, nSize);
        }

        return icon;
    }

    /* (non-Javadoc)
     * @see ingen.oasis.core.awi.PhotoImage_model#getImageIdentifier(java.lang.Object, int)
     */
    @Override
    public String getImageIdentifier(Object o, int nSize) throws Exception {
        String str;

        if (o instanceof DBObject) {
            DBObject dbo = (DBObject) o;
            URICreator uc = new URICreator(dbo);
            str = uc.getURI() + ":" + nSize;
        } else if (o instanceof String) {
            str = (String) o;
            str = str + ":" + nSize;
        } else {
            str = "manufacturer:none:" + nSize;
        }

        return str;
    }

    @Override
    public File getImageFile(String strIdentifier, boolean bBrowser)
            throws Exception {
        File file = null;

        // The default SVG is written into the image folder only when it does not exist yet, and
        // later requests reuse that file.
        if (bBrowser && strIdentifier.contains(":none:")) {
            file = new File(getImageFolder(),
                    FileName.zapBadCharacters("Photo_PLU.svg"));

            if (!file.exists()) {
                RWFile.write(file, oasis4.getInstance()
                        .getResourceAsStream("PRICELOOKUP"));
            }
        } else {
            URIToObject uto = new URIToObject(strIdentifier);
            DBObject dbo = uto.getFirstTransactionDBO(context);

            if (dbo instanceof _CHSC_MANUFACTURERS) {
                _CHSC_MANUFACTURERS mfg = (_CHSC_MANUFACTURERS) dbo;

                int nSize = -1;
                // the size is the last element of the identifier
                String[] astr = NString.tokenize(strIdentifier, ":");
                // For example, an identifier ending ":64" yields size 64.
                nSize = norian.math.Integer.parse(astr[astr.length - 1]);

                file = getAsFile(context, 8, mfg.getManufacturerID(), 0, nSize);
            }
        }

        return file;
    }

    /*
     * (non-Javadoc)
     *
     * @see ingen.oasis.core.awi.PhotoImage_model#getBaseImage(istad.chs.UserContext,
     * int, java.lang.String, int, int)
     */
    @Override
    protected ImageIcon getBaseImage(UserContext context, int nType,
            String strDBID, int nID, int nSize) throws Exception {
        ImageIcon icon = null;
        // The lookup uses only strDBID. An attachment of 100 bytes or fewer is treated as no
        // photo, so null is returned.
        IAttachment att = CHSC_MANUFACTURER_ATTACHMENTS.getSpecializationAttachment(context,
                strDBID, "Photo.%");

        if ((icon == null) && (att != null)) {
            byte[] bytes = att.getAttachment(context);

            if ((bytes != null) && (bytes.length > 100)) {
                icon = new ImageIcon(att.getAttachment(context));
            }
        }

        return icon;
    }

    /* (non-Javadoc)
     * @see ingen.oasis.core.awi.PhotoImage_model#getDefaultImage(int, int)
     */
    @Override
    protected ImageIcon getDefaultImage(int nType, int nSize) {
        // Ignores nType and returns the same bundled icon at the requested size.
        ImageIcon icon = oasis4.getIcon(nSize, "PRICELOOKUP");

        return icon;
    }
}
