/*
 * Builds the search controls for a yes/no search key: a plain caption label followed by "Y", "N"
 * and "Not Specified" check boxes, laid out left to right. Each control is described as an XML
 * node, and the control factory turns that node into a Swing component. The three check boxes
 * share one query from getQuery and differ only by caption and by the "_Y", "_N" and "_NS" name
 * suffixes. Any exception stops building, and the error is logged.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;

import java.awt.Component;
import java.awt.FlowLayout;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class SearchKeyContainer_YesNo extends SearchKeyContainer
{
	public SearchKeyContainer_YesNo()
	{
		setOpaque(false);
		// Zero gaps keep the label and its three boxes packed together on one row.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}
	@Override
	public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet styleSet, int nFor)
	{
		try
		{
			IXMLNode newNode = null;
			newNode = new XMLNode();
			// The label gets no "find_ctrl" class and an empty sql attribute, so it only shows the
			// key as a caption beside the boxes.
			newNode.setNodeName("Label");
			newNode.setAttribute("caption", styleSet.getStyleValue("key"));
			newNode.setAttribute("name", styleSet.getStyleValue("key"));
			newNode.setAttribute("sql", "");
			Component cmp = cf.createContentControl(cr, newNode);
			if (cmp != null)
				add(cmp);
			// Each box is named from the key plus a suffix, so a key "Active" yields "Active_Y",
			// "Active_N" and "Active_NS".
			newNode = new XMLNode();
			newNode.setNodeName("LabeledCheckBox");
			newNode.setAttribute("class", "find_ctrl");
			newNode.setAttribute("caption", "Y");
			newNode.setAttribute("name", styleSet.getStyleValue("key") + "_Y");
			newNode.setAttribute("sql", getQuery("po", nFor, styleSet.getStyleValue("key"), null));
			cmp = cf.createContentControl(cr, newNode);
			if (cmp != null)
				add(cmp);
			newNode = new XMLNode();
			newNode.setNodeName("LabeledCheckBox");
			newNode.setAttribute("class", "find_ctrl");
			newNode.setAttribute("caption", "N");
			newNode.setAttribute("name", styleSet.getStyleValue("key") + "_N");
			newNode.setAttribute("sql", getQuery("po", nFor, styleSet.getStyleValue("key"), null));
			cmp = cf.createContentControl(cr, newNode);
			if (cmp != null)
				add(cmp);
			newNode = new XMLNode();
			newNode.setNodeName("LabeledCheckBox");
			newNode.setAttribute("class", "find_ctrl");
			newNode.setAttribute("caption", "Not Specified");
			newNode.setAttribute("name", styleSet.getStyleValue("key") + "_NS");
			newNode.setAttribute("sql", getQuery("po", nFor, styleSet.getStyleValue("key"), null));
			cmp = cf.createContentControl(cr, newNode);
			if (cmp != null)
				add(cmp);
		}
		catch (Exception ex)
		{
			// Boxes created before the failure stay in the container, and the remaining ones are
			// not built.
			Debug.getInstance().log("Encountered an error creating search key tag coponents for " + styleSet.getStyleValue("key") + "...");
			Debug.getInstance().log(ex);
		}
	}

}
