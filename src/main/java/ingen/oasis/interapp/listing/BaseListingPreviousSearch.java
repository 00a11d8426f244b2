/*
 * Remembers one listing's last search criteria and last search results in the user's preferences.
 * Both use the same key but different areas: the criteria are kept as a JSON object string and the
 * results as a JSON array string. The getters return an empty JObject or JArray when nothing is
 * stored or parsing fails. Every method logs exceptions instead of throwing.
 */
package ingen.oasis.interapp.listing;

import istad.chs.UserContext;

import norian.json.JArray;
import norian.json.JObject;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class BaseListingPreviousSearch implements IListingPreviousSearch {
    
    /**
     * Identifies this listing's entries in both preference areas.
     */
    private final String preferenceKey;

    public BaseListingPreviousSearch( final String preferenceKey) {
        this.preferenceKey = preferenceKey;
    }

    @Override
    public JObject getPreviousSearch(final UserContext context) {
        JObject jSearchModel = new JObject();
        try {
            final IArea preferenceArea = context.getUserPreferences(LISTING_PREVIOUS_SEARCH_AREA);
            final String previousSearch = preferenceArea.get(preferenceKey, "");
            // A blank entry keeps the empty object created above.
            if (!NString.isBlank(previousSearch)) {
                jSearchModel = new JObject(previousSearch);                
            }
        } catch(final Exception ex) {
            // A parse failure also returns the empty object, never null.
            Debug.getInstance().log(ex);
        }
        return jSearchModel;
    }

    @Override
    public void setPreviousSearch(final UserContext context, final JObject searchModel) {
        try {            
            final IArea preferenceArea = context.getUserPreferences(LISTING_PREVIOUS_SEARCH_AREA);
            // Overwrites the previously saved criteria for this key.
            preferenceArea.set(preferenceKey, searchModel.getJSON());
        } catch(final Exception ex) {
            Debug.getInstance().log(ex);
        }        
    }

    @Override
    public JArray getPreviousData(final UserContext context) {
        JArray jSearchData = new JArray();
        try {
            // Results use a different area from the criteria, so the two values can share a key
            // without overwriting each other.
            final IArea preferenceArea = context.getUserPreferences(LISTING_PREVIOUS_SEARCH_DATA);
            final String previousData = preferenceArea.get(preferenceKey, "");
            if (!NString.isBlank(previousData)) {
                jSearchData = new JArray(previousData);                
            }
        } catch(final Exception ex) {
            Debug.getInstance().log(ex);
        }
        return jSearchData;
    }

    @Override
    public void setPreviousData(final UserContext context, final JArray searchData) {
        try {            
            final IArea preferenceArea = context.getUserPreferences(LISTING_PREVIOUS_SEARCH_DATA);
            // Overwrites the previously saved result array for this key.
            preferenceArea.set(preferenceKey, searchData.getJSON());
        } catch(final Exception ex) {
            Debug.getInstance().log(ex);
        }                
    }    
}
