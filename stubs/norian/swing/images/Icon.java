// Stand-in for the norian.swing library: the general icon set, PNG images on the class path scaled to a size (a blank placeholder when one is missing).
package norian.swing.images;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import norian.util.Debug;

public class Icon
{
	static HashMap<String, ImageIcon> hmCache = new HashMap<String, ImageIcon>();

	/** "name" is /norian/swing/images/name.png; "set:name" is /norian/swing/images/set/name.png. */
	public static ImageIcon getIcon(int nSize, String strName)
	{
		return load("/norian/swing/images/" + strName.replace(':', '/') + ".png", nSize);
	}

	/** The image of a class-path resource, scaled so that its longer side is nSize. */
	static synchronized ImageIcon load(String strResource, int nSize)
	{
		String strKey = strResource + "@" + nSize;
		ImageIcon ii = hmCache.get(strKey);
		if (ii == null)
		{
			BufferedImage bi = null;
			try (InputStream in = Icon.class.getResourceAsStream(strResource))
			{
				if (in != null) bi = ImageIO.read(in);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
			ii = new ImageIcon(scale(bi, nSize));
			hmCache.put(strKey, ii);
		}
		return ii;
	}

	/** A missing image gives a blank (transparent) square. */
	static Image scale(BufferedImage bi, int nSize)
	{
		if (nSize <= 0) nSize = bi == null ? 16 : Math.max(bi.getWidth(), bi.getHeight());
		if (bi == null) return new BufferedImage(nSize, nSize, BufferedImage.TYPE_INT_ARGB);
		double d = (double) nSize / Math.max(bi.getWidth(), bi.getHeight());
		return bi.getScaledInstance(Math.max(1, (int) (bi.getWidth() * d)), Math.max(1, (int) (bi.getHeight() * d)), Image.SCALE_SMOOTH);
	}
}
