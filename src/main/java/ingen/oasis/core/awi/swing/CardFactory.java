/*
 * Builds a card from a template. newCard first loads the stylesheet held by the parent registry's
 * "CSS" control, then creates a CardContainer styled as "Card" and initialises it with this
 * factory and the registry. createContentControl maps a smaller set of node names than
 * ContentFactory does, so a name such as Tabs yields null here. Style nodes are parsed into the
 * shared OCSS instance and produce no component. Each control's style set is taken from ocss when
 * the control is created, so a style node affects only controls created after it.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.controls.BorderContainer;
import ingen.oasis.core.awi.swing.controls.Button;
import ingen.oasis.core.awi.swing.controls.CardContainer;
import ingen.oasis.core.awi.swing.controls.HorizontalContainer;
import ingen.oasis.core.awi.swing.controls.HorizontalSeparator;
import ingen.oasis.core.awi.swing.controls.Image;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.core.awi.swing.controls.LabeledCheckBox;
import ingen.oasis.core.awi.swing.controls.LabeledRadioButton;
import ingen.oasis.core.awi.swing.controls.LabeledTextField;
import ingen.oasis.core.awi.swing.controls.LabeledToggleCheckBox;
import ingen.oasis.core.awi.swing.controls.Link;
import ingen.oasis.core.awi.swing.controls.Table;
import ingen.oasis.core.awi.swing.controls.TextField;
import ingen.oasis.core.awi.swing.controls.VerticalContainer;

import java.awt.Component;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class CardFactory extends AControlFactory
{
	/**
	 * Template node that is passed to the style lookup for the card container itself.
	 */
	IXMLNode nTemplate;

	public CardFactory(ControlSuppression cs, IXMLNode nTemplate)
	{
		super(cs);

		this.nTemplate = nTemplate;
		
		return;
	}

	public Component newCard(IControlRegistry cr) throws Exception
	{
		// Parse CSS, but get WAY from top CSS IXMLNode object...
		IControl cssControl = cr.getParentControlRegistry().getControl("CSS");
		
		// Without a CSS control, the card is styled only by rules that were already parsed. An
		// error in that resource propagates out of newCard, whereas errors in style nodes below
		// are only logged.
		if (cssControl != null)
			ocss.parseResource(cssControl.getStringValue());

		CardContainer cc = new CardContainer();		
		OCSS_StyleSet set = ocss.getStyleSet(cr.getEnvironment(), "Card", nTemplate);

		cc.initControl(this, cr, set);

		return cc;
	}

	@Override
	public Component createContentControl(IControlRegistry cr, IXMLNode n)
	{
		Component cmp = null;

		// Suppressed nodes return null without being examined, so suppressing a style node also
		// skips its stylesheet.
		if (cs.showControl(n))
		{
			String strNodeName = n.getNodeName();
			if (strNodeName != null)
				switch(strNodeName)
				{
					case "CSS":
					case "style":		boolean bCheckWorkgroup = NString.convertStringToBoolean(n.getAttributeValue("checkWorkgroup"));
					                    String strResource = n.getAttributeValue("resource");
										String strFileName = n.getAttributeValue("file");
										
										// A resource attribute takes precedence over inline text.
										// With checkWorkgroup true and a non-blank file attribute,
										// the resource goes through the workgroup-aware parser
										// with the trty attribute and the user context; otherwise
										// it is parsed directly. In both cases failures are logged
										// and building continues.
										if (!NString.blank(strResource))
										{
											if (bCheckWorkgroup && !NString.blank(strFileName))
											{
												String trty = n.getAttributeValue("trty");

												try
												{
													ocss.parseResourceCheckingWorkgroup(strResource, trty, strFileName, cr.getUserContext());
												}
												catch(Exception ex)
												{	Debug.getInstance().log("Error loading '" + strResource + "'");
													Debug.getInstance().log(ex);												
												}
											}
											else
											{
												try {
													ocss.parseResource(strResource);
												}
												catch(Exception ex)
												{	Debug.getInstance().log("Error loading '" + strResource + "'");
													Debug.getInstance().log(ex);												
												}
											}
										}
										else
										{
											// With no resource, the node's own text is parsed as
											// inline style rules, and blank text is ignored.
											String strContent = n.getNodeValue();
					
											if (!NString.blank(strContent))
											{
												try
												{
													ocss.parse(strContent);
												}
												catch(Exception ex)
												{	Debug.getInstance().log("Error parsing '" + strContent + "'");
													Debug.getInstance().log(ex);												
												}
											}
										}
										
										break;	  
					   // A Control node names a class to load. If loading fails, cmp stays null
					   // and the node yields nothing.
					   case "Control":			cmp = loadControl(n.getAttributeValue("class"));
					   							break;
					   case "HorizontalSeparator": cmp = new HorizontalSeparator();
					   							break;
					   case "Label":			cmp = new Label();
					   							break;	  
					   case "Image":			cmp = new Image();
					   							break;	  
					   case "Link":				cmp = new Link();
					   							break;	  
					   case "Button":			cmp = new Button();
					   							break;
					   case "LabeledTextField":	cmp = new LabeledTextField();
						   				  		break;
					   case "LabeledCheckBox":	cmp = new LabeledCheckBox();
											 	break;
					   case "LabeledToggleCheckBox": cmp = new LabeledToggleCheckBox();
										 	break;
					   case "LabeledRadioButton": cmp = new LabeledRadioButton();
											 	break;
					   case "PanelComponent":	cmp = new Panel();
					   							break;	  
					   case "Table":			cmp = new Table();
					   							break;	  
					   case "TextField":		cmp = new TextField();
					   							break;	  
					   case "VerticalContainer":cmp = new VerticalContainer();  
					   							break;
					   case "HorizontalContainer":cmp = new HorizontalContainer();  
					   							break;
					   case "BorderContainer":cmp = new BorderContainer();
										  	break;
				}

			// Every created component, including one from loadControl, is cast to IControlSwing.
			// Styles are looked up by node name and node, so a Label node gets the set for
			// "Label".
			if (cmp != null)
			{
				IControlSwing swing = (IControlSwing) cmp;

				OCSS_StyleSet set = ocss.getStyleSet(cr.getEnvironment(), strNodeName, n);

				swing.initControl(this, cr, set);
			}
		}

		return cmp;
	}
}
