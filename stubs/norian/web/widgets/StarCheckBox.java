// Stand-in for the norian.web widgets: a star the user marks and unmarks; its value is "Y" or "N".
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

import norian.util.NString;

public class StarCheckBox extends InputBase
{
	public StarCheckBox()
	{
		strTagClass = "nstar";
		setValue("N");
		addOn("onchange", () -> "this.nextSibling.innerHTML=this.checked?'&#9733;':'&#9734;'");
	}

	/**
	 * An unmarked star posts "N" (a hidden field), a marked one "Y" after it.
	 */
	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		boolean bChecked = NString.convertStringToBoolean(stringValue());
		os.write("<label" + getAttributeSetters() + "><input type=\"hidden\" name=\"" + escape(getInputName()) + "\" value=\"N\">"
				+ "<input type=\"checkbox\" style=\"display:none\" name=\"" + escape(getInputName()) + "\" value=\"Y\"" + (bChecked ? " checked" : "") + (bEditable ? "" : " disabled")
				+ getOnScripts() + "><span>" + (bChecked ? "&#9733;" : "&#9734;") + "</span></label>\n");
	}
}
