// Stand-in for the norian.web widgets: a dialog box of the page, shown when the page's address points at its id (#name).
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class Dialog extends Container
{
	String strTitle;
	boolean bHasClose = true;

	public Dialog(String strName)
	{
		strTagClass = "ndialog";
		setName(strName);
	}

	public void setTitle(String str)
	{
		strTitle = str;
	}

	public void setHasClose(boolean b)
	{
		bHasClose = b;
	}

	/**
	 * The dialog's id: its name.
	 */
	String getDialogID()
	{
		return getID() != null ? getID() : getName();
	}

	/**
	 * Opens the dialog and runs its "name_onshow(dlg)" function when the page has one.
	 */
	public IScript getShowScript()
	{
		return () -> "location.hash='#" + escapeScript(getDialogID()) + "';if(window['" + escapeScript(getName()) + "_onshow'])window['" + escapeScript(getName()) + "_onshow'](document.getElementById('" + escapeScript(getDialogID()) + "'));";
	}

	public IScript getCloseScript()
	{
		return () -> "location.hash='#';";
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		String strClass = ("ndialog " + getCSSClass()).trim();
		os.write("<div id=\"" + escape(getDialogID()) + "\" class=\"" + escape(strClass) + "\"" + getOnScripts() + ">\n<div class=\"ndialog-box\"" + getStyleAttributeSetter() + ">\n");
		if (strTitle != null || bHasClose)
		{
			os.write("<div class=\"ndialog-title\">" + escape(strTitle));
			if (bHasClose)
				os.write("<a class=\"ndialog-close\" href=\"#\">&times;</a>");
			os.write("</div>\n");
		}
		writeComponents(pc, os);
		os.write("</div>\n</div>\n");
	}
}
