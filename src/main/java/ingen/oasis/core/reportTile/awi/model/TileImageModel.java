/*
 * Image model that turns a tile's icon key string into an icon or an image file, choosing the
 * loader by the form of the key. A key containing "/" that is not SVG goes to ImageResource, any
 * SVG name goes to Svg, and any other name is looked up as a built-in icon by size.
 * getImageIdentifier encodes key and size as "name:size", and getImageFile splits that identifier
 * back apart, so the two formats must stay in step.
 */
package ingen.oasis.core.reportTile.awi.model;

import ingen.oasis.core.awi.ImageResource;
import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.core.awi.Svg;
import ingen.oasis.core.awi.util.ImageUtil;

import istad.chs.UserContext;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.swing.images.Icon8;
import norian.util.Debug;
import norian.util.NString;

public class TileImageModel extends PhotoImage_model
{
    /**
     * Stored by setContext and used only when getImageFile falls back to getAsFile for built-in
     * icon names.
     */
    private UserContext context;

    @Override
    public void setContext(UserContext context)
    {
        this.context = context;
    }

    @Override
    public Icon getImage(Object imageKey, int nSize) throws Exception
    {
        Icon icon = null;
        String iconFileName = (String)imageKey;
        try
        {
            if (iconFileName.contains("/") && !ImageUtil.isSvg(iconFileName))
            {
                ImageResource resource = new ImageResource(iconFileName);
                icon = resource.getImage(null, nSize);
            }
            else if (ImageUtil.isSvg(iconFileName))
            {
                icon = new Svg(iconFileName).getImage(null, nSize);
            }
            else
            {
                icon = ingen.oasis.images.Icon.getIcon(nSize, iconFileName);
            }
        }
        catch (Exception ex)
        {
            // Any loading failure is logged and null is returned, so callers must accept a missing
            // icon.
            Debug.getInstance().log(ex);
        }
        return icon;
    }

    @Override
    public String getImageIdentifier(Object imageKey, int nSize) throws Exception
    {
        String fileName = (String) imageKey;
        // Example: key "chart" at size 32 gives "chart:32".
        return fileName + ":" + nSize;
    }

    @Override
    public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception
    {
        File file = null;
        String[] addr = NString.tokenize(strIdentifier, ":");
        // Anything that does not tokenize into exactly two parts yields a null file.
        if (addr != null && addr.length == 2)
        {
            String fileName = addr[0];
            // The size is parsed back out of the identifier because the built-in icon branch needs
            // it.
            int nSize = norian.math.Integer.parse(addr[1]);
            if (fileName.contains("/") && !ImageUtil.isSvg(fileName))
            {
                ImageResource resource = new ImageResource(fileName);
                return resource.getImageFile(strIdentifier, bBrowser);
            }
            else if (ImageUtil.isSvg(fileName))
            {
                return new Svg(fileName).getImageFile(strIdentifier, bBrowser);
            }
            else
            {
                file = getAsFile(context, -1, fileName, -1, nSize);
            }
        }
        return file;
    }

    @Override
    protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception
    {
        ImageIcon imageIcon = ingen.oasis.images.Icon.getIcon(nSize, strDBID);
        return imageIcon;
    }

    @Override
    protected ImageIcon getDefaultImage(int nType, int nSize)
    {
        // When no image is found, the "o5:add" icon at the requested size is used as the default.
        ImageIcon imageIcon = Icon8.getIcon(nSize, "o5:add");
        return imageIcon;
    }
}
