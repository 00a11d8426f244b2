/*
 * Wraps a JObject that describes one table column: its name, sort order string, data type with its
 * JavaScript type, and style. Setters write straight into the wrapped object and getters read back
 * from it, turning stored strings into enums by matching them against each constant. getJson
 * returns a new JObject built from json.getJSON() rather than the wrapped object itself.
 */
package ingen.oasis.interapp.table;

import norian.iui.table2.ColumnDefinition;
import norian.json.JObject;
import norian.util.NString;

public class TableColumnJson {
	private JObject json;
	private static final String NAME_KEY = "name";
	private static final String SORT_ORDER_KEY = "sort";
	private static final String DATA_TYPE_KEY = "dataType";
	private static final String DATA_STYLE_KEY = "style";
	private static final String JS_DATA_TYPE_KEY = "javascriptDataType";
	
	/**
	 * Keeps the given object itself, so changes made through this wrapper show up in it.
	 */
	public TableColumnJson(JObject json) {
		this.json = json;
	}
	
	public TableColumnJson() {
		this.json = new JObject();
	}
	
	public TableColumnJson(String name, ColumnSortOrder order, ColumnDefinition definition) {
		this.json = new JObject();		
		setColumnName(name);
		setSortOrder(order);
		setDataType(definition);
		// A null style is stored as an empty string by setDataStyle.
		setDataStyle(null);
	}
	
	public TableColumnJson(String name, ColumnSortOrder order, ColumnDefinition definition, String style) {
		this.json = new JObject();
		setColumnName(name);
		setSortOrder(order);
		setDataType(definition);
		setDataStyle(style);
	}
	
	public void setColumnName(String name) {
		json.set(NAME_KEY, name);
	}
	
	public String getColumnName() {
		return json.getStringForKey(NAME_KEY);
	}
	
	public void setSortOrder(ColumnSortOrder listingSortOrder) {
		// A null order throws NullPointerException, because getValue is called on it.
		json.set(SORT_ORDER_KEY, listingSortOrder.getValue());
	}
	
	public String getSortOrderString() {
		return json.getStringForKey(SORT_ORDER_KEY);
	}
	
	/**
	 * Returns null when the stored string matches no constant, for example "ascending".
	 */
	public ColumnSortOrder getSortOrder() {
		for (ColumnSortOrder sortOrder: ColumnSortOrder.values()) {
			if(sortOrder.equalsString(getSortOrderString())) {
				return sortOrder;
			}
		}
		return null;
	}
	
	public void setDataType(ColumnDefinition columnDefinition) {
		json.set(DATA_TYPE_KEY, columnDefinition.toString());
		// The JavaScript type is written next to the data type, so one call sets both keys.
		json.set(JS_DATA_TYPE_KEY, columnDefinition.getJavaScriptType());
	}
	
	public String getDataType() {
		return json.getStringForKey(DATA_TYPE_KEY);
	}
	
	/**
	 * Unlike getSortOrder, an unmatched or missing type falls back to TEXT rather than null, so
	 * the factory then uses the text sorter.
	 */
	public ColumnDefinition getColumnDefinition() {
		for(ColumnDefinition columnDefinition:ColumnDefinition.values()) {
			if (columnDefinition.equalsValue(getDataType())) {
				return columnDefinition;
			} 
		}
		return ColumnDefinition.TEXT;
	}
	
	public void setDataStyle(String style) {
		// A blank style is normalized to the empty string before it is stored.
		if (NString.isBlank(style)) {
			style = "";
		}
		json.set(DATA_STYLE_KEY, style);
	}
	
	public String getDataStyle() {
		return json.getStringForKey(DATA_STYLE_KEY);
	}
	
	public JObject getJson() throws Exception {
		return new JObject(json.getJSON());
	}
}
