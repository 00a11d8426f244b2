/*
 * Turns template XML nodes into styled card controls. newCard builds a card container from the
 * "Card" style set of the template and passes this factory and the registry to its initControl.
 * createContentControl skips suppressed nodes and feeds CSS and style nodes into the shared style
 * sheet without producing a control. It maps a fixed set of node names to control classes, styling
 * each one from the style set for its node name.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.controls.BorderContainer;
import ingen.oasis.core.awi.nww.controls.Button;
import ingen.oasis.core.awi.nww.controls.CardContainer;
import ingen.oasis.core.awi.nww.controls.HorizontalContainer;
import ingen.oasis.core.awi.nww.controls.Image;
import ingen.oasis.core.awi.nww.controls.Label;
import ingen.oasis.core.awi.nww.controls.Table;
import ingen.oasis.core.awi.nww.controls.VerticalContainer;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.xml.doc.IXMLNode;

public class CardFactory extends AControlFactory {

	/**
	 * Template node whose style set configures each new card.
	 */
	IXMLNode nTemplate;
	
	public CardFactory(ControlSuppression cs, IXMLNode nTemplate) {
		super(cs);
		this.nTemplate = nTemplate;
	}
	public Component newCard(IControlRegistry cr) throws Exception {
		CardContainer cc = new CardContainer();
		OCSS_StyleSet set = ocss.getStyleSet(cr.getEnvironment(),"Card", nTemplate);
		cc.initControl(this, cr, set);
		
		return cc;
	}
	

	@Override
	public Component createContentControl(IControlRegistry cr, IXMLNode n) {

		Component cmp = null;
		// A node the suppression rule hides yields null, so callers add nothing for it.
		if (cs.showControl(n)) {
			String strNodeName = n.getNodeName();
			if (strNodeName != null)
				switch (strNodeName) {
					case "CSS":
					case "style":
						// A resource with checkWorkgroup set and a file name goes through the
						// workgroup-aware loader with trty; any other resource is parsed directly;
						// with no resource, the node's own text is parsed as inline CSS. Failures
						// are only logged, so a bad stylesheet does not stop the build.
						boolean bCheckWorkgroup = NString.convertStringToBoolean(n.getAttributeValue("checkWorkgroup"));
						String strResource = n.getAttributeValue("resource");
						String strFileName = n.getAttributeValue("file");
						if (!NString.blank(strResource)) {
							if (bCheckWorkgroup && !NString.blank(strFileName)) {
								String trty	  = n.getAttributeValue("trty");
								try {
									ocss.parseResourceCheckingWorkgroup(strResource, trty, strFileName, cr.getUserContext());
								} catch (Exception ex) {
									Debug.getInstance().log("Error loading '" + strResource + "'");
									Debug.getInstance().log(ex);
								}
							}
							else
							{
								try {
									ocss.parseResource(strResource);
								} catch (Exception ex) {
									Debug.getInstance().log("Error loading '" + strResource + "'");
									Debug.getInstance().log(ex);
								}
							}
						} else {
							// inline CSS in the node value
							String strContent = n.getNodeValue();
							if (!NString.blank(strContent)) {
								// parse the content
								try {
									ocss.parse(strContent);
								}
								catch (Exception ex) {
									Debug.getInstance().log("Error parsing '" + strContent + "'");
									Debug.getInstance().log(ex);
								}
							}
						}
						// Style nodes leave cmp null, so they add rules but no control.
						break;
					case "Image":
						cmp = new Image();
						break;
					case "Label":
						cmp = new Label();
						break;
					case "Button":
						cmp = new Button();
						break;
					case "Table":
						cmp = new Table();
						break;
					case "VerticalContainer":
						cmp = new VerticalContainer();
						break;
					case "HorizontalContainer":
						cmp = new HorizontalContainer();
						break;
					case "BorderContainer":
						cmp = new BorderContainer();
						break;
					case "PanelComponent":
						cmp = new Panel();
						break;
					// Unknown node names produce no control.
					default:
						break;
				}
			if (cmp != null) {
				// Every class created in the switch must implement IControlNWW for this cast.
				IControlNWW nww = (IControlNWW) cmp;
				
				// The style set is looked up by node name against that node, so a Label node uses
				// the "Label" set.
				OCSS_StyleSet set = ocss.getStyleSet(cr.getEnvironment(), strNodeName, n);
				nww.initControl(this, cr,set);
			}
		}
		return cmp;
	}
}
