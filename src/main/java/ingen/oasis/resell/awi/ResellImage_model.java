/*
 * Produces photo images for resell companies on top of PhotoImage_model, keyed by a company's BSID
 * with type number 36 and id -1. getImageIdentifier builds a string ending in ":" and the size,
 * and getImageFile turns such an identifier back into a company and size to fetch a file.
 * getBaseImage uses a "Photo.%" attachment when one exists and the stored logo only when none
 * does, while getDefaultImage supplies the RESELL icon.
 */
package ingen.oasis.resell.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_BUYSELL_ATTACHMENTS;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class ResellImage_model extends PhotoImage_model {

    UserContext				context;

    @Override
    public void setContext(UserContext context) {
        this.context = context;
    }

    @Override
    public Icon getImage(Object o, int nSize) throws Exception {
        Icon					ii = null;
        if (o instanceof CHSC_BUYSELL_COMPANY ) {
            CHSC_BUYSELL_COMPANY	resell = (CHSC_BUYSELL_COMPANY)o;
            ii = getAsImage(context, 36, resell.getBSID(), -1, nSize);
        } else
        if (o instanceof String) {
            String		strResellID = (String)o;
            ii = getAsImage(context, 36, strResellID, -1, nSize);
        } else {
			// Any other object, null included, gets the default icon at the requested size.
			ii = getDefaultImage(-1, nSize);
        }
        return ii;
    } // getImage

    @Override
    public String getImageIdentifier(Object o, int nSize) throws Exception {
        String		str;
        if (o instanceof DBObject) {
			DBObject		dbo = (DBObject)o;
            URICreator		uc = new URICreator(dbo);
			str = uc.getURI() + ":" + nSize;
		} else
        if (o instanceof String) {
			str = (String)o;
			str += ":" + nSize;
        } else {
			// The ":none:" marker is what getImageFile checks to serve the default picture file.
			str = "resell:none:" + nSize;
        } // if
        return str;
    } // getImageIdentifier

    @Override
    public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception {
        File				file = null;

        // For browser requests the "none" identifier is served from a file written once into the
        // image folder from the bundled RESELL resource and reused afterwards; non-browser
        // requests with that identifier go to the URI lookup instead.
        if (bBrowser && strIdentifier.contains(":none:")) {
            file = new File(getImageFolder(), FileName.zapBadCharacters("Photo_RESELL.svg"));
            if (!file.exists()) {
                RWFile.write(file, oasis4.getInstance().getResourceAsStream("RESELL"));
            }
        } else {
			int 				nSize = -1;
			URIToObject		uto = new URIToObject(strIdentifier);
			DBObject		dbo = uto.getFirstTransactionDBO(context);
			if (dbo instanceof CHSC_BUYSELL_COMPANY) {
				CHSC_BUYSELL_COMPANY		resell = (CHSC_BUYSELL_COMPANY)dbo;
				String[]					astr = NString.tokenize(strIdentifier, ":");
				// The size is the last colon-separated token, as appended by getImageIdentifier:
				// an identifier ending ":64" gives 64.
				nSize = norian.math.Integer.parse(astr[astr.length - 1]);

				file = getAsFile(context, 36, resell.getBSID(), -1, nSize);
			} // if
		} // if
        return file;
    } // getImageFile

    @Override
    protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
        ImageIcon				ii = null;

        // First, look for an attachment.
        CHSC_BUYSELL_ATTACHMENTS	specializationAttachment = CHSC_BUYSELL_ATTACHMENTS.getSpecializationAttachment(context, strDBID, "Photo.%");
        // if there are no attachments, look at the Logo.
        if (null == specializationAttachment) {
        	CHSC_BUYSELL_COMPANY		resell = CHSC_BUYSELL_COMPANY.getACompany(context, strDBID);
			// Logos of 100 bytes or fewer are treated as absent; the attachment check below uses
			// the same threshold.
			if ((resell != null) && (resell.getLogo() != null) && (resell.getLogo().length > 100)) {
				ii = new ImageIcon(resell.getLogo());
			}
        } // if
        // Reached only when an attachment exists, since the logo branch runs only without one; the
        // attachment bytes are fetched a second time to build the icon.
        if ((ii == null) && (specializationAttachment != null)) {
            byte[] data = ((IAttachment) specializationAttachment).getAttachment(context);
            if (data != null && data.length > 100) {
                ii = new ImageIcon(((IAttachment) specializationAttachment).getAttachment(context));
            }
        } // if
        return ii;
    } // getBaseImage

    @Override
    protected ImageIcon getDefaultImage(int nType, int nSize) {
        return oasis4.getIcon(nSize, "RESELL");
    } // getDefaultImage

}
