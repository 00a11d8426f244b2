/*
 * Base class for table column definitions. Subclasses give the name, alias, default width and
 * column type, while shared constants name the JSON keys, the column type labels and the cell
 * colours. The optional hooks default to no dropdown class, no search variables, editable, and an
 * empty label.
 */
package ingen.oasis.core.awi.tsview.api;

import istad.print.Styles;

import java.math.BigDecimal;

import norian.json.JArray;
import norian.web.widgets.Color;

/**
 * ColumnDefinition.java - Method to define columns and provide data for onscreen display
 *
 */
public abstract class ColumnDefinition {

    /**
     * Key names for cell and message JSON; the two alert keys are the same strings that
     * ActionState.setAlert writes.
     */
    public static final String MSG_ALERT_TITLE = "alert_title";
    public static final String MSG_ALERT_TEXT = "alert_text";
    public static final String FOREGROUND = "foreground";
    public static final String BACKGROUND = "background";
    public static final String TOOLTIP = "tooltip";
    public static final String VALUE = "value";
    public static final String OPTION_STATE = "collapse";
    public static final String EDITABLE = "editable";
    public static final String SEARCH_VARIABLES = "searchVariables";

    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_TEXT_CENTERED = "Text-Centered";
    public static final String TYPE_TEXT_RIGHT = "Text-Right";
    public static final String TYPE_NUMBER = "Number";
    public static final String TYPE_DATE = "Date";
    public static final String TYPE_CURRENCY = "Currency";
    public static final String TYPE_BOOLEAN = "Boolean";
    public static final String TYPE_PERCENTAGE = "Percentage";
    public static final String TYPE_PERCENTAGE_CURRENCY = "PercentageCurrency";

    public static final String COLOR_INTERNAL_NOTE = "yellow";
    public static final String COLOR_ORDERED = "#6487C4";
    public static final String COLOR_SHIPPED = "#c0a788";
    public static final String COLOR_INVOICED = "#F6EF78";
    public static final String COLOR_DOES_NOT_MATCH_QUOTE = "red";
    public static final String COLOR_CONFIGURED = "blue";
    public static final String COLOR_DIFFERENT = "yellow";
    public static final String COLOR_BAD_CODE = "red";
    public static final String COLOR_LATE_SHIPMENT = "yellow";
    /**
     * These two colours are built from RGB components when the class loads and kept as style
     * colour strings.
     */
    public static final String COLOR_SHIPMENT_ERROR = new Color(255, 196, 196).getStyleColor();
    public static final String COLOR_BLANK_PRICE = new Color(255, 251, 166).getStyleColor();
    public static final String COLOR_CUSTOMER_SPECIFIC = "cyan";
    
    public static final int SUBMITTAL_UNKNOWN = 0;
    public static final int SUBMITTAL_MATCH = 1;
    public static final int SUBMITTAL_NON_MATCH = 2;
    public static final int SUBMITTAL_MIX_MATCH = 3;

    public abstract String getName();
    public abstract String getAlias(ActionState as);

    public abstract int getDefaultWidth();
    public abstract String getColumnType();

    /**
     * A single Styles instance shared by every column subclass.
     */
    protected static final Styles  styles = Styles.getInstance();

    /**
     * Null counts as zero. The test goes through doubleValue, so a BigDecimal such as 0.00 is also
     * treated as zero.
     */
    protected boolean isNotZero (BigDecimal bd) {
        return ( bd != null && bd.doubleValue() != 0);
    }
    /**
     * Wraps an AWT colour in the widget Color type to get the same style string form that the
     * colour constants use.
     */
    protected String convert(java.awt.Color color) {
        Color c = new Color(color);

        return c.getStyleColor();
    }
    public String getDropdownClass() {
        return "";
    }
    /**
     * Null means the column offers no search variables.
     */
    public JArray getSearchVariables() {
        return null;
    }
    /**
     * Columns are editable unless a subclass overrides this, and the flag is the string Y rather
     * than a boolean.
     */
    public String getEditable() {
        return "Y";
    }
    public String getLabel() {
        return "";
    }
}
