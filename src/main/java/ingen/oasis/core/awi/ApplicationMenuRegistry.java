/*
 * Keeps one shared, ordered list of menu entries as XML nodes; entries built from strings carry
 * name, page and icon attributes.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ApplicationMenuRegistry {
	
	static ApplicationMenuRegistry one;
	ArrayList<IXMLNode> alMenu = new ArrayList<IXMLNode>();
	
	public static ApplicationMenuRegistry getInstance() {
		if(one == null) {
			one = new ApplicationMenuRegistry();
		}
		
		return one;
	}
	
	public void addEntry(IXMLNode n) {
		alMenu.add(n);
	}
	
	
	public void addEntry(String strName, String strIcon, String strPage) {
		IXMLNode n = new XMLNode();
		n.setAttribute("name", strName);
		n.setAttribute("page", strPage);
		n.setAttribute("icon", strIcon);
		alMenu.add(n);
	}
	
	/**
	 * The context is ignored; every caller gets the same live list, so changes to it change the
	 * registry.
	 */
	public ArrayList<IXMLNode> getCurrentMenu(UserContext context) {
		return alMenu;
	}
	
	public void resetMenuItems() {
		// Replaces the list instead of clearing it, so a list handed out earlier keeps the old
		// entries.
		alMenu = new ArrayList<IXMLNode>();
	}

}
