/*
 * Supplies the type-ahead popup entries for the company and contact fields of
 * SpecifierTransactionUI. getMatching sends the panel's current role, the typed text and, in
 * contact mode, the record's DistributorID to the GetMatchingSpecifierOrContact API inside a
 * transaction, and returns each Listing entry as a JObject. createMenuItem labels an entry with
 * its Display value. getText returns its contact or customer name and also hands the whole entry
 * to the panel as its new record.
 */
package ingen.oasis.specifiers.awi.swing;

import ingen.oasis.interapp.api.APIRegistry;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import norian.json.JArray;
import norian.json.JObject;
import norian.swing.IPopUpMenuSource;
import norian.util.Debug;

public class PopUpMenuSource implements IPopUpMenuSource
	{
	SpecifierTransactionUI ui;
	boolean bContactOnly;
	
	public PopUpMenuSource(SpecifierTransactionUI _ui, boolean forContactOnly)
		{
		ui = _ui;
		bContactOnly=forContactOnly;
		}
	@Override
	public List<Object> getMatching(String findText)
		{
		List<Object> matches = new ArrayList<Object>();
		JObject jRequest = new JObject();
		jRequest.set("Role",ui.getRole());
		if (bContactOnly)
			{
			// jo stays null until the panel's setValues() or a selection has run, so the
			// distributor filter is skipped then.
			if (ui.jo != null)
				{
				jRequest.set("DistributorID",ui.jo.getStringForKey("DistributorID"));
				}
			}
		jRequest.set("FindText",findText);

		// try-with-resources closes the transaction even when the API call throws.
		try (UserContext transaction = ui.getContext().startTransaction())
			{
			String methodName = "GetMatchingSpecifierOrContact";
			JObject jResponse = APIRegistry.getInstance()
					.process(transaction, jRequest, methodName);
			JArray jaListing = jResponse.getArrayForKey("Listing");
			for (int nItem = 0; nItem<jaListing.getSize();nItem++)
				{
				JObject item = jaListing.getObject(nItem);
				matches.add(item);
				}
			}
		catch (Exception ex)
			{
			// Any failure is logged, and whatever matches were gathered are returned; the popup
			// may show none.
			Debug.getInstance().log(ex);
			}

		return matches;
		}

	@Override
	public JMenuItem createMenuItem(Object o)
		{
		JObject item = (JObject)o;
		return new JMenuItem(item.getStringForKey("Display"));
		}

	@Override
	public String getText(Object o)
		{
		JObject item = (JObject)o;
		String text;
		if (bContactOnly)
			{
			text = item.getStringForKey("ContactName");
			}
		else
			{
			text = item.getStringForKey("CustomerName");
			}
		// Picking an entry replaces the panel's whole record, so every field is refilled from it,
		// not only the one typed in.
		ui.setSelected(item);
		return text;
		}
	} // end class
