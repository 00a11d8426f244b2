/*
 * Turns the child nodes of the configuration's taskbar element into Swing controls and adds them
 * to a given panel. Each child must first pass the ControlSuppression check. Its control is then
 * chosen by node name. Finally, the control is initialised with the registry and with a style set
 * looked up for that node name.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.WindowXML;

import java.awt.Component;

import javax.swing.JPanel;

import norian.xml.doc.IXMLNode;

public class              TaskbarFactory                extends AControlFactory
  {
  IControlRegistry cr;
  WindowXML wxml;

  public TaskbarFactory(ControlSuppression cs,IControlRegistry cr,WindowXML wxml)
    {
    super(cs);
    this.cr = cr;
    this.wxml = wxml;
    }

  public void addControls(JPanel ctr) throws Exception
    {
    IXMLNode node = wxml.getTaskbar();
    // A taskbar node without children adds nothing.
    if (node.getChildren() != null)
      for (IXMLNode n : node.getChildren())
        {
        Component cmp = createContentControl(cr,n);
        // Suppressed or unrecognised nodes yield null and are skipped.
        if (cmp != null)
          ctr.add(cmp);
        }
    }

  public Component createContentControl(IControlRegistry cr,IXMLNode n)
    {
    // Control nodes load the class named in their class attribute, and each other recognised name
    // maps to one built-in control; a node named, say, Table matches no case and returns null.
    Component cmp = null;
    if (cs.showControl(n))
      {
      String strNodeName = n.getNodeName();
      if (strNodeName != null)
        switch(strNodeName)
          {
          case "Control":
            cmp = loadControl(n.getAttributeValue("class"));
            break;
          case "Label":
            cmp = new ingen.oasis.core.awi.swing.controls.Label();
            break;
          case "Link":
            cmp = new ingen.oasis.core.awi.swing.controls.Link();
            break;
          case "ListOfLinks":
            cmp = new ingen.oasis.core.awi.swing.controls.ListOfLinks();
            break;
          case "Button":
            cmp = new ingen.oasis.core.awi.swing.controls.Button();
            break;
          case "LabeledTextField":
            cmp = new ingen.oasis.core.awi.swing.controls.LabeledTextField();
            break;
          case "LabeledCheckBox":
            cmp = new ingen.oasis.core.awi.swing.controls.LabeledCheckBox();
            break;
          case "LabeledComboBox":
            cmp = new ingen.oasis.core.awi.swing.controls.LabeledComboBox();
            break;
          case "TextField":
            cmp = new ingen.oasis.core.awi.swing.controls.TextField();
            break;
          case "HorizontalContainer":
            cmp = new ingen.oasis.core.awi.swing.controls.HorizontalContainer();
            break;
          case "VerticalContainer":
            cmp = new ingen.oasis.core.awi.swing.controls.VerticalContainer();
            break;
          }
      if (cmp != null)
        {
        // Every control created here has to implement IControlSwing, since it is cast without an
        // instanceof check.
        IControlSwing swing = (IControlSwing)cmp;
        OCSS_StyleSet set = ocss.getStyleSet(cr.getEnvironment(),strNodeName,n);
        swing.initControl(this,cr,set);
        }
      }
    return cmp;
    }
  }
