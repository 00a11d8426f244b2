package ingen.oasis.reports2.srb.cube;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * The values of a report's fields for every source row (a transaction set, a customer, a
 * contact ...), kept in one table per group: the rows whose group-by fields have the same values
 * share a table, keyed by those values in their sort form joined with KEY_SEPARATOR. Without
 * group-by fields all rows are in one table with the key "".
 * Fields are registered before rows are added; a row holds one value per field, in field order.
 */
public class Cube
{
	/**
	 * DocumentGenerator.formatGroupValue splits keys on this separator.
	 */
	public static final String KEY_SEPARATOR = "\t";

	protected UserContext context;
	protected FieldFactory fact;
	ArrayList<IField> alFields = new ArrayList<>();
	ArrayList<IField> alGroups = new ArrayList<>();
	HashSet<String> hsNoEvalSplit = new HashSet<>();
	LinkedHashMap<String, Table> hmTables = new LinkedHashMap<>();

	public Cube(UserContext context)
	{
		this(context, null);
	}

	public Cube(UserContext context, FieldFactory fact)
	{
		this.context = context;
		this.fact = fact;
	}

	public UserContext getContext()
	{
		return context;
	}

	/**
	 * Adds the field of that name from the cube's field list; a name already added is skipped and
	 * an unknown name is logged and left out.
	 */
	public void addField(String strName)
	{
		// Field names are unique in the cube; the first field added under a name wins.
		if (getFieldIndex(strName) >= 0)
			return;
		if (fact != null)
		{
			// The first factory field with that name is taken. Without a factory every name is
			// logged and left out.
			for (IField field : fact.getAllFields(context))
			{
				if (NString.equals(field.getName(), strName))
				{
					alFields.add(field);
					return;
				}
			}
		}
		Debug.getInstance().log("Cube: no field named " + strName);
	}

	public void addFields(List<IField> alNew)
	{
		for (IField field : alNew)
		{
			if (getFieldIndex(field.getName()) < 0)
				alFields.add(field);
		}
	}

	/**
	 * The fields that split the rows into tables, in key order.
	 */
	public void addGroups(List<IField> alNew)
	{
		addFields(alNew);
		// Group fields are also added as fields, so each group has a value in every row.
		for (IField field : alNew)
			alGroups.add(field);
	}

	/**
	 * A group field whose several values for one row (a split) count as one value, so the row is
	 * not added under each of them.
	 */
	public void addGroupsWithNoEvalSplit(IField field)
	{
		// Only the name is kept, and it matters only for a field that is also a group.
		hsNoEvalSplit.add(field.getName());
	}

	public ArrayList<String> getFields()
	{
		ArrayList<String> al = new ArrayList<>();
		for (IField field : alFields)
			al.add(field.getName());
		return al;
	}

	public int getFieldCount()
	{
		return alFields.size();
	}

	public IField getField(int nField)
	{
		return alFields.get(nField);
	}

	/** -1 when the cube has no field of that name. */
	public int getFieldIndex(String strName)
	{
		for (int nField = 0; nField < alFields.size(); nField++)
		{
			if (NString.equals(alFields.get(nField).getName(), strName))
				return nField;
		}
		return -1;
	}

	boolean isGroupField(int nField)
	{
		String strName = alFields.get(nField).getName();
		for (IField field : alGroups)
		{
			if (NString.equals(field.getName(), strName))
				return true;
		}
		return false;
	}

	/**
	 * Reads every field's value from the source and files the row under its group. A group field
	 * that gives several values (a collection or an array) files a copy of the row under each
	 * value, unless it was added with addGroupsWithNoEvalSplit.
	 */
	public void addRow(Object oSource) throws Exception
	{
		// Every field is read once per source row, before any split.
		Object[] aoValues = new Object[alFields.size()];
		for (int nField = 0; nField < alFields.size(); nField++)
			aoValues[nField] = alFields.get(nField).getValue(context, oSource);

		ArrayList<Object[]> alRows = new ArrayList<>();
		alRows.add(aoValues);
		// Splits multiply: a group with 2 values and another with 3 file 6 rows, each under its
		// own key.
		for (IField group : alGroups)
		{
			int nField = getFieldIndex(group.getName());
			if (hsNoEvalSplit.contains(group.getName()))
				continue;
			ArrayList<Object[]> alSplit = new ArrayList<>();
			for (Object[] ao : alRows)
			{
				Collection<?> values = getValues(ao[nField]);
				// A single value, null or an empty collection keeps the row unsplit.
				if (values == null)
				{
					alSplit.add(ao);
					continue;
				}
				for (Object oValue : values)
				{
					// The clone is shallow: the copies share the other fields' value objects.
					Object[] aoCopy = ao.clone();
					aoCopy[nField] = oValue;
					alSplit.add(aoCopy);
				}
			}
			alRows = alSplit;
		}

		for (Object[] ao : alRows)
		{
			// Tables keep the order of the first row filed under each key.
			String strKey = getKey(ao);
			Table t = hmTables.get(strKey);
			if (t == null)
			{
				t = new Table(this, strKey);
				hmTables.put(strKey, t);
			}
			t.addRow(ao);
		}
	}

	/** The several values of a split, or null for a single value. */
	Collection<?> getValues(Object oValue)
	{
		Collection<?> values = null;
		if (oValue instanceof Collection)
			values = (Collection<?>)oValue;
		else if (oValue instanceof Object[])
			values = Arrays.asList((Object[])oValue);
		// An empty collection counts as one value, so the row is kept, not dropped.
		return (values == null || values.isEmpty()) ? null : values;
	}

	String getKey(Object[] aoValues)
	{
		StringBuilder sb = new StringBuilder();
		for (int nGroup = 0; nGroup < alGroups.size(); nGroup++)
		{
			IField group = alGroups.get(nGroup);
			if (nGroup > 0)
				sb.append(KEY_SEPARATOR);
			// Values are trimmed, so " East" and "East" share a table. Groups Region and Rep with
			// "East" and "R12" give the key "East\tR12".
			sb.append(NString.trim(group.formatSortValue(context, aoValues[getFieldIndex(group.getName())])));
		}
		return sb.toString();
	}

	public ArrayList<String> getTableKeys()
	{
		return new ArrayList<>(hmTables.keySet());
	}

	/** null when no row has that key. */
	public Table getTableForKey(String strKey)
	{
		return hmTables.get(strKey);
	}

	public ArrayList<Table> getAllTables()
	{
		return new ArrayList<>(hmTables.values());
	}

	/**
	 * A value as text: amounts in plain decimal form, dates as dates, null as null.
	 */
	static String format(Object oValue)
	{
		if (oValue == null)
			return null;
		if (oValue instanceof BigDecimal)
			return ((BigDecimal)oValue).toPlainString();
		if (oValue instanceof Date)
			return DateUtil.getFormattedDate((Date)oValue, false);
		return oValue.toString();
	}
}
