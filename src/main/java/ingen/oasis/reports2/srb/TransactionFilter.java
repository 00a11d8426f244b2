package ingen.oasis.reports2.srb;

import ingen.oasis.interapp.reports.IField;

import istad.chs.UserContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Selects the transactions a report takes in: each condition names a field and the values (in the
 * field's sort form) it accepts. A transaction is selected when it meets every condition, so a
 * filter without conditions selects all.
 */
public class TransactionFilter
{
	/**
	 * Conditions are checked in the order first set; setting a field again keeps its place.
	 */
	LinkedHashMap<IField, HashSet<String>> hmConditions = new LinkedHashMap<>();

	/**
	 * Accept only these values of the field; null or an empty collection drops the condition.
	 */
	public void setValues(IField field, Collection<String> values)
	{
		if (values == null || values.isEmpty())
			hmConditions.remove(field);
		else
			hmConditions.put(field, new HashSet<>(values));
	}

	public boolean isSelected(UserContext context, Object oTransaction) throws Exception
	{
		for (IField field : hmConditions.keySet())
		{
			// The value is compared in sort form, the form setValues expects. The first failing
			// condition ends the check.
			String strValue = field.formatSortValue(context, field.getValue(context, oTransaction));
			if (!hmConditions.get(field).contains(strValue))
				return false;
		}
		return true;
	}
}
