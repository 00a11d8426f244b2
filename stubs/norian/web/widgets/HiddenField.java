// Stand-in for the norian.web widgets: a hidden input that carries a value through the post.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class HiddenField extends TextField
{
	public HiddenField(String strName)
	{
		super(strName);
	}

	public HiddenField(String strName, String strValue)
	{
		super(strName);
		setValue(strValue);
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<input type=\"hidden\"" + getInputAttributes(true) + ">\n");
	}
}
