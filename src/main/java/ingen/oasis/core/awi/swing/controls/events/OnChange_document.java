/*
 * Document listener that evaluates the config node's "onchange" script, with the registry bound as
 * "cr", on every insert, remove or attribute change to the text.
 */
package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import norian.xml.doc.IXMLNode;

public class OnChange_document implements DocumentListener
{
	IControl ic;
	IXMLNode n;

	public OnChange_document(IControl ic, IXMLNode n)
	{
		this.ic = ic;
		this.n = n;
	}


	@Override
	public void changedUpdate(DocumentEvent e)
	{
		change();
	}


	@Override
	public void insertUpdate(DocumentEvent e)
	{
		change();
	}


	@Override
	public void removeUpdate(DocumentEvent e)
	{
		change();
	}


	/**
	 * The attribute is read on each change, so every typed character triggers a separate script
	 * run.
	 */
	void change()
	{
		String strOnChange = n.getAttributeValue("onchange");
		if(strOnChange != null)
		{
			AWIScriptEngine se = ic.getControlRegistry().getScriptEngine();
			se .setKey("cr", ic.getControlRegistry());
			se.eval(strOnChange);
		}
	}
}
