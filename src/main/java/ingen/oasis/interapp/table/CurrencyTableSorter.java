/*
 * Orders rows by the "value" string of a currency column, read as a BigDecimal.
 */
package ingen.oasis.interapp.table;

import istad.math.BDMath;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.util.NString;

public class CurrencyTableSorter  extends BaseJsonTableSorter {

	public CurrencyTableSorter(String columnName, int sortDirection) {
		super(columnName, sortDirection);
	}

	@Override
	public int compare(JObject o1, JObject o2) {
		JObject value1 = o1.getObjectForKey(columnName);
		JObject value2 = o2.getObjectForKey(columnName);
		
		String strValue1 =  value1.getStringForKey("value");
		String strValue2 =  value2.getStringForKey("value");
		
		// Dollar signs are stripped before conversion, so "$12.50" becomes "12.50".
		strValue1 = NString.removeChars(strValue1, "$");		
		BigDecimal number1 = BDMath.convert(strValue1);
		
		strValue2 = NString.removeChars(strValue2, "$");		
		BigDecimal number2 = BDMath.convert(strValue2);
		
		// BigDecimal.compareTo ignores scale, so 12.5 and 12.50 tie and the next column's sorter
		// decides.
		return number1.compareTo(number2) * sortDirection;
	}

}
