/*
 * Supplies the raw text of the node's onFocusOut attribute, unchanged, as the script for the
 * component's focus-out handler.
 */
package ingen.oasis.core.awi.nww.widgets;

import norian.web.widgets.Component;
import norian.web.widgets.IScript;
import norian.xml.doc.IXMLNode;

public class OnFocusOut implements IScript
{
	
	Component cmp;
	IXMLNode n;
	public OnFocusOut(Component cmp, IXMLNode n)
	{
		this.cmp=cmp;
		this.n=n;
	}
	public String getScript()
	{
		return n.getAttributeValue("onFocusOut");
	}

}
