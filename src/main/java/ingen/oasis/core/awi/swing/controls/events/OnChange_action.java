/*
 * Action listener that evaluates the config node's "onchange" script on the control's registry
 * engine, with the registry bound as "cr".
 */
package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import norian.xml.doc.IXMLNode;

public class OnChange_action implements ActionListener
{
	Component cmp;
	IXMLNode n;
	UserContext context;

	public OnChange_action(UserContext context, Component cmp, IXMLNode n)
	{
		this.context = context;
		this.cmp = cmp;
		this.n = n;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e == null) return; //DROPDOWN CAN SEND NULL TO FORCE SCRIPT ENGINE
		// Components that are not controls, or configs without "onchange", produce no script run.
		if(cmp instanceof IControl)
		{
			IControl ic = (IControl)cmp;
			String strOnChange = n.getAttributeValue("onchange");
			if(strOnChange != null)
			{
				
				AWIScriptEngine se = ic.getControlRegistry().getScriptEngine();
				se .setKey("cr", ic.getControlRegistry());
				se.eval(strOnChange);
			}
		}
	}
}
