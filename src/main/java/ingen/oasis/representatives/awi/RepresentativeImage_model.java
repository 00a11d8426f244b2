/*
 * Supplies representative photos as icons, identifier strings and files on top of
 * PhotoImage_model. getImage takes either a representative record or a three-part colon-separated
 * string and falls back to the "REPS" default icon when no image results. getImageIdentifier
 * builds identifiers ending in the size, which getImageFile later parses to find the record and
 * size again. getBaseImage reads the representative's "Photo.%" attachment. getImage and
 * getImageFile pass the context field to their lookups, so setContext needs to be called first.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVE_ATTACHMENTS;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

public class RepresentativeImage_model
    extends PhotoImage_model
    {
    UserContext context;


    public void setContext(UserContext context)
        {
        this.context = context;
        }


    public Icon getImage(Object o,int nSize)
            throws Exception
        {
        Icon ii = null;


        if (o instanceof CHSC_REPRESENTATIVES)
            {
            CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) o;
            // Records always use type 27 and ID 0, the same pair getImageFile passes to getAsFile,
            // so the representative ID alone selects the photo.
            ii = getAsImage(context,27,rep.getRepresentativeID(),0,nSize);
            }
        else if (o instanceof String)
            {
            String str = (String) o;
            String[] astr = NString.splitByColon(str);
            // Only a string with exactly three parts is used, e.g. "a:R1:5" gives ID "R1" and
            // number 5; any other shape leaves ii null and the default icon is returned.
            if (astr.length == 3)
                {
                ii = getAsImage(context,27,astr[1],norian.math.Integer.parse(astr[2]),nSize);
                }
            }

        if (ii == null)
            {
            // getDefaultImage ignores the type, so -1 still yields the "REPS" icon at the
            // requested size.
            ii = getDefaultImage(-1,nSize);
            }

        return ii;
        }


    public String getImageIdentifier(Object o,int nSize)
            throws Exception
        {
        String str;
        

        if (o instanceof DBObject)
            {
            DBObject dbo = (DBObject) o;

            URICreator uc = new URICreator(dbo);
            // The size is appended as the last colon-separated token, e.g. URI plus ":64", which
            // is where getImageFile reads it back.
            str = uc.getURI() + ":" + nSize;
            }
        else if (o instanceof String)
            {
            str = (String) o;
            str = str + ":" + nSize;
            }
        else
            {
            // Other objects get a placeholder containing ":none:", which getImageFile serves as
            // the default SVG in browser mode.
            str = "BaseRepresentativeImage:none:0:" + nSize;
            }


        return str;
        }


    public File getImageFile(String strIdentifier,boolean bBrowser)
            throws Exception
        {
        File file = null;


        // A non-browser request for a ":none:" placeholder is not served here; it falls through to
        // the URI lookup below.
        if (bBrowser && strIdentifier.contains(":none:"))
            {
            file = new File(getImageFolder(),FileName.zapBadCharacters("Photo_REPRESENTATIVES.svg"));
            // The SVG is written from the "REPS" resource only when it is absent, so later calls
            // reuse the file in the image folder.
            if (!file.exists()) RWFile.write(file,oasis4.getInstance().getResourceAsStream("REPS"));
            }
        else
            {
            URIToObject uto = new URIToObject(strIdentifier);
            DBObject dbo = uto.getFirstTransactionDBO(context);

            // If the URI resolves to anything other than a representative, file stays null and
            // null is returned.
            if (dbo instanceof CHSC_REPRESENTATIVES)
                {
                CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) dbo;


                int nSize = -1;


                String[] astr = NString.tokenize(strIdentifier,":");
                // The last token is the size, e.g. "...:64" gives 64.
                nSize = norian.math.Integer.parse(astr[astr.length - 1]);


                file = getAsFile(context,27,rep.getRepresentativeID(),0,nSize);
                }
            }

        return file;
        }


    protected ImageIcon getBaseImage(UserContext context,int nType,String strDBID,int nID,int nSize)
            throws Exception
        {
        ImageIcon ii = null;


        IAttachment att;

        att = CHSC_REPRESENTATIVE_ATTACHMENTS.getAttachment(context,strDBID,"Photo.%");
        if (ii == null && att != null)
            {
            byte[] bytes = att.getAttachment(context);
            // Attachments of 100 bytes or fewer are skipped, leaving ii null.
            if (bytes != null && bytes.length > 100)
                {
                ii = new ImageIcon(att.getAttachment(context));
                }
            }

        return ii;
        }


    protected ImageIcon getDefaultImage(int nType,int nSize)
        {
        return oasis4.getIcon(nSize,"REPS");
        }

    }
