/*
 * Mouse listener that, on a click on a control, sends the config node's "button" value to the
 * control's registry as an action, with the event source; it does nothing without that attribute.
 */
package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.IControl;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import norian.xml.doc.IXMLNode;

public class Button extends MouseAdapter
{
	Component cmp;
	IXMLNode n;


	public Button(Component cmp, IXMLNode n)
	{
		this.cmp = cmp;
		this.n = n;
	}


	@Override
	public void mouseClicked(MouseEvent e)
	{
		if(cmp instanceof IControl)
		{
			IControl ic = (IControl)cmp;
			String strButton = n.getAttributeValue("button");
			if(strButton != null)
			{
				ic.getControlRegistry().processActionAndRedirect(strButton, e.getSource());
			}
		}
	}
}
