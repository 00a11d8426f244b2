package ingen.oasis.images;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * The icons of the applications before O4: PNG images by name (ingen/oasis/images/icons/NAME.png),
 * scaled to the size asked for; a name with no PNG is looked for in the O4 SVG set.
 */
public class Icon
{
	static HashMap<String, ImageIcon> hmIcons = new HashMap<String, ImageIcon>();

	/**
	 * The icon nSize pixels square, null when there is no image of that name.
	 */
	public static synchronized ImageIcon getIcon(int nSize, String strName)
	{
		// The key includes the size, so each size of a name is scaled and kept once: "save:16" and
		// "save:24" are two entries.
		String strKey = strName + ":" + nSize;
		ImageIcon ii = hmIcons.get(strKey);
		if (ii == null)
		{
			URL url = Icon.class.getResource("icons/" + strName + ".png");
			// A name with no PNG is not kept here; the O4 set keeps its own drawings.
			if (url == null)
				return oasis4.getIcon(nSize, strName);
			ii = new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(nSize, nSize, Image.SCALE_SMOOTH));
			hmIcons.put(strKey, ii);
		}
		return ii;
	}
}
