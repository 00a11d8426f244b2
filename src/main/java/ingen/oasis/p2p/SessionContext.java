/*
 * Builds the user context for a representative logging in on the peer-to-peer path, after checking
 * the credentials. A password login matches the rep's PASSWORD phone entry. It then reuses or
 * regenerates a random session number, stored as a RANDOM phone entry and as O2O_SESSION rows. A
 * later login presents that number and passes while its O2O_SESSION row was created within seven
 * days. The connection stays open while nTransactionDepth is positive: startTransaction raises it
 * and reopens the connection if needed, and close lowers it and releases the connection at zero.
 * Most access, contact and preference methods return empty values or throw.
 */
package ingen.oasis.p2p;

import ingen.oasis.core.preferences.GlobalArea;
import ingen.oasis.core.preferences.OldGlobalArea;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.interapp.supervisor.CS;
import ingen.oasis.p2p.data.O2O_SESSION;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVE_PHONE;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.sql.RawConnect;
import istad.util.StringExtras;

import java.io.IOException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import norian.cd.ICDContext;
import norian.cd.ds.CDJdbcContext;
import norian.pref.IArea;
import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class SessionContext implements UserContext
{

	private static final SecureRandom SESSION_RANDOM = new SecureRandom();

	protected Connection conn;
	protected ICDContext cdcontext;
	protected CHSC_TERRITORY territory = null;
	protected CHSC_LOCATION location = null;
	protected CHSC_REPRESENTATIVES rep;
	int nRandom;
	/**
	 * Counts startTransaction calls not yet matched by close; the connection is released only when
	 * this falls to zero.
	 */
	int nTransactionDepth;
	CHSC_SOFTWARE software;
	IArea areaGlobal = null;

	public SessionContext(Connection conn, CHSC_REPRESENTATIVES rep,
						  int nRandom) throws Exception
	{
		this.conn = conn;
		this.cdcontext = new CDJdbcContext(conn);
		this.rep = rep;
		this.nRandom = nRandom;
		software = CHSC_SOFTWARE.getVersion(conn);

		try
		{
			// Raising the depth while the territory lookups run means any close() on this context
			// during them only lowers the count back instead of releasing conn.
			nTransactionDepth++;

			territory = CHSC_TERRITORY.getDefaultWebWorkgroup(this);
			// Falls back to any workgroup when there is no default web workgroup. If both lookups
			// return null, territory and location both stay null.
			if( territory == null )
				territory = CHSC_TERRITORY.getAnyWorkgroup(this);
		}
		finally
		{
			nTransactionDepth--;
		}
		if( territory != null )
			location = CHSC_LOCATION.getLocation(conn,
												 territory.getLocationID());
		startTriggers(conn);

		// Ends the transaction that the setup queries ran in on the caller's connection.
		conn.commit();
	}

	/**
	 * Makes a copy on its own connection: it shares rep, territory, location and software with c,
	 * and its transaction depth starts at zero.
	 */
	public SessionContext(SessionContext c) throws Exception
	{
		this.conn = DatabaseConnector.getInstance().getDBContext(
				"ingen.oasis.p2p.SessionContext(" + c.rep + ")");
		this.cdcontext = new CDJdbcContext(conn);
		rep = c.rep;
		territory = c.territory;
		location = c.location;
		software = c.software;
	}

	public String getDBID()
	{
		return software.getDatabaseID();
	}

	/**
	 * Password login. It logs the reason and returns null when the password is blank, when the rep
	 * is missing or inactive, or when there is not exactly one PASSWORD entry equal to
	 * strPassword. On success the rep's RANDOM entry holds the session number passed to the new
	 * context.
	 */
	public static SessionContext tryLogin(Connection conn, String strDBID,
										  String strPassword, String strHost,
										  String strUser) throws Exception
	{
		SessionContext context = null;

		if( StringExtras.isBlankNULL(strPassword) == false )
		{
			CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.
					getInstance().
					getRepresentativeByDBID(conn, strDBID);
			if( rep != null && rep.isActive() )
			{
				CHSC_REPRESENTATIVE_PHONE phPASS[] = CHSC_REPRESENTATIVE_PHONE.
						getRepresentativePhoneByKind(conn, rep, "PASSWORD");
				if( phPASS != null && phPASS.length == 1
						&& NString.equals(phPASS[0].getPhoneNumber(),
										  strPassword) )
				{
					//OK, get our random session phone
					CHSC_REPRESENTATIVE_PHONE phRandom[] = CHSC_REPRESENTATIVE_PHONE.
							getRepresentativePhoneByKind(conn,
														 rep, "RANDOM");

					// When there is more than one RANDOM entry, every one is deleted and phRandom
					// becomes null, so a fresh entry is made below.
					if( phRandom != null && phRandom.length > 1 )
					{
						for( CHSC_REPRESENTATIVE_PHONE ph : phRandom )
						{
							ph.delete(conn);
							phRandom = null;
						}
					}
					CHSC_REPRESENTATIVE_PHONE ph;
					if( phRandom == null || phRandom.length == 0 )
						ph = (CHSC_REPRESENTATIVE_PHONE)rep.newPhone();
					else
						ph = phRandom[0];

					//Now, the first way I check for timeout is based on the week-
					//of-the-year . If the calendar week has changed, I can blow
					//away the Session ID and create-a-new one
					int nCurrentWeek = SessionContext.
							getDBWeek(conn);

					// Stays -1 when the stored extension is missing or not a number. WEEK_OF_YEAR
					// is at least 1, so that case always forces a new session number.
					int nExtension = -1;

					try
					{
						nExtension = Integer.parseInt(ph.getExtension());
					}
					catch( Exception x )
					{
					}

					Date now = Quote.getInstance( conn ).getServerTime( conn );
					O2O_SESSION sLast = O2O_SESSION.getLastSession( conn, strDBID );

                    // A new number is drawn in three cases: the stored week differs from the
                    // database's current week (for example stored 14, now 15), strDBID has no
                    // earlier session, or daysBetweenDates puts the last session more than seven
                    // days back. Otherwise the existing RANDOM number is kept.
                    if (nExtension != nCurrentWeek
							|| sLast == null
							|| DateUtil.daysBetweenDates(now, sLast.getCreateDate()) > 7)
					{
						//RE-Create the session id O2O_SESSION table record
						int nRandom = SESSION_RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1;

						ph.setSequence( -1000 );
						ph.setKind( "RANDOM" );
						ph.setPhoneNumber( "" + nRandom );
						// The week is stored in the extension so the next password login can
						// compare it with getDBWeek.
						ph.setExtension( "" + nCurrentWeek );
						ph.save( conn );
						
						updateSessionID(conn, strUser, rep, nRandom);

						// An older row with the same DBID and number is deleted first, so the new
						// row replaces it rather than sitting beside it.
						O2O_SESSION s = O2O_SESSION.getSession(conn, strDBID, nRandom );
						if( s != null )
							s.delete( conn );
						s = new O2O_SESSION( strDBID, nRandom );
						s.setExternalDBID( strDBID );
						s.setExternalHost(strHost);
						s.setExternalUser(strUser);
						s.setCreateDate( now );
						s.setUpdateDate( now );
						s.setHitCount( 1 );
						s.save( conn );
					}

					// Parses the RANDOM entry's number, whether new or reused. A non-numeric value
					// there throws NumberFormatException out of the login.
					context = new SessionContext(conn, rep,
												 Integer.parseInt(ph.
							getPhoneNumber()));
					Debug.getInstance().log(
							"tryLogin() SUCCESS DBID=" + strDBID);
				}
				else
					Debug.getInstance().log(
							"tryLogin() BAD PASSWORD! DBID='" + strDBID + "'");
			}
			else
				Debug.getInstance().log(
						"tryLogin() REP NOT FOUND OR IS NOT ACTIVE! DBID=" + strDBID);
		}
		else
		{
			Debug.getInstance().log(
					"tryLogin() No password provided! DBID=" + strDBID);
		}
		return context;
	}

	/**
	 * For every DBID listed in the rep's DBID phone entries, writes a fresh O2O_SESSION row keyed
	 * by nRandom, replacing any row with the same key. The same session number is then found under
	 * each of those DBIDs.
	 */
	public static void updateSessionID(
			Connection conn,
			String strUser,
			CHSC_REPRESENTATIVES rep,
			int nRandom)
			throws SQLException
	{
		//Now add/update the persistent session record
		CHSC_REPRESENTATIVE_PHONE phDBIDs[] = CHSC_REPRESENTATIVE_PHONE.
				getRepresentativePhoneByKind(conn, rep, "DBID");
		for( CHSC_REPRESENTATIVE_PHONE phDBID : phDBIDs )
		{
			String strDBID = phDBID.getPhoneNumber();
			O2O_SESSION s = O2O_SESSION.getSession(conn, strDBID, nRandom);
			if( s != null )
				s.delete(conn);
			s = new O2O_SESSION(strDBID, nRandom);
			s.setExternalUser(strUser);
			Date now = Quote.getInstance(conn).getServerTime(conn);
			s.setCreateDate(now);
			s.setUpdateDate(now);
			s.setHitCount(1);
			s.save(conn);
		}
	}

	/**
	 * The week number comes from database time, not the local clock. Week rules follow the JVM's
	 * default locale and time zone, as Calendar.getInstance applies them.
	 */
	public static int getDBWeek(Connection conn)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(istad.sql.DBObject.getDBTime(conn));
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Session-number login. It logs the reason and returns null unless strDBID is non-blank, its
	 * rep is active, and an O2O_SESSION row for strDBID and nRandom exists with a create date
	 * within seven days of server time. On success it records one more hit and the update time.
	 */
	public static SessionContext tryLogin(Connection conn, String strDBID,
										  int nRandom, String strHost,
										  String strUser) throws Exception
	{
		SessionContext context = null;

		if( StringExtras.isBlankNULL(strDBID) == false )
		{
			CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.
					getInstance().
					getRepresentativeByDBID(conn, strDBID);
			if( rep != null && rep.isActive() )
			{
				O2O_SESSION s = O2O_SESSION.getSession(conn, strDBID, nRandom);
				if( s != null )
				{
					//OK. Heck ... was this session too long ago?
					
					Date now = Quote.getInstance( conn ).getServerTime( conn );
					if( DateUtil.withinDays(7, s.getCreateDate(), now) )
					{
						//Update the session count and allow login
						s.setUpdateDate( now );
						s.setHitCount( s.getHitCount() + 1 );
						s.save( conn );

						context = new SessionContext(conn, rep, nRandom);
					}
					else
						Debug.getInstance().log(
								"tryLogin() Session out of date! DBID=" + strDBID +
								", RANDOM=" + nRandom);
				}
				else
					Debug.getInstance().log(
							"tryLogin() Bad random! DBID=" + strDBID +
							", RANDOM=" + nRandom + ", (Continue with session not found)");
			}
			else
				Debug.getInstance().log(
						"tryLogin() Rep not found! DBID=" + strDBID + ", RANDOM=" +
						nRandom);
		}
		else
		{
			Debug.getInstance().log(
					"tryLogin() No DBID provided! DBID=" + strDBID + ", RANDOM=" + nRandom);
		}
		return context;
	}

	/**
	 * Switches triggers on for this connection and commits only when the connection is Sybase and
	 * the sync trigger is active; otherwise nothing runs.
	 */
	void startTriggers(Connection conn) throws SQLException
	{
		//Now fire the triggers
		if( RawConnect.isSybase(conn) )
			if( CS.getInstance().isSyncTriggerActive(conn) )
			{
				try( Statement stmt = conn.createStatement(); )
				{
					stmt.execute("SET OPTION fire_triggers = On");
				}
				conn.commit();
			}
	}

	@Override
	public UserContext cloneNewConnection() throws Exception
	{
		// The copy starts at depth zero, so startTransaction raises it to one and a single close
		// on the returned context releases its connection.
		UserContext uc = new SessionContext(this);
		return uc.startTransaction();
	}

	@Override
	public int getSessionID()
	{
		return nRandom;
	}

	@Override
	public synchronized UserContext startTransaction() throws Exception
	{
		// Reopens a connection after close released the previous one, so a context can run further
		// transactions after being closed to depth zero.
		nTransactionDepth++;
		if( conn == null )
		{
			conn = DatabaseConnector.getInstance().getDBContext(
					"ingen.oasis.p2p.SessionContext.startTransaction()");
			this.cdcontext = new CDJdbcContext(conn);
		}
		return this;
	}

	@Override
	public synchronized void close() throws IOException
	{
		// Depth never drops below zero; extra close calls leave it at zero and do nothing once
		// conn is null.
		if( nTransactionDepth > 0 )
			nTransactionDepth--;

		if( nTransactionDepth <= 0 && conn != null )
		{
			try
			{
				// If closing fails, the error is logged and conn is kept, so the next close at
				// depth zero tries again.
				DatabaseConnector.getInstance().close(conn);
				conn = null;
				cdcontext = null;
			}
			catch( Exception ex )
			{
				istad.util.Debug.log(ex);
			}
		}
	}

	@Override
	public String getFullName()
	{
		return rep.getRepresentativeName();
	}

	@Override
	public String getContactDBID()
	{
		return null;
	}

	@Override
	public int getContactID()
	{
		return 0;
	}

	@Override
	public CHSC_CONTACTS getContact()
	{
		return null;
	}

	@Override
	public boolean hasAccess(int nAccessType, int nAccessLevel)
	{
		return false;
	}

	public void tryAccess(int nAccessType, int nAccessLevel)
			throws NoAccessException
	{
		// Representative logins get no typed access: this always throws, just as hasAccess always
		// returns false.
		throw new NoAccessException(
				"No access for representative P2P login");
	}

	@Override
	public ICDContext getDBContext()
	{
		return this.cdcontext;
	}

	@Override
	public Connection getAnyConnection()
	{
		return conn;
	}

	@Override
	public void commit() throws SQLException
	{
		if( conn != null )
			conn.commit();
	}

	@Override
	public void rollback() throws SQLException
	{
		conn.rollback();
	}

	public Connection getConnection(int nAccessType, int nAccessLevel)
			throws NoAccessException, SQLException
	{
		this.tryAccess(nAccessType, nAccessLevel);
		return null;
	}

	@Override
	public Date getDBTime()
	{
		return DBObject.getDBTime(conn);
	}

	public String getCompanyName()
	{
		return rep.getRepresentativeName();
	}

	@Override
	public boolean isAgencyUser()
	{
		return false;
	}

	@Override
	public boolean isManufacturerUser()
	{
		return false;
	}

	@Override
	public boolean isCustomerUser()
	{
		return false;
	}

	public String getDistributorID()
	{
		return null;
	}

	public CHSC_DISTRIBUTORS getDistributor()
	{
		return null;
	}

	public String getRepresentativeID()
	{
		return (rep == null) ? null : rep.getRepresentativeID();
	}

	public CHSC_REPRESENTATIVES getRepresentative()
	{
		return rep;
	}

	public String getManufacturerID()
	{
		return null;
	}

	public CHSC_MANUFACTURERS getManufacturer()
	{
		return null;
	}

	@Override
	public String getUserName()
	{
		return "WWW (rep:" + rep.getRepresentativeName() + ")";
	}

	@Override
	public CHSC_USERS getUser()
	{
		return null;
	}

	@Override
	public String getUserID()
	{
		return "WWW (rep:" + rep.getRepresentativeID() + ")";
	}

	public String getUserDisplayID()
	{
		return "WWW (rep:" + rep.getRepresentativeID() + ")";
	}

	public String getSubmittalTag()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean hasTerritoryAccess(String strTerritoryID)
	{
		return false;
	}

	public String getTerritoryIDAccessList()
	{
		return null;
	}

	@Override
	public HashSet<String> getTerritoryIDAccessHashSet()
	{
		return null;
	}

	@Override
	public String getAssignedTerritoryID()
	{
		return territory.getTerritoryID();
	}

	public String getAssignedLocationID()
	{
		return location.getLocationID();
	}

	@Override
	public CHSC_TERRITORY getAssignedTerritory()
	{
		return territory;
	}

	public CHSC_TERRITORY getUserTerritory()
	{
		return territory;
	}

	public String getUserTerritoryID()
	{
		return territory.getTerritoryID();
	}
	
	public CHSC_LOCATION getAssignedLocation()
	{
		return location;
	}

	@Override
	public IArea getSessionPreferences(String strArea) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public IArea getUserPreferences(String strArea) throws Exception
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public IArea getGlobalPreferences(String strArea) throws Exception
	{
		IArea area = null;
		// The transaction keeps conn open while the areas are built, and closing it returns the
		// depth to its earlier value. At depth 0, for example, the call reopens a connection if
		// needed and releases it again on exit.
		try( UserContext c = this.startTransaction(); )
		{
			if( strArea == null )
			{
				// A null area name gives one OldGlobalArea cached per context, while a named area
				// gets a new GlobalArea on each call.
				if( areaGlobal == null )
					areaGlobal = new OldGlobalArea(this);
				area = areaGlobal;
			}
			else
				area = new GlobalArea(this, strArea);
		}
		return area;
	}

	@Override
	public void notify(Object oComponent, String strTitle, String strMessage)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void notify(Object oComponent, String strTitle, Exception ex)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void launch(Object oComponent, String strURI)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
