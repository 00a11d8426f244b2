/*
 * Holds the display settings for a Swing grid view, read from a JSON settings object. loadSettings
 * flattens each row entry into a map keyed "type:column:key", once for every type the entry lists,
 * and records an ordered column layout per type. The per-cell getters resolve a key through a
 * chain of @preference, row-type and @default entries, then turn the string into an alignment
 * code, integer, AWT color or font. Border widths, border colors and row backgrounds are plain
 * fields with built-in defaults that loadSettings replaces only when the JSON names them.
 * addNewBefore and addNewAfter edit the stored JSON's @preference layout and rebuild both maps
 * through reloadSettings, so loadSettings must first have been given a non-null object.
 */
package ingen.oasis.core.awi.tsview.swing;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;
import norian.web.widgets.Color;

//-------------------------------------------------------------------------------------------------
public class VisualSettings
{
    /**
     * Horizontal alignment codes returned by getHAlign, numbered 0 to 2 from left to right.
     */
    public static final int H_LEFT = 0;
    public static final int H_CENTER = 1;
    public static final int H_RIGHT = 2;
    
    /**
     * Vertical alignment codes returned by getVAlign, numbered 0 to 2 from top to bottom.
     */
    public static final int V_TOP = 0;
    public static final int V_CENTER = 1;
    public static final int V_BOTTOM = 2;
    
    //---------------------------------------------------------------------------------------------
    int nOuterBorderWidth = 0;
    /**
     * Grid-wide border widths; they stay 0 unless "outer-border-width" or "inner-border-width" is
     * present at the top level of the settings.
     */
    int nInnerBorderWidth = 0;

    /**
     * Starting colors for the inner and outer borders, replaced by "inner-border-color" and
     * "outer-border-color" when the JSON sets them.
     */
    @SuppressWarnings("deprecation")
    java.awt.Color colorInnerBorder = Color.gray.getAWTColor();
    @SuppressWarnings("deprecation")
    java.awt.Color colorOuterBorder = Color.DarkGray.getAWTColor();
    
    /**
     * Selected and edit borders start from hex strings; "border-color-selected",
     * "border-color-edit" and the top-level "border-color" (unselected) replace them in
     * loadSettings.
     */
    java.awt.Color colorSelectedBorder = new Color("#69C2FF").getAWTColor();
    java.awt.Color colorUnselectedBorder = java.awt.Color.white;
    java.awt.Color colorEditBorder = new Color("#4691b2").getAWTColor();
    
    /**
     * The last non-null object given to loadSettings; the addNew methods read and change it in
     * place, so it must be set before they are called.
     */
    JObject joSettings;
    
    HashMap<String, String> hm = new HashMap<String, String>();
    /**
     * Row type -> ordered column names taken from a row's "layout"; a later row naming the same
     * type replaces the earlier list.
     */
    HashMap<String, ArrayList<String>> hmLayout = new HashMap<String, ArrayList<String>>();

    /**
     * Row backgrounds are kept as color strings and returned unconverted by
     * getDefaultRowBackground; the top-level background keys override them.
     */
    String strReadOnlyEvenRowBackground = "#C0C0C0";
    String strReadOnlyOddRowBackground = "#DCDCDC";
    String strDefaultEvenRowBackground = "white";
    String strDefaultOddRowBackground = "#EEFFEE";
    
    //---------------------------------------------------------------------------------------------
    public void reloadSettings(JObject joSettings)
    {
        // Clearing first drops keys that the new JSON no longer has, and also drops widths stored
        // by setWidthPreference. The scalar fields are not reset, so border widths, colors and
        // backgrounds keep their earlier values unless the new JSON sets them.
        this.joSettings = null;
        hm.clear();
        hmLayout.clear();
        
        loadSettings(joSettings);
    }
    
