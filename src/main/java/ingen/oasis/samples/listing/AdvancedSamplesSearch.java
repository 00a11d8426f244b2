/*
 * Runs the advanced sample search with no visible window. It builds the advanced-search control,
 * copies the model's JSON values into its control registry, and hands the control to SampleFind.
 * Plain values are set first. Array values then overwrite the same keys with their comma-joined
 * "id" fields. returnByDate is set last from the model's "start:end" string.
 */
package ingen.oasis.samples.listing;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.samples.awi.AdvanceSearchContent;
import ingen.oasis.samples.awi.SampleFind;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

import norian.json.JArray;
import norian.json.JObject;

public class AdvancedSamplesSearch implements  ISamplesListingSearch{

    @Override
    public SMPL_ITEM[] getSamples(UserContext context, SamplesListingSearchModel model) throws Exception {
        // The control is initialised against the registry before any values are set, so that
        // setControlValue has controls to fill.
        IControlNWW ctrlFind = (IControlNWW)new AdvanceSearchContent().getNWWComponent();        
        ContentFactory cf =new ContentFactory(new ControlSuppression(context,null),null);
        ControlRegistry cr = new ControlRegistry();
        cr.setUserContext(context);                                 
        ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
        
        JObject modelJson = model.json();
        
        // Every key is first set as its string value. For keys that hold arrays, the loop below
        // replaces this value.
        for(String key : modelJson.getKeys()) 
            cr.setControlValue(key, modelJson.getStringForKey(key));
        
        // Example: [{"id":"5"},{"id":"9"}] becomes "5,9"; an empty array becomes "". Keys without
        // an array are left as set above.
        for(String key : modelJson.getKeys()) {
            StringBuilder commaDelimitedValue = new StringBuilder();
            JArray jsonArr = modelJson.getArrayForKey(key);
            
            if(jsonArr != null) {
                for(int idx = 0; idx < jsonArr.getSize(); idx++) {
                    JObject json = (JObject) jsonArr.get(idx);
                    String id = json.getStringForKey("id");
                    if(commaDelimitedValue.length() > 0)
                        commaDelimitedValue.append(",");
                    commaDelimitedValue.append(id);
                }
                cr.setControlValue(key, commaDelimitedValue.toString());
            }        
        }
        // This overrides the raw "returnByDate" value set above with the model's "start:end" form.
        cr.setControlValue("returnByDate", model.getReturnByDate());

        SampleFind find = new SampleFind(null);
        return find.doSearch(ctrlFind, context);
    }
}
