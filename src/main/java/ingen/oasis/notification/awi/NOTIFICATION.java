/*
 * Persists and queries notification rows on top of the _NOTIFICATION record. Static finders build
 * SQL strings with optional user and same-day conditions, sort them by NotificationID with the
 * newest first, and pass them to loadObject, loadObjects or loadObjectsWithLimit, which wrap each
 * row in a NOTIFICATION. Paging is done by scrolling the result set, not in the SQL.
 * getByFiltersWithLimit also matches the semicolon-separated Filter column in Java before paging.
 * A new instance takes its ID from a database sequence, and save and delete report each change to
 * the SyncTrigger singleton after the base write.
 */
package ingen.oasis.notification.awi;

import ingen.oasis.interapp.supervisor.SyncTrigger;

import istad.chs.UserContext;
import istad.chs.data._NOTIFICATION;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import norian.sql.Quote;
import norian.sql.query.Sequence;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class NOTIFICATION extends _NOTIFICATION
{
	public static String NOTIFICATION_TAG_KEY  = "Notification";
	public static String CUSTOMER_FILTER	   = "CUSTOMER";
	public static String MANUFACTURER_FILTER   = "MANUFACTURER";
	public static String CONTACT_FILTER		   = "CONTACT";
	public static String PROJECT_FILTER		   = "PROJECT";
	public static String QUOTE_FILTER 		   = "QUOTE";
	public static String SUBMITTAL_FILTER 	   = "SUBMITTAL";
	public static String ORDER_FILTER 		   = "ORDER";
	public static String INVOICE_FILTER 	   = "INVOICE";
	public static String PAYMENT_FILTER 	   = "PAYMENT";
	public static String ATTACHMENT_FILTER	   = "ATTACHMENT";
	public static String REMINDER_FILTER 	   = "REMINDER";
	
	/**
	 * Status codes kept in the Active column. New notifications start as UNREAD_STATUS, and the
	 * read and unread finders select on these values.
	 */
	public static String READ_STATUS 		   = "R";
	public static String UNREAD_STATUS 		   = "U";
	public static String IGNORE_STATUS 		   = "I";
	
	/**
	 * The loaders use this to wrap the current row of an open result set. It reads that row and
	 * does not move the cursor.
	 */
	NOTIFICATION( ResultSet res ) throws SQLException
	{
		set( res );
	}
	
	/**
	 * Creates new Notification with valid DBID
	 * @param context
	 * @throws SQLException
	 */
	public NOTIFICATION(UserContext context) throws SQLException
	{
		// The sequence supplies the next NotificationID, so a new instance has its full key before
		// save is called.
		Sequence seq = new Sequence(context.getAnyConnection(), "NOTIFICATION", "CHSC_SQL_SEQUENCE");
		
		this.setDBID(context.getDBID());
		this.setNotificationID(seq.getNextValue(true));
		
		Date now = context.getDBTime();
		
		/**
		 * Default data
		 */
		this.setCreateDate(now);
		this.setEffectiveStart(now);
		// The default effective window runs from the creation time to the same time one day later.
		this.setEffectiveEnd(DateUtil.addDays(now, 1));
		this.setActive(UNREAD_STATUS);
		this.setTitle("New Notification");
	}
	
	public static NOTIFICATION getNotification( Connection conn ,
			String strDBID ,
			int nNotificationID ) throws SQLException
	{
		// Looks up by the DBID plus NotificationID key. loadObject returns null when no row
		// matches.
		StringBuilder strQuery = new StringBuilder();
		strQuery.append(" SELECT ")
				.append(NOTIFICATION.getSelectListS())
				.append(" FROM NOTIFICATION ")
				.append(" WHERE DBID = ")
				.append(NOTIFICATION.quote( strDBID ))
				.append(" AND NotificationID = ")
				.append(nNotificationID);
		
		return NOTIFICATION.loadObject( conn, strQuery.toString());
	}
	
	public static ArrayList<NOTIFICATION> getAllNotificationsWithLimit( Connection conn,
			String strUserID,
			boolean bTodayOnly,
			int nLimit,
			int nOffset) throws SQLException
	{
		// strWhere holds the keyword for the next condition. The first condition added uses WHERE
		// and any later one uses AND.
		String strWhere = "WHERE";
		
		
		String strQuery = " SELECT "
						+ NOTIFICATION.getSelectListS()
						+ " FROM NOTIFICATION ";
		
		if( !NString.isBlank(strUserID))
		{
			strQuery += strWhere + " USERSELECTION = " + NOTIFICATION.quote( strUserID );
			strWhere = "AND";
		}
		
		if( bTodayOnly )
		{
			// The same-day cut-off is the start of the day on the database clock, so rows created
			// since that point qualify.
			Date date = DateUtil.getStartOfDay( DBObject.getDBTime(conn));
			strQuery += strWhere + " CreateDate >= " + NOTIFICATION.quote( DateUtil.getOasisDateStandard( date ));
		}
		
		// Newest IDs come first, so offset 0 starts at the most recent notification.
		strQuery += " ORDER BY NOTIFICATIONID DESC";
		
		return NOTIFICATION.loadObjectsWithLimit( conn, strQuery, nLimit, nOffset );
	}
	
	public static int getCountAllNotifications( Connection conn, String strUserID) throws SQLException
	{
		// The count uses only the optional user condition. No status or date condition is added.
		String strQuery = " SELECT "
						+ " COUNT(*)"
						+ " FROM NOTIFICATION ";
		
		if( !NString.isBlank(strUserID))
		{
			strQuery += " WHERE USERSELECTION = " + NOTIFICATION.quote( strUserID );
		}
		
		
		
		return SQL.getInt(conn, strQuery);
	}
	
	public static ArrayList<NOTIFICATION> getUnreadNotificationsWithLimit( Connection conn,
			String strUserID,
			boolean bTodayOnly,
			int nLimit,
			int nOffset) throws SQLException
	{
		// Unread rows are picked by the Active column. Because WHERE is already present, the user
		// and date conditions are appended with AND.
		String strQuery = " SELECT "
						+ NOTIFICATION.getSelectListS()
						+ " FROM NOTIFICATION "
						+ " WHERE ACTIVE = " + NOTIFICATION.quote( UNREAD_STATUS );
		if( !NString.isBlank(strUserID))
		{
			strQuery += " AND USERSELECTION = " + NOTIFICATION.quote( strUserID );
		}
		
		if( bTodayOnly )
		{
			Date date = DateUtil.getStartOfDay(DBObject.getDBTime(conn));
			strQuery += "AND CreateDate >= " + NOTIFICATION.quote( DateUtil.getOasisDateStandard( date ));
		}
		
		strQuery += " ORDER BY NOTIFICATIONID DESC";
		
		// nLimit and nOffset page the unread rows.
		return NOTIFICATION.loadObjectsWithLimit( conn, strQuery, nLimit, nOffset );
	}
	
	public static ArrayList<NOTIFICATION> getReadNotificationsWithLimit( Connection conn,
			String strUserID,
			boolean bTodayOnly,
			int nLimit,
			int nOffset) throws SQLException
	{
		// Built like the unread query, but it selects rows whose Active value is READ_STATUS.
		String strQuery = " SELECT "
						+ NOTIFICATION.getSelectListS()
						+ " FROM NOTIFICATION "
						+ " WHERE ACTIVE = " + NOTIFICATION.quote( READ_STATUS );
		if( !NString.isBlank(strUserID))
		{
			strQuery += " AND USERSELECTION = " + NOTIFICATION.quote( strUserID );
		}
		
		if( bTodayOnly )
		{
			Date date = DateUtil.getStartOfDay(DBObject.getDBTime(conn));
			strQuery += "AND CreateDate >= " + NOTIFICATION.quote( DateUtil.getOasisDateStandard( date ));
		}
		
		strQuery += " ORDER BY NOTIFICATIONID DESC";
		
		return NOTIFICATION.loadObjectsWithLimit( conn, strQuery, nLimit, nOffset );
	}
	
	/**
	 * Returns the notifications whose Filter column shares at least one entry with hsFilters.
	 * nOffset and nLimit count only those matching notifications.
	 */
	public static ArrayList<NOTIFICATION> getByFiltersWithLimit( Connection conn, HashSet<String> hsFilters, String strUserID, boolean bTodayOnly, int nLimit, int nOffset) throws SQLException
	{
		ArrayList<NOTIFICATION> alReturn = new ArrayList<NOTIFICATION>();
		
		String strWhere = "WHERE";
		String strQuery = " SELECT "
				+ NOTIFICATION.getSelectListS()
				+ " FROM NOTIFICATION ";

		if( !NString.isBlank(strUserID))
		{
			strQuery += strWhere + " USERSELECTION = " + NOTIFICATION.quote( strUserID );
			strWhere = "AND";
		}
		
		if( bTodayOnly )
		{
			Date date = DateUtil.getStartOfDay(DBObject.getDBTime(conn));
			strQuery += strWhere + " CreateDate >= " + NOTIFICATION.quote( DateUtil.getOasisDateStandard( date ));
		}
		
		strQuery += " ORDER BY NOTIFICATIONID DESC";
		
		// The filter match happens in Java before paging, so all rows meeting the user and date
		// conditions are loaded and nOffset and nLimit apply to the matching rows.
		ArrayList<NOTIFICATION> alNotifications = NOTIFICATION.loadObjectsWithLimit( conn, strQuery, 0, 0 );
		// nMatched counts every matching notification, skipped ones included, so it is the index
		// among the matching rows.
		int nMatched = 0;
		
		for( NOTIFICATION notification : alNotifications )
		{
			// Filter holds semicolon-separated names. When the split gives null, the row has no
			// filters and never matches.
			String[] filterSplit = NString.splitBySemiColon( notification.getFilter() );
			
			if( filterSplit != null )
			{
				for( String strFilter : filterSplit )
				{
					if( hsFilters.contains( strFilter ))
					{
						// The post-increment compares the index from before this match is counted.
						// With nOffset 2 and nLimit 3, matches 0 and 1 are skipped and matches 2
						// to 4 are added. Later matches only raise the counter. An nLimit below 1
						// means no cap.
						if( nMatched++ >= nOffset && ( nLimit < 1 || alReturn.size() < nLimit ))
							alReturn.add( notification );
						// Stopping at the first shared filter keeps a notification from being
						// added once for each filter it matches.
						break;
					}
				}
			}
		}
		
		
		return alReturn;
	}
	
	/**
	 * Counts the rows that meet the optional user and same-day conditions, which are built the
	 * same way as in the finders.
	 */
	public static int getCountByFilters( Connection conn, HashSet<String> hsFilters, String strUserID, boolean bTodayOnly) throws SQLException
	{
		String strWhere = "WHERE";
		String strQuery = " SELECT "
				+ " COUNT(*)"
				+ " FROM NOTIFICATION ";

		if( !NString.isBlank(strUserID))
		{
			strQuery += strWhere + " USERSELECTION = " + NOTIFICATION.quote( strUserID );
			strWhere = "AND";
		}
		
		if( bTodayOnly )
		{
			Date date = DateUtil.getStartOfDay(DBObject.getDBTime(conn));
			strQuery += strWhere + " CreateDate >= " + NOTIFICATION.quote( DateUtil.getOasisDateStandard( date ));
		}
			
		return SQL.getInt(conn, strQuery);
	}
	
	public static ArrayList<NOTIFICATION> getByTitle( Connection conn ,
			String strDBID ,
			String strTitle ) throws SQLException
	{
		// Linguistic comparison is turned on around the LIKE query. The finally block turns it off
		// even when loading throws.
		Quote.getInstance(conn).startLiguisticCompare( conn );
		
		// strTitle is used as the LIKE pattern exactly as given, so callers must supply any
		// wildcards.
		String strQuery = " SELECT "
						+ NOTIFICATION.getSelectListS()
						+ " FROM NOTIFICATION "
						+ " WHERE DBID = "
						+ NOTIFICATION.quote( strDBID )
						+ " AND Title "
						+ Quote.getInstance(conn).getLIKE()
						+ NOTIFICATION.quote( strTitle ) ;
		try
		{
			return NOTIFICATION.loadObjects( conn, strQuery );
		}
		finally
		{
			Quote.getInstance(conn).endLiguisticCompare( conn );
		}		
	}

	
	/**
	 * Runs the query and wraps only the first row. An empty result returns null.
	 */
	public static NOTIFICATION loadObject( Connection conn ,
			String strQuery ) throws SQLException
	{
		NOTIFICATION notification = null;
		ResultSet res = conn.createStatement().executeQuery( strQuery );
		if( res.next() )
		{
			notification = new NOTIFICATION( res );
		}
		NOTIFICATION.close( res );
		return notification;
	}
	

	/**
	 * Wraps every row of the result, in query order.
	 */
	public static ArrayList<NOTIFICATION> loadObjects( Connection conn ,
			String strQuery ) throws SQLException
	{
		ArrayList<NOTIFICATION> al = new ArrayList<NOTIFICATION>();
		ResultSet res = conn.createStatement().executeQuery( strQuery );
		while( res.next() )
		{
			al.add( new NOTIFICATION( res ));
		}
		NOTIFICATION.close( res );
		return al;
	}
	
	/**
	 * Pages a query by scrolling the result set. It skips offset rows and wraps at most limit
	 * rows; a limit below 1 means all rows. Linguistic compare stays on for the whole read and is
	 * turned off in the finally block.
	 */
	public static ArrayList<NOTIFICATION> loadObjectsWithLimit( Connection conn, String query, int limit, int offset ) throws SQLException
	{
		Quote quoter = Quote.getInstance(conn);
		quoter.startLiguisticCompare(conn);
		try
		{
			// The statement must be scroll-insensitive because the code jumps to the last row to
			// count the rows and then moves back before the first.
			try( Statement stmnt = conn.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
					ResultSet res = stmnt.executeQuery(query);)
			{
					ArrayList<NOTIFICATION> notifications = new ArrayList<>();
					
					//Grab the number of effected rows, 'last' moves to final row, 'getRow' actually gets the row position number
					int resultSize = res.last() ? res.getRow():-1;
					
					//No limit given, take all rows
					if( limit < 1  )
					{
						// With no limit given, limit becomes the row count, so only the rows left
						// cap the reading loop.
						limit = resultSize;
					}
					
					//Reset to first so the loop can move ahead
					res.beforeFirst();
					
					// An empty result gives a resultSize of -1 from the failed last(), so even
					// offset 0 returns an empty list. Likewise, 10 rows with offset 10 return
					// nothing.
					if( resultSize <= offset )
					{
						//nothing is left
						return notifications;
					}
					
					// The skip loop runs only when offset is above 0. With offset 0 no rows are
					// skipped.
					if( offset > 0 )
					{
						
						int rowIdx = 0;
						// The count is checked before next(), so this loop moves past exactly
						// offset rows. For example, offset 3 leaves the cursor on row 3, and the
						// next loop starts reading at row 4.
						while( rowIdx < offset && res.next() )
						{
							rowIdx++;
						}
					}
					
					int retrievedCount = 0;
					// For example, 10 rows with offset 3 and limit 5 wrap rows 4 to 8.
					while( res.next() && retrievedCount < limit )
					{						
							retrievedCount++;
							NOTIFICATION notify  = new NOTIFICATION(res);
							notifications.add(notify);
					}
					
					return notifications;
					
			}
			catch(SQLException se)
			{
				// The failing query text is logged, then the exception is rethrown to the caller.
				Debug.getInstance().log( "SQL: " + query );
				throw se;
			}
		}
		finally
		{
			quoter.endLiguisticCompare(conn);
		}
	}
	
	/**
	 * Copies the raw rows into a typed array sized to the row count, so an empty table gives an
	 * empty array.
	 */
	public static NOTIFICATION [] getAllRows(Connection conn) throws SQLException
	{
		ResultSet res = NOTIFICATION.getAllRowsR(conn);
		ArrayList rows = new ArrayList();
		while(res.next()) 
		{
			rows.add(new NOTIFICATION(res));
		}
		NOTIFICATION.close(res);
		NOTIFICATION [] result = new NOTIFICATION[rows.size()];
		for(int nIndex=0; nIndex<rows.size(); nIndex++)
			result[nIndex] = (NOTIFICATION)rows.get(nIndex);
		return result;
	}

	/**
	 * Makes the same copy as getAllRows, for rows matched on DBID and NotificationID.
	 */
	public static NOTIFICATION [] getMatchingRows(Connection conn, String strKeyDBID, int nKeyNotificationID) throws SQLException
	{
		ResultSet res = NOTIFICATION.getMatchingRowsR(conn, strKeyDBID, nKeyNotificationID);
		ArrayList rows = new ArrayList();
		while(res.next()) 
		{
			rows.add(new NOTIFICATION(res));
		}
		NOTIFICATION.close(res);
		NOTIFICATION [] result = new NOTIFICATION[rows.size()];
		for(int nIndex=0; nIndex<rows.size(); nIndex++)
			result[nIndex] = (NOTIFICATION)rows.get(nIndex);
		return result;
	}

	
	/**
	 * After the base save, the change is reported to SyncTrigger with the table name and key. The
	 * last argument is 2 here and 3 in delete, and that is the only difference between the two
	 * calls.
	 */
	public void save( Connection conn ) throws SQLException
	{
		super.save( conn );
		
		SyncTrigger.getInstance().didChange( conn,
				"NOTIFICATION",
				this.getDBID(),
				this.getNotificationID(),
				0,
				2000,
				2 );
	}
	
	public void delete( Connection con ) throws SQLException
	{
		super.delete(con);
		
		SyncTrigger.getInstance().didChange( con,
				"NOTIFICATION",
				this.getDBID(),
				this.getNotificationID(),
				0,
				2000,
				3 );
	}
	
	public boolean isUnread()
	{
		return NString.equals(this.getActive(), UNREAD_STATUS);
	}
	
	/**
	 * Splits the semicolon-separated Filter column into a set, which drops duplicates. A null
	 * split gives an empty set.
	 */
	public HashSet<String> getFilters()
	{
		HashSet<String> hsFilters = new HashSet<>();
		String[] filterSplit = NString.splitBySemiColon( getFilter() );
		if( filterSplit != null )
		{
			hsFilters.addAll( Arrays.asList(filterSplit));
		}
		return hsFilters;
	}
}
