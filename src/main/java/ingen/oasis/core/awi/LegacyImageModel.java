/*
 * Image model that takes named icons from the application's icon set at a requested size and
 * builds on PhotoImage_model for file output. Identifiers take the form name:size, and
 * getImageFile splits them back apart to get a file through the inherited getAsFile.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.swing.images.Icon8;
import norian.util.Debug;
import norian.util.NString;

public class LegacyImageModel extends PhotoImage_model
{
    /**
     * Stored by setContext and passed to getAsFile, so set it before asking for files.
     */
    private UserContext context;
    
    @Override public void setContext(UserContext context)
    {
        this.context = context;
    }
    @Override public Icon getImage(Object key, int nSize) throws Exception
    {
        Icon i = null;
        String iconFileName = (String) key;
        // A lookup failure is logged, and null is returned in place of an icon.
        try
        {
            i = ingen.oasis.images.Icon.getIcon(nSize, iconFileName);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return i;
    }
    @Override public String getImageIdentifier(Object key, int nSize) throws Exception
    {
        String name = (String) key;
        return name + ":" + nSize;
    }
    @Override public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception
    {
        File file = null;
        String[] astr = NString.tokenize(strIdentifier, ":");
        if (astr != null)
        {
            if (astr.length == 2)
            {
                String fileName = astr[0];
                int nSize = norian.math.Integer.parse(astr[1]);
                // Only the name and size come from the identifier; both other numeric arguments
                // are -1.
                file = getAsFile(context, -1, fileName, -1, nSize);
            }
        }
        return file;
    }
    @Override protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception
    {
        return ingen.oasis.images.Icon.getIcon(nSize, strDBID);
    }
    @Override protected ImageIcon getDefaultImage(int nType, int nSize)
    {
        return Icon8.getIcon(nSize, "o5:add");
    }
}
