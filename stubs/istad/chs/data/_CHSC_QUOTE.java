// Stand-in for the istad.chs.data library: the generated row base of table CHSC_QUOTE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_QUOTE extends DBObject
{
	static final String SELECT_LIST = "DBID, QuoteID, QuoteNumber, Revision, BidName, BidDate, Project, DistributorID, ManufacturerID, RepresentativeID, ContactDBID, ContactID, QuoterUserID, CSRUserID, Status, VerticalMarket, AutoSplitCalc, ParentType, ParentDBID, ParentID, ParentSubID, ShipName, ShipCO, ShipLine1, ShipLine2, ShipCity, ShipState, ShipZip, ShipCounty, ShipCountry, ShipMark, ShipCallAhead, SpecRegistration, QuoteNotes, InternalNotes, CreateTerritoryID, CreateUserID, CreateDate, UpdateUser, UpdateDate";

	protected String strDBID;
	protected int nQuoteID;
	protected String strQuoteNumber;
	protected int nRevision;
	protected String strBidName;
	protected Date dtBidDate;
	protected String strProject;
	protected String strDistributorID;
	protected String strManufacturerID;
	protected String strRepresentativeID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strQuoterUserID;
	protected String strCSRUserID;
	protected int nStatus;
	protected String strVerticalMarket;
	protected String strAutoSplitCalc;
	protected int nParentType;
	protected String strParentDBID;
	protected int nParentID;
	protected int nParentSubID;
	protected String strShipName;
	protected String strShipCO;
	protected String strShipLine1;
	protected String strShipLine2;
	protected String strShipCity;
	protected String strShipState;
	protected String strShipZip;
	protected String strShipCounty;
	protected String strShipCountry;
	protected String strShipMark;
	protected String strShipCallAhead;
	protected String strSpecRegistration;
	protected String strQuoteNotes;
	protected String strInternalNotes;
	protected String strCreateTerritoryID;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strUpdateUser;
	protected Date dtUpdateDate;
	protected String strKeyDBID;
	protected int nKeyQuoteID;

	public _CHSC_QUOTE()
	{
	}

	public _CHSC_QUOTE(ResultSet rset) throws SQLException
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
		nQuoteID = rset.getInt("QuoteID");
		strQuoteNumber = rset.getString("QuoteNumber");
		nRevision = rset.getInt("Revision");
		strBidName = rset.getString("BidName");
		dtBidDate = rset.getTimestamp("BidDate");
		strProject = rset.getString("Project");
		strDistributorID = rset.getString("DistributorID");
		strManufacturerID = rset.getString("ManufacturerID");
		strRepresentativeID = rset.getString("RepresentativeID");
		strContactDBID = rset.getString("ContactDBID");
		nContactID = rset.getInt("ContactID");
		strQuoterUserID = rset.getString("QuoterUserID");
		strCSRUserID = rset.getString("CSRUserID");
		nStatus = rset.getInt("Status");
		strVerticalMarket = rset.getString("VerticalMarket");
		strAutoSplitCalc = rset.getString("AutoSplitCalc");
		nParentType = rset.getInt("ParentType");
		strParentDBID = rset.getString("ParentDBID");
		nParentID = rset.getInt("ParentID");
		nParentSubID = rset.getInt("ParentSubID");
		strShipName = rset.getString("ShipName");
		strShipCO = rset.getString("ShipCO");
		strShipLine1 = rset.getString("ShipLine1");
		strShipLine2 = rset.getString("ShipLine2");
		strShipCity = rset.getString("ShipCity");
		strShipState = rset.getString("ShipState");
		strShipZip = rset.getString("ShipZip");
		strShipCounty = rset.getString("ShipCounty");
		strShipCountry = rset.getString("ShipCountry");
		strShipMark = rset.getString("ShipMark");
		strShipCallAhead = rset.getString("ShipCallAhead");
		strSpecRegistration = rset.getString("SpecRegistration");
		strQuoteNotes = rset.getString("QuoteNotes");
		strInternalNotes = rset.getString("InternalNotes");
		strCreateTerritoryID = rset.getString("CreateTerritoryID");
		strCreateUserID = rset.getString("CreateUserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		strUpdateUser = rset.getString("UpdateUser");
		dtUpdateDate = rset.getTimestamp("UpdateDate");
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

	public int getQuoteID()
	{
		return nQuoteID;
	}

	public String getQuoteNumber()
	{
		return strQuoteNumber;
	}

	public String getBidName()
	{
		return strBidName;
	}

	public Date getBidDate()
	{
		return dtBidDate;
	}

	public String getProject()
	{
		return strProject;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public String getQuoterUserID()
	{
		return strQuoterUserID;
	}

	public String getCSRUserID()
	{
		return strCSRUserID;
	}

	public int getStatus()
	{
		return nStatus;
	}

	public String getVerticalMarket()
	{
		return strVerticalMarket;
	}

	public String getAutoSplitCalc()
	{
		return strAutoSplitCalc;
	}

	public int getParentType()
	{
		return nParentType;
	}

	public String getParentDBID()
	{
		return strParentDBID;
	}

	public int getParentID()
	{
		return nParentID;
	}

	public int getParentSubID()
	{
		return nParentSubID;
	}

	public String getShipName()
	{
		return strShipName;
	}

	public String getShipLine1()
	{
		return strShipLine1;
	}

	public String getShipLine2()
	{
		return strShipLine2;
	}

	public String getShipCity()
	{
		return strShipCity;
	}

	public String getShipState()
	{
		return strShipState;
	}

	public String getShipZip()
	{
		return strShipZip;
	}

	public String getShipCounty()
	{
		return strShipCounty;
	}

	public String getShipCountry()
	{
		return strShipCountry;
	}

	public String getShipMark()
	{
		return strShipMark;
	}

	public String getShipCallAhead()
	{
		return strShipCallAhead;
	}

	public String getCreateTerritoryID()
	{
		return strCreateTerritoryID;
	}

	public Date getCreateDate()
	{
		return dtCreateDate;
	}

	public String getUpdateUser()
	{
		return strUpdateUser;
	}

	public Date getUpdateDate()
	{
		return dtUpdateDate;
	}

	public String getSpecRegistration()
	{
		return strSpecRegistration;
	}

	public String getQuoteNotes()
	{
		return strQuoteNotes;
	}

	public String getInternalNotes()
	{
		return strInternalNotes;
	}

	public void setAutoSplitCalc(String strAutoSplitCalc)
	{
		bDirty |= !DataRow.equal(this.strAutoSplitCalc, strAutoSplitCalc);
		this.strAutoSplitCalc = strAutoSplitCalc;
	}

	public void setUpdateUser(String strUpdateUser)
	{
		bDirty |= !DataRow.equal(this.strUpdateUser, strUpdateUser);
		this.strUpdateUser = strUpdateUser;
	}

	public void setUpdateDate(Date dtUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dtUpdateDate, dtUpdateDate);
		this.dtUpdateDate = dtUpdateDate;
	}

	public String getTableName()
	{
		return "CHSC_QUOTE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND QuoteID = " + nKeyQuoteID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nQuoteID, strQuoteNumber, nRevision, strBidName, dtBidDate, strProject, strDistributorID, strManufacturerID, strRepresentativeID, strContactDBID, nContactID, strQuoterUserID, strCSRUserID, nStatus, strVerticalMarket, strAutoSplitCalc, nParentType, strParentDBID, nParentID, nParentSubID, strShipName, strShipCO, strShipLine1, strShipLine2, strShipCity, strShipState, strShipZip, strShipCounty, strShipCountry, strShipMark, strShipCallAhead, strSpecRegistration, strQuoteNotes, strInternalNotes, strCreateTerritoryID, strCreateUserID, dtCreateDate, strUpdateUser, dtUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyQuoteID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nQuoteID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_QUOTE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_QUOTE SET DBID = ?, QuoteID = ?, QuoteNumber = ?, Revision = ?, BidName = ?, BidDate = ?, Project = ?, DistributorID = ?, ManufacturerID = ?, RepresentativeID = ?, ContactDBID = ?, ContactID = ?, QuoterUserID = ?, CSRUserID = ?, Status = ?, VerticalMarket = ?, AutoSplitCalc = ?, ParentType = ?, ParentDBID = ?, ParentID = ?, ParentSubID = ?, ShipName = ?, ShipCO = ?, ShipLine1 = ?, ShipLine2 = ?, ShipCity = ?, ShipState = ?, ShipZip = ?, ShipCounty = ?, ShipCountry = ?, ShipMark = ?, ShipCallAhead = ?, SpecRegistration = ?, QuoteNotes = ?, InternalNotes = ?, CreateTerritoryID = ?, CreateUserID = ?, CreateDate = ?, UpdateUser = ?, UpdateDate = ? WHERE DBID = ? AND QuoteID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free QuoteID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(QuoteID), 0) + 1 FROM CHSC_QUOTE WHERE DBID = ?", strDBID))
		{
			rset.next();
			nQuoteID = rset.getInt(1);
		}
	}
}
