/*
 * Image model backed by a classpath resource set by the constructor or setURL. getImage loads it
 * as an icon, rescaled on request, and getImageFile writes either that icon or the raw resource
 * bytes to a new file in the image folder. The name:size identifier from getImageIdentifier is
 * what getImageFile parses.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.RWFile;
import norian.util.NString;

public class ImageResource extends AImageModel
{
    UserContext context;
    String strURL;
    public ImageResource()
    {
    }
    public ImageResource(String strURL)
    {
        this.strURL = strURL;
    }
    public void setURL(String strURL)
    {
        this.strURL = strURL;
    }
    @Override public void setContext(UserContext context)
    {
        this.context = context;
    }
    @Override public Icon getImage(Object key, int nSize) throws Exception
    {
        // The key is not used; the image always comes from strURL resolved relative to this class,
        // and a missing resource raises IOException.
        URL url = this.getClass().getResource(strURL);
        if (url == null)
        {
            throw new IOException("File not found: " + strURL);
        }
        ImageIcon ii = new ImageIcon(url);
        if (nSize > 0)
        {
            // Scaling is skipped when either side already equals nSize. Otherwise the shorter side
            // is brought to nSize: a 32 wide, 64 high icon with nSize 16 gives dr = 16/32 = 0.5
            // and a 16 by 32 result. On a square icon the height is used.
            if ((ii.getIconHeight() != nSize) && (ii.getIconWidth() != nSize))
            {
                double dr;
                if (ii.getIconHeight() > ii.getIconWidth())
                {
                    dr = (double) nSize / (double) ii.getIconWidth();
                }
                else
                {
                    dr = (double) nSize / (double) ii.getIconHeight();
                }
                java.awt.Image image = ii.getImage().getScaledInstance((int) (ii.getIconWidth() * dr), (int) (ii.getIconHeight() * dr), java.awt.Image.SCALE_SMOOTH);
                ii = new ImageIcon(image);
            }
        }
        return ii;
    }
    @Override public String getImageIdentifier(Object key, int nSize) throws Exception
    {
        String name = (String) key;
        return name + ":" + nSize;
    }
    @Override public File getImageFile(String strIdentifier, boolean bNotused) throws Exception
    {
        File fileImage = null;
        // Only an identifier with exactly two parts, such as icon:24, produces a file; otherwise
        // null is returned.
        String[] astr = NString.tokenize(strIdentifier, ":");
        if (astr.length == 2)
        {
            int nSize = norian.math.Integer.parse(astr[1]);
            if (nSize > 0)
            {
                Icon ii = getImage(null, nSize);
                // The file name carries the current time in milliseconds.
                fileImage = new File(this.getImageFolder(), "IMAGE_FILE_" + System.currentTimeMillis() + ".png");
                ImageIcon iicon = (ImageIcon) ii;
                // An image that is already a RenderedImage is written directly; any other is first
                // drawn into an ARGB buffer of the icon's size.
                if (iicon.getImage() instanceof RenderedImage)
                {
                    ImageIO.write((RenderedImage) iicon.getImage(), "PNG", fileImage);
                }
                else if ((ii.getIconWidth() > 0) && (ii.getIconHeight() > 0))
                {
                    BufferedImage bi = new BufferedImage(ii.getIconWidth(), ii.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = bi.createGraphics();
                    g.drawImage(iicon.getImage(), 0, 0, ii.getIconWidth(), ii.getIconHeight(), null);
                    ImageIO.write(bi, "PNG", fileImage);
                }
            }
            else
            {
                // A size of zero or less copies the resource's bytes unchanged.
                URL url = this.getClass().getResource(strURL);
                if (url == null)
                {
                    throw new IOException("File not found: " + strURL);
                }
                fileImage = new File(this.getImageFolder(), "IMAGE_FILE_" + System.currentTimeMillis() + ".png");
                RWFile.write(fileImage, url.openStream());
            }
        }
        return fileImage;
    }
}
