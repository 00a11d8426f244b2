/*
 * Interface for reading and writing a user's list of column settings.
 */
package ingen.oasis.interapp.bom;

import istad.chs.UserContext;

import java.util.List;

/**
 * Reads and stores the grid column preferences
 *
 */
public interface IBOMColumnPreferences {

    /**
     * Each implementation keeps its columns under its own key inside this one preference area.
     */
    public static final String BOM_COLUMN_PREFERENCES_AREA = "bom_column_preferences";
    
    public List<BOMColumnJson> getPreferences(UserContext uc);
    
    public void setPreferences(UserContext uc, List<BOMColumnJson> columns);
}
