/*
 * Evaluates the config node's "onclick" script on the registry engine, either on a mouse click or
 * on an action event, whichever one it is registered for.
 */
package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControlRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import norian.xml.doc.IXMLNode;

public class OnClick extends MouseAdapter implements ActionListener
{
	IControlRegistry cr;
	IXMLNode n;


	public OnClick(IControlRegistry cr, IXMLNode n)
	{
		this.cr = cr;
		this.n = n;
	}


	@Override
	public void mouseClicked(MouseEvent e)
	{
		String strOnClick = n.getAttributeValue("onclick");

		if(strOnClick != null)
		{
			AWIScriptEngine se = cr.getScriptEngine();
			// No keys are set before evaluation, so the script only sees what the shared engine
			// already holds.
			se.eval(strOnClick);
		}
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		String strOnClick = n.getAttributeValue("onclick");

		if(strOnClick != null)
		{
			AWIScriptEngine se = cr.getScriptEngine();
			se.eval(strOnClick);
		}
	}
}
