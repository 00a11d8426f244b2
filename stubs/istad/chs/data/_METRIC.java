// Stand-in for the istad.chs library: generated row base of the table METRIC.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _METRIC extends DBObject
{
	protected String strDBID;
	protected int nMetricID;
	protected String strClassName;
	protected String strParameters;
	protected String strCalculationParameters;
	protected String strFullViewParameters;
	protected String strTileViewParameters;
	protected String strUpdateTime;
	protected String strUserSpecific;
	protected int nLastSnapshot;
	protected int nMinutesBetweenSnapshots;
	protected int nKeepSnapshotCount;
	protected String strKeyDBID;
	protected int nKeyMetricID;

	public _METRIC()
	{
	}

	public _METRIC(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"METRICID\", \"CLASSNAME\", \"PARAMETERS\", \"CALCULATIONPARAMETERS\", \"FULLVIEWPARAMETERS\", \"TILEVIEWPARAMETERS\", \"UPDATETIME\", \"USERSPECIFIC\", \"LASTSNAPSHOT\", \"MINUTESBETWEENSNAPSHOTS\", \"KEEPSNAPSHOTCOUNT\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nMetricID = res.getInt(2);
		strClassName = NString.trim(res.getString(3));
		strParameters = NString.trim(res.getString(4));
		strCalculationParameters = NString.trim(res.getString(5));
		strFullViewParameters = NString.trim(res.getString(6));
		strTileViewParameters = NString.trim(res.getString(7));
		strUpdateTime = NString.trim(res.getString(8));
		strUserSpecific = NString.trim(res.getString(9));
		nLastSnapshot = res.getInt(10);
		nMinutesBetweenSnapshots = res.getInt(11);
		nKeepSnapshotCount = res.getInt(12);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyMetricID = nMetricID;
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

	public String getClassName()
	{
		return strClassName;
	}

	public void setClassName(String strClassName)
	{
		bDirty |= !DataRow.equal(this.strClassName, strClassName);
		this.strClassName = testLenAndSet(strClassName, 256);
	}

	public String getParameters()
	{
		return strParameters;
	}

	public void setParameters(String strParameters)
	{
		bDirty |= !DataRow.equal(this.strParameters, strParameters);
		this.strParameters = strParameters;
	}

	public String getCalculationParameters()
	{
		return strCalculationParameters;
	}

	public void setCalculationParameters(String strCalculationParameters)
	{
		bDirty |= !DataRow.equal(this.strCalculationParameters, strCalculationParameters);
		this.strCalculationParameters = strCalculationParameters;
	}

	public String getFullViewParameters()
	{
		return strFullViewParameters;
	}

	public void setFullViewParameters(String strFullViewParameters)
	{
		bDirty |= !DataRow.equal(this.strFullViewParameters, strFullViewParameters);
		this.strFullViewParameters = strFullViewParameters;
	}

	public String getTileViewParameters()
	{
		return strTileViewParameters;
	}

	public void setTileViewParameters(String strTileViewParameters)
	{
		bDirty |= !DataRow.equal(this.strTileViewParameters, strTileViewParameters);
		this.strTileViewParameters = strTileViewParameters;
	}

	public String getUpdateTime()
	{
		return strUpdateTime;
	}

	public void setUpdateTime(String strUpdateTime)
	{
		bDirty |= !DataRow.equal(this.strUpdateTime, strUpdateTime);
		this.strUpdateTime = testLenAndSet(strUpdateTime, 32);
	}

	public String getUserSpecific()
	{
		return strUserSpecific;
	}

	public void setUserSpecific(String strUserSpecific)
	{
		bDirty |= !DataRow.equal(this.strUserSpecific, strUserSpecific);
		this.strUserSpecific = testLenAndSet(strUserSpecific, 1);
	}

	public int getLastSnapshot()
	{
		return nLastSnapshot;
	}

	public void setLastSnapshot(int nLastSnapshot)
	{
		bDirty |= this.nLastSnapshot != nLastSnapshot;
		this.nLastSnapshot = nLastSnapshot;
	}

	public int getMinutesBetweenSnapshots()
	{
		return nMinutesBetweenSnapshots;
	}

	public void setMinutesBetweenSnapshots(int nMinutesBetweenSnapshots)
	{
		bDirty |= this.nMinutesBetweenSnapshots != nMinutesBetweenSnapshots;
		this.nMinutesBetweenSnapshots = nMinutesBetweenSnapshots;
	}

	public int getKeepSnapshotCount()
	{
		return nKeepSnapshotCount;
	}

	public void setKeepSnapshotCount(int nKeepSnapshotCount)
	{
		bDirty |= this.nKeepSnapshotCount != nKeepSnapshotCount;
		this.nKeepSnapshotCount = nKeepSnapshotCount;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nMetricID, strClassName, strParameters, strCalculationParameters, strFullViewParameters, strTileViewParameters, strUpdateTime, strUserSpecific, nLastSnapshot, nMinutesBetweenSnapshots, nKeepSnapshotCount};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyMetricID};
	}

	public String getTableName()
	{
		return "METRIC";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "MetricID = " + nKeyMetricID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO METRIC (DBID, MetricID, ClassName, Parameters, CalculationParameters, FullViewParameters, TileViewParameters, UpdateTime, UserSpecific, LastSnapshot, MinutesBetweenSnapshots, KeepSnapshotCount) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE METRIC SET DBID = ?, MetricID = ?, ClassName = ?, Parameters = ?, CalculationParameters = ?, FullViewParameters = ?, TileViewParameters = ?, UpdateTime = ?, UserSpecific = ?, LastSnapshot = ?, MinutesBetweenSnapshots = ?, KeepSnapshotCount = ? WHERE DBID = ? AND MetricID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
