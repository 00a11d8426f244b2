/*
 * Holds one row of the database server's connection listing and judges whether that connection is
 * blocked or is blocking others. Each Connection built by DatabaseInformationSource.getConnections
 * shares that method's list. isBlocking scans that list for rows whose BlockedOn equals this
 * connection's number, and the result feeds a red/yellow/white status colour.
 */
package ingen.oasis.supervisor.software.dbcheck;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class Connection
{	
	/**
	 * Shared list of all connections from the same query; isBlocking reads it, so the list must be
	 * complete before that call.
	 */
	ArrayList<Connection> alConnections;
	
	int nNumber;
	String strName;
	String strUserID;
	int nDBNumber;
	Date dateLastReqTime;
	String strReqType;
	String strCommLink;
	String strNodeAddr;
	String strClientPort;
	String strServerPort;
	/**
	 * Number of the connection this one waits on; any value above zero counts as blocked.
	 */
	int nBlockedOn;
	int nLockRowID;
	int nLockIndexID;
	String strLockTable;
	int nUncommitOps;

	public Connection(ArrayList<Connection> alConnections, ResultSet rset)  throws SQLException
	{
		this.alConnections = alConnections;		
		nNumber = rset.getInt("Number");
		strName = rset.getString("Name");
		strUserID = rset.getString("UserID");
		nDBNumber = rset.getInt("DBNumber");
		dateLastReqTime = rset.getDate("LastReqTime");
		strReqType = rset.getString("ReqType");
		strCommLink = rset.getString("CommLink");
		strNodeAddr = rset.getString("NodeAddr");
		strClientPort = rset.getString("ClientPort");
		strServerPort = rset.getString("ServerPort");
		nBlockedOn = rset.getInt("BlockedOn");
		nLockIndexID = rset.getInt("LockIndexID");
		strLockTable = rset.getString("LockTable");
		nUncommitOps = rset.getInt("UncommitOps");		
	}

	public int getNumber() { return nNumber; }
	public String getName() { return strName; }
	public String getUserID() { return strUserID; }
	public int getnNumber() { return nDBNumber; }
	public Date getLastReqTime() { return dateLastReqTime; }
	public String getReqType() { return strReqType; }
	public String getCommLink() { return strCommLink; }
	public String getNodeAddr() { return strNodeAddr; }
	public String getClientPort() { return strClientPort; }
	public String getServerPort() { return strServerPort; }
	public int getBlockedOn() { return nBlockedOn; }
	public int getLockRowID() { return nLockRowID; }
	public int getLockIndexID() { return nLockIndexID; }
	public String getLockTable() { return strLockTable; }
	public int getUncommitOps() { return nUncommitOps; }
	
	public boolean isBlocked()
	{
		return nBlockedOn > 0;
	}
	
	/**
	 * One pass over the whole list per call, stopping at the first connection waiting on this one.
	 */
	public boolean isBlocking()
	{
		boolean b = false;
		for (Connection c : alConnections)
		{
			if (this.nNumber == c.getBlockedOn())
			{
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Blocked wins over blocking: a connection that both waits and holds up others shows red.
	 */
	public String getConnectionStatusColor()
	{
		String str = "white";
		if (isBlocked())
			str = "red";
		else if (isBlocking())
			str = "yellow";
		return str;
	}
}
