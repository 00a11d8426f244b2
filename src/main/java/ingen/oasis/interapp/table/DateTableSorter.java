/*
 * Orders rows by the "value" string of a date column, parsed by DateUtil.
 */
package ingen.oasis.interapp.table;

import java.util.Date;

import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.NString;

public class DateTableSorter  extends BaseJsonTableSorter {

	public DateTableSorter(String columnName, int sortDirection) {
		super(columnName, sortDirection);
	}

	@Override
	public int compare(JObject o1, JObject o2) {
		JObject value1 = o1.getObjectForKey(columnName);
		JObject value2 = o2.getObjectForKey(columnName);
		
		String strValue1 =  value1.getStringForKey("value");
		String strValue2 =  value2.getStringForKey("value");
		
		
		// A blank sorts before any date when ascending and after every date when descending, and
		// two blanks tie; for example, an ascending blank compared with a date returns -1.
		if (NString.isBlank(strValue1) && NString.isBlank(strValue2)) {
			return 0; 
		} else if (NString.isBlank(strValue1)) {
			return (-1 * sortDirection);
		} else if (NString.isBlank(strValue2)) {
			return (1 * sortDirection);
		} 
		
		Date date1 = DateUtil.parseDate(strValue1);
		if (date1 == null) {
			// A value that fails to parse is placed like a blank. Because the left value is
			// checked first, two unparseable values return -sortDirection instead of 0.
			return (-1 * sortDirection);
		}
		
		Date date2 = DateUtil.parseDate(strValue2);
		if (date2 == null) {
			return (1 * sortDirection);
		}		
		
		return date1.compareTo(date2) * sortDirection;		
	}
}
