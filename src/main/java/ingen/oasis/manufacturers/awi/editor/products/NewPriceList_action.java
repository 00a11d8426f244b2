/*
 * Creates a price list for the manufacturer, named by the AddPriceListName control, then saves and
 * commits it. It then sends the user to the price editor page for the new list. Any failure is
 * only logged, and no next page is set.
 */
package ingen.oasis.manufacturers.awi.editor.products;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST_Node;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import norian.util.Debug;

public class NewPriceList_action
{
	public void process(ActionEvent e, CHSC_MANUFACTURERS mfg)
	{
		try
		{
			UserContext contextL = e.getEnvironment().getContext();
			String strName = e.getEnvironment().getControlRegistry().getControlValue("AddPriceListName", "New Price List");
			CHSC_MANUFACTURER_PARTS_LIST_Node list = new CHSC_MANUFACTURER_PARTS_LIST_Node(contextL, mfg);
			list.setName(strName);
			list.save(contextL.getAnyConnection());
			contextL.commit();
			URICreator uri = new URICreator(list);
			e.getEnvironment().setNextPage("ManufacturerPriceListEditorPrices:"+uri.getURI());
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
}
