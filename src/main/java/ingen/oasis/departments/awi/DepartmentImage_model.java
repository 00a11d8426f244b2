/*
 * Supplies department pictures to the shared photo-image model. getImage turns a department record
 * or a colon-separated URI into an icon, getImageIdentifier builds the key naming one image at one
 * size, and getImageFile maps such a key to a file for a department or to the default picture.
 * Every stored-image lookup passes the fixed number 34 and the context given to setContext, so
 * setContext must run first. When nothing is stored, the base and default hooks both give the
 * department icon at the requested size.
 */
package ingen.oasis.departments.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class DepartmentImage_model 
	extends
		PhotoImage_model
{
	UserContext context;

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public Icon getImage(Object dbo, int nSize) throws Exception {
		Icon image = null;
		
		if (dbo instanceof CHSC_DEPARTMENT) {
			CHSC_DEPARTMENT aut = (CHSC_DEPARTMENT) dbo;
			image = getAsImage(context, 34, aut.getDepartmentID(), 0, nSize);
		} else if (dbo instanceof String) {
			String strURI = (String) dbo;
			String[] pieces = NString.splitByColon(strURI);
			// Only a three-piece URI is used: pieces[1] is passed on as a string and pieces[2] is
			// parsed as a number, so "x:Y:7" asks for Y and 7.
			if (pieces.length == 3) {
				String strContentType = pieces[1];
				int nContentID = norian.math.Integer.parse(pieces[2]);
				image = getAsImage(context, 34, strContentType, nContentID, nSize);
			}
		}

		// Any miss, including an argument that is neither a department nor a String, ends in the
		// default icon.
		if (image == null) {
			image = getDefaultImage(-1,nSize);
		}

		return image;
	}
	
	public String getImageIdentifier(Object dbo, int nSize) throws Exception {
		// Key used for anything that is neither a DBObject nor a String; its ":none:" piece is
		// what getImageFile checks to serve the default picture.
		String strURI = "BaseDepartmentImage:none:0:" + nSize;
		if (dbo instanceof DBObject) {
			DBObject od = (DBObject) dbo;
			URICreator uric = new URICreator(od);
			// The size becomes the last colon piece, e.g. size 64 gives "<uri>:64", which
			// getImageFile parses back from the end.
			strURI = uric.getURI() + ":" + nSize;
		} else if (dbo instanceof String) {
			strURI = (String)dbo;
			strURI = strURI + ":" + nSize;
		}
		return strURI;
	}

	public File getImageFile(String strIdentifier, boolean bForBrowser) throws Exception {
		File image = null;

		// The default picture is written to disk only for browser requests; a non-browser ":none:"
		// key goes down the record path below.
		if(bForBrowser && strIdentifier.contains(":none:")){
			// Write the default image into the image folder if it is not there yet.
			image = new File(getImageFolder(), FileName.zapBadCharacters("Photo_DEPARTMENTS.svg"));
			if(!image.exists())
			{
				RWFile.write(image, oasis4.getInstance().getResourceAsStream("DEPARTMENTS"));
			}
		} else {
			URIToObject uto = new URIToObject(strIdentifier);
			DBObject dbo = uto.getFirstTransactionDBO(context);
	
			if (dbo instanceof CHSC_DEPARTMENT) {
				CHSC_DEPARTMENT department = (CHSC_DEPARTMENT)dbo;
				int nSize = -1;
				String[] pieces = NString.tokenize(strIdentifier, ":");
				// The last piece is the size that getImageIdentifier appended.
				nSize = norian.math.Integer.parse(pieces[pieces.length-1]);
				image = getAsFile(context, 34, department.getDepartmentID(), 0, nSize);
			}
		}
		return image;
	}

	@Override
	protected ImageIcon getBaseImage(UserContext context, int nType, String strCustomerID, int nNoteID, int nSize) throws Exception{
		return getDefaultImage(nType, nSize);
	}
	
	@Override
	protected ImageIcon getDefaultImage(int nNoteType, int size) {
		return oasis4.getIcon(size, "DEPARTMENTS");
	}
}
