/*
 * Wraps one table cell as a JSON object: value, tooltip, styles, CSS class, input type, date
 * format, combo box choices and an optional key id. Constructors start a fresh object and run the
 * setters in a fixed order, so even the bare value constructor writes tooltip, style, cellStyle,
 * class and cellInputType. Getters read straight from that object, and getJson hands out a rebuilt
 * object rather than the internal one. Sorters such as TextTableSorter read the "value" entry of
 * these cell objects inside a row.
 */
package ingen.oasis.interapp.table;

import java.math.BigDecimal;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

/**
 * All the required data is saved as JSON.
 * This class does not allow null '\0' values to be inserted into JSON.
 */
public class TableDataJson {

	/**
	 * The backing cell object; every setter writes into it, and the JObject constructor wraps the
	 * caller's object as is.
	 */
	private JObject json;

	private static final String DATA_KEY_ID = "keyId";
	private static final String DATA_VALUE = "value";
	private static final String DATA_TOOLTIP = "tooltip";
	private static final String DATA_CELL_STYLE = "cellStyle";
	private static final String DATA_STYLE = "style";
	private static final String DATA_INPUT_STYLE = "inputStyle";
	private static final String DATA_CLASS = "class";
	private static final String DATA_CELL_INPUT_TYPE = "cellInputType";
	private static final String DATA_CELL_COMBOBOX_VALUES = "comboboxValues";
	private static final String DATA_CELL_DATE_FORMAT = "dateFormat";

	public static final String INPUT_TYPE_TEXT = "text";
	public static final String INPUT_TYPE_CHECKBOX = "checkbox";
	public static final String INPUT_TYPE_COLOR = "color";
	public static final String INPUT_TYPE_TEXTFIELD = "textfield";
	public static final String INPUT_TYPE_TEXTAREA = "textarea";
	public static final String INPUT_TYPE_COMBOBOX = "combobox";
	public static final String INPUT_TYPE_DATE = "date";

	public TableDataJson(JObject json) {
		this.json = json;
	}

	public TableDataJson() {
		this.json = new JObject();
	}

	/**
	 * All of these constructors pass null for missing parts, so the cell input type falls back to
	 * "text" and the string entries become "".
	 */
	public TableDataJson(Object value) {
		json = new JObject();
		setDataId(null);
		setDataValue(value);
		setDataTooltip(null);
		setDataStyle(null);
		setDataCellStyle(null);
		setDataClass(null);
		setDataCellInputType(null);
	}

	public TableDataJson(Object value, String tooltip, String style) {
		json = new JObject();
		setDataId(null);
		setDataValue(value);
		setDataTooltip(tooltip);
		setDataStyle(style);
		setDataCellStyle(null);
		setDataClass(null);
		setDataCellInputType(null);
	}

	public TableDataJson(String keyId, Object value, String tooltip, String style, String cellInputType) {
		json = new JObject();
		setDataId(keyId);
		setDataValue(value);
		setDataTooltip(tooltip);
		setDataStyle(style);
		setDataCellStyle(null);
		setDataClass(null);
		setDataCellInputType(cellInputType);
	}

	public TableDataJson(String keyId, Object value, String tooltip, String style, String strClass, String cellInputType) {
		json = new JObject();
		setDataId(keyId);
		setDataValue(value);
		setDataTooltip(tooltip);
		setDataStyle(style);
		setDataCellStyle(null);
		setDataClass(strClass);
		setDataCellInputType(cellInputType);
	}

	public TableDataJson(Object value, String cellInputType) {
		json = new JObject();
		setDataId(null);
		setDataValue(value);
		setDataTooltip(null);
		setDataStyle(null);
		setDataCellStyle(null);
		setDataClass(null);
		setDataCellInputType(cellInputType);
	}

	/**
	 * A blank id writes nothing, so the keyId entry stays absent or keeps its earlier value.
	 */
	public void setDataId(String keyId) {
		if (!NString.isBlank(keyId)) {
			json.set(DATA_KEY_ID, keyId);
		}
	}

	public String getDataId() {
		return json.getStringForKey(DATA_KEY_ID);
	}

	/**
	 * Booleans and numbers are stored as JSON primitives so they keep their type; other objects
	 * are stored through toString. A null value writes nothing and leaves any earlier value in
	 * place. A Date also sets the date format; setDateFormat turns the blank argument into "y".
	 * The input type is not changed here, so a Date cell stays "text" unless "date" is passed
	 * separately.
	 */
	public void setDataValue(Object value) {
		if (value != null) {
			if (value instanceof Boolean) {
				json.set(DATA_VALUE, ((Boolean) value).booleanValue());
			} else if (value instanceof Integer) {
				json.set(DATA_VALUE, ((Integer) value).intValue());
			} else if (value instanceof BigDecimal) {
				json.set(DATA_VALUE, ((BigDecimal) value));
			} else if (value instanceof Double) {
				json.set(DATA_VALUE, ((Double) value).doubleValue());
			} else if (value instanceof Float) {
				json.set(DATA_VALUE, ((Float) value).floatValue());
			} else if (value instanceof Date) {
				json.set(DATA_VALUE, ((Date) value));
				setDateFormat("");
			} else {
				json.set(DATA_VALUE, value.toString());
			}
		}
	}

