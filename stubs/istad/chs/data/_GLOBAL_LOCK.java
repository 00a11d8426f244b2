// Stand-in for the istad.chs library: generated row base of the table GLOBAL_LOCK.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _GLOBAL_LOCK extends DBObject
{
	protected int nTransactionType;
	protected String strTransactionDBID;
	protected int nTransactionID;
	protected int nTransactionSubID;
	protected String strLastUpdateDBID;
	protected String strLastUpdateUser;
	protected Date dateLastUpdateDate;
	protected int nGrantedInstance;
	protected String strGrantedUserID;
	protected String strGrantedUserName;
	protected int nGrantedSessionID;
	protected Date dateGrantedLockDate;
	protected int nKeyTransactionType;
	protected String strKeyTransactionDBID;
	protected int nKeyTransactionID;
	protected int nKeyTransactionSubID;

	public _GLOBAL_LOCK()
	{
	}

	public _GLOBAL_LOCK(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"TRANSACTIONTYPE\", \"TRANSACTIONDBID\", \"TRANSACTIONID\", \"TRANSACTIONSUBID\", \"LASTUPDATEDBID\", \"LASTUPDATEUSER\", \"LASTUPDATEDATE\", \"GRANTEDINSTANCE\", \"GRANTEDUSERID\", \"GRANTEDUSERNAME\", \"GRANTEDSESSIONID\", \"GRANTEDLOCKDATE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		nTransactionType = res.getInt(1);
		strTransactionDBID = NString.trim(res.getString(2));
		nTransactionID = res.getInt(3);
		nTransactionSubID = res.getInt(4);
		strLastUpdateDBID = NString.trim(res.getString(5));
		strLastUpdateUser = NString.trim(res.getString(6));
		dateLastUpdateDate = res.getTimestamp(7);
		nGrantedInstance = res.getInt(8);
		strGrantedUserID = NString.trim(res.getString(9));
		strGrantedUserName = NString.trim(res.getString(10));
		nGrantedSessionID = res.getInt(11);
		dateGrantedLockDate = res.getTimestamp(12);
		setKeys();
	}

	protected void setKeys()
	{
		nKeyTransactionType = nTransactionType;
		strKeyTransactionDBID = strTransactionDBID;
		nKeyTransactionID = nTransactionID;
		nKeyTransactionSubID = nTransactionSubID;
		bNew = false;
		bDirty = false;
	}

	public int getTransactionType()
	{
		return nTransactionType;
	}

	public void setTransactionType(int nTransactionType)
	{
		bDirty |= this.nTransactionType != nTransactionType;
		this.nTransactionType = nTransactionType;
	}

	public String getTransactionDBID()
	{
		return strTransactionDBID;
	}

	public void setTransactionDBID(String strTransactionDBID)
	{
		bDirty |= !DataRow.equal(this.strTransactionDBID, strTransactionDBID);
		this.strTransactionDBID = testLenAndSet(strTransactionDBID, 32);
	}

	public int getTransactionID()
	{
		return nTransactionID;
	}

	public void setTransactionID(int nTransactionID)
	{
		bDirty |= this.nTransactionID != nTransactionID;
		this.nTransactionID = nTransactionID;
	}

	public int getTransactionSubID()
	{
		return nTransactionSubID;
	}

	public void setTransactionSubID(int nTransactionSubID)
	{
		bDirty |= this.nTransactionSubID != nTransactionSubID;
		this.nTransactionSubID = nTransactionSubID;
	}

	public String getLastUpdateDBID()
	{
		return strLastUpdateDBID;
	}

	public void setLastUpdateDBID(String strLastUpdateDBID)
	{
		bDirty |= !DataRow.equal(this.strLastUpdateDBID, strLastUpdateDBID);
		this.strLastUpdateDBID = testLenAndSet(strLastUpdateDBID, 32);
	}

	public String getLastUpdateUser()
	{
		return strLastUpdateUser;
	}

	public void setLastUpdateUser(String strLastUpdateUser)
	{
		bDirty |= !DataRow.equal(this.strLastUpdateUser, strLastUpdateUser);
		this.strLastUpdateUser = testLenAndSet(strLastUpdateUser, 32);
	}

	public Date getLastUpdateDate()
	{
		return dateLastUpdateDate;
	}

	public void setLastUpdateDate(Date dateLastUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateLastUpdateDate, dateLastUpdateDate);
		this.dateLastUpdateDate = dateLastUpdateDate;
	}

	public int getGrantedInstance()
	{
		return nGrantedInstance;
	}

	public void setGrantedInstance(int nGrantedInstance)
	{
		bDirty |= this.nGrantedInstance != nGrantedInstance;
		this.nGrantedInstance = nGrantedInstance;
	}

	public String getGrantedUserID()
	{
		return strGrantedUserID;
	}

	public void setGrantedUserID(String strGrantedUserID)
	{
		bDirty |= !DataRow.equal(this.strGrantedUserID, strGrantedUserID);
		this.strGrantedUserID = testLenAndSet(strGrantedUserID, 32);
	}

	public String getGrantedUserName()
	{
		return strGrantedUserName;
	}

	public void setGrantedUserName(String strGrantedUserName)
	{
		bDirty |= !DataRow.equal(this.strGrantedUserName, strGrantedUserName);
		this.strGrantedUserName = testLenAndSet(strGrantedUserName, 32);
	}

	public int getGrantedSessionID()
	{
		return nGrantedSessionID;
	}

	public void setGrantedSessionID(int nGrantedSessionID)
	{
		bDirty |= this.nGrantedSessionID != nGrantedSessionID;
		this.nGrantedSessionID = nGrantedSessionID;
	}

	public Date getGrantedLockDate()
	{
		return dateGrantedLockDate;
	}

	public void setGrantedLockDate(Date dateGrantedLockDate)
	{
		bDirty |= !DataRow.equal(this.dateGrantedLockDate, dateGrantedLockDate);
		this.dateGrantedLockDate = dateGrantedLockDate;
	}

	protected Object[] getValues()
	{
		return new Object[] {nTransactionType, strTransactionDBID, nTransactionID, nTransactionSubID, strLastUpdateDBID, strLastUpdateUser, dateLastUpdateDate, nGrantedInstance, strGrantedUserID, strGrantedUserName, nGrantedSessionID, dateGrantedLockDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyTransactionType, strKeyTransactionDBID, nKeyTransactionID, nKeyTransactionSubID};
	}

	public String getTableName()
	{
		return "GLOBAL_LOCK";
	}

	public String getKeyWhere()
	{
		return "TransactionType = " + nKeyTransactionType + " AND " + "TransactionDBID = " + quote(strKeyTransactionDBID) + " AND " + "TransactionID = " + nKeyTransactionID + " AND " + "TransactionSubID = " + nKeyTransactionSubID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO GLOBAL_LOCK (TransactionType, TransactionDBID, TransactionID, TransactionSubID, LastUpdateDBID, LastUpdateUser, LastUpdateDate, GrantedInstance, GrantedUserID, GrantedUserName, GrantedSessionID, GrantedLockDate) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE GLOBAL_LOCK SET TransactionType = ?, TransactionDBID = ?, TransactionID = ?, TransactionSubID = ?, LastUpdateDBID = ?, LastUpdateUser = ?, LastUpdateDate = ?, GrantedInstance = ?, GrantedUserID = ?, GrantedUserName = ?, GrantedSessionID = ?, GrantedLockDate = ? WHERE TransactionType = ? AND TransactionDBID = ? AND TransactionID = ? AND TransactionSubID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
