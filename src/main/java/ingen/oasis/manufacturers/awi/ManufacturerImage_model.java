/*
 * Supplies manufacturer pictures to the shared photo model. It turns a manufacturer object or ID
 * into an icon, into a string identifier ending in the size, or into a file. The base image comes
 * from a "Photo.%" attachment if one exists, and otherwise from the logo stored on the
 * manufacturer. setContext must be called first, since every database lookup uses the stored
 * context.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class ManufacturerImage_model extends PhotoImage_model
{
	
    /**
     * Set only through setContext and read by every database lookup below.
     */
    UserContext context;
     
	/**
     * constructor
     */
    public ManufacturerImage_model()
    {
        super();
    }
    
    @Override
    public void setContext(UserContext context)
    {
    	this.context=context;
    }
    
    
    /**
     * returns the image for a manufacturer object or manufacturer id
     */
    @Override
	public Icon getImage(Object o,int nSize) throws Exception
    {
        Icon ii=null;
        // Both branches pass the manufacturer ID to the inherited getAsImage with the same other
        // arguments, so an object and its ID give the same picture.
        if(o instanceof CHSC_MANUFACTURERS)
        {
        	CHSC_MANUFACTURERS mfg=(CHSC_MANUFACTURERS)o;
        	ii=getAsImage(context,8,mfg.getManufacturerID(),-1,nSize);
        }
        else if(o instanceof String)
        {        	
        	String strManufacturerID=(String)o;
        	ii=getAsImage(context,8,strManufacturerID,-1,nSize); 
        }
        else
        {        	
        	// Any other value, including null, gets the built-in icon.
        	ii=getDefaultImage(-1,nSize);
        }          
        return ii;
    }
    
    /**
     * returns the identifier of the image, ending with the size
     */
    @Override
	public String getImageIdentifier(Object o,int nSize) throws Exception
    {
        String str;
        // A DBObject gives its URI plus ":" and the size. An ID such as "M1" at size 32 gives
        // "manufacturer:M1:32". Anything else gives "manufacturer:none:32", which getImageFile
        // treats as the placeholder.
        if(o instanceof DBObject)
        {        	
        	DBObject dbo=(DBObject)o;
        	URICreator uc=new URICreator(dbo);
        	str=uc.getURI()+":"+nSize;
        }
        else if(o instanceof String)
        {        	
        	str=(String)o;
        	str="manufacturer:"+str+":"+nSize;        	
        }
        else
        {        	
        	str="manufacturer:none:"+nSize;
        }          
        return str;
    }
    
    /**
     * returns the image file for an identifier
     */
    @Override
	public File getImageFile(String strIdentifier,boolean bBrowser) throws Exception
    {
        File file=null;
        // The bundled placeholder is written only for browser requests and only when missing, so
        // later calls reuse the file in the image folder.
        if(bBrowser && strIdentifier.contains(":none:"))
        {
         	file=new File(getImageFolder(),FileName.zapBadCharacters("Photo_MANUFACTURERS.svg"));           	        	
            if(!file.exists())
            {
                RWFile.write(file,oasis4.getInstance().getResourceAsStream("MANUFACTURERS"));
            }        	
        }
        else
        {
        	
        	// Otherwise the identifier is resolved back to a database object. If that object is
        	// not a manufacturer, null is returned.
        	URIToObject uto=new URIToObject(strIdentifier);
        	DBObject dbo=uto.getFirstTransactionDBO(context);        	
            if(dbo instanceof CHSC_MANUFACTURERS)
            {
            	CHSC_MANUFACTURERS mfg=(CHSC_MANUFACTURERS)dbo;
                int nSize=-1;
                // The size is taken from the text after the last colon.
                String[] astr=NString.tokenize(strIdentifier,":");
                nSize=norian.math.Integer.parse(astr[astr.length-1]);
                file=getAsFile(context,1,mfg.getManufacturerID(),-1,nSize);	
            }
        }
        return file;
    }
    
    /**
     * returns the manufacturer image as an ImageIcon
     * 
     * @param context user context
     * @param nType the entry type
     * @param strDBID the manufacturer identifier
     * @param nID the entry identifier
     * @param nSize size
     * @return the image icon
     */
	@Override
    protected ImageIcon getBaseImage(UserContext context,int nType,String strDBID,int nID,int nSize) throws Exception
    {
        ImageIcon ii=null;
        // The logo is tried only when no matching attachment exists.
        IAttachment att=CHSC_MANUFACTURER_ATTACHMENTS.getAttachment(context,strDBID,"Photo.%");	                	
    	if(att==null)
        {
            CHSC_MANUFACTURERS mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,strDBID);    	   
            // Data of 100 bytes or fewer never becomes an icon, for logos and attachments alike.
            // If an attachment exists but is that small, null is returned and the logo is not
            // tried.
            if(mfg != null && mfg.getLogo() != null && mfg.getLogo().length > 100)
	        {                	   
                ii=new ImageIcon(mfg.getLogo());        
            }			        	
        }
        if(ii==null && att != null)
        {
            byte[] bytes=att.getAttachment(context);
            if(bytes != null && bytes.length > 100)
            {	
         		ii=new ImageIcon(att.getAttachment(context));	                		
            }
        }
        return ii;
    }  
    
    /**
     * gets the default image
     */
    @Override
	protected ImageIcon getDefaultImage(int nType,int nSize)
    {
    	// Uses the bundled MANUFACTURERS icon at the requested size; nType is ignored.
    	ImageIcon ii=oasis4.getIcon(nSize,"MANUFACTURERS");   
        return ii;
    }
}
