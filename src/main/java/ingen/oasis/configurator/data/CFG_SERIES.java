package ingen.oasis.configurator.data;

import istad.chs.UserContext;
import istad.chs.data._CFG_SERIES;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A product series of a manufacturer that the configurator builds catalog numbers for: the series
 * code, its options (CFG_SERIES_OPTION, in sequence) and its generic rules (XML, see
 * rules.RuleSet).
 */
public class CFG_SERIES extends _CFG_SERIES
{
	CFG_SERIES_OPTION[] aOptions;

	public CFG_SERIES(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CFG_SERIES[] load(Connection conn, String strQuery, Object... aParams) throws SQLException
	{
		ArrayList<CFG_SERIES> al = new ArrayList<CFG_SERIES>();
		try (PreparedStatement stmt = conn.prepareStatement(strQuery))
		{
			for (int n = 0; n < aParams.length; n++)
				stmt.setObject(n + 1, aParams[n]);
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
					al.add(new CFG_SERIES(rset));
			}
		}
		return al.toArray(new CFG_SERIES[0]);
	}

	/**
	 * The series, or null when there is none with that key.
	 */
	public static CFG_SERIES getSeries(UserContext context, String strDBID, int nSeriesID) throws SQLException
	{
		CFG_SERIES[] a = load(context.getAnyConnection(), "SELECT " + getSelectListS() + " FROM CFG_SERIES WHERE DBID = ? AND SeriesID = ?", strDBID, nSeriesID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The manufacturer's series by series code; with bActiveOnly only the active ones.
	 */
	public static CFG_SERIES[] getSeriesForManufacturer(UserContext context, String strManufacturerID, boolean bActiveOnly) throws SQLException
	{
		// Without bActiveOnly inactive series are included as well; both forms are ordered by
		// series code.
		return load(context.getAnyConnection(), "SELECT " + getSelectListS() + " FROM CFG_SERIES WHERE ManufacturerID = ?"
			+ (bActiveOnly ? " AND Active = 'Y'" : "") + " ORDER BY Series", strManufacturerID);
	}

	/**
	 * The active series of the manufacturers of a product type (a class of products such as
	 * "Lighting").
	 */
	public static CFG_SERIES[] getSeriesForProductClass(UserContext context, String strProductType) throws SQLException
	{
		// The select list is qualified with "s" because ManufacturerID is in both joined tables
		// and a bare name would be ambiguous.
		return load(context.getAnyConnection(), "SELECT " + aliasSelectList(getSelectListS(), "s") + " FROM CFG_SERIES s"
			+ " JOIN CHSC_MANUFACTURERS m ON m.ManufacturerID = s.ManufacturerID"
			+ " WHERE m.ProductType = ? AND s.Active = 'Y' ORDER BY s.Series", strProductType);
	}

	/**
	 * The options in sequence; loaded once.
	 */
	public CFG_SERIES_OPTION[] getOptions(UserContext context) throws SQLException
	{
		// Null means not loaded yet. Once loaded the array is kept, so options changed afterwards
		// are not seen by this object.
		if (aOptions == null)
			aOptions = CFG_SERIES_OPTION.getOptions(context.getAnyConnection(), getDBID(), getSeriesID());
		return aOptions;
	}

	/**
	 * The option with the UID (the number rules know it by), or null.
	 */
	public CFG_SERIES_OPTION getOptionByUID(UserContext context, int nOptionUID) throws SQLException
	{
		// Loads the options if needed and searches them in order; the first option with the UID
		// wins.
		for (CFG_SERIES_OPTION o : getOptions(context))
		{
			if (o.getOptionUID() == nOptionUID)
				return o;
		}
		return null;
	}

	public String toString()
	{
		// Series "X1" with description "Wall" shows as "X1 - Wall"; without a description it shows
		// just "X1".
		return (getDescription() == null) ? getSeries() : getSeries() + " - " + getDescription();
	}
}
