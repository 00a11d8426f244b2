/*
 * Stores banners in the BANNER table. Static finders build SELECT queries filtered by application,
 * user or parameters and run them through loadObjects; user filters keep global rows, whose UserID
 * is empty, as well as the given user's rows. New instances take an ID from a sequence, and save
 * and delete report each change to SyncTrigger, so the delete helpers fetch matching rows and
 * delete them one at a time.
 */
package ingen.oasis.core.banner;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.supervisor.SyncTrigger;

import istad.chs.UserContext;
import istad.chs.data._BANNER;
import istad.util.Debug;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;
import norian.sql.query.Sequence;
import norian.util.NString;

public class BANNER extends _BANNER {
	public static final int PARENT_TYPE = 33;

	/**
	 * Fills every field from the current row of res; loadObjects uses it to turn each row into a
	 * banner.
	 */
	BANNER(ResultSet res) throws SQLException {
		super.set(res);
	}

	public BANNER(UserContext context) throws SQLException {
		// Takes the next BANNER value from the sequence table as the new banner's ID; nothing is
		// stored here until save is called.
		Sequence seq = new Sequence(context.getAnyConnection(), "BANNER", "CHSC_SQL_SEQUENCE");
		setDBID(context.getDBID());
		setBannerID(seq.getNextValue(true));
	}

	public static List<BANNER> getAllBanners(Connection anyConnection) {
		String strQuery = "SELECT " + _BANNER.getSelectListS() + " FROM BANNER  order by bannerid ";
		return loadObjects(anyConnection, strQuery);
	}

	public static List<BANNER> getByUser(UserContext context, String userId) throws SQLException {
		Connection conn = context.getAnyConnection();

		Quote q = Quote.getInstance(conn);
		// Linguistic comparison is switched on for the LIKE below and switched off again in the
		// finally block, even if loading throws.
		q.startLiguisticCompare(conn);
		/*
		 * If applies to every user, I do not care about the user. Otherwise compare with the user specified
		 */
		String strQuery = "SELECT " + _BANNER.getSelectListS() + " FROM BANNER  WHERE Application "
				+ q.getLIKE() + q.quote("%") + " and (UserID = '' or UserID = " + q.quote(userId) + ") "
				+ "order by bannerid ";
		try
		{
			return loadObjects(conn, strQuery);
		}
		finally
		{
			q.endLiguisticCompare(conn);
		}

	}

	public static List<BANNER> getByApplication(Connection conn, String bannerLocation)
	{		
		String strQuery = "SELECT " + _BANNER.getSelectListS() + " FROM BANNER ";
		// A blank location or the wildcard "%" leaves out the Application filter, so every banner
		// is returned.
		if(!NString.isBlank(bannerLocation) && !NString.equals(bannerLocation, "%"))
			strQuery = strQuery + " WHERE Application = "+ quote(bannerLocation);

		strQuery = strQuery + " order by bannerid ";

		return loadObjects(conn, strQuery);
	}

	public static List<BANNER> getByUserForApplication(UserContext context, String strApplication, String userId) throws SQLException {
		String strQuery = "SELECT " + _BANNER.getSelectListS() + " FROM BANNER ";

		// strWhere holds the keyword for the next condition. With application "Home" the clause
		// becomes WHERE Application = quote("Home") AND (UserID = '' or ...), while a blank or "%"
		// application gives WHERE (UserID = '' or ...).
		String strWhere = "WHERE";
		if(!NString.isBlank(strApplication) && !NString.equals(strApplication, "%")) {
			strQuery = strQuery + " "+ strWhere +" Application = "+ quote(strApplication);
			strWhere = "AND";
		}

		strQuery = strQuery + " " + strWhere + " (UserID = '' or "
				+ "UserID = " + quote(userId) + ") "
				+ "order by bannerid ";
		
		return loadObjects(context.getAnyConnection(), strQuery);
	}

	public static List<BANNER> getByCurrentUserForApplication(UserContext context, String strApplication) throws SQLException {
		/*
		 * If applies to every user, I do not care about the user. Otherwise compare
		 * with the user specified
		 */

		String strQuery = "SELECT " + _BANNER.getSelectListS() + " FROM BANNER  "
				+ "WHERE Application = "+ quote(strApplication)
				+ " and (UserID = '' or UserID = " + quote(context.getUserID()) + ") "
				+ "order by bannerid ";

		// Unlike getByUserForApplication, the Application filter is always applied, so "%" matches
		// only that literal value.
		return loadObjects(context.getAnyConnection(), strQuery);
	}

	/**
	 * get banners for a specific user id and globals = "". 
	 * @param connection
	 * @param userId
	 * @return
	 */
	public static List<BANNER> getByUserId(Connection connection, String userId) {
		String strQuery = "SELECT " + _BANNER.getSelectListS() + " FROM BANNER  "
				+ "where (UserID = '' or UserID = " + quote(userId) + ")"
								+ " order by bannerid";
		return loadObjects(connection,strQuery);
	}

	public static List<BANNER> loadObjects(Connection conn, String strQuery) {
		// Never returns null. A SQLException is logged and the rows read before it are kept, so a
		// failure looks like a short or empty result; the statement and result set are closed by
		// the try-with-resources.
		List<BANNER> al = new ArrayList<BANNER>();
		try (Statement statement = conn.createStatement();
			 ResultSet res = statement.executeQuery(strQuery)) {
			while (res.next()) {
				al.add(new BANNER(res));
			}
		} catch (SQLException ex) {
			Debug.log(ex);
		}
		return al;
	}

