// Stand-in for the istad.chs.quotes.utility library: keeps the bid board current.
package istad.chs.quotes.utility;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import norian.util.DateUtil;

public class BidBoard
{
	/**
	 * Takes the project bid packages whose bid date has passed off the bid board.
	 */
	public static void expireBidBoard(UserContext context) throws SQLException
	{
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement(
			"UPDATE CHSC_PROJECTBIDPACKAGE SET ShowOnBidBoard = 'N' WHERE ShowOnBidBoard = 'Y' AND BidDate < ?"))
		{
			stmt.setTimestamp(1, new Timestamp(DateUtil.getStartOfDay(context.getDBTime()).getTime()));
			stmt.executeUpdate();
		}
		context.commit();
	}
}
