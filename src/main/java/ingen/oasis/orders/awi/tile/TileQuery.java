package ingen.oasis.orders.awi.tile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The one-row query behind a tile's figures, built up with its parameters.
 */
public class TileQuery {

	private final StringBuilder sbQuery;
	/**
	 * Values in the order their placeholders were appended. Each add call must list its values in
	 * the order of its own ?s.
	 */
	private final ArrayList<Object> alParameters = new ArrayList<>();

	public TileQuery(String strQuery) {
		sbQuery = new StringBuilder(strQuery);
	}

	/**
	 * The text is appended as is; only the values are bound as parameters.
	 */
	public TileQuery add(String strQuery, Object... aoParameters) {
		sbQuery.append(strQuery);
		for (Object o : aoParameters) {
			alParameters.add(o);
		}
		return this;
	}

	/**
	 * " AND column IN (?, ...)" when values are given; nothing for null or none.
	 */
	public TileQuery addIn(String strColumn, List<String> alValues) {
		if (alValues != null && !alValues.isEmpty()) {
			// For three values this gives " AND col IN (?, ?, ?)". The column name goes in as
			// text.
			sbQuery.append(" AND ").append(strColumn).append(" IN (");
			for (int n = 0; n < alValues.size(); n++) {
				sbQuery.append(n == 0 ? "?" : ", ?");
				alParameters.add(alValues.get(n));
			}
			sbQuery.append(")");
		}
		return this;
	}

	/**
	 * Keeps the rows (alias strAlias, keyed by DBID and strKeyColumn) that credit one of the sales
	 * accounts in the split table; nothing for null or no accounts.
	 */
	public TileQuery addSalesAccounts(String strSplitTable, String strAlias, String strKeyColumn, List<String> alAccounts) {
		if (alAccounts != null && !alAccounts.isEmpty()) {
			// For example, ("SPLITS", "o", "POID", [A, B]) gives " AND EXISTS (SELECT 1 FROM
			// SPLITS s WHERE s.DBID = o.DBID AND s.POID = o.POID AND s.AccountID IN (?, ?))". The
			// outer alias must not be "s".
			sbQuery.append(" AND EXISTS (SELECT 1 FROM ").append(strSplitTable).append(" s WHERE s.DBID = ")
				.append(strAlias).append(".DBID AND s.").append(strKeyColumn).append(" = ").append(strAlias).append(".").append(strKeyColumn);
			addIn("s.AccountID", alAccounts);
			sbQuery.append(")");
		}
		return this;
	}

	/**
	 * The values of the first row, null when there is none.
	 */
	public Object[] getRow(Connection conn) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement(sbQuery.toString())) {
			for (int n = 0; n < alParameters.size(); n++) {
				// JDBC parameter indexes start at 1.
				ps.setObject(n + 1, alParameters.get(n));
			}
			try (ResultSet rset = ps.executeQuery()) {
				// Only the first row is read; any others are ignored.
				if (!rset.next()) {
					return null;
				}
				Object[] ao = new Object[rset.getMetaData().getColumnCount()];
				for (int n = 0; n < ao.length; n++) {
					ao[n] = rset.getObject(n + 1);
				}
				return ao;
			}
		}
	}

	/**
	 * The time nDays days after (or, negative, before) the date.
	 */
	public static Timestamp addDays(Date date, int nDays) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Rolls over into other months and years as needed, in the default time zone.
		cal.add(Calendar.DAY_OF_YEAR, nDays);
		return new Timestamp(cal.getTimeInMillis());
	}

	/**
	 * Midnight of January 1 of the date's year.
	 */
	public static Timestamp getStartOfYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Uses the default time zone.
		cal.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new Timestamp(cal.getTimeInMillis());
	}

	/** A count or sum read from a row; 0 for null. */
	public static java.math.BigDecimal getNumber(Object[] aoRow, int nColumn) {
		if (aoRow == null || aoRow[nColumn] == null) {
			return java.math.BigDecimal.ZERO;
		}
		// Read through toString, so any numeric column type works. 12.500 gives 12.5, but 100
		// gives 1E+2, so compare with compareTo. A non-numeric value throws NumberFormatException.
		return new java.math.BigDecimal(aoRow[nColumn].toString()).stripTrailingZeros();
	}
}
