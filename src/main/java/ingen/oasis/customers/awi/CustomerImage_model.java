/*
 * Supplies customer pictures to the photo image framework. A customer object or a customer ID
 * string gets its image from getAsImage with type 9; anything else gets the default customers
 * icon. getBaseImage supplies the underlying picture: a Photo attachment if one exists, otherwise
 * the stored logo. Identifiers are the object's URI, or the given string, with ':size' appended.
 * getImageFile turns such an identifier back into a file.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class CustomerImage_model extends PhotoImage_model {

	/**
	 * Used by getImage and getImageFile, so setContext must be called before them.
	 */
	UserContext context;

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public Icon getImage(Object o, int nSize) throws Exception {
		Icon ii = null;

		if (o instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) o;

			ii = getAsImage(context, 9, dist.getDistributorID(), -1, nSize);
		} else if (o instanceof String) {
			String strDistributorID = (String) o;

			ii = getAsImage(context, 9, strDistributorID, -1, nSize);
		} else {
			ii = getDefaultImage(-1, nSize);
		}

		return ii;
	}

	@Override
	public String getImageIdentifier(Object o, int nSize) throws Exception {
		String identifier;

		// A customer object gives '<its URI>:48' for size 48. A string is suffixed the same way,
		// and anything else gives 'customer:none:48'.
		if (o instanceof DBObject) {
			DBObject dbo = (DBObject) o;
			URICreator uc = new URICreator(dbo);

			identifier = uc.getURI() + ":" + nSize;
		} else if (o instanceof String) {
			identifier = (String) o;
			identifier += ":" + nSize;
		} else {
			identifier = "customer:none:" + nSize;
		}

		return identifier;
	}

	@Override
	public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception {
	    File file = null;
	    
		// Only browser requests for the placeholder identifier use the bundled customers SVG. The
		// file is written into the image folder once and reused afterwards.
		if ((bBrowser) && (strIdentifier.contains(":none:"))) {
			file = new File(getImageFolder(), FileName.zapBadCharacters("Photo_CUSTOMERS.svg"));

			if (!file.exists()) {
				RWFile.write(file, oasis4.getInstance().getResourceAsStream("CUSTOMERS"));
			}
		} else {
			URIToObject uto = new URIToObject(strIdentifier);
			DBObject dbo = uto.getFirstTransactionDBO(context);

			// Identifiers that do not resolve to a customer row leave the result null.
			if (dbo instanceof _CHSC_DISTRIBUTORS) {
				_CHSC_DISTRIBUTORS cust = (_CHSC_DISTRIBUTORS) dbo;
				int nSize = -1;

				// the size is the last part of the identifier
				String[] astr = NString.tokenize(strIdentifier, ":");
				// For an identifier ending in ':64', this yields 64, the same suffix that
				// getImageIdentifier appended.
				nSize = norian.math.Integer.parse(astr[astr.length - 1]);

				file = getAsFile(context, 9, cust.getDistributorID(), -1, nSize);
			}
		}

		return file;
	}

	@Override
	protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
		ImageIcon ii = null;
        
		// Check in attachment list first
		IAttachment att = CHSC_DISTRIBUTOR_ATTACHMENTS.getAttachment(context, strDBID, "Photo.%"); 
		
		// A matching Photo attachment takes priority, so the logo is read only when no attachment
		// exists.
		if (att == null) {// not there, use the logo
		
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDBID);
			
			// Logos of 100 bytes or fewer are treated as absent, and the null checks cover a
			// missing customer.
			if ((dist != null) && (dist.getLogo() != null) && (dist.getLogo().length > 100)) {
				ii = new ImageIcon(dist.getLogo());
			}
		}
		
		if ((ii == null) && (att != null)) {// not in blob of logo but is in attachment
			byte[] bytes = att.getAttachment(context);
			// Attachments of 100 bytes or fewer are likewise ignored, so the method can return
			// null and leave the caller without a base image.
			if ((bytes != null) && (bytes.length > 100)) {ii = new ImageIcon(att.getAttachment(context));}
		}
				
		return ii;
	}
	
	@Override
	protected ImageIcon getDefaultImage(int nType, int nSize) {
		// The default icon depends only on the size; the type argument is not used here.
		ImageIcon ii = oasis4.getIcon(nSize, "CUSTOMERS");

		return ii;
	}
}
