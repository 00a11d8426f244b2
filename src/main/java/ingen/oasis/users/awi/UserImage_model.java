/*
 * Supplies user photo icons and image files, keyed either by a CHSC_USERS row or by a
 * colon-separated identifier string. getImageIdentifier builds identifiers ending in ":" plus the
 * size, and getImageFile reads that size back from the last colon-separated token. Photo bytes
 * come from the user's attachment matching "Photo.%". When no photo is found, getImage falls back
 * to the generic USERS icon. setContext must be called before any lookup, since every lookup uses
 * the stored context.
 */
package ingen.oasis.users.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USER_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class UserImage_model extends PhotoImage_model {
	UserContext context;

	@Override
	public void setContext(UserContext context) {
		this.context=context;
	}

	@Override
	public Icon getImage(Object o,int nSize) throws Exception {
		Icon ii=null;
		if (o instanceof CHSC_USERS) {
			CHSC_USERS dist=(CHSC_USERS)o;
			ii=getAsImage(context,22,dist.getUserID(),0,nSize);
		} else if (o instanceof String) {
			String str=(String)o;
			String[] astr=NString.splitByColon(str);
			// Only a three-part string is used: the second part is the DB id and the third is
			// parsed as the numeric id, so "X:abc:5" gives getAsImage(context,22,"abc",5,nSize).
			if (astr.length==3) {
				ii=getAsImage(context,22,astr[1],norian.math.Integer.parse(astr[2]),nSize);
			}
		}
		// Reached when the lookup returned nothing or the object was of an unhandled type;
		// getDefaultImage ignores the -1 and always returns the USERS icon.
		if (ii==null) {
			ii=getDefaultImage(-1,nSize);
		}
		return ii;
	}
	
	@Override
	public String getImageIdentifier(Object o,int nSize) throws Exception {
		String str;
		if (o instanceof DBObject) {
			DBObject dbo=(DBObject)o;
			URICreator uc=new URICreator(dbo);
			str=uc.getURI()+":"+nSize;
		} else if (o instanceof String) {
			str=(String)o;
			str+=":"+nSize;
		} else {
			// The ":none:" marker is what getImageFile looks for to serve the placeholder picture
			// to a browser.
			str="BaseContactImage:none:0:"+nSize;
		}
		return str;
	}

	@Override
	public File getImageFile(String strIdentifier,boolean bBrowser) throws Exception {
		File file=null;
		// The placeholder is written to the image folder from the bundled CONTACTS resource on
		// first use and reused afterwards.
		if (bBrowser && strIdentifier.contains(":none:")) {
			file=new File(getImageFolder(),FileName.zapBadCharacters("Photo_CONTACTS.svg"));
			if (!file.exists()) {
				RWFile.write(file,oasis4.getInstance().getResourceAsStream("CONTACTS"));
			}
		} else {
			URIToObject uto=new URIToObject(strIdentifier);
			DBObject dbo=uto.getFirstTransactionDBO(context);
			if (dbo instanceof CHSC_USERS) {
				CHSC_USERS cnt=(CHSC_USERS)dbo;
				int nSize=-1;
				String[] astr=NString.tokenize(strIdentifier,":");
				// The size is the last token, so an identifier ending in ":64" asks for a 64-pixel
				// file.
				nSize=norian.math.Integer.parse(astr[astr.length-1]);
				file=getAsFile(context,22,cnt.getUserID(),0,nSize);
			}
		}
		return file;
	}

	@Override
	protected ImageIcon getBaseImage(UserContext context,int nType,String strDBID,int nID,int nSize) throws Exception {
		ImageIcon ii=null;
		IAttachment att=CHSC_USER_ATTACHMENTS.getSpecializationAttachment(context,strDBID,"Photo.%");
		if (ii==null && att!=null) {
			byte[] bytes=att.getAttachment(context);
			// Attachments of 100 bytes or fewer count as no photo, so null is returned and the
			// caller can fall back to the default icon.
			if (bytes!=null && bytes.length>100) {
				ii=new ImageIcon(att.getAttachment(context));
			}
		}
		return ii;
	}

	@Override
	protected ImageIcon getDefaultImage(int nType,int nSize) {
		return oasis4.getIcon(nSize,"USERS");
	}

}
