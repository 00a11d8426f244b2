// Stand-in for the norian.iui library: a spreadsheet date (java.util.Date) from a table cell or its shown text.
package norian.iui.table2.excel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class Date extends ExcelData
{
	static final String[] FORMATS = { "MM/dd/yyyy hh:mm a", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	@Override
	public Object getValue(Object o)
	{
		if (o == null || o instanceof java.util.Date) return o;
		String str = o.toString().trim();
		for (String strFormat : FORMATS)
		{
			ParsePosition pp = new ParsePosition(0);
			java.util.Date dt = new SimpleDateFormat(strFormat).parse(str, pp);
			if (dt != null && pp.getIndex() == str.length()) return dt;
		}
		return null;
	}
}
