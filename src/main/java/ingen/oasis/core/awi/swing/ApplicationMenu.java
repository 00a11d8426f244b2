/*
 * Builds the application's top menu. The constructor fetches the current user's menu nodes from
 * ApplicationMenuRegistry and adds an ApplicationMenuItem for each node that ControlSuppression
 * allows, taking its name and page attributes.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.ApplicationMenuRegistry;
import ingen.oasis.images.Icon;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class ApplicationMenu extends JMenu
{
    public ApplicationMenu(DefaultFrame frm)
    {
        super();

        setIcon(Icon.getIcon(40, "OASIS_NEWO"));

        // Any failure while loading is logged, and the menu keeps whatever items were added before
        // it.
        try
        {
            addMenus(frm, this, ApplicationMenuRegistry.getInstance().getCurrentMenu(frm.getUserContext()));
        }
        catch(Exception ex)
        {   Debug.getInstance().log(ex);
        }
    }

    final void addMenus(DefaultFrame frm, JMenuItem menu, ArrayList<IXMLNode> al)
    {
    	// Nothing is added when the node list or the frame's user context is null.
    	if (al != null && frm.getUserContext() != null) // Need to check why ever null...
    	{
    		ControlSuppression cs = new ControlSuppression(frm.getUserContext());
	        
	        for(IXMLNode n : al)
	        {
	            String strName = n.getAttributeValue("name");
	            String strPage  = n.getAttributeValue("page");
	            String strIcon = n.getAttributeValue("icon");

	            if (cs.showControl(n))
	            {	ApplicationMenuItem m = new ApplicationMenuItem(frm, strIcon, strName, strPage);

		            menu.add(m);
		        }
	        }
    	}

        return;
    }
}
