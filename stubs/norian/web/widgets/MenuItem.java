// Stand-in for the norian.web widgets: one entry of a menu, a link with a text.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class MenuItem extends Component
{
	String strText;
	String strHREF;
	boolean bNewWindow = false;
	Image image;

	public MenuItem()
	{
		strTagClass = "nmenu-item";
	}

	public MenuItem(String strText)
	{
		this();
		this.strText = strText;
	}

	public MenuItem(String strText, String strHREF)
	{
		this(strText);
		this.strHREF = strHREF;
	}

	public void setText(String str)
	{
		strText = str;
	}

	/**
	 * An image shown before the text.
	 */
	public void setImage(Image img)
	{
		image = img;
	}

	public void setHREF(String str)
	{
		strHREF = str;
	}

	/**
	 * bNewWindow opens the link in a new window.
	 */
	public void setHREF(String str, boolean bNewWindow)
	{
		strHREF = str;
		this.bNewWindow = bNewWindow;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<a" + (strHREF == null ? "" : " href=\"" + escape(strHREF) + "\"") + (bNewWindow ? " target=\"_blank\"" : "") + getAttributeSetters() + getOnScripts() + ">");
		if (image != null)
			image.write(pc, os);
		os.write(escape(strText) + "</a>\n");
	}
}
