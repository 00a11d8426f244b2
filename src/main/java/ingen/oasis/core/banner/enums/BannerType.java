/*
 * Maps the lowercase type strings to the two banner kinds; getType returns the matching constant,
 * or null for a null or unknown string.
 */
package ingen.oasis.core.banner.enums;

import java.util.HashMap;
import java.util.Map;

public enum BannerType {

	TILE("tile"), EDIT("edit");

	private String name;

	private static Map<String, BannerType> nameType = new HashMap<String, BannerType>();
	static {
		nameType.put(TILE.name, TILE);
		nameType.put(EDIT.name, EDIT);
	}

	private BannerType(String type) {
		this.name = type;
	}

	public static BannerType getType(String type) {
		return nameType.get(type);
	}
}
