// Stand-in for the norian.web widgets: a caption beside a password input, with an eye that shows the password if wanted.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class LabeledPassword extends LabeledField
{
	boolean bShowEye = false;

	public LabeledPassword()
	{
		super(typedInput("password"));
	}

	/**
	 * True adds an eye that switches the password between hidden and shown.
	 */
	public void setShowPWEye(Boolean b)
	{
		bShowEye = b != null && b;
	}

	/**
	 * The HTML id of the password input.
	 */
	public void setPWID(String str)
	{
		field.setID(str);
	}

	/**
	 * Script run when the password input loses the focus.
	 */
	public void setOnFocusOut(String strScript)
	{
		addOn("onfocusout", () -> strScript);
	}

	@Override
	void writeField(PageContext pc, Writer os) throws IOException
	{
		super.writeField(pc, os);
		if (bShowEye)
		{
			String strID = field.getID() != null ? field.getID() : getInputName();
			os.write("<span class=\"npw-eye\" style=\"cursor:pointer\" onclick=\"var p=document.getElementById('" + escapeScript(strID) + "');p.type=p.type=='password'?'text':'password'\">&#128065;</span>\n");
		}
	}
}
