/*
 * Builds a window's taskbar from the taskbar node of its WindowXML. Each direct child element is
 * passed through the inherited suppression rules, turned into a control chosen by element name,
 * given a style set, and added to the target container. Elements that are suppressed or have
 * unrecognised names produce no control and are skipped silently.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.nww.controls.Button;
import ingen.oasis.core.awi.nww.controls.HorizontalContainer;
import ingen.oasis.core.awi.nww.controls.HoverContainer;
import ingen.oasis.core.awi.nww.controls.Label;
import ingen.oasis.core.awi.nww.controls.LabeledCheckBox;
import ingen.oasis.core.awi.nww.controls.LabeledComboBox;
import ingen.oasis.core.awi.nww.controls.LabeledRadioButton;
import ingen.oasis.core.awi.nww.controls.LabeledTextField;
import ingen.oasis.core.awi.nww.controls.LabeledToggleCheckBox;
import ingen.oasis.core.awi.nww.controls.Link;
import ingen.oasis.core.awi.nww.controls.ListOfLinks;
import ingen.oasis.core.awi.nww.controls.StarCheckBox;
import ingen.oasis.core.awi.nww.controls.TextField;
import ingen.oasis.core.awi.nww.controls.VerticalContainer;

import norian.web.widgets.Component;
import norian.web.widgets.Container;
import norian.xml.doc.IXMLNode;

public class TaskbarFactory extends AControlFactory
{
	IControlRegistry cr;
	WindowXML wxml;

	public TaskbarFactory(ControlSuppression cs, IControlRegistry cr, WindowXML wxml)
	{
		super(cs);
		this.cr = cr;
		this.wxml = wxml;
	}

	// Create a Taskbar and Add controls ...
	public void addControls(Container ctr) throws Exception
	{
		// The taskbar node is expected to be non-null; a node with no children adds nothing.
		IXMLNode node = wxml.getTaskbar();

		if (node.getChildren() != null)
		{
			for (IXMLNode n : node.getChildren())
			{
				// Null results from suppressed or unknown elements are skipped rather than added.
				Component cmp = createContentControl(cr, n);
				if (cmp != null)
					ctr.add(cmp);
			}
		}
	}

	@Override
	public Component createContentControl(IControlRegistry cr, IXMLNode n)
	{
		Component cmp = null;

		// A suppressed node returns null before any control is created.
		if (cs.showControl(n))
		{
			String strNodeName = n.getNodeName();
			if (strNodeName != null)
			{
				// Names not listed here leave cmp null, so unsupported elements are dropped
				// without error.
				switch (strNodeName)
				{
				case "Control":
					// "Control" elements name their implementation in the class attribute, loaded
					// by the base class.
					cmp = loadControl(n.getAttributeValue("class"));
					break;

				case "Label":
					cmp = new Label();
					break;

				case "Link":
					cmp = new Link();
					break;

				case "ListOfLinks":
					cmp = new ListOfLinks();
					break;

				case "Button":
					cmp = new Button();
					break;

				case "LabeledTextField":
					cmp = new LabeledTextField();
					break;

				case "LabeledCheckBox":
					cmp = new LabeledCheckBox();
					break;

				case "LabeledToggleCheckBox":
					cmp = new LabeledToggleCheckBox();
					break;

				case "StarCheckBox":
					cmp = new StarCheckBox();
					break;

				case "LabeledRadioButton":
					cmp = new LabeledRadioButton();
					break;

				case "LabeledComboBox":
					cmp = new LabeledComboBox();
					break;

				case "TextField":
					cmp = new TextField();
					break;

				case "HorizontalContainer":
					cmp = new HorizontalContainer();
					break;

				case "HoverContainer":
					cmp = new HoverContainer();
					break;

				case "VerticalContainer":
					cmp = new VerticalContainer();
					break;
				}
			}

			if (cmp != null)
			{
				// Init...
				IControlNWW control = (IControlNWW) cmp;
				// The style set is looked up by element name and node in the registry's
				// environment, so the same element name can be styled per node.
				OCSS_StyleSet styleSet = ocss.getStyleSet(cr.getEnvironment(), strNodeName, n);
				control.initControl(this, cr, styleSet);
			}
		}

		return cmp;
	}
}