	public static void deleteByBannerParameters(Connection conn, String bannerParm) throws SQLException {

		String query = getByBannerParametersQuery(conn, bannerParm);
		List<BANNER> bAll = loadObjects(conn, query);
		// Each row goes through the overridden delete, so a change is reported per banner; an
		// exception stops the loop and leaves later rows in place.
		for (BANNER b : bAll)
		{
			b.delete(conn);
		}
	}

	/**
	 * Returns the banners with the given parameters, or null when none match.
	 * @param conn
	 * @param bannerParam
	 * @return
	 */
	public static List<BANNER> getSomeBannersByParameters(Connection conn, String bannerParam) {
		String query = getByBannerParametersQuery(conn, bannerParam);
	    List<BANNER> allFoundBanners = loadObjects(conn, query);
	    if (!allFoundBanners.isEmpty()) {
	        return allFoundBanners;
	    }
	    
	    return null;
	}
	
	private static String getByBannerParametersQuery(Connection conn, String bannerParm) {
		// The parameters column is compared through wrapLargeTextEquals rather than a plain =,
		// with the value quoted by the same Quote instance.
		Quote queryQuoter = Quote.getInstance(conn);
		String query = "SELECT " + getSelectListS() + " FROM BANNER WHERE "
				+ queryQuoter.wrapLargeTextEquals("parameters", queryQuoter.quote(bannerParm));
		return query;
	}
	
	private static String getByParamAndUserIdQuery(Connection conn, String param, String userId) {
		Quote queryQuoter = Quote.getInstance(conn);
		String query = "SELECT " + getSelectListS() + " FROM BANNER WHERE "
				+ queryQuoter.wrapLargeTextEquals("parameters", queryQuoter.quote(param))
						+ " and userid = " + queryQuoter.quote(userId);
		return query;
	}

	public static void deleteByUserIdsAndParams(UserContext context, String userId, String bannerParm) throws SQLException {
		Connection conn = context.getAnyConnection();
		// Matches both the parameters and the exact user ID, so global rows with an empty UserID
		// are deleted only when userId is itself empty.
		List<BANNER> allFoundBanners = getAllBannersByParameterAndUserId(conn, bannerParm, userId);
		
		for (BANNER banner : allFoundBanners) {
			banner.delete(conn);
		}
	}

	@Override
	public void save(Connection conn) throws SQLException {
		// The row is written before the change is reported, so a failing save reports nothing. The
		// report differs from the one in delete only in its last argument, 2 here and 3 there.
		super.save(conn);

		//I don't care if succeeded or not
		SyncTrigger.getInstance().didChange(conn, "BANNER", getDBID(), getBannerID(), 
				0, 2000, 2);
	}

	@Override
	public void delete(Connection conn) throws SQLException {
		super.delete(conn);

		//I don't care if succeeded or not
		SyncTrigger.getInstance().didChange(conn, "BANNER", getDBID(), getBannerID(), 
				0, 2000, 3);
	}
	
	/**
	 * Copy all of the current object into a new object with a new id. 
	 * @param newContext
	 * @param oldBanner
	 * @param newParameters
	 * @return
	 * @throws SQLException 
	 */
	public BANNER getCloneWithNewParameters(UserContext newContext, BANNER oldBanner, String newParameters) throws SQLException {
		// Copies the fields of this banner. The ID taken by the constructor is held before copyAll
		// and set back afterwards, so the copy ends with its fresh ID whatever copyAll sets. The
		// parameters are replaced, the sequence ID is reset to 1, and the copy is returned
		// unsaved.
		BANNER newBanner = new BANNER(newContext);
		int newBannerId = newBanner.getBannerID();
		newBanner.copyAll(this);
		newBanner.setBannerID(newBannerId);
		newBanner.setParameters(newParameters);
		newBanner.setSequenceID(1);
		
		return newBanner;
	}
	public static List<BANNER> getAllBannersByParameterAndUserId(Connection anyConnection, String bannerParam, String userId) {
		String query = getByParamAndUserIdQuery(anyConnection, bannerParam, userId);
		
		List<BANNER> banner = BANNER.loadObjects(anyConnection, query);
		return banner;
	}

	public static BANNER getBannerByParameterAndUserId(Connection anyConnection, String bannerParam, String userId) {
		String query = getByParamAndUserIdQuery(anyConnection, bannerParam, userId);
		
		List<BANNER> banner = BANNER.loadObjects(anyConnection, query);
		// Returns the first row the query yields, which has no ORDER BY, or null when none match.
		if(banner!=null && !banner.isEmpty()) return banner.get(0);
		else return null;
	}
	
	public static List<BANNER> getAllBannerByParameter(Connection anyConnection, String bannerParam) {
		List<BANNER> banners = BANNER.loadObjects(anyConnection, getByBannerParametersQuery(anyConnection, bannerParam));
		return banners;
	}
	
	public static List<BANNER> getBannersForMetric(Connection conn, METRIC metric) {
		Quote q = Quote.getInstance(conn);
		// Finds MetricUI banners whose parameters equal "metric:" + DBID + ":" + metric ID; for
		// DBID "A" and metric 7 that string is "metric:A:7".
		String strQuery = "SELECT " + _BANNER.getSelectListS()
				+ " FROM BANNER "
				+ "WHERE ClassName = 'ingen.oasis.core.metric.MetricUI'  AND "
				+ q.wrapLargeTextEquals("Parameters", q.quote("metric:" + metric.getDBID() + ":" + metric.getMetricID()));
		
		List<BANNER> banners = loadObjects(conn, strQuery);
		
		return banners;
	}
}
