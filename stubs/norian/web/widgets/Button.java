// Stand-in for the norian.web widgets: a button; pressed, it posts its form with its name and value.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class Button extends InputBase
{
	String strInputType = "submit";

	public Button()
	{
		strTagClass = "nbtn";
	}

	/**
	 * A button whose name is its text.
	 */
	public Button(String strValue)
	{
		this(strValue, strValue);
	}

	public Button(String strName, String strValue)
	{
		this();
		setName(strName);
		setValue(strValue);
	}

	/**
	 * "submit" (the default) posts the form; "button" only runs the click scripts.
	 */
	public void setInputType(String str)
	{
		strInputType = str;
	}

	/**
	 * A button keeps its text; the post only tells whether it was pressed.
	 */
	@Override
	public void post(PageContext pc)
	{
		bHit = getName() != null && pc.getParameter(getInputName()) != null;
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<input type=\"" + escape(strInputType) + "\"" + getInputAttributes(true) + ">\n");
	}
}
