/*
 * Runs an advanced representative search. It builds the advanced-search control in a fresh
 * registry, loads every key of the request model into that registry as a control value, and passes
 * the filled control to the finder. Keys whose value is an array of objects are written a second
 * time as a comma-joined list of their "id" fields.
 */
package ingen.oasis.representatives.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.representatives.awi.AdvanceSearchContent;
import ingen.oasis.representatives.awi.RepresentativeFind;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

import norian.json.JArray;
import norian.json.JObject;

public class AdvancedRepresentativesSearch implements IRepresentativeListingSearch
{
	@Override
	public CHSC_REPRESENTATIVES[] getRepresentatives(UserContext context, RepresentativeListingSearchModel model) throws Exception
	{
		IControlNWW ctrlFind = (IControlNWW) new AdvanceSearchContent().getNWWComponent();
		ContentFactory cf = new ContentFactory(new ControlSuppression(context,null),null);
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(context);
		// The control must be initialised before values are set, because initialisation registers
		// it with the registry that setControlValue fills by key.
		ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
		//	Get JSON
		JObject modelJson = model.json();
		// First pass: every key is set from its string form, so plain fields such as names and
		// flags reach their controls.
		for(String key : modelJson.getKeys())
			cr.setControlValue(key, modelJson.getStringForKey(key));
		
		// Second pass overwrites array keys, for example [{"id":"A1"},{"id":"B2"}] becomes
		// "A1,B2". An empty array gives "".
		for(String key : modelJson.getKeys())
		{
			StringBuilder commaDelimitedValue = new StringBuilder();
			JArray jsonArr = modelJson.getArrayForKey(key);
			if(jsonArr != null)
			{
				for(int idx=0; idx < jsonArr.getSize(); idx++)
				{
					JObject json = (JObject) jsonArr.get(idx);
					String id = json.getStringForKey("id");
					if(commaDelimitedValue.length()>0)
						commaDelimitedValue.append(",");
					commaDelimitedValue.append(id);
				}
				cr.setControlValue(key, commaDelimitedValue.toString());				
			}
		}
		RepresentativeFind find = new RepresentativeFind(null);
		return find.doSearch(ctrlFind, context);
	}
}
