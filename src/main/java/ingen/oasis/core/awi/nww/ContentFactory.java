/*
 * Builds web controls from the child elements of an XML template, choosing each control class by
 * the element's name. addControls walks the template's children in order, turns each one into a
 * control through createContentControl and adds the non-null results to the given container. A
 * created control is initialised with this factory, the registry and a style set fetched from the
 * shared ocss parser for that node. CSS and style elements create no control. Instead they feed
 * style rules into ocss, before later siblings in the loop are built and styled.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.attachments.awi.nww.controls.AttachmentsIndex;
import ingen.oasis.conversations.awi.nww.controls.ConversationsIndex;
import ingen.oasis.conversations.awi.nww.controls.QuoteConversationsIndex;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.controls.Address;
import ingen.oasis.core.awi.nww.controls.AutoPageUpdater;
import ingen.oasis.core.awi.nww.controls.BlockContainer;
import ingen.oasis.core.awi.nww.controls.BorderContainer;
import ingen.oasis.core.awi.nww.controls.Button;
import ingen.oasis.core.awi.nww.controls.CardContainer;
import ingen.oasis.core.awi.nww.controls.DMPairContainer;
import ingen.oasis.core.awi.nww.controls.DateField;
import ingen.oasis.core.awi.nww.controls.EditSetContainer;
import ingen.oasis.core.awi.nww.controls.Graph;
import ingen.oasis.core.awi.nww.controls.Graph2;
import ingen.oasis.core.awi.nww.controls.GridContainer;
import ingen.oasis.core.awi.nww.controls.HorizontalContainer;
import ingen.oasis.core.awi.nww.controls.HorizontalSeparator;
import ingen.oasis.core.awi.nww.controls.HoverContainer;
import ingen.oasis.core.awi.nww.controls.Image;
import ingen.oasis.core.awi.nww.controls.ImageGallery;
import ingen.oasis.core.awi.nww.controls.ImageUploader;
import ingen.oasis.core.awi.nww.controls.Label;
import ingen.oasis.core.awi.nww.controls.LabeledCheckBox;
import ingen.oasis.core.awi.nww.controls.LabeledColorPicker;
import ingen.oasis.core.awi.nww.controls.LabeledComboBox;
import ingen.oasis.core.awi.nww.controls.LabeledCurrencyField;
import ingen.oasis.core.awi.nww.controls.LabeledDateField;
import ingen.oasis.core.awi.nww.controls.LabeledMultiSelect;
import ingen.oasis.core.awi.nww.controls.LabeledNumberField;
import ingen.oasis.core.awi.nww.controls.LabeledPassword;
import ingen.oasis.core.awi.nww.controls.LabeledPercentageField;
import ingen.oasis.core.awi.nww.controls.LabeledRadioButton;
import ingen.oasis.core.awi.nww.controls.LabeledTextArea;
import ingen.oasis.core.awi.nww.controls.LabeledTextField;
import ingen.oasis.core.awi.nww.controls.LabeledTimeframe;
import ingen.oasis.core.awi.nww.controls.LabeledToggleCheckBox;
import ingen.oasis.core.awi.nww.controls.Link;
import ingen.oasis.core.awi.nww.controls.Phones;
import ingen.oasis.core.awi.nww.controls.RemovableLinks;
import ingen.oasis.core.awi.nww.controls.Scroll;
import ingen.oasis.core.awi.nww.controls.SearchKeyContainer;
import ingen.oasis.core.awi.nww.controls.SearchKeyContainer_ComboBox;
import ingen.oasis.core.awi.nww.controls.SearchKeyContainer_Date;
import ingen.oasis.core.awi.nww.controls.SearchKeyContainer_Text;
import ingen.oasis.core.awi.nww.controls.SearchKeyContainer_TextArea;
import ingen.oasis.core.awi.nww.controls.SearchKeyContainer_YesNo;
import ingen.oasis.core.awi.nww.controls.SelectableContainer;
import ingen.oasis.core.awi.nww.controls.Spinner;
import ingen.oasis.core.awi.nww.controls.StarCheckBox;
import ingen.oasis.core.awi.nww.controls.Table;
import ingen.oasis.core.awi.nww.controls.Tabs;
import ingen.oasis.core.awi.nww.controls.TextArea;
import ingen.oasis.core.awi.nww.controls.TextField;
import ingen.oasis.core.awi.nww.controls.ToggleContainer;
import ingen.oasis.core.awi.nww.controls.VerticalContainer;
import ingen.oasis.core.awi.nww.controls.VerticalDataListing;
import ingen.oasis.core.awi.nww.controls.WaitForMeContainer;
import ingen.oasis.core.banner.nww.Banner;
import ingen.oasis.core.banner.nww.TileContainer;
import ingen.oasis.vue.interapp.VueInstance;
import ingen.oasis.vue.interapp.VueO2OContainer;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Container;
import norian.xml.doc.IXMLNode;

public class ContentFactory extends AControlFactory {
	/**
	 * Template whose children describe the controls to build. When it is null, addControls adds
	 * nothing.
	 */
	IXMLNode nTemplate;

	public ContentFactory(ControlSuppression cs, IXMLNode nTemplate ) {
		super( cs );
		this.nTemplate = nTemplate;
	}

	/**
	 * Children are handled in document order, so the container receives controls in template
	 * order. Children that yield null are skipped: suppressed nodes, unknown names and CSS/style
	 * nodes.
	 */
	public void addControls(Container ctr, IControlRegistry cr) throws Exception {
		if (nTemplate == null || nTemplate.getChildren() == null)
			return;

		for (IXMLNode n : nTemplate.getChildren()) {
			Component cmp = createContentControl(cr, n);
			if (cmp != null)
				ctr.add(cmp);
		}
	}

	/**
	 * Builds only the first child of the template. Unlike addControls this has no guard, so the
	 * template must be non-null and must have at least one child.
	 */
	public Component createContentControl(IControlRegistry cr) {
		return createContentControl(cr, (IXMLNode) nTemplate.getChildren().get(0));
	}

	@Override
	public Component createContentControl(IControlRegistry cr, IXMLNode n) {
		Component cmp = null;

		// The suppression rule from the constructor's ControlSuppression decides first. A hidden
		// node is never instantiated or styled.
		if (cs.showControl(n)) {
			String strNodeName = n.getNodeName();
			if (strNodeName != null) {
				switch (strNodeName) {
					// These five search-key element names all map to the same generic
					// SearchKeyContainer class.
					case "SearchKeysMFG":
					case "SearchKeysCustomer":
					case "SearchKeysContact":
					case "SearchKeysPO":
					case "SearchKeysQuote":
						cmp = new SearchKeyContainer();
						break;
					case "SearchKeyContainer_YesNo":
						cmp = new SearchKeyContainer_YesNo();
						break;
					case "SearchKeyContainer_Text":
						cmp = new SearchKeyContainer_Text();
						break;
					case "SearchKeyContainer_ComboBox":
						cmp = new SearchKeyContainer_ComboBox();
						break;
					case "SearchKeyContainer_Date":
						cmp = new SearchKeyContainer_Date();
						break;
					case "SearchKeyContainer_TextArea":
						cmp = new SearchKeyContainer_TextArea();
						break;
					case "Address":
						cmp = new Address();
						break;
					case "AttachmentsIndex":
						cmp = new AttachmentsIndex();
						break;
					case "AutoPageUpdater":
						cmp = new AutoPageUpdater();
						break;
					case "Banner":
						cmp = new Banner();
						break;
					case "TileContainer":
						cmp = new TileContainer();
						break;
					case "BlockContainer":
						cmp = new BlockContainer();
						break;
					case "BasicGridContainer":
						// BasicGridContainer is not imported, so it resolves to this package.
						cmp = new BasicGridContainer();
						break;
					case "BorderContainer":
						cmp = new BorderContainer();
						break;
					case "Button":
						cmp = new Button();
						break;
					case "ConversationsIndex":
						cmp = new ConversationsIndex();
						break;
					case "QuoteConversationsIndex":
						cmp = new QuoteConversationsIndex();
						break;
					case "CardContainer":
						cmp = new CardContainer();
						break;
					// CloseEditorButton builds an ordinary Button. The style lookup below still
					// uses the element name "CloseEditorButton", so it can be styled apart from
					// "Button".
					case "CloseEditorButton":
						cmp = new Button();
						break;
					case "VueControl":
						cmp = new VueInstance();
						break;
					case "VueO2OContainer":
						cmp = new VueO2OContainer();
						break;
					// The control class is named by the node's "class" attribute and is loaded
					// through the inherited loadControl.
					case "Control":
						cmp = loadControl(n.getAttributeValue("class"));
						break;
					// The "resource" attribute takes precedence over inline text. With resource,
					// checkWorkgroup true and a "file" attribute, a workgroup-aware parse runs
					// using "trty" and the user context. With resource alone, a plain
					// parseResource runs. Example: resource set with checkWorkgroup true but no
					// file falls through to parseResource. Every failure is logged and swallowed,
					// so one bad stylesheet does not stop the rest of the template. cmp stays null
					// here, so nothing is added to the container.
					case "CSS":
					case "style":
					{
						boolean bCheckWorkgroup = NString.convertStringToBoolean(n.getAttributeValue("checkWorkgroup"));
						String strResource = n.getAttributeValue("resource");
						String strFileName = n.getAttributeValue("file");

						if (!NString.blank(strResource)) {
							if (bCheckWorkgroup && !NString.blank(strFileName)) {
								String trty = n.getAttributeValue("trty");
								try {
									ocss.parseResourceCheckingWorkgroup(strResource, trty, strFileName, cr.getUserContext());
								} catch (Exception ex) {
									Debug.getInstance().log("Error loading '" + strResource + "'");
									Debug.getInstance().log(ex);
								}
								// Leaves the switch so the plain parseResource below is not also
								// run for the same resource.
								break;
							}
							try {
								ocss.parseResource(strResource);
							} catch (Exception ex) {
								Debug.getInstance().log("Error loading '" + strResource + "'");
								Debug.getInstance().log(ex);
							}
							break;
						}

						// The node's own text is parsed as inline styles only when no resource
						// attribute is given. Blank text is ignored.
						String strContent = n.getNodeValue();

						if (!NString.blank(strContent)) {
							try {
								ocss.parse(strContent);
							} catch (Exception ex) {
								Debug.getInstance().log("Error parsing '" + strContent + "'");
								Debug.getInstance().log(ex);
							}
						}
						break;
					}
					case "DateField":
						cmp = new DateField();
						break;
					case "DMPairContainer":
						cmp = new DMPairContainer();
						break;
					case "EditSetContainer":
						cmp = new EditSetContainer();
						break;
					case "HorizontalContainer":
						cmp = new HorizontalContainer();
						break;
					case "HorizontalSeparator":
						cmp = new HorizontalSeparator();
						break;
					case "HoverContainer":
						cmp = new HoverContainer();
						break;
					case "ImageUploader":
						cmp = new ImageUploader();
						break;
					case "ImageGallery":
						cmp = new ImageGallery();
						break;
					case "Graph":
						cmp = new Graph();
						break;
					case "Graph2":
						cmp = new Graph2();
						break;
					case "GridContainer":
						cmp = new GridContainer();
						break;
					case "Image":
						cmp = new Image();
						break;
					case "Label":
						cmp = new Label();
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
					case "LabeledCurrencyField":
						cmp = new LabeledCurrencyField();
						break;
					case "LabeledDateField":
						cmp = new LabeledDateField();
						break;
					case "LabeledPassword":
						cmp = new LabeledPassword();
						break;
					case "LabeledPercentageField":
						cmp = new LabeledPercentageField();
						break;
					case "LabeledTextArea":
						cmp = new LabeledTextArea();
						break;
					case "LabeledTextField":
						cmp = new LabeledTextField();
						break;
					case "LabeledColorPicker":
						cmp = new LabeledColorPicker();
						break;
					case "LabeledTimeframe":
						cmp = new LabeledTimeframe();
						break;
					case "LabeledNumberField":
						cmp = new LabeledNumberField();
						break;
					case "LabeledMultiSelect":
						cmp = new LabeledMultiSelect();
						break;
					case "Link":
						cmp = new Link();
						break;
					case "PanelComponent":
						// Panel is not imported, so it resolves to this package.
						cmp = new Panel();
						break;
					case "Phones":
						cmp = new Phones();
						break;
					case "RemovableLinks":
						cmp = new RemovableLinks();
						break;
					case "Scroll":
						cmp = new Scroll();
						break;
					case "SelectableContainer":
						cmp = new SelectableContainer();
						break;
					case "Spinner":
						cmp = new Spinner();
						break;
					case "Table":
						cmp = new Table();
						break;
					case "Tabs":
						cmp = new Tabs();
						break;
					case "TextField":
						cmp = new TextField();
						break;
					case "TextArea":
						cmp = new TextArea();
						break;
					case "ToggleContainer":
						cmp = new ToggleContainer();
						break;
					case "VerticalContainer":
						cmp = new VerticalContainer();
						break;
					case "VerticalDataListing":
						cmp = new VerticalDataListing();
						break;
					case "WaitForMeContainer":
						cmp = new WaitForMeContainer();
						break;
					// Any unlisted name, including one starting with "X", leaves cmp null, so the
					// node produces nothing.
					default:
						if (!strNodeName.startsWith("X"))
							; // denotes an extended component
						break;
				}
			}

			if (cmp != null) {
				// Every class created above, and whatever loadControl returns, must implement
				// IControlNWW, or this cast throws ClassCastException.
				IControlNWW nww = (IControlNWW) cmp;
				// The style set is resolved from the registry's environment, the XML element name
				// and the node itself, not from the control's class. This includes any rules
				// parsed from earlier CSS/style siblings.
				OCSS_StyleSet set = ocss.getStyleSet(cr.getEnvironment(), strNodeName, n);
				nww.initControl(this, cr, set);
			}
		}
		return cmp;
	}
}