    //---------------------------------------------------------------------------------------------
    public void loadSettings(JObject joSettings)
    {
        // A null argument changes nothing, so after reloadSettings(null) the maps stay empty and
        // joSettings stays null.
        if (joSettings != null)
        {
            this.joSettings = joSettings;
            
            // Each row entry lists one or more types; its columns are copied under every listed
            // type, so type ["a","b"] fills both "a:..." and "b:..." keys.
            JArray jaRows = joSettings.getArrayForKey("rows");
            for (int nRow = 0; nRow < jaRows.getSize(); nRow++)
            {
                JObject joRow = jaRows.getObject(nRow);
                
                JArray jaTypes = joRow.getArrayForKey("type");
                for (int nType = 0; nType < jaTypes.getSize(); nType++)
                {
                    String strType = jaTypes.getString(nType);
                    
                    JArray jaColumns = joRow.getArrayForKey("columns");
                    for (int nCol = 0; nCol < jaColumns.getSize(); nCol++)
                    {
                        JObject joColumn = jaColumns.getObject(nCol);
                        // Every key of the column, "name" included, becomes an entry; a later
                        // column with the same type and name overwrites matching keys.
                        for (String strKey : joColumn.getKeys())
                        {
                            hm.put(strType + ":" + joColumn.getStringForKey("name") + ":" +
                                    strKey, joColumn.getStringForKey(strKey));
                        }
                    }
                    
                    // "layout" is optional; a row without it leaves any layout already stored for
                    // the type in place.
                    JArray jaLayout = joRow.getArrayForKey("layout");
                    if (jaLayout != null)
                    {
                        ArrayList<String> alLayout = new ArrayList<String>();
                        for (int nLayout = 0; nLayout < jaLayout.getSize(); nLayout++)
                        {
                            alLayout.add(jaLayout.getString(nLayout));
                        }
                        hmLayout.put(strType, alLayout);
                    }
                }
            }
            
            // Passing the current value as the default keeps it when the key is absent, so an
            // unset width stays 0.
            nOuterBorderWidth = joSettings.getIntegerForKey("outer-border-width", nOuterBorderWidth);
            nInnerBorderWidth = joSettings.getIntegerForKey("inner-border-width", nInnerBorderWidth);

            // The null default only tests for presence; the color is replaced only when the key
            // exists.
            if (joSettings.getStringForKey("outer-border-color", null) != null)
            {
                colorOuterBorder = new Color(joSettings.getStringForKey("outer-border-color",
                        "gray")).getAWTColor();
            }
            
            if (joSettings.getStringForKey("inner-border-color", null) != null)
            {
                colorInnerBorder = new Color(joSettings.getStringForKey("inner-border-color",
                        "DarkGray")).getAWTColor();
            }

            // Background strings are stored verbatim and are not parsed into colors here.
            if (joSettings.getStringForKey("background-even") != null)
            {
                strDefaultEvenRowBackground = joSettings.getStringForKey("background-even");
            }
            
            if (joSettings.getStringForKey("background-odd") != null)
            {
                strDefaultOddRowBackground = joSettings.getStringForKey("background-odd");
            }
            
            if (joSettings.getStringForKey("background-even-read-only") != null)
            {
                strReadOnlyEvenRowBackground = joSettings.getStringForKey("background-even-read-only");
            }
            
            if (joSettings.getStringForKey("background-odd-read-only") != null)
            {
                strReadOnlyOddRowBackground = joSettings.getStringForKey("background-odd-read-only");
            }
            
            // This top-level "border-color" sets the unselected border; a "border-color" inside a
            // column is read instead by getBorderColor through the lookup chain.
            if (joSettings.getStringForKey("border-color") != null)
            {
                String strColor = joSettings.getStringForKey("border-color");
                colorUnselectedBorder = new Color(strColor).getAWTColor();
            }
            
            if (joSettings.getStringForKey("border-color-selected") != null)
            {
                String strColor = joSettings.getStringForKey("border-color-selected");
                colorSelectedBorder = new Color(strColor).getAWTColor();
            }
            
            if (joSettings.getStringForKey("border-color-edit") != null)
            {
                String strColor = joSettings.getStringForKey("border-color-edit");
                colorEditBorder = new Color(strColor).getAWTColor();
            }
        }
    }
    
    //---------------------------------------------------------------------------------------------
    public ArrayList<String> getPreferenceColumnsShowing(String strType)
    {
        // Falls back to the "@preference" layout when the type has none, and returns null when
        // neither exists. The list stored in the map is returned, so changing it changes the
        // stored layout.
        ArrayList<String> al = hmLayout.get(strType);
        if (al == null)
        {
            al = hmLayout.get("@preference");
        }
        return al;
    }
    
    //---------------------------------------------------------------------------------------------
    public int getOuterBorderWidth()
    {
        return nOuterBorderWidth;
    }
    
    //---------------------------------------------------------------------------------------------
    public int getInnerBorderWidth()
    {
        return nInnerBorderWidth;
    }
    
