/*
 * Contract for reading and saving a listing's column preferences per user, with the preference
 * area name shared by implementations.
 */
package ingen.oasis.interapp.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import istad.chs.UserContext;

import java.util.List;

public interface IListingColumnPreferences {
    static final String LISTING_COLUMN_PREFERENCES_AREA = "listing_column_preferences";
    List<TableColumnJson> getPreferences(final UserContext context);
    void setPreferences(final UserContext context, final List<TableColumnJson> columns);
}
