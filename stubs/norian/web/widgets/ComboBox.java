// Stand-in for the norian.web widgets: a drop-down list of items; its value is the chosen item.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class ComboBox extends InputBase
{
	ArrayList<String> alItems = new ArrayList<String>();

	public ComboBox()
	{
		strTagClass = "ncmb";
	}

	public void addItem(String str)
	{
		alItems.add(str);
	}

	/**
	 * The index of the value among the items; -1 when it is none of them.
	 */
	public int getSelectedIndex()
	{
		return alItems.indexOf(stringValue());
	}

	/**
	 * The chosen item; null when the value is none of the items.
	 */
	public Object getObjectValue()
	{
		return getSelectedIndex() < 0 ? null : alItems.get(getSelectedIndex());
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<select name=\"" + escape(getInputName()) + "\"" + (bEditable ? "" : " disabled") + (bAutoFocus ? " autofocus" : "") + getAttributeSetters() + getOnScripts() + ">\n");
		for (String str : alItems)
			os.write("<option" + (str.equals(stringValue()) ? " selected" : "") + ">" + escape(str) + "</option>\n");
		os.write("</select>\n");
	}
}
