/*
 * Process-wide registry, created lazily, that maps page IDs to window position preferences. A
 * lookup takes the page part of a URL, resolves aliases through PageRegistry, and falls back to a
 * same-window default.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.pages.PageRegistry;

import istad.chs.UserContext;

import java.util.HashMap;

import norian.util.NString;

public class WindowPositionPreferences {

	static WindowPositionPreferences one;

	HashMap<String, WindowPositionPreference> h = new HashMap<String, WindowPositionPreference>();

	public static WindowPositionPreferences getInstance() {
		if (one == null) {
			one = new WindowPositionPreferences();
		}
		return one;
	}

	WindowPositionPreference wppDefault = new WindowPositionPreference(
			WindowPositionPreference.FRAME_SAME,
			WindowPositionPreference.SCREEN_NA,
			WindowPositionPreference.BOUNDS_NA, null);

	public void addPreference(String strPattern, String strFrame,
			String strScreen, String strPosition, String strCompareClass) {
		// A later call with the same pattern replaces the earlier preference.
		h.put(strPattern, new WindowPositionPreference(strFrame, strScreen,
				strPosition, strCompareClass));
	}

	public WindowPositionPreference getPreference(UserContext context,
			String strURL) {
		WindowPositionPreference wpp = wppDefault;
		// Only the part before the first ':' is used, e.g. 'orders:42' looks up 'orders' after
		// alias resolution, and the key must match exactly.
		String[] astr = NString.tokenize(strURL, ":");
		if (astr != null && astr.length > 0) {
			String strID = astr[0];
			strID = PageRegistry.getInstance().resolveAlias(context, strID);
			WindowPositionPreference wppT = h.get(strID);
			if (wppT != null) {
				wpp = wppT;
			}
		}
		return wpp;
	}
}
