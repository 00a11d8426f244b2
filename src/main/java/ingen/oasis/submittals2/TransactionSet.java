/*
 * Loads the fixture rows of a submittal once, in the constructor, on a connection from
 * DatabaseConnector that is closed in the finally block even when loading fails. loadRows picks a
 * query by parent type. Quote and order lines become TransactionSetRow entries in query order. A
 * submittal parent is looked up, and its own parent is followed recursively. Any other parent type
 * adds no rows.
 */
package ingen.oasis.submittals2;

import ingen.oasis.core.system.DatabaseConnector;

import istad.chs.submittals.CHSC_SUBMITTAL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * A submittal with its fixtures: the lines of what it submits, by its parent type 1 a quote, 2 an
 * order, 3 another submittal (whose fixtures it takes). It reads them on a connection of its own.
 */
public class TransactionSet
{
	/**
	 * Limits how many submittal-to-submittal links are followed, so that a chain looping back on
	 * itself ends. A call at depth 10 that meets yet another submittal parent stops there and adds
	 * nothing.
	 */
	static final int MAX_DEPTH = 10;

	CHSC_SUBMITTAL sub;
	ArrayList<TransactionSetRow> alRows = new ArrayList<TransactionSetRow>();

	public TransactionSet(CHSC_SUBMITTAL sub) throws Exception
	{
		this.sub = sub;
		Connection conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.submittals2.TransactionSet");
		try
		{
			loadRows(conn, sub.getParentType(), sub.getParentDBID(), sub.getParentID(), 0);
		}
		finally
		{
			DatabaseConnector.getInstance().close(conn);
		}
	}

	void loadRows(Connection conn, int nParentType, String strParentDBID, int nParentID, int nDepth) throws SQLException
	{
		String strQuery;
		switch (nParentType)
		{
			case 1:
				// Quote lines that have a note come in the note's LineOrder. COALESCE gives lines
				// without one the largest int value, so they sort after those, and then by
				// LineUID.
				strQuery = "SELECT l.Quantity, l.Type, l.ManufacturerID, l.PartNumber, n.Note FROM CHSC_QUOTELINE l"
					+ " LEFT OUTER JOIN CHSC_QUOTELINENOTE n ON n.DBID = l.DBID AND n.QuoteID = l.QuoteID AND n.LineUID = l.LineUID"
					+ " WHERE l.DBID = ? AND l.QuoteID = ? ORDER BY COALESCE(n.LineOrder, 2147483647), l.LineUID";
				break;
			case 2:
				// The NULL fifth column gives order rows the same shape as quote rows, since order
				// lines have no note.
				strQuery = "SELECT Quantity, Type, ManufacturerID, PartNumber, NULL FROM CHSC_POLINE WHERE DBID = ? AND POID = ? ORDER BY LineUID";
				break;
			case 3:
				strQuery = "SELECT ParentType, ParentDBID, ParentID FROM CHSC_SUBMITTAL WHERE DBID = ? AND SubmittalID = ?";
				break;
			default:
				return;
		}
		try (PreparedStatement stmt = conn.prepareStatement(strQuery))
		{
			stmt.setString(1, strParentDBID);
			stmt.setInt(2, nParentID);
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					if (nParentType == 3)
					{
						if (nDepth < MAX_DEPTH)
						{
							// Recurses on the parent's own type, DBID and ID, one level deeper.
							loadRows(conn, rset.getInt(1), NString.trim(rset.getString(2)), rset.getInt(3), nDepth + 1);
						}
					}
					else
					{
						// The type, manufacturer ID and part number are trimmed; the note is kept
						// as read.
						alRows.add(new TransactionSetRow(rset.getBigDecimal(1), NString.trim(rset.getString(2)), NString.trim(rset.getString(3)),
							NString.trim(rset.getString(4)), rset.getString(5)));
					}
				}
			}
		}
	}

	public CHSC_SUBMITTAL getSubmittal()
	{
		return sub;
	}

	public ArrayList<TransactionSetRow> getRows()
	{
		return alRows;
	}
}
