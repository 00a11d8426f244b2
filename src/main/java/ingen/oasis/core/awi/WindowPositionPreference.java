/*
 * Describes where a window for a page should open. Frame mode, target screen and bounds are stored
 * as strings and compared against the constants below, with null meaning no choice. The is*
 * predicates read those strings. isSameTransaction decides whether two page URIs belong to one
 * transaction, using a comparator class that is named by string and loaded on first use.
 */
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class WindowPositionPreference {

	public static final String FRAME_SAME = "SAME WINDOW";
	public static final String FRAME_NEW = "NEW WINDOW";

	public static final String SCREEN_NA = null;
	public static final String SCREEN_DEFAULT = "DEFAUL SCREEN";
	public static final String SCREEN_SAME = "SAME SCREEN";
	/**
	 * Constants ending in ':' are prefixes with data after them; isCascade accepts 'CASCADE:'
	 * followed by anything.
	 */
	public static final String SCREEN_ID = "SCREEN:";

	public static final String BOUNDS_NA = null;
	public static final String BOUNDS_MAX = "MAXIMIZE";
	public static final String BOUNDS_CASCADE = "CASCADE";
	public static final String BOUNDS_CASCADE_WITH_SIZE = "CASCADE:";
	public static final String BOUNDS_POSITION_SIZE = "POSITION:";

	String strFrame;
	String strScreen;
	String strBounds;

	String strCompareClass;
	ISameTransactionComparator stc;

	public WindowPositionPreference() {
	}

	public boolean isNewWindow() {
		return NString.equals(strFrame, FRAME_NEW);
	}

	/**
	 * Anything but FRAME_NEW counts as the same window, null included, so this and isNewWindow
	 * never both hold.
	 */
	public boolean isSameWindow() {
		return NString.equals(strFrame, FRAME_SAME)
				|| !NString.equals(strFrame, FRAME_NEW);
	}

	public boolean isDefaultScreen() {
		return NString.equals(strScreen, SCREEN_DEFAULT);
	}

	public boolean isSameScreen() {
		return NString.equals(strScreen, SCREEN_SAME);
	}

	public boolean isMaxSize() {
		return NString.equals(strBounds, BOUNDS_MAX);
	}

	public boolean isCascade() {
		return NString.equals(strBounds, BOUNDS_CASCADE)
				|| (strBounds != null && strBounds.startsWith(BOUNDS_CASCADE_WITH_SIZE));
	}

	public WindowPositionPreference(String strFrame, String strScreen,
			String strBounds, String strCompareClass) {
		this.strFrame = strFrame;
		this.strScreen = strScreen;
		this.strBounds = strBounds;
		this.strCompareClass = strCompareClass;
	}

	public String getFrame() {
		return strFrame;
	}

	public void setFrame(String strFrame) {
		this.strFrame = strFrame;
	}

	public String getScreen() {
		return strScreen;
	}

	public void setScreen(String strScreen) {
		this.strScreen = strScreen;
	}

	public String getBounds() {
		return strBounds;
	}

	public void setBounds(String strBounds) {
		this.strBounds = strBounds;
	}

	public boolean isSameTransaction(UserContext context, String strURI1,
			String strURI2) {
		boolean bSame = false;
		// About and Initializing pages on either side count as the same transaction without asking
		// the comparator.
		if (NString.equals(strURI1, "About")
				|| NString.equals(strURI2, "About")
				|| NString.equals(strURI1, "Initializing")
				|| NString.equals(strURI2, "Initializing")) {
			bSame = true;
		} else if (!NString.isBlank(strCompareClass)) {
			try {
				// The comparator is loaded once by class name and then kept. If loading fails, the
				// error is logged, false is returned and stc stays null, so loading is tried again
				// on the next call.
				if (stc == null) {
					Class comparatorClass = getClass().getClassLoader().loadClass(strCompareClass);
					stc = (ISameTransactionComparator) comparatorClass.newInstance();
				}
				bSame = stc.isSameTransactionURI(context, strURI1, strURI2);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
		return bSame;
	}
}
