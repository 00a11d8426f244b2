// Stand-in for the norian.image library: makes the images (icons and files) of the objects a control shows.
package norian.image;

import java.io.File;

import javax.swing.Icon;

public interface ImageModel
{
	/** A text that names the image of the object at the size, for getImageFile. */
	String getImageIdentifier(Object o, int nSize) throws Exception;

	Icon getImage(Object o, int nSize) throws Exception;

	/** The image file named by the identifier; bBrowser when it is for a web page. */
	File getImageFile(String strIdentifier, boolean bBrowser) throws Exception;
}
