/*
 * Names the parameters for the customer activity tile's full view and gives each the string key it
 * is stored under. A static map turns a key back into its constant.
 */
package ingen.oasis.customers.awi.tile.customeractivity.enums;

import java.util.HashMap;
import java.util.Map;

public enum TileFullViewParameters {
	WHERE_TO_DISPLAY_TILE("displayLocation"),
	DISPLAY_NAME("displayName"),
	USERS_TILE_CREATED_FOR("usersTileCreatedFor"),
	USER_IDS_ENTERED_BY_CREATOR("userIds"),
	WORKGROUPS_ENTERED_BY_CREATOR("workgroupFilter"),
	SALES_ACCOUNT_ENTERED_BY_CREATOR("salesAccountFilter"),
	RECENT_DAYS_ENTERED_BY_CREATOR("recentDaysFilter");
	
	private static final Map<String, TileFullViewParameters> parameters;

	static {
		// An enum's static block runs after all its constants are constructed, so each value is
		// set here even though the field is declared below. Two keys, "salesAccountFilter" and
		// "recentDaysFilter", are also keys in CalculationParameters; "workgroupFilter" is not,
		// because that enum uses "workgroupSFilter".
		parameters = new HashMap<String, TileFullViewParameters>();

		parameters.put(DISPLAY_NAME.value, DISPLAY_NAME);
		parameters.put(WHERE_TO_DISPLAY_TILE.value, WHERE_TO_DISPLAY_TILE);
		parameters.put(USERS_TILE_CREATED_FOR.value, USERS_TILE_CREATED_FOR);
		parameters.put(USER_IDS_ENTERED_BY_CREATOR.value, USER_IDS_ENTERED_BY_CREATOR);
		parameters.put(WORKGROUPS_ENTERED_BY_CREATOR.value, WORKGROUPS_ENTERED_BY_CREATOR);
		parameters.put(SALES_ACCOUNT_ENTERED_BY_CREATOR.value, SALES_ACCOUNT_ENTERED_BY_CREATOR);
		parameters.put(RECENT_DAYS_ENTERED_BY_CREATOR.value, RECENT_DAYS_ENTERED_BY_CREATOR);
	}

	private String value;

	private TileFullViewParameters(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns null for any string that is not one of the seven keys.
	 */
	public static TileFullViewParameters getByValue(String value) {
		return parameters.get(value);
	}
}
