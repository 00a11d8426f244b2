// Stand-in for the istad.chs library: generated row base of the table METRIC_SNAPSHOT.
package istad.chs.data;

import istad.sql.BLOBField;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _METRIC_SNAPSHOT extends DBObject
{
	protected String strDBID;
	protected int nMetricID;
	protected String strUserID;
	protected int nSequenceID;
	protected String strSnapshotType;
	protected Date dateUpdateDate;
	protected String strResultData;
	protected BLOBField blobAttachment = new BLOBField(this, "Attachment");
	protected String strKeyDBID;
	protected int nKeyMetricID;
	protected String strKeyUserID;
	protected int nKeySequenceID;
	protected String strKeySnapshotType;

	public _METRIC_SNAPSHOT()
	{
	}

	public _METRIC_SNAPSHOT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"METRICID\", \"USERID\", \"SEQUENCEID\", \"SNAPSHOTTYPE\", \"UPDATEDATE\", \"RESULTDATA\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nMetricID = res.getInt(2);
		strUserID = NString.trim(res.getString(3));
		nSequenceID = res.getInt(4);
		strSnapshotType = NString.trim(res.getString(5));
		dateUpdateDate = res.getTimestamp(6);
		strResultData = NString.trim(res.getString(7));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyMetricID = nMetricID;
		strKeyUserID = strUserID;
		nKeySequenceID = nSequenceID;
		strKeySnapshotType = strSnapshotType;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public void setDBID(String strDBID)
	{
		bDirty |= !DataRow.equal(this.strDBID, strDBID);
		this.strDBID = testLenAndSet(strDBID, 32);
	}

	public int getMetricID()
	{
		return nMetricID;
	}

	public void setMetricID(int nMetricID)
	{
		bDirty |= this.nMetricID != nMetricID;
		this.nMetricID = nMetricID;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public void setUserID(String strUserID)
	{
		bDirty |= !DataRow.equal(this.strUserID, strUserID);
		this.strUserID = testLenAndSet(strUserID, 32);
	}

	public int getSequenceID()
	{
		return nSequenceID;
	}

	public void setSequenceID(int nSequenceID)
	{
		bDirty |= this.nSequenceID != nSequenceID;
		this.nSequenceID = nSequenceID;
	}

	public String getSnapshotType()
	{
		return strSnapshotType;
	}

	public void setSnapshotType(String strSnapshotType)
	{
		bDirty |= !DataRow.equal(this.strSnapshotType, strSnapshotType);
		this.strSnapshotType = testLenAndSet(strSnapshotType, 32);
	}

	public Date getUpdateDate()
	{
		return dateUpdateDate;
	}

	public void setUpdateDate(Date dateUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateUpdateDate, dateUpdateDate);
		this.dateUpdateDate = dateUpdateDate;
	}

	public String getResultData()
	{
		return strResultData;
	}

	public void setResultData(String strResultData)
	{
		bDirty |= !DataRow.equal(this.strResultData, strResultData);
		this.strResultData = strResultData;
	}

	public byte[] getAttachment(Connection conn) throws SQLException
	{
		return blobAttachment.get(conn);
	}

	public void setAttachment(byte[] bytes)
	{
		blobAttachment.set(bytes);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nMetricID, strUserID, nSequenceID, strSnapshotType, dateUpdateDate, strResultData};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyMetricID, strKeyUserID, nKeySequenceID, strKeySnapshotType};
	}

	public String getTableName()
	{
		return "METRIC_SNAPSHOT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "MetricID = " + nKeyMetricID + " AND " + "UserID = " + quote(strKeyUserID) + " AND " + "SequenceID = " + nKeySequenceID + " AND " + "SnapshotType = " + quote(strKeySnapshotType);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO METRIC_SNAPSHOT (DBID, MetricID, UserID, SequenceID, SnapshotType, UpdateDate, ResultData) VALUES (?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
		blobAttachment.save(conn);
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE METRIC_SNAPSHOT SET DBID = ?, MetricID = ?, UserID = ?, SequenceID = ?, SnapshotType = ?, UpdateDate = ?, ResultData = ? WHERE DBID = ? AND MetricID = ? AND UserID = ? AND SequenceID = ? AND SnapshotType = ?", getValues(), getKeyValues());
		setKeys();
		blobAttachment.save(conn);
	}
}
