package ingen.oasis.samples.awi.tile.samplestile.parameter;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the keys of a tile's full-view settings (display location, display name, chosen user ids,
 * chosen workgroups) and finds a constant from its key through a reverse map built once.
 */
public enum TileFullViewParameter {
	WHERE_TO_DISPLAY_TILE("displayLocation"),
	DISPLAY_NAME("displayName"),
	USER_IDS_ENTERED_BY_CREATOR("userIds"),
	WORKGROUPS_ENTERED_BY_CREATOR("workGroups");
	
	private static final Map<String, TileFullViewParameter> parameters = new HashMap<>();
	private String value;
	
	TileFullViewParameter(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	public static TileFullViewParameter getByValue(String value) {
		return parameters.get(value);
	}
	
	static {
		// This block runs after all four constants exist, which an enum constructor could not rely
		// on. getByValue returns null for any key not put here.
		parameters.put(DISPLAY_NAME.value, DISPLAY_NAME);
		parameters.put(WHERE_TO_DISPLAY_TILE.value, WHERE_TO_DISPLAY_TILE);
		parameters.put(USER_IDS_ENTERED_BY_CREATOR.value, USER_IDS_ENTERED_BY_CREATOR);
		parameters.put(WORKGROUPS_ENTERED_BY_CREATOR.value, WORKGROUPS_ENTERED_BY_CREATOR);
	}
}
