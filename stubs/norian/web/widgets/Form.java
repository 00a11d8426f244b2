// Stand-in for the norian.web widgets: an HTML form that posts its fields back to the page with its sub-action.
package norian.web.widgets;

import java.io.IOException;
import java.io.Writer;

public class Form extends Container
{
	String strSubAction;
	boolean bAutocomplete = true;

	public Form()
	{
		strTagClass = "nform";
	}

	/**
	 * A form named strName posts the sub-action strName.
	 */
	public Form(String strName)
	{
		this();
		setName(strName);
		strSubAction = strName;
	}

	public void setSubAction(String str)
	{
		strSubAction = str;
	}

	public String getSubAction()
	{
		return strSubAction;
	}

	public void setAutocomplete(boolean b)
	{
		bAutocomplete = b;
	}

	/**
	 * Runs when the page is posted with this form's sub-action: the component of the form that was
	 * hit becomes the page's hit component.
	 */
	public void doSubAction(PageContext pc)
	{
		Page pg = getPage();
		Component cHit = findHit();
		if (pg != null && cHit != null && pg.getHitComponent() == null)
			pg.setHitComponent(cHit);
	}

	@Override
	public void write(PageContext pc, Writer os) throws IOException
	{
		os.write("<form method=\"post\" enctype=\"application/x-www-form-urlencoded\"" + (bAutocomplete ? "" : " autocomplete=\"off\"") + getAttributeSetters() + getOnScripts() + ">\n");
		if (strSubAction != null)
			os.write("<input type=\"hidden\" name=\"SubAction\" value=\"" + escape(strSubAction) + "\">\n");
		writeComponents(pc, os);
		os.write("</form>\n");
	}
}
