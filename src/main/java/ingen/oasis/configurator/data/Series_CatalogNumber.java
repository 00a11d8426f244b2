package ingen.oasis.configurator.data;

import java.util.ArrayList;

/**
 * A catalog number of a series as it is built up, position by position: the prefix options, the
 * series code, then the other options. Each accept gives a new catalog number one position
 * longer and leaves this one as it was, so that a parse can follow several ways at once. A
 * position left open ("match any") shows as "*".
 */
public class Series_CatalogNumber
{
	public static final String MATCH_ANY = "*";

	Series series;
	/**
	 * The three lists run in parallel: the same index gives the option, its value and its list
	 * entry.
	 */
	ArrayList<CFG_SERIES_OPTION> alOptions = new ArrayList<CFG_SERIES_OPTION>();
	ArrayList<String> alValues = new ArrayList<String>();
	ArrayList<CFG_SERIES_OPTIONLIST> alItems = new ArrayList<CFG_SERIES_OPTIONLIST>();

	public Series_CatalogNumber(Series series)
	{
		this.series = series;
	}

	/**
	 * The lists are copied, so different branches of a parse never share values.
	 */
	Series_CatalogNumber add(String strValue, CFG_SERIES_OPTION o, CFG_SERIES_OPTIONLIST item)
	{
		Series_CatalogNumber scn = new Series_CatalogNumber(series);
		scn.alOptions.addAll(alOptions);
		scn.alValues.addAll(alValues);
		scn.alItems.addAll(alItems);
		scn.alOptions.add(o);
		scn.alValues.add(strValue);
		scn.alItems.add(item);
		return scn;
	}

	/**
	 * The value of option o (null for the series code), with the list entry it was picked from.
	 */
	public Series_CatalogNumber accept(String strValue, CFG_SERIES_OPTION o, CFG_SERIES_OPTIONLIST item)
	{
		// A null value is stored as "" so that it isn't taken for an open position.
		return add((strValue == null) ? "" : strValue.trim(), o, item);
	}

	/**
	 * Leaves the position of option o open.
	 */
	public Series_CatalogNumber acceptMatchAny(CFG_SERIES_OPTION o)
	{
		return add(null, o, null);
	}

	/**
	 * The fixed text of a delimiter option.
	 */
	public Series_CatalogNumber acceptDelimeter(String strDelimiter, CFG_SERIES_OPTION o)
	{
		return add(strDelimiter, o, null);
	}

	public Series getSeries()
	{
		return series;
	}

	public String getCatalogNumber()
	{
		StringBuilder sb = new StringBuilder();
		for (String str : alValues)
			sb.append((str == null) ? MATCH_ANY : str);
		return sb.toString();
	}

	public int getSize()
	{
		return alValues.size();
	}

	/**
	 * The position of option o, or -1 when it has none.
	 */
	public int getOptionIndex(CFG_SERIES_OPTION o)
	{
		for (int n = 0; n < alOptions.size(); n++)
		{
			CFG_SERIES_OPTION oAt = alOptions.get(n);
			// Options are compared by their key fields, not by identity. The series-code position
			// has a null option and never matches.
			if (oAt != null && o != null && oAt.getSequenceID() == o.getSequenceID() && oAt.getSeriesID() == o.getSeriesID()
				&& oAt.getDBID().equals(o.getDBID()))
				return n;
		}
		return -1;
	}

	public CFG_SERIES_OPTION getOptionAt(int n)
	{
		return alOptions.get(n);
	}

	/**
	 * The value at the position; null when it was left open.
	 */
	public String getValueAt(int n)
	{
		return alValues.get(n);
	}

	/**
	 * The list entry picked at the position; null for other positions.
	 */
	public CFG_SERIES_OPTIONLIST getItemAt(int n)
	{
		return alItems.get(n);
	}

	/**
	 * The value of the option with the UID; null when it has none or was left open.
	 */
	public String getValueForUID(int nOptionUID)
	{
		for (int n = 0; n < alOptions.size(); n++)
		{
			// The first position with the UID wins.
			if (alOptions.get(n) != null && alOptions.get(n).getOptionUID() == nOptionUID)
				return alValues.get(n);
		}
		return null;
	}
}