    //---------------------------------------------------------------------------------------------
    public java.awt.Color getOuterBorderColor()
    {
        return colorOuterBorder;
    }
    
    //---------------------------------------------------------------------------------------------
    public java.awt.Color getInnerBorderColor()
    {
        return colorInnerBorder;
    }
    
    //---------------------------------------------------------------------------------------------
    public String getDefaultText(String strRowType, String strColumn)
    {
        // Reads only the exact "type:column:value" key, without the fallback chain, so a value set
        // under @default is not found here; null when unset.
        return hm.get(strRowType + ":" + strColumn + ":value");
    }
    
    //---------------------------------------------------------------------------------------------
    void setWidthPreference(String strColumnName, int nWidth)
    {
        // The "@preference" prefix is checked first by getStringSetting, so this width wins for
        // every row type until the next reloadSettings clears it.
        hm.put("@preference:" + strColumnName + ":width", "" + nWidth);
    }
    
    //---------------------------------------------------------------------------------------------
    // Lookup order: preference, row type + column, row type default, column default, global default
    String getStringSetting(String strRowType, String strColumnName, String strKey)
    {
        // For row type "data", column "qty" and key "width" the keys tried are
        // "@preference:qty:width", "data:qty:width", "data:@default:width", "@default:qty:width"
        // and "@default:@default:width"; the first non-null value wins, so a type-wide value beats
        // one set for the column only under @default.
        String strV = hm.get("@preference:" + strColumnName + ":" + strKey);
        if (strV == null)
        {
            strV = hm.get(strRowType + ":" + strColumnName + ":" + strKey);
            if (strV == null)
            {
                strV = hm.get(strRowType + ":@default:" + strKey);
                if (strV == null)
                {
                    strV = hm.get("@default:" + strColumnName + ":" + strKey);
                    if (strV == null)
                    {
                        strV = hm.get("@default:@default:" + strKey);
                    }
                }
            }
        }
        
        return strV;
    }
    
    //---------------------------------------------------------------------------------------------
    public int getHAlign(String strRowType, String strColumnName)
    {
        String str = getStringSetting(strRowType, strColumnName, "halign");
        // A missing or unrecognised value leaves H_LEFT; matching is case-sensitive, so "Center"
        // also gives left.
        int n = H_LEFT;
        if (str != null)
        {
            switch (str)
            {
            case "left":    n = H_LEFT; break;
            case "center":  n = H_CENTER; break;
            case "right":   n = H_RIGHT; break;
            }
        }
        
        return n;
    }

    //---------------------------------------------------------------------------------------------
    public int getVAlign(String strRowType, String strColumnName)
    {
        String str = getStringSetting(strRowType, strColumnName, "valign");
        // A missing or unrecognised value leaves V_TOP, matched case-sensitively like getHAlign.
        int n = V_TOP;
        if (str != null)
        {
            switch (str)
            {
            case "top":     n = V_TOP; break;
            case "center":  n = V_CENTER; break;
            case "bottom":  n = V_BOTTOM; break;
            }
        }
        
        return n;
    }
    
    //---------------------------------------------------------------------------------------------
    public int getIntegerSetting(String strRowType, String strColumnName, String strKey,
            int nDefault)
    {
        int n = nDefault;
        
        String str = getStringSetting(strRowType, strColumnName, strKey);
        // nDefault is used only when no level of the lookup chain has the key; any value found is
        // parsed and replaces it.
        if (str != null)
        {
            n = norian.math.Integer.parse(str);
        }
        
        return n;
    }
    
    //---------------------------------------------------------------------------------------------
    public int getWidth(String strRowType, String strColumnName, int nDefault)
    {
        // getWidth("data", "qty", 100) gives 100 when no level has "width", and 80 when only
        // "@default:qty:width" is "80".
        return getIntegerSetting(strRowType, strColumnName, "width", nDefault);
    }
    
    //---------------------------------------------------------------------------------------------
    public int getHeight(String strRowType, String strColumnName, int nDefault)
    {
        return getIntegerSetting(strRowType, strColumnName, "height", nDefault);
    }
    
    //---------------------------------------------------------------------------------------------
    public int getBorderTop(String strRowType, String strColumnName, int nDefault)
    {
        // The border and padding getters differ only in the key passed to getIntegerSetting; each
        // uses the full lookup chain and the caller's default.
        return getIntegerSetting(strRowType, strColumnName, "border-top", nDefault);
    }
    
