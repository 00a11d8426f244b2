// Stand-in for the norian.web widgets: a container whose content the user shows and hides by clicking its caption.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class ToggleContainer extends Container
{
	protected Label lbl = new Label();
	Container content = new VerticalContainer();
	boolean bShown = true;
	int nIconSize = 16;

	public ToggleContainer()
	{
		strTagClass = "ntoggle";
		super.add(lbl);
		super.add(content);
	}

	/**
	 * Components go into the part that is shown and hidden.
	 */
	@Override
	public void add(Component c)
	{
		content.add(c);
	}

	public Container getContent()
	{
		return content;
	}

	public void setCaption(String str)
	{
		lbl.setValue(str);
	}

	public void setCaptionColor(Color c)
	{
		lbl.setForeground(c);
	}

	/**
	 * The size of the open/closed mark beside the caption, in pixels.
	 */
	public void setIconSize(int n)
	{
		nIconSize = n;
	}

	public void setShown(boolean b)
	{
		bShown = b;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<details" + (bShown ? " open" : "") + getAttributeSetters() + getOnScripts() + ">\n<summary style=\"font-size:" + nIconSize + "px\">");
		lbl.write(pc, os);
		os.write("</summary>\n");
		content.write(pc, os);
		os.write("</details>\n");
	}
}
