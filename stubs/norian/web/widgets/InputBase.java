// Stand-in for the norian.web widgets: a component with a text value that the page posts back under "TF_<name><suffix>".
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

import norian.util.NString;

public class InputBase extends Component
{
	String strValue = "";
	String strInputNameSuffix = "";
	boolean bEditable = true;
	boolean bAutoFocus = false;
	boolean bDidHavePost = false;

	public void setValue(String str)
	{
		strValue = str == null ? "" : str;
	}

	/**
	 * The value as text ("" when none).
	 */
	public String stringValue()
	{
		return strValue;
	}

	public String getValue()
	{
		return stringValue();
	}

	/**
	 * The value as it is shown.
	 */
	public String getFormattedValue()
	{
		return stringValue();
	}

	/**
	 * Added to the posted name, so rows of one field post apart (e.g. "TF_Phone2").
	 */
	public void setInputNameSuffix(String str)
	{
		strInputNameSuffix = str == null ? "" : str;
	}

	@Override
	public String getInputName()
	{
		return "TF_" + getName() + strInputNameSuffix;
	}

	public void setEditable(boolean b)
	{
		bEditable = b;
	}

	public boolean isEditable()
	{
		return bEditable;
	}

	public String getPlaceHolder()
	{
		return strPlaceholder;
	}

	public void setAutoFocus(boolean b)
	{
		bAutoFocus = b;
	}

	public void setDidHavePost(boolean b)
	{
		bDidHavePost = b;
	}

	/**
	 * True when the last post carried a value for this field.
	 */
	public boolean didHavePost()
	{
		return bDidHavePost;
	}

	/**
	 * Takes the posted value (the last one when the name was posted more than once); a field
	 * that was posted is not a hit.
	 */
	@Override
	public void post(PageContext pc)
	{
		String[] astr = getName() == null ? null : pc.getParameterValues(getInputName());
		if (astr != null && astr.length > 0)
		{
			setValue(astr[astr.length - 1]);
			bDidHavePost = true;
		}
	}

	/**
	 * A script that puts str into this field on the page.
	 */
	public IScript getValueSetterScript(String str)
	{
		return () -> "document.getElementsByName('" + escapeScript(getInputName()) + "')[0].value='" + escapeScript(str) + "'";
	}

	/**
	 * The attributes every input tag has: name, value, placeholder, read-only and focus.
	 */
	String getInputAttributes(boolean bWithValue)
	{
		return " name=\"" + escape(getInputName()) + "\"" + (bWithValue ? " value=\"" + escape(stringValue()) + "\"" : "")
				+ (NString.isBlank(strPlaceholder) ? "" : " placeholder=\"" + escape(strPlaceholder) + "\"") + (bEditable ? "" : " readonly")
				+ (bAutoFocus ? " autofocus" : "") + super.getAttributeSetters() + getOnScripts();
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<input type=\"text\"" + getInputAttributes(true) + ">\n");
	}
}
