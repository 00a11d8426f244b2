/*
 * Stores a user's grid column settings as one JSON array string under a fixed key in the BOM
 * column preference area. getPreferences parses that string into BOMColumnJson wrappers, and
 * setPreferences serializes the whole list back under the same key, replacing the previous value.
 */
package ingen.oasis.interapp.bom;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class BaseBOMColumnPreferences implements IBOMColumnPreferences {
    
    private final String preferenceKey;
    
    public BaseBOMColumnPreferences(String preferenceKey) {
        this.preferenceKey = preferenceKey;
    }
    
    @Override
    public List<BOMColumnJson> getPreferences(UserContext uc) {
        List<BOMColumnJson> preference = new ArrayList<>();
        try {
            IArea preferenceArea = uc.getUserPreferences(BOM_COLUMN_PREFERENCES_AREA);
            // A missing key reads as "", which is blank, so an empty list is returned.
            String prefrenceString = preferenceArea.get(preferenceKey,"");
            if (!NString.isBlank(prefrenceString)) {
                JArray jsonArr = new JArray(prefrenceString);
                for (int idx = 0; idx < jsonArr.getSize(); idx++) {
                    // Every array element must be a JObject. If a cast or the parse fails, the
                    // exception is logged and the columns read before the failure are returned.
                    JObject json = (JObject)jsonArr.get(idx);
                    preference.add(new BOMColumnJson(json));
                }
            }
        }catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return preference;
    }
    
    @Override
    public void setPreferences(UserContext uc, List<BOMColumnJson> columns) {
        try {
            JArray jsonArr = new JArray();
            for (BOMColumnJson preference: columns) {
                JObject json = preference.getJson();
                jsonArr.add(json);
            }
            IArea preferenceArea = uc.getUserPreferences(BOM_COLUMN_PREFERENCES_AREA);
            // Writes only after the whole array is built, so a failing getJson leaves the stored
            // value untouched.
            preferenceArea.set(preferenceKey, jsonArr.getJSON());
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

}
