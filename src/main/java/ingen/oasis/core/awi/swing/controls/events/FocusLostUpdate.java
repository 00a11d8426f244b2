/*
 * Focus listener that, when its control loses focus inside a frame, looks up a focus-lost script
 * in the frame's window XML by the name held in the control's config attribute. It then evaluates
 * that script on the frame registry's script engine, after setting the component name and the
 * control's data as keys.
 */
package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.enums.XmlAttribute;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import norian.swing.Locate;
import norian.xml.doc.IXMLNode;

public class FocusLostUpdate extends FocusAdapter
{
	Component cmp;
	IXMLNode n;

	public FocusLostUpdate(Component cmp, IXMLNode n)
	{
		this.cmp = cmp;
		this.n = n;
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		if(cmp instanceof IControl)
		{
			IControl ic = (IControl)cmp;
			Window w = Locate.locateWindow(cmp);
			if(w instanceof IFrame)
			{
				IFrame ip = (IFrame)w;
				IXMLNode focusLost = ip.getWindowXML() .getFocusLostUpdate(n.getAttributeValue(XmlAttribute.ON_FOCUS_LOST_UPDATE.getValue()));
				// Nothing runs when no script matches the name or the matched node has no text.
				if(focusLost != null && focusLost.getNodeValue() != null)
				{
					AWIScriptEngine se = getAwiScriptEngine(ic, ip);
					se.eval(focusLost.getNodeValue());
				}
			}
		}
	}

	public AWIScriptEngine getAwiScriptEngine(IControl ic, IFrame ip)
	{
		// The engine comes from the frame's registry, not the control's, and the keys set here
		// remain on that shared engine after evaluation.
		AWIScriptEngine se = ip.getControlRegistry().getScriptEngine();
		se.setKey("component_name", cmp.getName());
		se.setKey("controlData", ic.getControlData());
		return se;
	}
}
