// Stand-in for the istad.swing library: a table cell that shows an image, with a text for where no image can show.
package istad.swing.jtable;

import javax.swing.ImageIcon;

public class ImageEditorData
{
	ImageIcon icon;
	String strAltText;

	public ImageEditorData(ImageIcon icon, String strAltText)
	{
		this.icon = icon;
		this.strAltText = strAltText;
	}

	public ImageIcon getIcon()
	{
		return icon;
	}

	public String getAltText()
	{
		return strAltText;
	}

	@Override
	public String toString()
	{
		return strAltText == null ? "" : strAltText;
	}
}
