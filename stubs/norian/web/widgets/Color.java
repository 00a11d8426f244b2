// Stand-in for the norian.web widgets: a colour given by name, "#rrggbb", "rgb(r,g,b)" or its parts, written as a CSS colour.
package norian.web.widgets;

import java.util.HashMap;

public class Color
{
	static HashMap<String, String> hmNames = new HashMap<String, String>();
	static
	{
		String[] astr = { "black", "000000", "white", "ffffff", "red", "ff0000", "green", "008000", "blue", "0000ff", "yellow", "ffff00",
				"gray", "808080", "grey", "808080", "darkgray", "a9a9a9", "lightgray", "d3d3d3", "silver", "c0c0c0", "orange", "ffa500",
				"purple", "800080", "navy", "000080", "maroon", "800000", "lime", "00ff00", "aqua", "00ffff", "cyan", "00ffff",
				"fuchsia", "ff00ff", "magenta", "ff00ff", "teal", "008080", "olive", "808000", "lightyellow", "ffffe0",
				"lightsalmon", "ffa07a", "lightblue", "add8e6", "lightgreen", "90ee90", "pink", "ffc0cb", "brown", "a52a2a",
				"darkblue", "00008b", "darkgreen", "006400", "darkred", "8b0000", "gold", "ffd700", "beige", "f5f5dc",
				"whitesmoke", "f5f5f5", "lightcyan", "e0ffff", "salmon", "fa8072", "tomato", "ff6347", "khaki", "f0e68c" };
		for (int n = 0; n < astr.length; n += 2)
			hmNames.put(astr[n], astr[n + 1]);
	}

	public static final Color white = new Color(255, 255, 255);
	public static final Color White = white;
	public static final Color black = new Color(0, 0, 0);
	public static final Color blue = new Color(0, 0, 255);
	public static final Color red = new Color(255, 0, 0);
	public static final Color gray = new Color(128, 128, 128);
	public static final Color DarkGray = new Color("DarkGray");
	public static final Color LightYellow = new Color("LightYellow");
	public static final Color LightSalmon = new Color("LightSalmon");

	String strStyle;
	java.awt.Color awt;

	public Color(int nRed, int nGreen, int nBlue)
	{
		awt = new java.awt.Color(nRed, nGreen, nBlue);
		strStyle = String.format("#%02x%02x%02x", nRed, nGreen, nBlue);
	}

	/**
	 * A text that is no colour this knows (e.g. "transparent") is kept as the CSS value and has no
	 * AWT colour.
	 */
	public Color(String str)
	{
		strStyle = str == null ? "" : str.trim();
		String strHex = hmNames.get(strStyle.toLowerCase());
		if (strHex == null && strStyle.matches("#?[0-9a-fA-F]{6}"))
			strHex = strStyle.replace("#", "");
		if (strHex == null && strStyle.matches("#[0-9a-fA-F]{3}"))
			strHex = strStyle.substring(1).replaceAll("(.)", "$1$1");
		if (strHex != null)
		{
			awt = new java.awt.Color(Integer.parseInt(strHex, 16));
			strStyle = "#" + strHex.toLowerCase();
		}
		else if (strStyle.toLowerCase().matches("rgba?\\(.*\\)"))
		{
			String[] astr = strStyle.substring(strStyle.indexOf('(') + 1, strStyle.indexOf(')')).split(",");
			if (astr.length >= 3)
				awt = new java.awt.Color(Integer.parseInt(astr[0].trim()), Integer.parseInt(astr[1].trim()), Integer.parseInt(astr[2].trim()));
		}
	}

	public Color(java.awt.Color c)
	{
		this(c.getRed(), c.getGreen(), c.getBlue());
	}

	public String getStyleColor()
	{
		return strStyle;
	}

	public java.awt.Color getAWTColor()
	{
		return awt;
	}

	public String toString()
	{
		return strStyle;
	}
}
