/*
 * Runs the advanced workgroup search by reusing the advanced-search UI control rather than
 * querying directly. It builds and initialises that control against a fresh registry, copies every
 * field of the request model into the registry as control values, and then hands the filled
 * control to WorkgroupFind, which returns the matching territory rows. Plain fields are written
 * first as strings, and array fields are then overwritten with their ids joined by commas.
 */
package ingen.oasis.workgroup.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.workgroup.awi.AdvanceSearchContent;
import ingen.oasis.workgroup.awi.WorkgroupFind;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

import norian.json.JArray;
import norian.json.JObject;

public class AdvancedWorkgroupSearch implements IWorkgroupListingSearch{
    public CHSC_TERRITORY[] getWorkgroups(UserContext context, WorkgroupListingSearchModel model) throws Exception {
        // The registry is passed to initControl, and the later setControlValue calls write into
        // that same registry, so initialisation has to come before any value is set.
        IControlNWW ctrlFind = (IControlNWW) new AdvanceSearchContent().getNWWComponent();
        ContentFactory cf = new ContentFactory(new ControlSuppression(context, null), null);
        ControlRegistry cr = new ControlRegistry();
        cr.setUserContext(context);
        ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
        // json() returns a separate JObject, so walking its keys here does not touch the model's
        // own object.
        JObject modelJson = model.json();

        for (String key: modelJson.getKeys()) {
            // Every key is set from its string form first, including keys whose value is an array;
            // the second loop then overwrites those array keys.
            cr.setControlValue(key, modelJson.getStringForKey(key));
        }

        // Array values are passed to the controls as comma-delimited ids
        for (String key: modelJson.getKeys()) {
            StringBuilder commaDelimitedValue = new StringBuilder();
            JArray jsonArr = modelJson.getArrayForKey(key);

            if (jsonArr != null) {
                for (int idx=0; idx < jsonArr.getSize(); idx++) {
                    // Each array element is cast to an object and read for its "id" field, so
                    // [{"id":"4"},{"id":"9"}] becomes "4,9"; the comma is added only once the
                    // builder holds text, so there is no leading comma.
                    JObject json = (JObject) jsonArr.get(idx);
                    String id = json.getStringForKey("id");

                    if (commaDelimitedValue.length() > 0) {
                        commaDelimitedValue.append(",");
                    }

                    commaDelimitedValue.append(id);
                }

                // This write happens only for keys whose value is an array, and an empty array
                // writes an empty string.
                cr.setControlValue(key, commaDelimitedValue.toString());
            }
        }
        WorkgroupFind find = new WorkgroupFind(null);
        // The search reads the control's current values, not the model.
        return find.doSearch(ctrlFind, context);
    }
}
