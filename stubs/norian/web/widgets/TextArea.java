// Stand-in for the norian.web widgets: a text input of several lines.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class TextArea extends InputBase
{
	public TextArea()
	{
		strTagClass = "nta";
	}

	public TextArea(String strName, String strValue)
	{
		this();
		setName(strName);
		setValue(strValue);
	}

	/**
	 * Keeps the text's spaces and line breaks as they are.
	 */
	public void setPreformatted(boolean b)
	{
		setStyle("white-space", b ? "pre" : null);
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<textarea" + getInputAttributes(false) + ">" + escape(stringValue()) + "</textarea>\n");
	}
}
