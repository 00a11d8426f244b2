/*
 * Provides territory photos to the photo image framework, using the WORKGROUPS icon when no photo
 * exists. getImage accepts either a territory or a colon-separated identifier string.
 * getImageIdentifier produces such identifiers with the size appended. getImageFile turns an
 * identifier back into a file: for browsers, the ":none:" placeholder maps to an SVG resource
 * copied into the image folder. Any other identifier is resolved to a territory and its photo
 * file. getBaseImage loads the photo attachment behind both paths.
 */
package ingen.oasis.workgroup.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

/**
 * Supplies workgroup photo images, falling back to the default workgroup icon.
 */

public class WorkgroupImage_model extends PhotoImage_model
{
	UserContext context;

public WorkgroupImage_model()
	{super();}

@Override
public void setContext(UserContext context)
	{this.context=context;}

@Override
public Icon getImage(Object o, int nSize) throws Exception
	{CHSC_TERRITORY	terr;
	 Icon ii=null;
	 if (o instanceof CHSC_TERRITORY)
		{terr=(CHSC_TERRITORY) o;
		 ii=getAsImage(context,21, terr.getTerritoryID(),0,nSize);}
	 else if (o instanceof String)
		{String str=(String) o;
		 String[] astr=NString.splitByColon(str);
		 // Only three-part strings are used. For example, "prefix:ABC:2" gives ID "ABC" and number
		 // 2; any other shape falls through to the default image.
		 if (astr.length == 3)
			ii=getAsImage(context,21, astr[1], norian.math.Integer.parse(astr[2]), nSize);}
	 if (ii == null)
		{ii=getDefaultImage(-1, nSize);}
	 return ii;}

@Override
public String getImageIdentifier(Object o, int nSize) throws Exception
	{String str;
	 if (o instanceof DBObject)
		{DBObject dbo=(DBObject) o;
		 URICreator uc=new URICreator(dbo);
		 // Produces the object's URI followed by ":size", e.g. ":32" for size 32.
		 str=uc.getURI()+":"+nSize;}
	 else if (o instanceof String)
		{str=(String) o;
		 str=str+":"+nSize;}
	 else
		 str="BaseWorkgroupImage:none:0:" + nSize;
	 return str;}
 																	
@Override
public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception
	{File file=null;
	 if (bBrowser && strIdentifier.contains(":none:"))
		{file=new File(getImageFolder(), FileName.zapBadCharacters("Photo_WORKGROUPS.svg"));
		 // The resource is written only when the file is missing; later calls reuse the copy
		 // already in the folder.
		 if (!file.exists())
			{RWFile.write(file,oasis4.getInstance().getResourceAsStream("WORKGROUPS"));}}
	 else
		{URIToObject uto=new URIToObject(strIdentifier);
		 DBObject dbo = uto.getFirstTransactionDBO(context);
		 if (dbo instanceof CHSC_TERRITORY)
			{CHSC_TERRITORY terr=(CHSC_TERRITORY) dbo;
			 int nSize=-1;
			 String[] astr=NString.tokenize(strIdentifier,":");
			 // The size is the last colon-separated token, matching the ":size" suffix that
			 // getImageIdentifier appends.
			 nSize=norian.math.Integer.parse(astr[astr.length-1]);
			 file=getAsFile(context,21,terr.getTerritoryID(),0,nSize);}}
	 return file;}

@Override
protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception
	{ImageIcon ii=null;
	 IAttachment att;
	 // Looks for an attachment of this territory whose specialization matches the "Photo.%"
	 // pattern.
	 att=CHSC_TERRITORY_ATTACHMENTS.getSpecializationAttachment(context,strDBID, "Photo.%");
	 //noinspection ConstantConditions,Duplicates
	 if (ii == null && att != null)
		{byte[] bytes = att.getAttachment(context);
		 // Data of 100 bytes or less is ignored, so null is returned and getImage falls back to
		 // the default icon.
		 if (bytes != null && bytes.length > 100)
			 ii = new ImageIcon(att.getAttachment(context));}
	 return ii;}

@Override
protected ImageIcon getDefaultImage(int nType, int nSize)
	{ImageIcon ii;
	 ii=oasis4.getIcon(nSize, "WORKGROUPS");
	 return ii;}
}
