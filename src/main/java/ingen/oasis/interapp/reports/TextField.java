package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

/**
 * Base of the fields whose values are text: grouped and sorted by their text, shown under their
 * description.
 */
public abstract class TextField implements IField
{
	/**
	 * Shared by every text field that does not override getDefaultWidth.
	 */
	static final int DEFAULT_WIDTH = 100;

	@Override
	public String getDisplayName()
	{
		// Subclasses only need to supply getDescription.
		return getDescription();
	}

	@Override
	public int getDefaultWidth()
	{
		return DEFAULT_WIDTH;
	}

	@Override
	public boolean canGroup()
	{
		return true;
	}

	@Override
	public boolean isTotalable()
	{
		return false;
	}

	/**
	 * Two equal texts total to that text; differing texts have no common total (null).
	 */
	@Override
	public Object add(Object oValue1, Object oValue2)
	{
		// Null means no value, e.g. add(null, "A") is "A", add("A", "A") is "A" and add("A", "B")
		// is null.
		if (oValue1 == null)
			return oValue2;
		if (oValue2 == null || oValue1.equals(oValue2))
			return oValue1;
		return null;
	}

	@Override
	public String formatSortValue(UserContext context, Object oValue)
	{
		// Null sorts as empty text, so it comes before every non-empty value.
		return (oValue == null) ? "" : oValue.toString();
	}
}
