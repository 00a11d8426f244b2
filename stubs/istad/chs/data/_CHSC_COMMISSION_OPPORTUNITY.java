// Stand-in for the istad.chs library: generated row base of the table CHSC_COMMISSION_OPPORTUNITY.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_COMMISSION_OPPORTUNITY extends DBObject
{
	protected String strOpportunityID;
	protected String strName;
	protected String strKeyOpportunityID;

	public _CHSC_COMMISSION_OPPORTUNITY()
	{
	}

	public _CHSC_COMMISSION_OPPORTUNITY(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"OPPORTUNITYID\", \"NAME\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strOpportunityID = NString.trim(res.getString(1));
		strName = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyOpportunityID = strOpportunityID;
		bNew = false;
		bDirty = false;
	}

	public String getOpportunityID()
	{
		return strOpportunityID;
	}

	public void setOpportunityID(String strOpportunityID)
	{
		bDirty |= !DataRow.equal(this.strOpportunityID, strOpportunityID);
		this.strOpportunityID = testLenAndSet(strOpportunityID, 32);
	}

	public String getName()
	{
		return strName;
	}

	public void setName(String strName)
	{
		bDirty |= !DataRow.equal(this.strName, strName);
		this.strName = testLenAndSet(strName, 128);
	}

	protected Object[] getValues()
	{
		return new Object[] {strOpportunityID, strName};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyOpportunityID};
	}

	public String getTableName()
	{
		return "CHSC_COMMISSION_OPPORTUNITY";
	}

	public String getKeyWhere()
	{
		return "OpportunityID = " + quote(strKeyOpportunityID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_COMMISSION_OPPORTUNITY (OpportunityID, Name) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_COMMISSION_OPPORTUNITY SET OpportunityID = ?, Name = ? WHERE OpportunityID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_COMMISSION_OPPORTUNITY " + strRest, values);
	}
}
