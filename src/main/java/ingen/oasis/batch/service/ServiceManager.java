package ingen.oasis.batch.service;

import ingen.oasis.batch.data.BATCH_SERVICE;
import ingen.oasis.core.system.DatabaseConnector;

import istad.chs.DBLogin;
import istad.sql.DBObject;

import java.net.InetAddress;
import java.sql.Connection;

import norian.util.Debug;

/**
 * Makes the host known as an OASIS service in BATCH_SERVICE and keeps its row current: the row
 * is renewed every UPDATE_SECONDS while the program runs, so the batch pages and Echo can tell
 * running hosts from stopped ones. A new host is not marked as a batch job server.
 */
public class ServiceManager
{
	/**
	 * Renewing every 60 seconds against ACTIVE_MINUTES of 5 lets a host miss about four renewals
	 * before it counts as stopped.
	 */
	static final int UPDATE_SECONDS = 60;

	static ServiceManager one;

	boolean bStarted = false;
	String strIPAddress;
	String strHostName;

	public static synchronized ServiceManager getInstance()
	{
		if (one == null)
			one = new ServiceManager();
		return one;
	}

	/**
	 * Registers the host on the first call with the connection the caller has just taken, and
	 * starts renewing its row; later calls do nothing. The desktop program is no service.
	 */
	public synchronized void startService(Connection conn, String strURL) throws Exception
	{
		if (bStarted || DBLogin.isGUI())
			return;
		// Set before trying, so a failed registration is not attempted again by later calls.
		bStarted = true;

		// A failure is logged and leaves the caller's connection as it was: the program runs on
		// without its service row.
		try
		{
			InetAddress address = InetAddress.getLocalHost();
			strIPAddress = address.getHostAddress();
			strHostName = address.getHostName();
			Debug.getInstance().log("OASIS service on " + strHostName + " (" + strIPAddress + ")" + (strURL == null ? "" : " at " + strURL));
			update(conn);
			conn.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			conn.rollback();
			return;
		}

		Thread th = new Thread(new Runnable()
		{
			public void run()
			{
				while (true)
				{
					try
					{
						// Sleeps first: startService has just written the row.
						Thread.sleep(UPDATE_SECONDS * 1000L);
						DatabaseConnector dc = DatabaseConnector.getInstance();
						if (dc.isShutdownCalled())
							return;
						// The thread takes its own pooled connection each round and returns it in
						// finally, so it never shares the caller's connection.
						Connection connT = dc.getDBContext("ingen.oasis.batch.service.ServiceManager");
						try
						{
							update(connT);
							connT.commit();
						}
						finally
						{
							dc.close(connT);
						}
					}
					catch (InterruptedException ex)
					{
						return;
					}
					catch (Exception ex)
					{
						Debug.getInstance().log(ex);
					}
				}
			}
		}, "OASIS Service");
		// As a daemon the thread does not keep the program alive after its other threads end.
		th.setDaemon(true);
		th.start();
	}

	void update(Connection conn) throws Exception
	{
		// Keyed by IP address: a known host's row is updated in place, keeping its Server and
		// Processes settings, and an unknown one is inserted with the defaults.
		BATCH_SERVICE service = BATCH_SERVICE.getServiceByIPAddress(conn, strIPAddress);
		if (service == null)
			service = new BATCH_SERVICE(strIPAddress);
		service.setHostName(strHostName);
		service.setServerState("Running");
		service.setSoftwareVersion(DBLogin.getVersion());
		service.setSoftwareRelease(DBLogin.getRelease());
		// Stamped with database time so isActive compares like with like.
		service.setUpdateTime(DBObject.getDBTime(conn));
		service.save(conn);
	}
}
