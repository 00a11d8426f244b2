/*
 * Keeps two string maps of tile settings, one for calculation parameters and one for full-view
 * parameters, which concrete subclasses fill through setParameterValues: it runs
 * setCalculationParameters and then setTileFullViewParameters. The maps can be read and written
 * key by key and serialized to XML strings. Change checks compare the current maps with the old
 * maps kept by the map and list constructors. The control-registry and session constructors leave
 * the old maps null, so change checks need an instance built from maps. Banner user ids come from
 * subclass-supplied semicolon lists and are returned as sets.
 */
package ingen.oasis.core.reportTile.parameters;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.reportTile.session.SessionSaver;
import ingen.oasis.orders.awi.tile.orderSummary.enums.TileFullViewParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norian.util.Debug;
import norian.util.NString;

public abstract class BaseMetricParameter {

    /**
     * Current values; the map and list constructors copy their input into these, so later setter
     * calls leave the old maps untouched.
     */
    protected final Map<String, String> calculationParameters;
    protected final Map<String, String> tileFullViewParameters;
    /**
     * Baseline for change checks: the same map objects passed to the constructor, not copies, and
     * null when built from a control registry or session data.
     */
    protected Map<String, String> oldCalculationParameters = null;
    protected Map<String, String> oldTileFullViewParameters = null;
    protected IControlRegistry controlRegistry = null;
    protected String userIds;
    protected SessionSaver controlSessionData = null;

    abstract public void setTileFullViewParameters();

    abstract public void setCalculationParameters();

    abstract public String getMetricDisplayLocation();

    abstract public String getDisplayName();

    abstract public String getUsersWithBannerSemiColonDelimited();

    abstract public String getOldUserIdSemiColonDelimited();

    abstract public boolean didTileViewParametersChange();

    /**
     * Starts with empty maps and no old baseline, keeping the session data in a protected field.
     */
    public BaseMetricParameter(SessionSaver sessionData, String userId) {
        calculationParameters = new HashMap<>();
        tileFullViewParameters = new HashMap<>();
        userIds = userId;

        controlSessionData = sessionData;
    }

    public BaseMetricParameter(IControlRegistry controlRegistry, String userId) {
        calculationParameters = new HashMap<>();
        tileFullViewParameters = new HashMap<>();
        userIds = userId;
        this.controlRegistry = controlRegistry;
    }

    public BaseMetricParameter(Map<String, String> calculationParameters, Map<String, String> tileFullViewParameters) {
        this.oldCalculationParameters = calculationParameters;
        this.oldTileFullViewParameters = tileFullViewParameters;
        this.calculationParameters = new HashMap<>(calculationParameters);
        this.tileFullViewParameters = new HashMap<>(tileFullViewParameters);
        this.userIds = null;
        this.controlRegistry = null;
    }

    /**
     * Expects calculation parameters at index 0 and full-view parameters at index 1; a list with
     * fewer than two entries throws IndexOutOfBoundsException.
     */
    public BaseMetricParameter(List<Map<String, String>> parameters) {
        this.oldCalculationParameters = parameters.get(0);
        this.oldTileFullViewParameters = parameters.get(1);
        this.calculationParameters = new HashMap<>(oldCalculationParameters);
        this.tileFullViewParameters = new HashMap<>(oldTileFullViewParameters);
        this.userIds = null;
        this.controlRegistry = null;
    }

    public void setParameterValues() {
        setCalculationParameters();
        setTileFullViewParameters();
    }

