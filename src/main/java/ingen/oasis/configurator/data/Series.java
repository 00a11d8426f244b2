package ingen.oasis.configurator.data;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A series as the configurator works with it: it reads catalog numbers against the series'
 * options and makes configured parts of them.
 */
public class Series
{
	UserContext context;
	CFG_SERIES series;

	public Series(UserContext context, CFG_SERIES series)
	{
		this.context = context;
		this.series = series;
	}

	public UserContext getContext()
	{
		return context;
	}

	public CFG_SERIES getSeries()
	{
		return series;
	}

	/**
	 * The options in sequence, delimiters included.
	 */
	public ArrayList<CFG_SERIES_OPTION> getAllOptions() throws SQLException
	{
		// This is a copy, so callers may change the list without touching the option array.
		return new ArrayList<CFG_SERIES_OPTION>(Arrays.asList(series.getOptions(context)));
	}

	/**
	 * Every way the catalog number reads as this series: prefix options, the series code, then
	 * the other options in sequence, the whole text used up. A list option takes one of its codes,
	 * a numeric or alphanumeric option a value of its lengths, a delimiter its text, "*" leaves a
	 * position open and an option that is not required may be left out. Letter case doesn't
	 * matter. More than one result means the number is ambiguous, none that it isn't of the series.
	 */
	public ArrayList<Series_CatalogNumber> parseForCatalogNumbers(String strCatalogNumber) throws SQLException
	{
		// The null entry marks where the series code stands, after the prefix options and before
		// the rest.
		ArrayList<CFG_SERIES_OPTION> alOrder = new ArrayList<CFG_SERIES_OPTION>();
		for (CFG_SERIES_OPTION o : series.getOptions(context))
		{
			if (o.isPrefixOption())
				alOrder.add(o);
		}
		alOrder.add(null);
		for (CFG_SERIES_OPTION o : series.getOptions(context))
		{
			if (!o.isPrefixOption())
				alOrder.add(o);
		}
		ArrayList<Series_CatalogNumber> al = new ArrayList<Series_CatalogNumber>();
		// A null catalog number gives no readings; surrounding spaces are trimmed.
		if (strCatalogNumber != null)
			parse(alOrder, 0, strCatalogNumber.trim(), 0, new Series_CatalogNumber(this), al);
		return al;
	}

	void parse(ArrayList<CFG_SERIES_OPTION> alOrder, int nStep, String str, int nPos, Series_CatalogNumber scn,
		ArrayList<Series_CatalogNumber> al) throws SQLException
	{
		// A reading counts only when it has used up the whole text.
		if (nStep == alOrder.size())
		{
			if (nPos == str.length())
				al.add(scn);
			return;
		}
		CFG_SERIES_OPTION o = alOrder.get(nStep);
		if (o == null)
		{
			// The series code is matched ignoring case. A series without a code reads nothing.
			String strCode = series.getSeries();
			if (strCode != null && str.regionMatches(true, nPos, strCode, 0, strCode.length()))
				parse(alOrder, nStep + 1, str, nPos + strCode.length(), scn.accept(strCode, null, null), al);
			return;
		}
		if (o.getDelimiter() != null)
		{
			// A delimiter must match exactly and is never left out, even when it is not required.
			if (str.startsWith(o.getDelimiter(), nPos))
				parse(alOrder, nStep + 1, str, nPos + o.getDelimiter().length(), scn.acceptDelimeter(o.getDelimiter(), o), al);
			return;
		}
		// "*" is tried as well as the real values, so both kinds of reading are kept.
		if (str.startsWith(Series_CatalogNumber.MATCH_ANY, nPos))
			parse(alOrder, nStep + 1, str, nPos + 1, scn.acceptMatchAny(o), al);
		if (o.isListOption())
		{
			for (CFG_SERIES_OPTIONLIST item : o.getOptionList(context))
			{
				String strCode = item.getItemCode();
				// Empty codes are skipped, because they would match without using up any text.
				if (strCode.length() > 0 && str.regionMatches(true, nPos, strCode, 0, strCode.length()))
					parse(alOrder, nStep + 1, str, nPos + strCode.length(), scn.accept(strCode, o, item), al);
			}
		}
		else if (o.isNumericOption() || o.isAlphaNumericOption())
		{
			// The length is bounded by the text left. For example, with MinLength 0, MaxLength 0
			// and "12A" left, a numeric option tries "1" and "12", then stops at "A".
			int nMax = (o.getMaxLength() > 0) ? Math.min(o.getMaxLength(), str.length() - nPos) : str.length() - nPos;
			for (int nLen = Math.max(1, o.getMinLength()); nLen <= nMax; nLen++)
			{
				// Only the last character needs checking, because the shorter lengths have already
				// passed.
				char c = str.charAt(nPos + nLen - 1);
				if (o.isNumericOption() ? !Character.isDigit(c) : !Character.isLetterOrDigit(c))
					break;
				parse(alOrder, nStep + 1, str, nPos + nLen, scn.accept(str.substring(nPos, nPos + nLen), o, null), al);
			}
		}
		// An option that is not required is also read as left out, at the same position.
		if (!o.isRequired())
			parse(alOrder, nStep + 1, str, nPos, scn, al);
	}

	/**
	 * The configured part of the catalog number, or null when it doesn't read as exactly one
	 * configuration of the series. strPartNumber and strDescription name the part; when null it
	 * goes by the catalog number and the description of the series and its codes.
	 */
	public Part parseForPart(String strPartNumber, String strDescription, String strCatalogNumber) throws SQLException
	{
		ArrayList<Series_CatalogNumber> al = parseForCatalogNumbers(strCatalogNumber);
		// An ambiguous number or one that doesn't read as this series gives no part.
		if (al.size() != 1)
			return null;
		Series_CatalogNumber scn = al.get(0);
		// The configuration is looked up by the rebuilt number, which has list codes as stored and
		// any "*" left in.
		CFG_SERIES_CONFIGURATION config = CFG_SERIES_CONFIGURATION.getConfiguration(context.getAnyConnection(), series.getDBID(),
			series.getSeriesID(), scn.getCatalogNumber());
		return new Part(scn, config, strPartNumber, strDescription);
	}
}
