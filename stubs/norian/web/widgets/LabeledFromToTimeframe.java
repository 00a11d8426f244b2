// Stand-in for the norian.web widgets: a caption beside two dates, from and to; the value is "from;to" (yyyy-mm-dd).
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class LabeledFromToTimeframe extends LabeledField
{
	public LabeledFromToTimeframe()
	{
		super(new InputBase()
		{
			@Override
			public void write(PageContext pc, Writer os) throws IOException
			{
				String[] astr = (stringValue() + ";").split(";", -1);
				String strSet = "var p=this.parentNode.querySelectorAll('input[type=date]');this.parentNode.querySelector('input[type=hidden]').value=p[0].value+';'+p[1].value;";
				os.write("<span><input type=\"hidden\"" + getInputAttributes(true) + ">");
				os.write("<input type=\"date\" value=\"" + escape(astr[0]) + "\" onchange=\"" + strSet + "\"" + (bEditable ? "" : " readonly") + "> - ");
				os.write("<input type=\"date\" value=\"" + escape(astr[1]) + "\" onchange=\"" + strSet + "\"" + (bEditable ? "" : " readonly") + "></span>\n");
			}
		});
	}
}