	/**
	 * This will display the passed value, for the items specified here.
	 */
	public void setDataForComboBox(String[] arrValues, String strSelectedValue) {
		// Both arguments must be non-null or nothing is written. The selected value is not checked
		// against the list.
		if (arrValues != null && strSelectedValue != null) {
			JArray jArr = new JArray();
			for (String str : arrValues) {
				jArr.add(str);
			}
			json.set(DATA_CELL_COMBOBOX_VALUES, jArr);
			json.set(DATA_VALUE, strSelectedValue);
			// Selecting a combo box always forces the input type to "combobox", whatever was
			// passed to the constructor.
			setDataCellInputType(INPUT_TYPE_COMBOBOX);
		}
	}

	public String getDateFormat() {
		return json.getStringForKey(DATA_CELL_DATE_FORMAT);
	}

	/**
	 * A blank format, including null, is stored as "y".
	 */
	public void setDateFormat(String format) {
		if (NString.isBlank(format)) {
			format = "y";
		}
		json.set(DATA_CELL_DATE_FORMAT, format);
	}

	/**
	 * The array must not be null. An empty array or a null first element writes nothing; otherwise
	 * the first item is selected, so {"A","B"} selects "A".
	 */
	public void setDataForComboBox(String[] arrValues) {
		if (arrValues.length > 0 && arrValues[0] != null) {
			setDataForComboBox(arrValues, arrValues[0]);
		}
	}

	public String getDataValue() {
		// A value that does not read as a string (a boolean or a number) is read as its JSON text
		// instead; a cell with no value reads as null.
		String str = json.getStringForKey(DATA_VALUE);
		if (str == null && json.getForKey(DATA_VALUE) != null) {
			str = json.getForKey(DATA_VALUE).getJSON();
		}
		return str;
	}

	/**
	 * This and the other style setters store "" for a blank argument, so the entry is always
	 * present after the call.
	 */
	public void setDataTooltip(String tooltip) {
		if (NString.isBlank(tooltip)) {
			tooltip = "";
		}
		json.set(DATA_TOOLTIP, tooltip);
	}

	public String getDataTooltip() {
		return json.getStringForKey(DATA_TOOLTIP);
	}

	public void setDataStyle(String style) {
		if (NString.isBlank(style)) {
			style = "";
		}
		json.set(DATA_STYLE, style);
	}

	public String getDataStyle() {
		return json.getStringForKey(DATA_STYLE);
	}

	public void setDataClass(String strClass) {
		if (NString.isBlank(strClass)) {
			strClass = "";
		}
		json.set(DATA_CLASS, strClass);
	}

	public String getDataClass() {
		return json.getStringForKey(DATA_CLASS);
	}

	public void setDataCellStyle(String strCellStyle) {

		if (NString.isBlank(strCellStyle)) {
			strCellStyle = "";
		}
		json.set(DATA_CELL_STYLE, strCellStyle);
	}

	public String getDataCellStyle() {
		return json.getStringForKey(DATA_CELL_STYLE);
	}

	public void setDataInputStyle(String inputStyle) {
		if (NString.isBlank(inputStyle)) {
			inputStyle = "";
		}
		json.set(DATA_INPUT_STYLE, inputStyle);
	}

	public String getDataInputStyle() {
		return json.getStringForKey(DATA_INPUT_STYLE);
	}

	/**
	 * Any input type outside the seven INPUT_TYPE constants, including null, is stored as "text";
	 * for example "number" becomes "text".
	 */
	private void setDataCellInputType(String inputType) {
		if (inputType == null) {
			inputType = "";
		}
		switch (inputType) {
			case (INPUT_TYPE_TEXT):
			case (INPUT_TYPE_CHECKBOX):
			case (INPUT_TYPE_COLOR):
			case (INPUT_TYPE_TEXTFIELD):
			case (INPUT_TYPE_TEXTAREA):
			case (INPUT_TYPE_COMBOBOX):
			case (INPUT_TYPE_DATE):
				break;
			default:
				inputType = INPUT_TYPE_TEXT;
				break;
		}
		json.set(DATA_CELL_INPUT_TYPE, inputType);
	}

	public String getDataCellInputType() {
		return json.getStringForKey(DATA_CELL_INPUT_TYPE);
	}

	/**
	 * Returns a new object built from this cell's JSON text, not the backing object. Any failure
	 * while building it is thrown to the caller.
	 */
	public JObject getJson() throws Exception {
		return new JObject(json.getJSON());
	}
}
