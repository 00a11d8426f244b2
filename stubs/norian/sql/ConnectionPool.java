// Stand-in for the norian.sql library: a pool of real JDBC connections opened through RawConnect.
package norian.sql;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import norian.util.Debug;

public class ConnectionPool
{
	String strDBKind;
	String strDBServer;
	String strDBPort;
	String strDBUser;
	String strDBPass;
	RawConnect_options options;

	int nMaxConnections = 10;
	boolean bDebug;
	boolean bDebugSpeedOnly;
	boolean bLimitCommits;
	String strAutoReconnect;
	Thread threadChecker;

	final ArrayList<Connection> alFree = new ArrayList<Connection>();
	final HashMap<Connection, Lease> hmBusy = new HashMap<Connection, Lease>();

	/** What a handed-out connection is doing, for log(). */
	static class Lease
	{
		String strActivity;
		long lStart = System.currentTimeMillis();
	}

	public ConnectionPool(String strKind, String strServer, String strPort, String strUser, String strPassword, RawConnect_options options)
	{
		this.strDBKind = strKind;
		this.strDBServer = strServer;
		this.strDBPort = strPort;
		this.strDBUser = strUser;
		this.strDBPass = strPassword;
		this.options = options == null ? new RawConnect_options() : options;
	}

	public String getDBKind() { return strDBKind; }
	public String getDBServer() { return strDBServer; }
	public String getDBPort() { return strDBPort; }
	public String getDBUser() { return strDBUser; }
	public String getDBPass() { return strDBPass; }

	public boolean isDebug() { return bDebug; }
	public void setDebug(boolean b) { bDebug = b; }
	public boolean isDebugSpeedOnly() { return bDebugSpeedOnly; }
	public void setDebugSpeedOnly(boolean b) { bDebugSpeedOnly = b; }

	/** With limited commits, commit() on a handed-out connection that ran no statement since its last commit or rollback is skipped. */
	public void setLimitCommits(boolean b) { bLimitCommits = b; }

	public synchronized void setMaxConnections(int n) { nMaxConnections = n; }
	public synchronized int getMaxConnections() { return nMaxConnections; }

	/** The query the connection checker runs on idle connections; a connection it fails on is replaced. */
	public void setAutoReconnect(String strQuery) { strAutoReconnect = strQuery; }

	/**
	 * Hands out an idle connection, or opens a new one while the pool is below its maximum;
	 * returns null when all connections are busy.
	 */
	public Connection getConnectionNoWait(String strActivity) throws SQLException
	{
		Connection conn = null;
		synchronized (this)
		{
			if (!alFree.isEmpty())
			{
				conn = alFree.remove(alFree.size() - 1);
			}
			else if (hmBusy.size() >= nMaxConnections)
			{
				return null;
			}
			Lease lease = new Lease();
			lease.strActivity = strActivity;
			if (conn == null)
			{
				conn = wrap(RawConnect.getInstance().connect(strDBKind, strDBServer, strDBPort, strDBUser, strDBPass, options));
			}
			hmBusy.put(conn, lease);
		}
		if (bDebug)
		{
			Debug.getInstance().log(options.getConnectionName() + ": connection out for " + strActivity);
		}
		return conn;
	}

	/** Takes a connection back; work it did not commit is rolled back. */
	public void freeConnection(Connection conn) throws SQLException
	{
		Lease lease;
		synchronized (this)
		{
			lease = hmBusy.remove(conn);
		}
		if (lease == null) return;
		if (!conn.isClosed() && !conn.getAutoCommit())
		{
			conn.rollback();
		}
		if (bDebug || bDebugSpeedOnly)
		{
			Debug.getInstance().log(options.getConnectionName() + ": connection back after " + (System.currentTimeMillis() - lease.lStart) + " ms");
		}
		synchronized (this)
		{
			if (!conn.isClosed()) alFree.add(conn);
		}
	}

	/** Logs the pool's size and what each busy connection is doing. */
	public synchronized void log()
	{
		Debug.getInstance().log(options.getConnectionName() + " (" + options.getApplicationName() + "): " + hmBusy.size() + " busy, " + alFree.size() + " idle, max " + nMaxConnections);
		for (Lease lease : hmBusy.values())
		{
			Debug.getInstance().log("  busy " + (System.currentTimeMillis() - lease.lStart) + " ms: " + lease.strActivity);
		}
	}

	/** Starts a thread that checks the idle connections once a minute and replaces the broken ones. */
	public synchronized void startConnectionChecker()
	{
		if (threadChecker != null) return;
		threadChecker = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted())
			{
				try
				{
					Thread.sleep(60000);
				}
				catch (InterruptedException ex)
				{
					return;
				}
				checkIdleConnections();
			}
		}, options.getConnectionName() + "-checker");
		threadChecker.setDaemon(true);
		threadChecker.start();
	}

	public synchronized void stopConnectionChecker()
	{
		if (threadChecker != null)
		{
			threadChecker.interrupt();
			threadChecker = null;
		}
	}

	void checkIdleConnections()
	{
		ArrayList<Connection> al;
		synchronized (this)
		{
			al = new ArrayList<Connection>(alFree);
		}
		for (Connection conn : al)
		{
			// A connection is taken out of the free list while it is checked, so that one handed
			// out meanwhile is not rolled back under its user.
			synchronized (this)
			{
				if (!alFree.remove(conn))
					continue;
			}
			boolean bGood;
			try
			{
				if (strAutoReconnect == null)
				{
					bGood = conn.isValid(10);
				}
				else
				{
					try (Statement stmt = conn.createStatement())
					{
						stmt.executeQuery(strAutoReconnect).close();
					}
					if (!conn.getAutoCommit()) conn.rollback();
					bGood = true;
				}
			}
			catch (SQLException ex)
			{
				bGood = false;
			}
			if (bGood)
			{
				synchronized (this)
				{
					alFree.add(conn);
				}
			}
			else
			{
				try
				{
					conn.close();
				}
				catch (SQLException ex)
				{
					Debug.getInstance().log(ex);
				}
			}
		}
	}

	/**
	 * The connection handed out: close() gives it back to the pool instead of closing it, and
	 * with limited commits a commit with nothing run since the last one is skipped.
	 */
	Connection wrap(Connection connReal)
	{
		boolean[] bUsed = { false };
		Connection[] connProxy = new Connection[1];
		InvocationHandler handler = (Object proxy, Method method, Object[] args) -> {
			String strName = method.getName();
			if (strName.equals("equals") && method.getParameterCount() == 1) return proxy == args[0];
			if (strName.equals("hashCode") && method.getParameterCount() == 0) return System.identityHashCode(proxy);
			if (strName.equals("close") && method.getParameterCount() == 0)
			{
				freeConnection(connProxy[0]);
				return null;
			}
			if (strName.equals("commit") || strName.equals("rollback"))
			{
				boolean bSkip = bLimitCommits && !bUsed[0] && strName.equals("commit");
				bUsed[0] = false;
				if (bSkip) return null;
			}
			else if (strName.startsWith("prepare") || strName.equals("createStatement"))
			{
				bUsed[0] = true;
			}
			try
			{
				return method.invoke(connReal, args);
			}
			catch (InvocationTargetException ex)
			{
				throw ex.getCause();
			}
		};
		connProxy[0] = (Connection)Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, handler);
		return connProxy[0];
	}
}