    //---------------------------------------------------------------------------------------------
    public int getBorderBottom(String strRowType, String strColumnName, int nDefault)
    {
        return getIntegerSetting(strRowType, strColumnName, "border-bottom", nDefault);
    }

    //---------------------------------------------------------------------------------------------
    public int getBorderLeft(String strRowType, String strColumnName, int nDefault)
    {
        return getIntegerSetting(strRowType, strColumnName, "border-left", nDefault);
    }

    //---------------------------------------------------------------------------------------------
    public int getBorderRight(String strRowType, String strColumnName, int nDefault)
    {
        return getIntegerSetting(strRowType, strColumnName, "border-right", nDefault);
    }
    
    //---------------------------------------------------------------------------------------------
    public int getPaddingTop(String strRowType, String strColumnName, int nDefault)
    {
        return getIntegerSetting(strRowType, strColumnName, "padding-top", nDefault);
    }
    
    //---------------------------------------------------------------------------------------------
    public int getPaddingBottom(String strRowType, String strColumnName, int nDefault)
    {
        return getIntegerSetting(strRowType, strColumnName, "padding-bottom", nDefault);
    }

    //---------------------------------------------------------------------------------------------
    public int getPaddingLeft(String strRowType, String strColumnName, int nDefault)
    {
        return getIntegerSetting(strRowType, strColumnName, "padding-left", nDefault);
    }

    //---------------------------------------------------------------------------------------------
    public int getPaddingRight(String strRowType, String strColumnName, int nDefault)
    {
        return getIntegerSetting(strRowType, strColumnName, "padding-right", nDefault);
    }
    
    //---------------------------------------------------------------------------------------------
    public boolean isDropdownEnabled(String strColumnName)
    {
        // Always resolved as row type "column_header", and only the exact string "Y" enables the
        // dropdown; "y" or "yes" do not.
        String strY = getStringSetting("column_header", strColumnName, "dropdown-enabled");
        return (strY != null && strY.equals("Y"));
    }
    
    //---------------------------------------------------------------------------------------------
    public java.awt.Color getBorderColor(String strRowType, String strColumnName,
            String strDefault)
    {
        // The caller's default string is used only when no level defines "border-color"; a new AWT
        // color is built on each call.
        String str = getStringSetting(strRowType, strColumnName, "border-color");
        if (str == null)
        {
            str = strDefault;
        }
        
        return new Color(str).getAWTColor();
    }
    
    //---------------------------------------------------------------------------------------------
    public java.awt.Color getBackgroundColor(String strRowType, String strColumnName,
            String strDefault)
    {
        // Same pattern as getBorderColor, under the "background" key.
        String str = getStringSetting(strRowType, strColumnName, "background");
        if (str == null)
        {
            str = strDefault;
        }
        
        return new Color(str).getAWTColor();
    }
    
    //---------------------------------------------------------------------------------------------
    public java.awt.Color getForegroundColor(String strRowType, String strColumnName,
            String strDefault)
    {
        // Same pattern as getBorderColor, under the "foreground" key.
        String str = getStringSetting(strRowType, strColumnName, "foreground");
        if (str == null)
        {
            str = strDefault;
        }
        
        return new Color(str).getAWTColor();
    }
    
    //---------------------------------------------------------------------------------------------
    public Font getFont(String strRowType, String strColumnName, int nFontSize)
    {
        // The font name may be null when unset; java.awt.Font then uses its "Default" family.
        String strFont = getStringSetting(strRowType, strColumnName, "font");
        // The size passed in is only the fallback; a "font-size" setting found anywhere in the
        // chain replaces it.
        nFontSize = getIntegerSetting(strRowType, strColumnName, "font-size", nFontSize);
        int nStyle = Font.PLAIN;
        
        // Only one style is chosen, so bold and italic cannot be combined, and any other value
        // leaves PLAIN.
        String strStyle = getStringSetting(strRowType, strColumnName, "font-style");
        if (strStyle != null)
        {
            switch (strStyle)
            {
            case "plain":   nStyle = Font.PLAIN; break;
            case "bold":    nStyle = Font.BOLD; break;
            case "italic":  nStyle = Font.ITALIC; break;
            }
        }
        
        return new Font(strFont, nStyle, nFontSize);
    }
    
