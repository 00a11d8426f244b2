// Stand-in for the norian.web widgets: another page shown in a frame of this one.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class IFrame extends Component
{
	String strSource;

	public IFrame()
	{
		setStyle("border", "none");
		setStyle("width", "100%");
	}

	public void setHREF(String str)
	{
		strSource = str;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<iframe src=\"" + escape(strSource) + "\"" + getAttributeSetters() + getOnScripts() + "></iframe>\n");
	}
}
