/*
 * Saves a listing's column layout as a JSON array string under one key in the user's listing
 * column preference area, and reads it back. getPreferences parses the stored string into
 * TableColumnJson objects and setPreferences serializes the given columns. Both methods log and
 * swallow any exception, so a read yields a list, possibly empty, and a failed write changes
 * nothing.
 */
package ingen.oasis.interapp.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

public class BaseListingColumnPreferences implements IListingColumnPreferences{
    
    /**
     * Separates each listing's entry within the shared preference area.
     */
    private final String preferenceKey;

    public BaseListingColumnPreferences( final String preferenceKey) {
        this.preferenceKey = preferenceKey;
    }

    @Override
    public List<TableColumnJson> getPreferences(final UserContext context) { 
        final List<TableColumnJson> preference = new ArrayList<>();
        try {
            final IArea preferenceArea = context.getUserPreferences(LISTING_COLUMN_PREFERENCES_AREA);
            final String prefrenceString = preferenceArea.get(preferenceKey, "");
            // A missing or blank entry yields an empty list.
            if (!NString.isBlank(prefrenceString)) {
                final JArray jsonArr = new JArray(prefrenceString);
                for (int idx = 0; idx < jsonArr.getSize(); idx++) {
                    // Each element must be a JSON object; a non-object throws, and the catch below
                    // returns the columns parsed so far.
                    final JObject json = (JObject)jsonArr.get(idx);
                    preference.add(new TableColumnJson(json));
                }
            }
        } catch(final Exception ex) {
            Debug.getInstance().log(ex);
        }
        return preference;
    }

    @Override
    public void setPreferences(final UserContext context, final List<TableColumnJson> columns) {
        try {
            final JArray jsonArr = new JArray();
            for (final TableColumnJson preference : columns) {                
                JObject json = preference.getJson();
                jsonArr.add(json);
            }
            
            final IArea preferenceArea = context.getUserPreferences(LISTING_COLUMN_PREFERENCES_AREA);
            // Replaces the whole stored array for this key.
            preferenceArea.set(preferenceKey, jsonArr.getJSON());
        } catch(final Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
}
