package ingen.oasis.core;

import ingen.oasis.core.cleanup.CleanupJob;
import ingen.oasis.core.session.FeatureLicenseKeys;
import ingen.oasis.core.system.ControlFile;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.core.validation.ValidationJob;
import ingen.oasis.main.Cache;

import istad.chs.CHSC_SOFTWARE;
import istad.chs.DBLogin;
import istad.util.Preferences;

import java.io.File;
import java.sql.Connection;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

/**
 * The steps every OASIS program takes around its first database connection, and what they make
 * known: the database ID and licensee of the installation (its CHSC_SOFTWARE row), its licence
 * keys and its control file settings.
 */
public class SystemIntalizer
{
	static final String SOFTWARE_KEY = "CHSC_SOFTWARE";
	static Cache<CHSC_SOFTWARE> cache = new Cache<CHSC_SOFTWARE>(CHSC_SOFTWARE.class);

	/**
	 * A program that has set no login mode (web or desktop) is a batch program.
	 */
	public static void beforeDatabaseConnect()
	{
		// This only acts when neither mode has been set, so a web or desktop program that set its
		// mode before connecting keeps that mode.
		if (!DBLogin.isGUI() && !DBLogin.isWEB())
			DBLogin.setBatch();
	}

	/**
	 * The folder that holds this user's OASIS settings and logs (&lt;home&gt;/lib/OASIS), made when
	 * it is missing.
	 */
	public static String getPreferencesPath()
	{
		File file = new File(new File(System.getProperty("user.home"), "lib"), "OASIS");
		// A failed mkdirs is only logged. The path is still returned, so a caller may be given a
		// folder that does not exist.
		if (!file.isDirectory() && !file.mkdirs())
			Debug.getInstance().log("Unable to create the preferences folder " + file);
		return file.getAbsolutePath();
	}

	/**
	 * Reads the installation's software row from the first connection.
	 */
	public static void postDatabaseConnect(Connection conn) throws Exception
	{
		CHSC_SOFTWARE software = CHSC_SOFTWARE.getVersion(conn);
		// A missing row leaves the key out of the cache. getDatabaseID then gives null and
		// getLicensedTo gives "", and the web program tries the read again on every call.
		if (software == null)
			Debug.getInstance().log("No CHSC_SOFTWARE row in the database");
		else
		{
			cache.put(SOFTWARE_KEY, software);
			Debug.getInstance().log("Connected to database " + software.getDatabaseID() + " licensed to " + software.getLIC_TO());
		}
	}

	/**
	 * Drops what is cached and reads the software row again.
	 */
	public static void prepareCaches(Connection conn) throws Exception
	{
		// The cache is flushed first, so when the row is now missing, no earlier row stays cached.
		cache.flush();
		postDatabaseConnect(conn);
	}

	/**
	 * Adds to the database what O4 needs that an older database lacks: its standing batch jobs.
	 */
	public static void processO4Upgrades(Connection conn, boolean bCommit) throws Exception
	{
		// The batch jobs are made on the caller's connection. The commit only happens when bCommit
		// is set; a caller that passes false commits or rolls back itself.
		CleanupJob.createCleanupJob(conn);
		ValidationJob.createValidationJob(conn);
		if (bCommit)
			conn.commit();
	}

	/**
	 * The cached software row; once flushed, it is read again through the web program's
	 * connections (the other programs read it in postDatabaseConnect).
	 */
	static CHSC_SOFTWARE getSoftware()
	{
		CHSC_SOFTWARE software = cache.get(SOFTWARE_KEY);
		// Only the web program reads the row back here. In the other programs this stays null
		// until postDatabaseConnect or prepareCaches has run.
		if (software == null && DBLogin.isWEB())
		{
			Connection conn = null;
			try
			{
				conn = DatabaseConnector.getInstance().getDBContext("ingen.oasis.core.SystemIntalizer.getSoftware()");
				postDatabaseConnect(conn);
				// This ends the transaction of the read before the connection is closed.
				conn.commit();
				software = cache.get(SOFTWARE_KEY);
			}
			catch (Exception ex)
			{
				// A failed read is logged, and the method then gives null, just as when the row is
				// missing.
				Debug.getInstance().log(ex);
			}
			finally
			{
				if (conn != null)
				{
					try
					{
						// A failure to close is only logged, so it does not throw away a row that
						// was read.
						DatabaseConnector.getInstance().close(conn);
					}
					catch (Exception ex)
					{
						Debug.getInstance().log(ex);
					}
				}
			}
		}
		return software;
	}

	public static String getDatabaseID()
	{
		CHSC_SOFTWARE software = getSoftware();
		return (software == null) ? null : software.getDatabaseID();
	}

	public static String getLicensedTo()
	{
		CHSC_SOFTWARE software = getSoftware();
		return (software == null) ? "" : software.getLIC_TO();
	}

	public static List<String> getLicenseKeys()
	{
		return FeatureLicenseKeys.getInstance().getKeys();
	}

	public static String getLicenseKeyValue(String strKey)
	{
		return FeatureLicenseKeys.getInstance().getTagValue(strKey);
	}

	/**
	 * A setting of the web program's control file (preferences-&lt;context&gt;), or of the
	 * preferences when there is no context.
	 */
	public static String getControlFileKeyValue(String strKey, String strDefault)
	{
		try
		{
			String strContext = ControlFile.getContext();
			// With no context, the setting comes from the preferences instead of a control file.
			if (NString.isBlank(strContext))
				return Preferences.get(strKey, strDefault);
			// The control file is opened again on every call.
			return new norian.io.ControlFile("preferences-" + strContext, false).get(strKey, strDefault);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			// Any failure gives the caller's default.
			return strDefault;
		}
	}
}
