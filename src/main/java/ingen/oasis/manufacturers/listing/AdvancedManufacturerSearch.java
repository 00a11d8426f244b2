/*
 * Runs the advanced manufacturer search outside any visible screen. It builds the advance search
 * control, copies the JSON search model into its registry, and hands the control to
 * ManufacturerFind. If the search fails because it has no criteria, it falls back to the full
 * manufacturer list, still honouring the active-only flag. The result is then narrowed by the
 * requested search tags.
 */
package ingen.oasis.manufacturers.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.manufacturers.awi.AdvanceSearchContent;
import ingen.oasis.manufacturers.awi.ManufacturerFind;
import ingen.oasis.manufacturers.awi.editor.model.SearchTagRow;
import ingen.oasis.manufacturers.awi.editor.model.SearchTags_model;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class AdvancedManufacturerSearch implements IManufacturerListingSearch {

	@Override
	public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, ManufacturerListingSearchModel model) throws Exception {
		IControlNWW ctrlFind = (IControlNWW) new AdvanceSearchContent().getNWWComponent();
		ContentFactory cf = new ContentFactory(new ControlSuppression(context, null), null);
		ControlRegistry cr = new ControlRegistry();
		cr.setUserContext(context);
		// Values below are written through cr by control key, so the control is initialised
		// against this registry first.
		ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
		JObject modelJson = model.getSearchModel();
		/*
		 *  Populate the single items in the search criteria
		 */
		for (String key : modelJson.getKeys()) {
			// Every key first gets its plain string value; keys holding arrays are overwritten by
			// the next loop.
			cr.setControlValue(key, modelJson.getStringForKey(key));
		}

		/*
		 *  Special-case controls (ie comma-delimited values)
		 */
		for (String key : modelJson.getKeys()) {
			StringBuilder commaDelimitedValue = new StringBuilder();
			// Only array-valued keys pass this test. For example [{"id":"12"},{"id":"40"}] becomes
			// "12,40".
			JArray jsonArr = modelJson.getArrayForKey(key);
			if (jsonArr != null) {
				for (int idx = 0; idx < jsonArr.getSize(); ++idx) {
					JObject json = (JObject) (Object) jsonArr.get(idx);
					String id = json.getStringForKey("id");
					// The comma goes only between ids, so a single entry gives "12" and an empty
					// array gives "".
					if (commaDelimitedValue.length() > 0) {
						commaDelimitedValue.append(",");
					}
					commaDelimitedValue.append(id);
				}
				cr.setControlValue(key, commaDelimitedValue.toString());
			}
		}

		ManufacturerFind find = new ManufacturerFind(null);
		CHSC_MANUFACTURERS[] manufacturers = null;
		try {
			manufacturers = find.doSearch(ctrlFind, context);
		} catch (Exception ex) {
			// When the criteria are empty, the search falls back to every manufacturer, honouring
			// the active-only flag. Other exceptions are rethrown to the caller.
			if (NString.equals(ex.getMessage(), "Missing Find object or other search criteria")) {
				manufacturers = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, model.getActiveOnly());
			} else {
				throw ex;
			}
		}
		return this.filterSearchTags(context, model, manufacturers);
	}

	/**
	 * Returns null when manufacturers is null and the same array when no tags are requested.
	 * Otherwise a manufacturer is kept only if every requested tag it has matches; a tag it lacks
	 * does not exclude it. A failure while loading its tags is logged and drops that manufacturer.
	 */
	public CHSC_MANUFACTURERS[] filterSearchTags(UserContext context, ManufacturerListingSearchModel model, CHSC_MANUFACTURERS[] manufacturers) {
		JArray searchTags = model.getSearchTags();
		CHSC_MANUFACTURERS[] alReturn = null;
		if (manufacturers != null) {
			if (searchTags != null && searchTags.getSize() > 0) {
				ArrayList<CHSC_MANUFACTURERS> alManufacturers = new ArrayList<CHSC_MANUFACTURERS>();
				for (CHSC_MANUFACTURERS cust : manufacturers) {
					boolean bAdd = true;
					try {
						SearchTags_model tagModel = new SearchTags_model(context, cust);
						tagModel.load();
						for (int nTag = 0; nTag < searchTags.getSize(); ++nTag) {
							JObject jTag = searchTags.getObject(nTag);
							SearchTagRow tagRow = tagModel.getRow(tagModel.getFirstRowIndexWithKey(jTag.getStringForKey("TagKey")));
							if (tagRow != null) {
								if (tagRow.isYesNo()) {
									// A yes/no tag matches only when the stored and requested values
									// are the same boolean.
									if (NString.convertStringToBoolean(tagRow.getRowValue()) != NString.convertStringToBoolean(jTag.getStringForKey("TagValue"))) {
										bAdd = false;
									}
								} else if (!NString.equals(tagRow.getRowValue(), jTag.getStringForKey("TagValue"))) {
									bAdd = false;
								}
							}
						}
						if (bAdd) {
							alManufacturers.add(cust);
						}
					} catch (Exception ex) {
						Debug.getInstance().log(ex);
					}
				}
				// Copies the kept manufacturers into an array in their original order.
				alReturn = new CHSC_MANUFACTURERS[alManufacturers.size()];
				for (int nIndex = 0; nIndex < alReturn.length; ++nIndex) {
					alReturn[nIndex] = alManufacturers.get(nIndex);
				}
			} else {
				alReturn = manufacturers;
			}
		}
		return alReturn;
	}
}
