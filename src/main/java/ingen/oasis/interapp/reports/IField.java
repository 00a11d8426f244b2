package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

/**
 * A column that a report cube can show, group by or total: it reads its value from a source row.
 */
public interface IField
{
	/** The internal name, unique within a field list. */
	public String getName();

	/**
	 * TextField also shows this as the display name.
	 */
	public String getDescription();

	/** The name shown to the user. */
	public String getDisplayName();

	public int getDefaultWidth();

	public boolean canGroup();

	/**
	 * Values of a totalable field are combined with add.
	 */
	public boolean isTotalable();

	/** The field's value for the source row (a DBObject or a transaction set row). */
	public Object getValue(UserContext context, Object oSource) throws Exception;

	/**
	 * A sample in the same form getValue returns.
	 */
	public Object getExampleValue();

	/** Combines two values of a totalable field. */
	public Object add(Object oValue1, Object oValue2);

	/** The value as text that sorts in the field's order. */
	public String formatSortValue(UserContext context, Object oValue);
}
