// Stand-in for the istad.chs.data library: the generated row base of table SMPL_ITEM.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _SMPL_ITEM extends DBObject
{
	static final String SELECT_LIST = "DBID, SampleKitID, ParentID, PartNumber, ManufacturerID, SampleType, TAG, LocationID, Status, Condition, Notes, Picture, BinLocationDBID, BinLocationID, DroppedDistributorID, DroppedContactDBID, DroppedContactID, DateReceived, DateReturned, ReturnByDate, CreateUserID, CreateDate, UpdateUserID, UpdateDate";

	protected String strDBID;
	protected int nSampleKitID;
	protected int nParentID;
	protected String strPartNumber;
	protected String strManufacturerID;
	protected String strSampleType;
	protected String strTAG;
	protected String strLocationID;
	protected int nStatus;
	protected int nCondition;
	protected String strNotes;
	protected byte[] abPicture;
	protected String strBinLocationDBID;
	protected int nBinLocationID;
	protected String strDroppedDistributorID;
	protected String strDroppedContactDBID;
	protected int nDroppedContactID;
	protected Date dtDateReceived;
	protected Date dtDateReturned;
	protected Date dtReturnByDate;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strUpdateUserID;
	protected Date dtUpdateDate;
	protected String strKeyDBID;
	protected int nKeySampleKitID;

	public _SMPL_ITEM()
	{
	}

	public _SMPL_ITEM(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strDBID = rset.getString("DBID");
		nSampleKitID = rset.getInt("SampleKitID");
		nParentID = rset.getInt("ParentID");
		strPartNumber = rset.getString("PartNumber");
		strManufacturerID = rset.getString("ManufacturerID");
		strSampleType = rset.getString("SampleType");
		strTAG = rset.getString("TAG");
		strLocationID = rset.getString("LocationID");
		nStatus = rset.getInt("Status");
		nCondition = rset.getInt("Condition");
		strNotes = rset.getString("Notes");
		abPicture = rset.getBytes("Picture");
		strBinLocationDBID = rset.getString("BinLocationDBID");
		nBinLocationID = rset.getInt("BinLocationID");
		strDroppedDistributorID = rset.getString("DroppedDistributorID");
		strDroppedContactDBID = rset.getString("DroppedContactDBID");
		nDroppedContactID = rset.getInt("DroppedContactID");
		dtDateReceived = rset.getTimestamp("DateReceived");
		dtDateReturned = rset.getTimestamp("DateReturned");
		dtReturnByDate = rset.getTimestamp("ReturnByDate");
		strCreateUserID = rset.getString("CreateUserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		strUpdateUserID = rset.getString("UpdateUserID");
		dtUpdateDate = rset.getTimestamp("UpdateDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeySampleKitID = nSampleKitID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getSampleKitID()
	{
		return nSampleKitID;
	}

	public int getParentID()
	{
		return nParentID;
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getSampleType()
	{
		return strSampleType;
	}

	public String getTAG()
	{
		return strTAG;
	}

	public int getStatus()
	{
		return nStatus;
	}

	public int getCondition()
	{
		return nCondition;
	}

	public String getNotes()
	{
		return strNotes;
	}

	public byte[] getPicture()
	{
		return abPicture;
	}

	public String getBinLocationDBID()
	{
		return strBinLocationDBID;
	}

	public int getBinLocationID()
	{
		return nBinLocationID;
	}

	public String getDroppedDistributorID()
	{
		return strDroppedDistributorID;
	}

	public String getDroppedContactDBID()
	{
		return strDroppedContactDBID;
	}

	public int getDroppedContactID()
	{
		return nDroppedContactID;
	}

	public Date getDateReceived()
	{
		return dtDateReceived;
	}

	public Date getDateReturned()
	{
		return dtDateReturned;
	}

	public Date getReturnByDate()
	{
		return dtReturnByDate;
	}

	public void setSampleType(String strSampleType)
	{
		bDirty |= !DataRow.equal(this.strSampleType, strSampleType);
		this.strSampleType = strSampleType;
	}

	public void setStatus(int nStatus)
	{
		bDirty |= !DataRow.equal(this.nStatus, nStatus);
		this.nStatus = nStatus;
	}

	public void setCondition(int nCondition)
	{
		bDirty |= !DataRow.equal(this.nCondition, nCondition);
		this.nCondition = nCondition;
	}

	public void setNotes(String strNotes)
	{
		bDirty |= !DataRow.equal(this.strNotes, strNotes);
		this.strNotes = strNotes;
	}

	public void setPicture(byte[] abPicture)
	{
		bDirty |= !DataRow.equal(this.abPicture, abPicture);
		this.abPicture = abPicture;
	}

	public void setBinLocationDBID(String strBinLocationDBID)
	{
		bDirty |= !DataRow.equal(this.strBinLocationDBID, strBinLocationDBID);
		this.strBinLocationDBID = strBinLocationDBID;
	}

	public void setBinLocationID(int nBinLocationID)
	{
		bDirty |= !DataRow.equal(this.nBinLocationID, nBinLocationID);
		this.nBinLocationID = nBinLocationID;
	}

	public void setDroppedDistributorID(String strDroppedDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDroppedDistributorID, strDroppedDistributorID);
		this.strDroppedDistributorID = strDroppedDistributorID;
	}

	public void setDroppedContactDBID(String strDroppedContactDBID)
	{
		bDirty |= !DataRow.equal(this.strDroppedContactDBID, strDroppedContactDBID);
		this.strDroppedContactDBID = strDroppedContactDBID;
	}

	public void setDroppedContactID(int nDroppedContactID)
	{
		bDirty |= !DataRow.equal(this.nDroppedContactID, nDroppedContactID);
		this.nDroppedContactID = nDroppedContactID;
	}

	public void setDateReceived(Date dtDateReceived)
	{
		bDirty |= !DataRow.equal(this.dtDateReceived, dtDateReceived);
		this.dtDateReceived = dtDateReceived;
	}

	public void setDateReturned(Date dtDateReturned)
	{
		bDirty |= !DataRow.equal(this.dtDateReturned, dtDateReturned);
		this.dtDateReturned = dtDateReturned;
	}

	public void setReturnByDate(Date dtReturnByDate)
	{
		bDirty |= !DataRow.equal(this.dtReturnByDate, dtReturnByDate);
		this.dtReturnByDate = dtReturnByDate;
	}

	public void setUpdateUserID(String strUpdateUserID)
	{
		bDirty |= !DataRow.equal(this.strUpdateUserID, strUpdateUserID);
		this.strUpdateUserID = strUpdateUserID;
	}

	public void setUpdateDate(Date dtUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dtUpdateDate, dtUpdateDate);
		this.dtUpdateDate = dtUpdateDate;
	}

	/**
	 * The value of a column by its name (any case), as text.
	 */
	public String get(String strColumn)
	{
		switch (strColumn.toUpperCase())
		{
			case "DBID":
				return DataRow.toString(strDBID);
			case "SAMPLEKITID":
				return DataRow.toString(nSampleKitID);
			case "PARENTID":
				return DataRow.toString(nParentID);
			case "PARTNUMBER":
				return DataRow.toString(strPartNumber);
			case "MANUFACTURERID":
				return DataRow.toString(strManufacturerID);
			case "SAMPLETYPE":
				return DataRow.toString(strSampleType);
			case "TAG":
				return DataRow.toString(strTAG);
			case "LOCATIONID":
				return DataRow.toString(strLocationID);
			case "STATUS":
				return DataRow.toString(nStatus);
			case "CONDITION":
				return DataRow.toString(nCondition);
			case "NOTES":
				return DataRow.toString(strNotes);
			case "BINLOCATIONDBID":
				return DataRow.toString(strBinLocationDBID);
			case "BINLOCATIONID":
				return DataRow.toString(nBinLocationID);
			case "DROPPEDDISTRIBUTORID":
				return DataRow.toString(strDroppedDistributorID);
			case "DROPPEDCONTACTDBID":
				return DataRow.toString(strDroppedContactDBID);
			case "DROPPEDCONTACTID":
				return DataRow.toString(nDroppedContactID);
			case "DATERECEIVED":
				return DataRow.toString(dtDateReceived);
			case "DATERETURNED":
				return DataRow.toString(dtDateReturned);
			case "RETURNBYDATE":
				return DataRow.toString(dtReturnByDate);
			case "CREATEUSERID":
				return DataRow.toString(strCreateUserID);
			case "CREATEDATE":
				return DataRow.toString(dtCreateDate);
			case "UPDATEUSERID":
				return DataRow.toString(strUpdateUserID);
			case "UPDATEDATE":
				return DataRow.toString(dtUpdateDate);
		}
		return null;
	}

	/**
	 * Sets a column by its name (any case) from text; an unknown name is ignored.
	 */
	public void setByName(String strColumn, String strValue)
	{
		switch (strColumn.toUpperCase())
		{
			case "PARENTID":
				nParentID = DataRow.toInt(strValue);
				break;
			case "PARTNUMBER":
				strPartNumber = strValue;
				break;
			case "MANUFACTURERID":
				strManufacturerID = strValue;
				break;
			case "SAMPLETYPE":
				strSampleType = strValue;
				break;
			case "TAG":
				strTAG = strValue;
				break;
			case "LOCATIONID":
				strLocationID = strValue;
				break;
			case "STATUS":
				nStatus = DataRow.toInt(strValue);
				break;
			case "CONDITION":
				nCondition = DataRow.toInt(strValue);
				break;
			case "NOTES":
				strNotes = strValue;
				break;
			case "BINLOCATIONDBID":
				strBinLocationDBID = strValue;
				break;
			case "BINLOCATIONID":
				nBinLocationID = DataRow.toInt(strValue);
				break;
			case "DROPPEDDISTRIBUTORID":
				strDroppedDistributorID = strValue;
				break;
			case "DROPPEDCONTACTDBID":
				strDroppedContactDBID = strValue;
				break;
			case "DROPPEDCONTACTID":
				nDroppedContactID = DataRow.toInt(strValue);
				break;
			case "DATERECEIVED":
				dtDateReceived = DataRow.toDate(strValue);
				break;
			case "DATERETURNED":
				dtDateReturned = DataRow.toDate(strValue);
				break;
			case "RETURNBYDATE":
				dtReturnByDate = DataRow.toDate(strValue);
				break;
			case "CREATEUSERID":
				strCreateUserID = strValue;
				break;
			case "CREATEDATE":
				dtCreateDate = DataRow.toDate(strValue);
				break;
			case "UPDATEUSERID":
				strUpdateUserID = strValue;
				break;
			case "UPDATEDATE":
				dtUpdateDate = DataRow.toDate(strValue);
				break;
			default:
				return;
		}
		bDirty = true;
	}

	public String getTableName()
	{
		return "SMPL_ITEM";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND SampleKitID = " + nKeySampleKitID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nSampleKitID, nParentID, strPartNumber, strManufacturerID, strSampleType, strTAG, strLocationID, nStatus, nCondition, strNotes, abPicture, strBinLocationDBID, nBinLocationID, strDroppedDistributorID, strDroppedContactDBID, nDroppedContactID, dtDateReceived, dtDateReturned, dtReturnByDate, strCreateUserID, dtCreateDate, strUpdateUserID, dtUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeySampleKitID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nSampleKitID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO SMPL_ITEM (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE SMPL_ITEM SET DBID = ?, SampleKitID = ?, ParentID = ?, PartNumber = ?, ManufacturerID = ?, SampleType = ?, TAG = ?, LocationID = ?, Status = ?, Condition = ?, Notes = ?, Picture = ?, BinLocationDBID = ?, BinLocationID = ?, DroppedDistributorID = ?, DroppedContactDBID = ?, DroppedContactID = ?, DateReceived = ?, DateReturned = ?, ReturnByDate = ?, CreateUserID = ?, CreateDate = ?, UpdateUserID = ?, UpdateDate = ? WHERE DBID = ? AND SampleKitID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free SampleKitID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(SampleKitID), 0) + 1 FROM SMPL_ITEM WHERE DBID = ?", strDBID))
		{
			rset.next();
			nSampleKitID = rset.getInt(1);
		}
	}
}
