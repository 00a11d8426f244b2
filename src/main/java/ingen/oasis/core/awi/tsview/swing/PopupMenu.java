/*
 * Builds a popup menu from an XML node's children. Item children become menu items, Separator
 * children become separators, and ManufacturerItems children add entries fetched by an API request
 * for the menu's row. Each item's label is mapped to its action string in hBindings. When an item
 * is chosen, its action is looked up by the event's command and passed to the manager's actions.
 */
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.core.awi.Svg;
import ingen.oasis.core.awi.tsview.swing.menu.Terms;
import ingen.oasis.core.awi.tsview.swing.menu.WWW;
import ingen.oasis.interapp.api.APIRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class PopupMenu extends JPopupMenu implements ActionListener {
	static final int IMAGE_SIZE = 25;

	BOMManager mgr;
	String strRowID;
	/**
	 * Keyed by label because a JMenuItem's action command defaults to its text; two items with the
	 * same label both run the action that was put last.
	 */
	HashMap<String,String> hBindings = new HashMap<>();

	final void addItem(String strName, String strAction) throws Exception {
		this.addItem(strName, null, strAction);
	}

	final void addItem(String strName, String strImage, String strAction) throws Exception {
		JMenuItem mi;

		if (NString.blank(strImage)) {
			mi = new JMenuItem(strName);
		}
		else {
			// Image names are resolved under a fixed icon resource folder and rendered at
			// IMAGE_SIZE.
			mi = new JMenuItem(strName, new Svg("/norian/swing/images/icons8/"+strImage).getImage(this, IMAGE_SIZE));
		}

		mi.addActionListener(this);
		super.add(mi);

		hBindings.put(strName, strAction);
	}

	final void addManufacturerItems(BOMManager mgr) throws Exception {
		String strBaseQuery = mgr.getDataSource().getQuery();
		// Derives the manufacturer query from the data source's query by swapping the endpoint
		// name and appending this menu's row ID.
		String strQuery = NString.replace(strBaseQuery, "ProjectEditorBOM", "ProjectManufacturerInformation");

		strQuery += "&RowID="+strRowID;

		JObject jRequest = new JObject();
        JObject jResponse = APIRegistry.getInstance().process(mgr.getDataSource().getContext(), jRequest, strQuery);
        JArray jaWWW = jResponse.getArrayForKey("Sites");

        // Each entry of Sites adds a WWW item; the Terms item is added whether or not Sites is
        // present.
        if (jaWWW != null) {
	        for (int n=0; n<jaWWW.getSize(); n++) {
	        	super.add(new WWW(jaWWW.getObject(n)));
	        }
        }
        
        super.add(new Terms(mgr.getBOMControl(), jResponse));
	}

	public PopupMenu(BOMManager mgr, IXMLNode nPopupMenu, String strRowID) {
        this.mgr = mgr;
        this.strRowID = strRowID;

        if (nPopupMenu.getChildren() != null) {
	        // An exception stops processing of the remaining children; items added so far stay in
	        // the menu and the error is logged.
	        try {
	        	for (IXMLNode n : nPopupMenu.getChildren()) {
	        		switch (n.getNodeName()) {
		        		case "Item":
		        			addItem(n.getAttributeValue("name"), n.getAttributeValue("image"), n.getAttributeValue("action"));
		        			break;
	
		        		case "Separator":
		        			super.addSeparator();
		        			break;
	
		        		case "ManufacturerItems":
		        			this.addManufacturerItems(mgr);
		        			break;
	        		}
	        	}
	        }
	        catch (Exception ex) {
	            Debug.getInstance().log(ex);
	        }
        }
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String strAction = hBindings.get(e.getActionCommand());

		if (strAction != null) {
			mgr.getActions().doAction(strAction);
		}
	}
}
