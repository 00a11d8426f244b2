// Stand-in for the istad.chs library: generated row base of the table PAT_QRP.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _PAT_QRP extends DBObject
{
	protected String strDBID;
	protected int nQuoteID;
	protected Date dateUpdateDate;
	protected int nStatus;
	protected String strRescan;
	protected String strCurrentSalesStage;
	protected String strCurrentWalkSequence;
	protected Date dateOriginalBidDate;
	protected Date dateFirstReleaseDate;
	protected int nAverageReleaseDays;
	protected String strKeyDBID;
	protected int nKeyQuoteID;

	public _PAT_QRP()
	{
	}

	public _PAT_QRP(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"QUOTEID\", \"UPDATEDATE\", \"STATUS\", \"RESCAN\", \"CURRENTSALESSTAGE\", \"CURRENTWALKSEQUENCE\", \"ORIGINALBIDDATE\", \"FIRSTRELEASEDATE\", \"AVERAGERELEASEDAYS\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nQuoteID = res.getInt(2);
		dateUpdateDate = res.getTimestamp(3);
		nStatus = res.getInt(4);
		strRescan = NString.trim(res.getString(5));
		strCurrentSalesStage = NString.trim(res.getString(6));
		strCurrentWalkSequence = NString.trim(res.getString(7));
		dateOriginalBidDate = res.getTimestamp(8);
		dateFirstReleaseDate = res.getTimestamp(9);
		nAverageReleaseDays = res.getInt(10);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyQuoteID = nQuoteID;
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

	public int getQuoteID()
	{
		return nQuoteID;
	}

	public void setQuoteID(int nQuoteID)
	{
		bDirty |= this.nQuoteID != nQuoteID;
		this.nQuoteID = nQuoteID;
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

	public int getStatus()
	{
		return nStatus;
	}

	public void setStatus(int nStatus)
	{
		bDirty |= this.nStatus != nStatus;
		this.nStatus = nStatus;
	}

	public String getRescan()
	{
		return strRescan;
	}

	public void setRescan(String strRescan)
	{
		bDirty |= !DataRow.equal(this.strRescan, strRescan);
		this.strRescan = testLenAndSet(strRescan, 1);
	}

	public String getCurrentSalesStage()
	{
		return strCurrentSalesStage;
	}

	public void setCurrentSalesStage(String strCurrentSalesStage)
	{
		bDirty |= !DataRow.equal(this.strCurrentSalesStage, strCurrentSalesStage);
		this.strCurrentSalesStage = testLenAndSet(strCurrentSalesStage, 32);
	}

	public String getCurrentWalkSequence()
	{
		return strCurrentWalkSequence;
	}

	public void setCurrentWalkSequence(String strCurrentWalkSequence)
	{
		bDirty |= !DataRow.equal(this.strCurrentWalkSequence, strCurrentWalkSequence);
		this.strCurrentWalkSequence = strCurrentWalkSequence;
	}

	public Date getOriginalBidDate()
	{
		return dateOriginalBidDate;
	}

	public void setOriginalBidDate(Date dateOriginalBidDate)
	{
		bDirty |= !DataRow.equal(this.dateOriginalBidDate, dateOriginalBidDate);
		this.dateOriginalBidDate = dateOriginalBidDate;
	}

	public Date getFirstReleaseDate()
	{
		return dateFirstReleaseDate;
	}

	public void setFirstReleaseDate(Date dateFirstReleaseDate)
	{
		bDirty |= !DataRow.equal(this.dateFirstReleaseDate, dateFirstReleaseDate);
		this.dateFirstReleaseDate = dateFirstReleaseDate;
	}

	public int getAverageReleaseDays()
	{
		return nAverageReleaseDays;
	}

	public void setAverageReleaseDays(int nAverageReleaseDays)
	{
		bDirty |= this.nAverageReleaseDays != nAverageReleaseDays;
		this.nAverageReleaseDays = nAverageReleaseDays;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nQuoteID, dateUpdateDate, nStatus, strRescan, strCurrentSalesStage, strCurrentWalkSequence, dateOriginalBidDate, dateFirstReleaseDate, nAverageReleaseDays};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyQuoteID};
	}

	public String getTableName()
	{
		return "PAT_QRP";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "QuoteID = " + nKeyQuoteID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO PAT_QRP (DBID, QuoteID, UpdateDate, Status, Rescan, CurrentSalesStage, CurrentWalkSequence, OriginalBidDate, FirstReleaseDate, AverageReleaseDays) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE PAT_QRP SET DBID = ?, QuoteID = ?, UpdateDate = ?, Status = ?, Rescan = ?, CurrentSalesStage = ?, CurrentWalkSequence = ?, OriginalBidDate = ?, FirstReleaseDate = ?, AverageReleaseDays = ? WHERE DBID = ? AND QuoteID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
