// Stand-in for the norian.iui library: the kinds of data a table column holds, and their JavaScript type.
package norian.iui.table2;

public enum ColumnDefinition
{
	TEXT("string"),
	TEXT_CENTERED("string"),
	TEXT_RIGHT("string"),
	INTEGER("number"),
	CURRENCY("number"),
	PERCENT("number"),
	DATE("date"),
	DATE_TIME("date"),
	JSON_OBJECT("object"),
	COMPONENT("string");

	String strJavaScriptType;

	ColumnDefinition(String strJavaScriptType)
	{
		this.strJavaScriptType = strJavaScriptType;
	}

	public String getJavaScriptType()
	{
		return strJavaScriptType;
	}

	/** True when the text names this definition (as toString gives it), case ignored. */
	public boolean equalsValue(String str)
	{
		return str != null && name().equalsIgnoreCase(str.trim());
	}
}
