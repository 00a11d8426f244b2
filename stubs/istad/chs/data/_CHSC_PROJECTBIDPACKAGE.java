// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PROJECTBIDPACKAGE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_PROJECTBIDPACKAGE extends DBObject
{
	static final String SELECT_LIST = "DBID, ProjectID, PackageID, PackageName, BidDate, ProjectRank, Vertical, SquareFootage, GCContactDBID, GCContactID, ShowOnBidBoard, Notes, CreateTerritoryID, CreateUserID, CreateDate, UpdateUserID, UpdateDate";

	protected String strDBID;
	protected int nProjectID;
	protected int nPackageID;
	protected String strPackageName;
	protected Date dtBidDate;
	protected int nProjectRank;
	protected String strVertical;
	protected int nSquareFootage;
	protected String strGCContactDBID;
	protected int nGCContactID;
	protected String strShowOnBidBoard;
	protected String strNotes;
	protected String strCreateTerritoryID;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strUpdateUserID;
	protected Date dtUpdateDate;
	protected String strKeyDBID;
	protected int nKeyProjectID;
	protected int nKeyPackageID;

	public _CHSC_PROJECTBIDPACKAGE()
	{
	}

	public _CHSC_PROJECTBIDPACKAGE(ResultSet rset) throws SQLException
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
		nProjectID = rset.getInt("ProjectID");
		nPackageID = rset.getInt("PackageID");
		strPackageName = rset.getString("PackageName");
		dtBidDate = rset.getTimestamp("BidDate");
		nProjectRank = rset.getInt("ProjectRank");
		strVertical = rset.getString("Vertical");
		nSquareFootage = rset.getInt("SquareFootage");
		strGCContactDBID = rset.getString("GCContactDBID");
		nGCContactID = rset.getInt("GCContactID");
		strShowOnBidBoard = rset.getString("ShowOnBidBoard");
		strNotes = rset.getString("Notes");
		strCreateTerritoryID = rset.getString("CreateTerritoryID");
		strCreateUserID = rset.getString("CreateUserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		strUpdateUserID = rset.getString("UpdateUserID");
		dtUpdateDate = rset.getTimestamp("UpdateDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyProjectID = nProjectID;
		nKeyPackageID = nPackageID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getProjectID()
	{
		return nProjectID;
	}

	public int getPackageID()
	{
		return nPackageID;
	}

	public String getPackageName()
	{
		return strPackageName;
	}

	public Date getBidDate()
	{
		return dtBidDate;
	}

	public int getProjectRank()
	{
		return nProjectRank;
	}

	public String getVertical()
	{
		return strVertical;
	}

	public int getSquareFootage()
	{
		return nSquareFootage;
	}

	public String getGCContactDBID()
	{
		return strGCContactDBID;
	}

	public String getTableName()
	{
		return "CHSC_PROJECTBIDPACKAGE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ProjectID = " + nKeyProjectID + " AND PackageID = " + nKeyPackageID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nProjectID, nPackageID, strPackageName, dtBidDate, nProjectRank, strVertical, nSquareFootage, strGCContactDBID, nGCContactID, strShowOnBidBoard, strNotes, strCreateTerritoryID, strCreateUserID, dtCreateDate, strUpdateUserID, dtUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyProjectID, nKeyPackageID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nPackageID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_PROJECTBIDPACKAGE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PROJECTBIDPACKAGE SET DBID = ?, ProjectID = ?, PackageID = ?, PackageName = ?, BidDate = ?, ProjectRank = ?, Vertical = ?, SquareFootage = ?, GCContactDBID = ?, GCContactID = ?, ShowOnBidBoard = ?, Notes = ?, CreateTerritoryID = ?, CreateUserID = ?, CreateDate = ?, UpdateUserID = ?, UpdateDate = ? WHERE DBID = ? AND ProjectID = ? AND PackageID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free PackageID of its DBID and ProjectID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(PackageID), 0) + 1 FROM CHSC_PROJECTBIDPACKAGE WHERE DBID = ? AND ProjectID = ?", strDBID, nProjectID))
		{
			rset.next();
			nPackageID = rset.getInt(1);
		}
	}
}
