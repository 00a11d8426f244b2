// Stand-in for the norian.swing library: the "icon8" PNG icon set on the class path, scaled to a size (a blank placeholder when one is missing).
package norian.swing.images;

import javax.swing.ImageIcon;

public class Icon8
{
	/** "name" is /norian/swing/images/icon8/name.png; "set:name" is /norian/swing/images/icon8/set/name.png. */
	public static ImageIcon getIcon(int nSize, String strName)
	{
		return Icon.load("/norian/swing/images/icon8/" + strName.replace(':', '/') + ".png", nSize);
	}
}
