/*
 * Holds resolved styles as a map from name to raw string, with readers that convert a value to
 * text, colours, an int or a boolean. setStyle and copyStyles overwrite existing keys, so the
 * order of calls decides precedence. getAllStyles hands out the live backing map, so changes made
 * through it change this set.
 */
package ingen.oasis.core.awi;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class OCSS_StyleSet {

	java.util.HashMap<String, String> hm = new java.util.HashMap<String, String>();
	IXMLNode nComponent;
	OCSS ocss;

	public void setStyle(String strSytle, String strValue) {
		hm.put(strSytle, strValue);
	}

	public void removeStyle(String key) {
		hm.remove(key);
	}

	public IXMLNode getComponent() {
		// Creates an empty node on first use when none was set, so callers never get null.
		if (nComponent == null) {
			nComponent = new XMLNode();
		}
		return nComponent;
	}

	public void setComponent(IXMLNode nComponent) {
		this.nComponent = nComponent;
	}

	public java.util.Map<String, String> getAllStyles() {
		return hm;
	}

	public void copyStyles(java.util.Map<String, String> h) {
		for (String str : h.keySet()) {
			hm.put(str, h.get(str));
		}
	}

	public String[] getStyleKeys() {
		// Returns the keys as a sorted array.
		return norian.util.HashMap.getAndSortKeys(hm);
	}

	public String getStyleValue(String str) {
		String strV = hm.get(str);
		if (strV != null) {
			int nLength = strV.length();
			int nLast = nLength - 1;
			// Strips one pair of surrounding double quotes: "Arial" in quotes becomes Arial. The
			// nLast > 0 test needs at least two characters, so a lone quote is left as is.
			if (nLast > 0 && strV.charAt(0) == '"' && strV.charAt(nLast) == '"') {
				strV = strV.substring(1, nLength - 1);
			}
		}
		return strV;
	}

	public norian.web.widgets.Color getStyleValueAsNWWColor(String str) {
		norian.web.widgets.Color c = null;
		String strColor = hm.get(str);
		if (strColor != null) {
			c = new norian.web.widgets.Color(strColor);
		}
		return c;
	}

	public java.awt.Color getStyleValueAsAWTColor(String str) {
		java.awt.Color color = null;
		norian.web.widgets.Color c = getStyleValueAsNWWColor(str);
		if (c != null) {
			color = c.getAWTColor();
		}
		return color;
	}

	public int getStyleValueAsInt(String str) {
		// Returns -1 when the key is absent.
		int n = -1;
		String strN = hm.get(str);
		if (strN != null) {
			n = norian.math.Integer.parse(strN);
		}
		return n;
	}

	public boolean getStyleValueAsBoolean(String str) {
		String strN = hm.get(str);
		boolean b = false;
		if (strN != null) {
			// Only "Y" or "true", in any case, give true; any other value, or an absent key, gives
			// false.
			if (strN.equalsIgnoreCase("Y") || strN.equalsIgnoreCase("true")) {
				b = true;
			}
		}
		return b;
	}

	public OCSS getOCSS() {
		return ocss;
	}
}
