// Stand-in for the norian.web widgets: a text shown on the page.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class Label extends InputBase
{
	public Label()
	{
		strTagClass = "nlbl";
	}

	public Label(String str)
	{
		this();
		setValue(str);
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<span" + (getName() == null ? "" : " data-name=\"" + escape(getInputName()) + "\"") + getAttributeSetters() + getOnScripts() + ">" + escape(getFormattedValue()) + "</span>\n");
	}
}
