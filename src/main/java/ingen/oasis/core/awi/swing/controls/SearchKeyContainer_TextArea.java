/*
 * Builds the search controls for one free-text search key: a labeled text area and a "Not
 * Specified" check box, laid out left to right. Each control is described as an XML node, and the
 * control factory turns that node into a Swing component. Both nodes carry the same query, built
 * by getQuery from "po", the nFor index and the style's "key" value. The two nodes differ only in
 * their caption and in the "_NS" name suffix.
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

public class SearchKeyContainer_TextArea extends SearchKeyContainer
{
	public SearchKeyContainer_TextArea()
	{
		setOpaque(false);
		// Zero horizontal and vertical gaps keep the key's controls packed tightly from the left
		// edge.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	}
	@Override
	public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet styleSet, int nFor)
	{
		try
		{
			IXMLNode newNode = null;
			newNode = new XMLNode();
			newNode.setNodeName("LabeledTextArea");
			newNode.setAttribute("class", "find_ctrl");
			newNode.setAttribute("caption", styleSet.getStyleValue("key"));
			newNode.setAttribute("name", styleSet.getStyleValue("key"));
			newNode.setAttribute("sql", getQuery("po", nFor, styleSet.getStyleValue("key"), null));
			// The factory may return null, and then that control is simply left out while the next
			// one is still built.
			Component cmp = cf.createContentControl(cr, newNode);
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
			// If an exception is thrown, building stops there: controls already added stay in the
			// container and the rest are never created.
			Debug.getInstance().log("Encountered an error creating search key tag coponents for " + styleSet.getStyleValue("key") + "...");
			Debug.getInstance().log(ex);
		}
	}
}
