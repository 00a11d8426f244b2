/*
 * Mouse listener that, when its control is clicked inside a frame, looks up the script named by
 * the config node's "OCSR" attribute in the frame's window XML. It then evaluates that script on
 * the control's own registry engine, with the component name, the control's data and the component
 * itself set as keys.
 */
package ingen.oasis.core.awi.swing.controls.events;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.swing.IFrame;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import norian.swing.Locate;
import norian.xml.doc.IXMLNode;

public class OCSR extends MouseAdapter
{
	Component cmp;
	IXMLNode n;


	public OCSR(Component cmp, IXMLNode n)
	{
		this.cmp = cmp;
		this.n = n;
	}


	@Override
	public void mouseClicked(MouseEvent e)
	{
		if(cmp instanceof IControl)
		{
			IControl ic       =  (IControl)cmp;

			Window w = Locate.locateWindow(cmp);
			if(w instanceof IFrame)
			{
				IFrame ip = (IFrame)w;
				IXMLNode nOCSR = ip.getWindowXML() .getOCSR(n.getAttributeValue("OCSR"));
				// Nothing runs if the frame has no matching entry or the entry has no text.
				if(nOCSR != null && nOCSR.getNodeValue() != null)
				{
					IControl   control       =  (IControl)cmp;
					IControlRegistry  controlRegistry = control.getControlRegistry();
					IControlData      controlData     = control.getControlData();
					controlRegistry .getUserContext();

					// The registry's engine is shared, so these keys overwrite whatever earlier
					// handlers set and remain after evaluation.
					AWIScriptEngine se = controlRegistry.getScriptEngine();
					se.setKey("component_name", cmp.getName());
					se.setKey("controlData", controlData);
					se.setKey("component", cmp);
					se.eval(nOCSR.getNodeValue());

				}
			}
		}
	}
}
