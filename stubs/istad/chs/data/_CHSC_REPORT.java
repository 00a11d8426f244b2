// Stand-in for the istad.chs.data library: the generated row base of table CHSC_REPORT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_REPORT extends DBObject
{
	static final String SELECT_LIST = "DBID, ReportID, ShortName, Note, Parameters, CodeModule, UserID, CreateDate, UpdateDate";

	protected String strDBID;
	protected int nReportID;
	protected String strShortName;
	protected String strNote;
	protected byte[] abParameters;
	protected String strCodeModule;
	protected String strUserID;
	protected Date dtCreateDate;
	protected Date dtUpdateDate;
	protected String strKeyDBID;
	protected int nKeyReportID;

	public _CHSC_REPORT()
	{
	}

	public _CHSC_REPORT(ResultSet rset) throws SQLException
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
		nReportID = rset.getInt("ReportID");
		strShortName = rset.getString("ShortName");
		strNote = rset.getString("Note");
		abParameters = rset.getBytes("Parameters");
		strCodeModule = rset.getString("CodeModule");
		strUserID = rset.getString("UserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		dtUpdateDate = rset.getTimestamp("UpdateDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyReportID = nReportID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getReportID()
	{
		return nReportID;
	}

	public String getShortName()
	{
		return strShortName;
	}

	public String getNote()
	{
		return strNote;
	}

	public byte[] getParameters()
	{
		return abParameters;
	}

	public String getCodeModule()
	{
		return strCodeModule;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public void setShortName(String strShortName)
	{
		bDirty |= !DataRow.equal(this.strShortName, strShortName);
		this.strShortName = strShortName;
	}

	public void setNote(String strNote)
	{
		bDirty |= !DataRow.equal(this.strNote, strNote);
		this.strNote = strNote;
	}

	public void setParameters(byte[] abParameters)
	{
		bDirty |= !DataRow.equal(this.abParameters, abParameters);
		this.abParameters = abParameters;
	}

	public void setCodeModule(String strCodeModule)
	{
		bDirty |= !DataRow.equal(this.strCodeModule, strCodeModule);
		this.strCodeModule = strCodeModule;
	}

	public String getTableName()
	{
		return "CHSC_REPORT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ReportID = " + nKeyReportID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nReportID, strShortName, strNote, abParameters, strCodeModule, strUserID, dtCreateDate, dtUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyReportID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nReportID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_REPORT (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_REPORT SET DBID = ?, ReportID = ?, ShortName = ?, Note = ?, Parameters = ?, CodeModule = ?, UserID = ?, CreateDate = ?, UpdateDate = ? WHERE DBID = ? AND ReportID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free ReportID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(ReportID), 0) + 1 FROM CHSC_REPORT WHERE DBID = ?", strDBID))
		{
			rset.next();
			nReportID = rset.getInt(1);
		}
	}
}