    //---------------------------------------------------------------------------------------------
    public java.awt.Color getSelectedBorderColor()
    {
        return colorSelectedBorder;
    }
    
    //---------------------------------------------------------------------------------------------
    public java.awt.Color getUnselectedBorderColor()
    {
        return colorUnselectedBorder;
    }
    
    //---------------------------------------------------------------------------------------------
    public java.awt.Color getEditBorderColor()
    {
        return colorEditBorder;
    }
    
    //---------------------------------------------------------------------------------------------
    public String getDefaultRowBackground(boolean bEditable, boolean bEvenRow)
    {
        // Editable rows get the default pair and read-only rows the read-only pair; the result is
        // a raw color string that the caller converts.
        String str;
        
        if (bEditable)
        {
            if (bEvenRow)
            {
                str = strDefaultEvenRowBackground;
            }
            else
            {
                str = strDefaultOddRowBackground;
            }
        }
        else
        {
            if (bEvenRow)
            {
                str = strReadOnlyEvenRowBackground;
            }
            else
            {
                str = strReadOnlyOddRowBackground;
            }
        }
        
        return str;
    }
    
    //---------------------------------------------------------------------------------------------
    public void addNewBefore(String strColumnName)
    {
        // joSettings is dereferenced directly, so calling this before a non-null loadSettings
        // throws NullPointerException.
        JArray jaRows = joSettings.getArrayForKey("rows");
        if (jaRows != null)
        {
            for (int nRow = 0; nRow < jaRows.getSize(); nRow++)
            {
                JObject joRow = jaRows.getObject(nRow);
                
                JArray jaType = joRow.getArrayForKey("type");
                // Only rows whose first type is "@preference" are edited; a row that lists
                // "@preference" later is skipped.
                if (jaType.getSize() > 0 &&
                        NString.equals(jaType.getString(0), "@preference"))
                {
                    JArray jaLayout = joRow.getArrayForKey("layout");
                    if (jaLayout != null)
                    {
                        // A new array is built rather than editing in place. The placeholder goes
                        // before every matching entry, so ["a","b","c"] with "b" becomes ["a","**
                        // New Column **","b","c"]; an absent name leaves the order unchanged but
                        // still triggers a reload.
                        JArray jaNewLayout = new JArray();
                        for (int nCol = 0; nCol < jaLayout.getSize(); nCol++)
                        {
                            String strColumn = jaLayout.getString(nCol);
                            if (NString.equals(strColumn, strColumnName))
                            {
                                jaNewLayout.add("** New Column **");
                            }
                            jaNewLayout.add(strColumn);
                        }
                        
                        // Reloading rebuilds hm and hmLayout from the changed JSON so
                        // getPreferenceColumnsShowing sees the placeholder; it also discards
                        // widths from setWidthPreference.
                        joRow.set("layout", jaNewLayout);
                        reloadSettings(joSettings);
                    }
                }
            }
        }
    }
    
    //---------------------------------------------------------------------------------------------
    public void addNewAfter(String strColumnName)
    {
        JArray jaRows = joSettings.getArrayForKey("rows");
        if (jaRows != null)
        {
            for (int nRow = 0; nRow < jaRows.getSize(); nRow++)
            {
                JObject joRow = jaRows.getObject(nRow);
                
                JArray jaType = joRow.getArrayForKey("type");
                if (jaType.getSize() > 0 &&
                        NString.equals(jaType.getString(0), "@preference"))
                {
                    JArray jaLayout = joRow.getArrayForKey("layout");
                    if (jaLayout != null)
                    {
                        JArray jaNewLayout = new JArray();
                        for (int nCol = 0; nCol < jaLayout.getSize(); nCol++)
                        {
                            String strColumn = jaLayout.getString(nCol);
                            // The placeholder follows each match here, so ["a","b","c"] with "b"
                            // becomes ["a","b","** New Column **","c"].
                            jaNewLayout.add(strColumn);
                            if (NString.equals(strColumn, strColumnName))
                            {
                                jaNewLayout.add("** New Column **");
                            }
                        }
                        
                        // As in addNewBefore, the reload makes the new layout visible and clears
                        // any stored width preferences.
                        joRow.set("layout", jaNewLayout);
                        reloadSettings(joSettings);
                    }
                }
            }
        }
    }
}
//-------------------------------------------------------------------------------------------------
