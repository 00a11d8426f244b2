/*
 * Names the keys of a tile's full view parameters and maps each key string back to its constant
 * through a lookup built once at class load.
 */
package ingen.oasis.orders.awi.tile.orderSummary.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys of a tile's full view parameters; getByValue maps a key back to its constant.
 */
public enum TileFullViewParameters {
	WHERE_TO_DISPLAY_TILE("displayLocation"),
	DISPLAY_NAME("displayName"),
	USERS_TILE_CREATED_FOR("usersTileCreatedFor");

	private static final Map<String, TileFullViewParameters> parameters;

	static {
		// The values must stay distinct, or a later constant replaces an earlier one in this map.
		parameters = new HashMap<String, TileFullViewParameters>();
		for (TileFullViewParameters key : values()) {
			parameters.put(key.value, key);
		}
	}

	private String value;

	private TileFullViewParameters(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * An unknown key gives null, as HashMap.get does.
	 */
	public static TileFullViewParameters getByValue(String value) {
		return parameters.get(value);
	}
}
