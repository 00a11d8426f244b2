// Stand-in for the norian.web widgets: a menu of the menu bar, a title (text or image) that drops down its items.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class Menu extends Container
{
	String strText;
	String strHREF;
	boolean bNewWindow = false;
	Image image;
	String strMenuID;
	boolean bSubMenu = false;
	String strDropHeight;

	public Menu()
	{
		strTagClass = "nmenu";
	}

	public void setText(String str)
	{
		strText = str;
	}

	public void setImage(Image img)
	{
		image = img;
		if (img != null)
			img.setParent(this);
	}

	public void setHREF(String str)
	{
		strHREF = str;
	}

	public void setTargetNewWindow()
	{
		bNewWindow = true;
	}

	/**
	 * The id of the drop-down part.
	 */
	public void setMenuID(String str)
	{
		strMenuID = str;
	}

	/**
	 * A sub-menu drops out to the side of the menu it is in.
	 */
	public void setSubMenu(boolean b)
	{
		bSubMenu = b;
	}

	/**
	 * The highest the drop-down grows, in pixels; longer menus scroll.
	 */
	public void setDropHeight(int n)
	{
		strDropHeight = n + "px";
	}

	/**
	 * The highest the drop-down grows, in percent of the window's height.
	 */
	public void setDropHeightPVH(int n)
	{
		strDropHeight = n + "vh";
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<div tabindex=\"0\"" + getAttributeSetters() + ">\n<a" + (strHREF == null ? "" : " href=\"" + escape(strHREF) + "\"") + (bNewWindow ? " target=\"_blank\"" : "") + getOnScripts() + ">");
		if (image != null)
			image.write(pc, os);
		if (strText != null)
			os.write(escape(strText));
		os.write("</a>\n");
		if (getComponentCount() > 0)
		{
			String strStyle = (bSubMenu ? "left:100%;top:0;" : "") + (strDropHeight == null ? "" : "max-height:" + strDropHeight + ";overflow-y:auto;");
			os.write("<div class=\"nmenu-drop\"" + (strMenuID == null ? "" : " id=\"" + escape(strMenuID) + "\"") + (strStyle.isEmpty() ? "" : " style=\"" + strStyle + "\"") + ">\n");
			writeComponents(pc, os);
			os.write("</div>\n");
		}
		os.write("</div>\n");
	}
}
