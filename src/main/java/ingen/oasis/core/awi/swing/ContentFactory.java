/*
 * Builds a page's content from a template node. addControls walks the template's direct children,
 * creates a control for each through createContentControl and adds the non-null ones to the target
 * panel; when that panel is a ContentPanel, the panel's own layout receives them.
 * createContentControl maps a node name to a control class, parses style nodes into the shared
 * OCSS instance, and initialises each new control with this factory, the registry and a style set.
 * Style nodes yield no component. Because a control's style set is taken when it is created, a
 * style node affects only controls built after it.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.controls.Address;
import ingen.oasis.core.awi.swing.controls.AutoPageUpdater;
import ingen.oasis.core.awi.swing.controls.BasicGridContainer;
import ingen.oasis.core.awi.swing.controls.BlockContainer;
import ingen.oasis.core.awi.swing.controls.BorderContainer;
import ingen.oasis.core.awi.swing.controls.Button;
import ingen.oasis.core.awi.swing.controls.CardContainer;
import ingen.oasis.core.awi.swing.controls.CloseEditorButton;
import ingen.oasis.core.awi.swing.controls.DateField;
import ingen.oasis.core.awi.swing.controls.Graph;
import ingen.oasis.core.awi.swing.controls.GridContainer;
import ingen.oasis.core.awi.swing.controls.HorizontalContainer;
import ingen.oasis.core.awi.swing.controls.HorizontalSeparator;
import ingen.oasis.core.awi.swing.controls.Image;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.core.awi.swing.controls.LabeledApiMultiSelect;
import ingen.oasis.core.awi.swing.controls.LabeledCheckBox;
import ingen.oasis.core.awi.swing.controls.LabeledComboBox;
import ingen.oasis.core.awi.swing.controls.LabeledCurrencyField;
import ingen.oasis.core.awi.swing.controls.LabeledDateField;
import ingen.oasis.core.awi.swing.controls.LabeledMultiSelect;
import ingen.oasis.core.awi.swing.controls.LabeledNumberField;
import ingen.oasis.core.awi.swing.controls.LabeledPassword;
import ingen.oasis.core.awi.swing.controls.LabeledPercentageField;
import ingen.oasis.core.awi.swing.controls.LabeledRadioButton;
import ingen.oasis.core.awi.swing.controls.LabeledTextArea;
import ingen.oasis.core.awi.swing.controls.LabeledTextField;
import ingen.oasis.core.awi.swing.controls.LabeledTimeframe;
import ingen.oasis.core.awi.swing.controls.LabeledToggleCheckBox;
import ingen.oasis.core.awi.swing.controls.Link;
import ingen.oasis.core.awi.swing.controls.PercentDoneContainer;
import ingen.oasis.core.awi.swing.controls.Phones;
import ingen.oasis.core.awi.swing.controls.RemovableLinks;
import ingen.oasis.core.awi.swing.controls.Scroll;
import ingen.oasis.core.awi.swing.controls.SearchKeyContainer;
import ingen.oasis.core.awi.swing.controls.SearchKeyContainer_ComboBox;
import ingen.oasis.core.awi.swing.controls.SearchKeyContainer_Date;
import ingen.oasis.core.awi.swing.controls.SearchKeyContainer_Text;
import ingen.oasis.core.awi.swing.controls.SearchKeyContainer_TextArea;
import ingen.oasis.core.awi.swing.controls.SearchKeyContainer_YesNo;
import ingen.oasis.core.awi.swing.controls.SelectableContainer;
import ingen.oasis.core.awi.swing.controls.Table;
import ingen.oasis.core.awi.swing.controls.Tabs;
import ingen.oasis.core.awi.swing.controls.TextField;
import ingen.oasis.core.awi.swing.controls.ToggleContainer;
import ingen.oasis.core.awi.swing.controls.VerticalContainer;
import ingen.oasis.core.awi.swing.controls.VerticalDataListing;
import ingen.oasis.core.awi.swing.controls.VerticalSeparator;
import ingen.oasis.core.awi.swing.controls.WaitForMeContainer;
import ingen.oasis.core.banner.swing.TileContainer;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JPanel;

import norian.swing.Locate;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class ContentFactory extends AControlFactory
{
	/**
	 * Holds the page's top-level nodes as its children. addControls does nothing when this field
	 * or its child list is null.
	 */
	IXMLNode nTemplate;

    public ContentFactory(ControlSuppression cs, IXMLNode nTemplate)
    {
		super(cs);

        this.nTemplate = nTemplate;
    }

    /**
     * Children are processed in document order, so stylesheets must come before the controls they
     * style. A ContentPanel receives each control through addForLayout; any other JPanel just gets
     * add.
     */
    public void addControls(JPanel ctr, IControlRegistry cr) throws Exception
    {   if (nTemplate != null && nTemplate.getChildren() != null)
	    {	for(IXMLNode n : nTemplate.getChildren())
		    {	Component cmp = createContentControl(cr, n);

		    	if (cmp != null)
		    	{
		    		if (ctr instanceof ContentPanel)
		    		{	ContentPanel df = (ContentPanel)ctr;

		    			// Pass to content panel...
		    			df.addForLayout(cmp);
		    		}
		    		else
			        {
                        ctr.add(cmp);
			        }
		        }
		    }

		    // completeLayout runs once, after every child has been handled, and it runs even when
		    // no control was created. It is told whether the panel sits inside a JDialog; a plain
		    // JPanel has no completion step.
		    if (ctr instanceof ContentPanel)
		    {	ContentPanel df = (ContentPanel)ctr;

		    	df.completeLayout(Locate.locateWindow(ctr) instanceof JDialog);
		    }
	    }
    }

    /**
     * Builds only the first child of the template and ignores the rest, so it requires a template
     * with at least one child. If that first child is a style node, the node is parsed and null is
     * returned.
     */
    public Component createContentControl(IControlRegistry cr)
    {
        // Go for the top element...
        return createContentControl(cr, (IXMLNode)nTemplate.getChildren().get(0));
    }

    @Override
    public Component createContentControl(IControlRegistry cr, IXMLNode n)
    {
        Component cmp = null;
		    
        // Suppressed nodes yield null without being examined, so suppressing a style node also
        // skips its stylesheet.
        if (cs.showControl(n))
		{
        	String strNodeName = n.getNodeName();
        	// A node without a name skips the switch and yields null.
        	if (strNodeName != null)
	    		switch(strNodeName)
	    		{
                	case "CSS":
                	case "style":
                		// checkWorkgroup is read as a boolean from its attribute string. Only
                		// together with a non-blank file attribute does it select the
                		// workgroup-aware parser.
                		boolean bCheckWorkgroup = NString.convertStringToBoolean(n.getAttributeValue("checkWorkgroup"));
                	    String strResource = n.getAttributeValue("resource");

					    String strFileName = n.getAttributeValue("file");
						// A resource attribute wins over inline text. For example, a style node
						// with a resource and checkWorkgroup true but no file is loaded through
						// plain parseResource.
						if (!NString.blank(strResource))
						{
							if (bCheckWorkgroup && !NString.blank(strFileName))
							{
								String trty = n.getAttributeValue("trty");
	
								try
								{
									// The workgroup-aware load also receives the trty attribute
									// and the registry's user context. Any failure is logged, and
									// the build carries on without those rules.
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
	       	    		{	String strContent = n.getNodeValue();
			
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
           		     
				    	// Style nodes leave cmp null, so addControls adds nothing for them.
				    	break;
						
	    		case "Address":					cmp = new Address();
	    										break;
	    		case "AutoPageUpdater":			cmp = new AutoPageUpdater();
	    										break;	  
	    		case "TileContainer":			cmp = new TileContainer();
	    										break;	  	    		
	    		case "BlockContainer":			cmp = new BlockContainer();
												break;
		    	case "BorderContainer":			cmp = new BorderContainer();
		    									break;
		    	case "Button":					cmp = new Button();
		    									break;
		    	case "CardContainer":			cmp = new CardContainer();
		    									break;
	    		case "CloseEditorButton":		cmp = new CloseEditorButton();
	    										break;
		    	// The class attribute names a component class that is loaded reflectively, and any
		    	// load problem leaves cmp null so the node is dropped. The loaded component must
		    	// also implement IControlSwing for the initialisation below.
		    	case "Control":					cmp = loadControl(n.getAttributeValue("class"));
		    									break;
				case "DateField":				cmp = new DateField();
												break;

		    	// Three node names share HorizontalContainer but still select different style
		    	// sets, because the lookup below uses the node name. For example, an
		    	// EditSetContainer node becomes a HorizontalContainer styled by the
		    	// "EditSetContainer" rules.
		    	case "DMPairContainer":
		    	case "EditSetContainer":
		    	case "HorizontalContainer":		cmp = new HorizontalContainer();
		    									break;
                case "Graph":					cmp = new Graph();
				                                break;
		    	case "BasicGridContainer":		cmp = new BasicGridContainer();
		    									break;
		    	case "GridContainer":			cmp = new GridContainer();
		    									break;
	   		    case "Image":               	cmp = new Image();
	   		                                    break;
		   		case "Label":					cmp = new Label();
		   										break;	  
		    	case "LabeledCheckBox":			cmp = new LabeledCheckBox();
		    									break;
		    	case "LabeledToggleCheckBox":	cmp = new LabeledToggleCheckBox();
												break;
		   		case "LabeledRadioButton":		cmp = new LabeledRadioButton();
												break;
                case "LabeledComboBox":			cmp = new LabeledComboBox();
                                                break;
		    	case "LabeledCurrencyField":	cmp = new LabeledCurrencyField();
	  									  	    break;

		    	case "LabeledDateField":        cmp = new LabeledDateField();
		    	                                break;
                case "LabeledNumberField":      cmp = new LabeledNumberField();
		    	                                break;
                case "LabeledMultiSelect":		cmp = new LabeledMultiSelect();
                                                break;
                case "LabeledApiMultiSelect":	cmp = new LabeledApiMultiSelect();
                                                break;
                case "LabeledPassword":			cmp = new LabeledPassword();
                                                break;
                case "LabeledPercentageField":	cmp = new LabeledPercentageField();
                                                break;

		    	case "LabeledTextArea":			cmp = new LabeledTextArea();
                                                break;
                case "LabeledTextField":		cmp = new LabeledTextField();
			   		 		  					break;
              	case "LabeledTimeframe":		cmp = new LabeledTimeframe();
			   		 		  					break;
               	case "Link":					cmp = new Link();
	   					  						break;	  	 		
               	// Panel is this package's class, since no other Panel is imported.
               	case "PanelComponent":			cmp = new Panel();
	   			  								break;
                case "Phones":					cmp = new Phones();
                                                break;
                // The node name PercentDoneIndicator creates a PercentDoneContainer, and its
                // styles are looked up under "PercentDoneIndicator".
                case "PercentDoneIndicator":    cmp = new PercentDoneContainer();
		    	                                break;
	    		case "RemovableLinks":			cmp = new RemovableLinks();
	    										break;	  
				case "Scroll":					cmp = new Scroll();
												break;
	    		case "Table":					cmp = new Table();
	    										break;	  
                case "SelectableContainer":     cmp = new SelectableContainer();
                                                break;
		    	case "Tabs":		            cmp = new Tabs();
		    			        				break;

	    		case "TextField":				cmp = new TextField();
	    										break;	  
				case "ToggleContainer":			cmp = new ToggleContainer();
												break;
		    	case "VerticalContainer":		cmp = new VerticalContainer(); 
		    									break;
				case "VerticalDataListing":		cmp = new VerticalDataListing();
												break;

               	case "WaitForMeContainer":		cmp = new WaitForMeContainer();
	   			  								break;

		   		case "HorizontalSeparator":     cmp = new HorizontalSeparator();
		   			                            break;
		   		case "VerticalSeparator":       cmp = new VerticalSeparator();
                                                break;
                // Search Key Containers...
                case "SearchKeysMFG":
                case "SearchKeysCustomer":
                case "SearchKeysContact":
                case "SearchKeysPO":
                case "SearchKeysQuote":     cmp = new SearchKeyContainer();
                                            break;
            	case "SearchKeyContainer_YesNo":            cmp = new SearchKeyContainer_YesNo();
         		      					                    break;
            	case "SearchKeyContainer_Text":             cmp = new SearchKeyContainer_Text();
   					                                        break;
            	case "SearchKeyContainer_ComboBox":         cmp = new SearchKeyContainer_ComboBox();
		            			                            break;
            	case "SearchKeyContainer_Date":             cmp = new SearchKeyContainer_Date();
		            			                            break;
            	case "SearchKeyContainer_TextArea":         cmp = new SearchKeyContainer_TextArea();
		            			                            break;
			}

	        // Every class in the switch is cast to IControlSwing. The style set is chosen from the
	        // environment, the node name and the node, and initControl receives this factory along
	        // with the registry.
	        if (cmp != null)
	        {   
	        	IControlSwing swing = (IControlSwing) cmp;
	        
	            OCSS_StyleSet set = ocss.getStyleSet(cr.getEnvironment(), strNodeName, n);
	            
	            swing.initControl(this, cr, set);
	        }
		}

		// Null means the node was suppressed, had no name, was a style node, had an unknown name,
		// or named a control class that failed to load.
		return cmp;
    }
}
