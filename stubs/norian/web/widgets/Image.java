// Stand-in for the norian.web widgets: an image shown from a URL.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class Image extends Component
{
	String strSource;

	public Image()
	{
		strTagClass = "nimg";
	}

	public Image(String strSource)
	{
		this();
		this.strSource = strSource;
	}

	/**
	 * The URL the image is loaded from.
	 */
	public void setHREF(String str)
	{
		strSource = str;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<img src=\"" + escape(strSource) + "\" alt=\"" + escape(getName()) + "\"" + getAttributeSetters() + getOnScripts() + ">\n");
	}
}
