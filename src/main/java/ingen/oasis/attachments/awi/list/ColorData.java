package ingen.oasis.attachments.awi.list;

/**
 * The Class ColorData.
 * 
 * @name ColorData object to store color name and hex code.
 */
public class ColorData {

    String strName;
    String strCode;

    /**
     * Instantiates a new color data object.
     * 
     * @param strName The color name (i.e. 'Red').
     * @param strCode The HTML hex color code.
     */
    public ColorData( String strName, String strCode ){
        this.strName = strName;
        this.strCode = strCode;
    }

    /**
     * Gets the color name.
     * 
     * @return The color name.
     */
    public String getName(){
        return strName;
    }

    /**
     * Gets the color HTML hex code.
     * 
     * @return The HTML hex code.
     */
    public String getColorCode(){
        return strCode;
    }
}