    public String getTileFullViewParameterString() {
        // Returns null instead of throwing when XML conversion fails, after logging the exception,
        // so callers must handle null.
        try {
            return norian.xml.HashMap.getXML(tileFullViewParameters);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    public String getCalculationParameterString() {
        try {
            return norian.xml.HashMap.getXML(calculationParameters);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    public String getParametersString() {
        return "";
    }

    public Set<String> getNewUserIdsWIthBanner() {
        // Drops the empty-string token so blank entries in the semicolon list never count as a
        // user id; duplicates collapse because the result is a set.
        Set<String> newUsersIds = new HashSet<>(Arrays.asList(NString.splitBySemiColon(getUsersWithBannerSemiColonDelimited())));
        removeEmptyStrings(newUsersIds);
        return newUsersIds;
    }

    public Set<String> getOldUserIdsWithBanner() {
        Set<String> oldUserIds = new HashSet<>(Arrays.asList(NString.splitBySemiColon(getOldUserIdSemiColonDelimited())));
        removeEmptyStrings(oldUserIds);
        return oldUserIds;
    }

    public String getTileFullViewParameterValue(String key) {
        return this.tileFullViewParameters.get(key);
    }

    public String getCalculationParameterValue(String key) {
        return this.calculationParameters.get(key);
    }

    public void setTileFullViewParameterValue(String key, String paramValue) {
        this.tileFullViewParameters.put(key, paramValue);
    }

    public void setCalculationParameterValue(String key, String paramValue) {
        this.calculationParameters.put(key, paramValue);
    }

    public void setSessionData(SessionSaver sessionData) {
        this.controlSessionData = sessionData;
    }

    /**
     * Compares the WHERE_TO_DISPLAY_TILE entry of both full-view maps with equals, so the current
     * map must hold that key and the old map must be non-null.
     */
    public boolean didDisplayLocationChange() {
        return !tileFullViewParameters.get(TileFullViewParameters.WHERE_TO_DISPLAY_TILE.getValue()).equals(oldTileFullViewParameters.get(TileFullViewParameters.WHERE_TO_DISPLAY_TILE.getValue()));
    }

    /**
     * Split the semicolon-delimited String into an ArrayList of the values.
     * <p>
     * If the input String is blank (per {@link norian.util.NString#isBlank(String)}),
     * return null.
     *
     * @param semiColonDelimited The semicolon-delimited String
     * @return An {@link ArrayList} of the values or null
     */
    protected ArrayList<String> getListFromSemiColonDelimitedString(String semiColonDelimited) {
        if (!NString.isBlank(semiColonDelimited)) {
            return new ArrayList<>(Arrays.asList(NString.splitBySemiColon(semiColonDelimited)));
        } else {
            return null;
        }
    }

    /**
     * Check whether the value has a value (per {@link norian.util.NString#isBlank(String)}).
     *
     * @param value The value to check
     * @return true if the value does have a value, false otherwise
     */
    protected boolean hasValue(String value) {
        return !NString.isBlank(value);
    }

    public boolean didCalculationParametersChange() {
        // Only keys in the current map are checked. A key missing from the old map reads as null,
        // which counts as changed when the new value is not blank; keys that exist only in the old
        // map are never visited.
        for (String newKey : calculationParameters.keySet()) {
            String newValue = calculationParameters.get(newKey);
            String oldValue = oldCalculationParameters.get(newKey);

            if (didCalculationParametersChange(newValue, oldValue)) {
                return true;
            }
        }
        return false;
    }

    public boolean didCalculationParametersChange(String newValue, String oldValue) {
        boolean isNewValueEmpty = NString.isBlank(newValue);
        boolean isOldValueEmpty = NString.isBlank(oldValue);

        // If one is empty and the other is not, parameters changed
        if ((isNewValueEmpty && !isOldValueEmpty) || (!isNewValueEmpty && isOldValueEmpty)) {
            return true;
        }

        // If both are empty, no changes
        if (isNewValueEmpty && isOldValueEmpty) {
            return false;
        }
        // Both values are non-blank here. Lists of different length count as changed; otherwise
        // each item is lowercased and stripped of special characters, and a new item absent from
        // the old set means a change. Example: old "ABC;def" and new "def;abc" both normalize to
        // {abc, def}, so no change is reported.
        List<String> newValueList = NString.splitBySemiColonToList(newValue);
        List<String> oldValueList = NString.splitBySemiColonToList(oldValue);

        Set<String> uniqueValues = new HashSet<>();
        if (newValueList.size() != oldValueList.size()) {
            return true;
        }
        for (String oldValueItem : oldValueList) {
            uniqueValues.add(NString.removeSpecialCharacters(oldValueItem.toLowerCase()));
        }
        for (String newValueItem : newValueList) {
            if (uniqueValues.add(NString.removeSpecialCharacters(newValueItem.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, order-insensitive comparison: sizes must match and every new item must already be in
     * the old set, so [x, y] against [y, x] returns true.
     */
    protected boolean areOldAndNewFiltersSame(Collection<String> oldFilter, Collection<String> newFilter) {
        if (oldFilter.size() != newFilter.size()) {
            return false;
        }

        Set<String> uniqueIds = new HashSet<>(oldFilter);

        for (String newId : newFilter) {
            if (uniqueIds.add(newId)) {
                return false;
            }
        }

        return true;
    }

    private void removeEmptyStrings(Collection<String> strings) {
        // The callers pass sets, so a single remove clears the only possible empty string.
        strings.remove("");
    }

}
