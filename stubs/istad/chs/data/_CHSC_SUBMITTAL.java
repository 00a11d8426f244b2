// Stand-in for the istad.chs.data library: the generated row base of table CHSC_SUBMITTAL.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_SUBMITTAL extends DBObject
{
	static final String SELECT_LIST = "DBID, SubmittalID, Project, SubmitedOn, Notes, ParentType, ParentDBID, ParentID, Specifier1Role, Specifier1DistributorID, Specifier1ContactDBID, Specifier1ContactID, Specifier2Role, Specifier2DistributorID, Specifier2ContactDBID, Specifier2ContactID, CreateTerritoryID, CreateUserID, CreateDate, UpdateUser, UpdateDate";

	protected String strDBID;
	protected int nSubmittalID;
	protected String strProject;
	protected Date dtSubmitedOn;
	protected String strNotes;
	protected int nParentType;
	protected String strParentDBID;
	protected int nParentID;
	protected String strSpecifier1Role;
	protected String strSpecifier1DistributorID;
	protected String strSpecifier1ContactDBID;
	protected int nSpecifier1ContactID;
	protected String strSpecifier2Role;
	protected String strSpecifier2DistributorID;
	protected String strSpecifier2ContactDBID;
	protected int nSpecifier2ContactID;
	protected String strCreateTerritoryID;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strUpdateUser;
	protected Date dtUpdateDate;
	protected String strKeyDBID;
	protected int nKeySubmittalID;

	public _CHSC_SUBMITTAL()
	{
	}

	public _CHSC_SUBMITTAL(ResultSet rset) throws SQLException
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
		nSubmittalID = rset.getInt("SubmittalID");
		strProject = rset.getString("Project");
		dtSubmitedOn = rset.getTimestamp("SubmitedOn");
		strNotes = rset.getString("Notes");
		nParentType = rset.getInt("ParentType");
		strParentDBID = rset.getString("ParentDBID");
		nParentID = rset.getInt("ParentID");
		strSpecifier1Role = rset.getString("Specifier1Role");
		strSpecifier1DistributorID = rset.getString("Specifier1DistributorID");
		strSpecifier1ContactDBID = rset.getString("Specifier1ContactDBID");
		nSpecifier1ContactID = rset.getInt("Specifier1ContactID");
		strSpecifier2Role = rset.getString("Specifier2Role");
		strSpecifier2DistributorID = rset.getString("Specifier2DistributorID");
		strSpecifier2ContactDBID = rset.getString("Specifier2ContactDBID");
		nSpecifier2ContactID = rset.getInt("Specifier2ContactID");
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
		nKeySubmittalID = nSubmittalID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getSubmittalID()
	{
		return nSubmittalID;
	}

	public String getProject()
	{
		return strProject;
	}

	public Date getSubmitedOn()
	{
		return dtSubmitedOn;
	}

	public String getNotes()
	{
		return strNotes;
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

	public String getSpecifier1Role()
	{
		return strSpecifier1Role;
	}

	public String getSpecifier1DistributorID()
	{
		return strSpecifier1DistributorID;
	}

	public String getSpecifier1ContactDBID()
	{
		return strSpecifier1ContactDBID;
	}

	public int getSpecifier1ContactID()
	{
		return nSpecifier1ContactID;
	}

	public String getSpecifier2Role()
	{
		return strSpecifier2Role;
	}

	public String getSpecifier2DistributorID()
	{
		return strSpecifier2DistributorID;
	}

	public String getSpecifier2ContactDBID()
	{
		return strSpecifier2ContactDBID;
	}

	public int getSpecifier2ContactID()
	{
		return nSpecifier2ContactID;
	}

	public void setSpecifier1Role(String strSpecifier1Role)
	{
		bDirty |= !DataRow.equal(this.strSpecifier1Role, strSpecifier1Role);
		this.strSpecifier1Role = strSpecifier1Role;
	}

	public void setSpecifier1DistributorID(String strSpecifier1DistributorID)
	{
		bDirty |= !DataRow.equal(this.strSpecifier1DistributorID, strSpecifier1DistributorID);
		this.strSpecifier1DistributorID = strSpecifier1DistributorID;
	}

	public void setSpecifier1ContactDBID(String strSpecifier1ContactDBID)
	{
		bDirty |= !DataRow.equal(this.strSpecifier1ContactDBID, strSpecifier1ContactDBID);
		this.strSpecifier1ContactDBID = strSpecifier1ContactDBID;
	}

	public void setSpecifier1ContactID(int nSpecifier1ContactID)
	{
		bDirty |= !DataRow.equal(this.nSpecifier1ContactID, nSpecifier1ContactID);
		this.nSpecifier1ContactID = nSpecifier1ContactID;
	}

	public void setSpecifier2Role(String strSpecifier2Role)
	{
		bDirty |= !DataRow.equal(this.strSpecifier2Role, strSpecifier2Role);
		this.strSpecifier2Role = strSpecifier2Role;
	}

	public void setSpecifier2DistributorID(String strSpecifier2DistributorID)
	{
		bDirty |= !DataRow.equal(this.strSpecifier2DistributorID, strSpecifier2DistributorID);
		this.strSpecifier2DistributorID = strSpecifier2DistributorID;
	}

	public void setSpecifier2ContactDBID(String strSpecifier2ContactDBID)
	{
		bDirty |= !DataRow.equal(this.strSpecifier2ContactDBID, strSpecifier2ContactDBID);
		this.strSpecifier2ContactDBID = strSpecifier2ContactDBID;
	}

	public void setSpecifier2ContactID(int nSpecifier2ContactID)
	{
		bDirty |= !DataRow.equal(this.nSpecifier2ContactID, nSpecifier2ContactID);
		this.nSpecifier2ContactID = nSpecifier2ContactID;
	}

	public String getTableName()
	{
		return "CHSC_SUBMITTAL";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND SubmittalID = " + nKeySubmittalID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nSubmittalID, strProject, dtSubmitedOn, strNotes, nParentType, strParentDBID, nParentID, strSpecifier1Role, strSpecifier1DistributorID, strSpecifier1ContactDBID, nSpecifier1ContactID, strSpecifier2Role, strSpecifier2DistributorID, strSpecifier2ContactDBID, nSpecifier2ContactID, strCreateTerritoryID, strCreateUserID, dtCreateDate, strUpdateUser, dtUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeySubmittalID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nSubmittalID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_SUBMITTAL (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_SUBMITTAL SET DBID = ?, SubmittalID = ?, Project = ?, SubmitedOn = ?, Notes = ?, ParentType = ?, ParentDBID = ?, ParentID = ?, Specifier1Role = ?, Specifier1DistributorID = ?, Specifier1ContactDBID = ?, Specifier1ContactID = ?, Specifier2Role = ?, Specifier2DistributorID = ?, Specifier2ContactDBID = ?, Specifier2ContactID = ?, CreateTerritoryID = ?, CreateUserID = ?, CreateDate = ?, UpdateUser = ?, UpdateDate = ? WHERE DBID = ? AND SubmittalID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free SubmittalID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(SubmittalID), 0) + 1 FROM CHSC_SUBMITTAL WHERE DBID = ?", strDBID))
		{
			rset.next();
			nSubmittalID = rset.getInt(1);
		}
	}
}
