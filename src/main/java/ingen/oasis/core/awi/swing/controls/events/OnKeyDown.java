package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.enums.XmlAttribute;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import norian.xml.doc.IXMLNode;

/**
 * Runs the control's "onKeyDown" script when a key is pressed in it; the script finds the key's
 * code under "keyCode".
 */
public class OnKeyDown extends KeyAdapter
{
	IControlRegistry cr;
	IXMLNode n;

	public OnKeyDown(IControlRegistry cr, IXMLNode n)
	{
		this.cr = cr;
		this.n = n;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// Read on each key press, so the node's current script runs; with no attribute the key
		// press does nothing.
		String strScript = n.getAttributeValue(XmlAttribute.ON_KEY_DOWN.getValue());
		if (strScript != null)
		{
			AWIScriptEngine se = cr.getScriptEngine();
			se.setKey("keyCode", e.getKeyCode());
			se.eval(strScript);
		}
	}
}
