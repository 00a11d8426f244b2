// Stand-in for the norian.web widgets: a text that links to a page or runs its click scripts.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class Link extends InputBase
{
	String strHREF;
	boolean bNewWindow = false;

	public Link()
	{
		strTagClass = "nlink";
	}

	public Link(String strText)
	{
		this();
		setValue(strText);
	}

	public void setHREF(String str)
	{
		strHREF = str;
	}

	public void setTargetNewWindow()
	{
		bNewWindow = true;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<a href=\"" + (strHREF == null ? "#" : escape(strHREF)) + "\"" + (bNewWindow ? " target=\"_blank\"" : "") + getAttributeSetters() + getOnScripts() + ">" + escape(stringValue()) + "</a>\n");
	}
}
