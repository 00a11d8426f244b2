// Stand-in for the istad.chs.data library: the generated row base of table SMPL_ITEM_CHECKOUT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _SMPL_ITEM_CHECKOUT extends DBObject
{
	static final String SELECT_LIST = "DBID, SampleKitID, CheckoutID, UserID, DateOut, ExpectedDateIn, DateIn, ConditionOut, ConditionIn";

	protected String strDBID;
	protected int nSampleKitID;
	protected int nCheckoutID;
	protected String strUserID;
	protected Date dtDateOut;
	protected Date dtExpectedDateIn;
	protected Date dtDateIn;
	protected int nConditionOut;
	protected int nConditionIn;
	protected String strKeyDBID;
	protected int nKeySampleKitID;
	protected int nKeyCheckoutID;

	public _SMPL_ITEM_CHECKOUT()
	{
	}

	public _SMPL_ITEM_CHECKOUT(ResultSet rset) throws SQLException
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
		nCheckoutID = rset.getInt("CheckoutID");
		strUserID = rset.getString("UserID");
		dtDateOut = rset.getTimestamp("DateOut");
		dtExpectedDateIn = rset.getTimestamp("ExpectedDateIn");
		dtDateIn = rset.getTimestamp("DateIn");
		nConditionOut = rset.getInt("ConditionOut");
		nConditionIn = rset.getInt("ConditionIn");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeySampleKitID = nSampleKitID;
		nKeyCheckoutID = nCheckoutID;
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

	public int getCheckoutID()
	{
		return nCheckoutID;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public Date getDateOut()
	{
		return dtDateOut;
	}

	public Date getExpectedDateIn()
	{
		return dtExpectedDateIn;
	}

	public Date getDateIn()
	{
		return dtDateIn;
	}

	public int getConditionOut()
	{
		return nConditionOut;
	}

	public void setUserID(String strUserID)
	{
		bDirty |= !DataRow.equal(this.strUserID, strUserID);
		this.strUserID = strUserID;
	}

	public void setDateOut(Date dtDateOut)
	{
		bDirty |= !DataRow.equal(this.dtDateOut, dtDateOut);
		this.dtDateOut = dtDateOut;
	}

	public void setExpectedDateIn(Date dtExpectedDateIn)
	{
		bDirty |= !DataRow.equal(this.dtExpectedDateIn, dtExpectedDateIn);
		this.dtExpectedDateIn = dtExpectedDateIn;
	}

	public void setDateIn(Date dtDateIn)
	{
		bDirty |= !DataRow.equal(this.dtDateIn, dtDateIn);
		this.dtDateIn = dtDateIn;
	}

	public void setConditionOut(int nConditionOut)
	{
		bDirty |= !DataRow.equal(this.nConditionOut, nConditionOut);
		this.nConditionOut = nConditionOut;
	}

	public void setConditionIn(int nConditionIn)
	{
		bDirty |= !DataRow.equal(this.nConditionIn, nConditionIn);
		this.nConditionIn = nConditionIn;
	}

	public String getTableName()
	{
		return "SMPL_ITEM_CHECKOUT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND SampleKitID = " + nKeySampleKitID + " AND CheckoutID = " + nKeyCheckoutID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nSampleKitID, nCheckoutID, strUserID, dtDateOut, dtExpectedDateIn, dtDateIn, nConditionOut, nConditionIn};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeySampleKitID, nKeyCheckoutID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nCheckoutID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO SMPL_ITEM_CHECKOUT (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE SMPL_ITEM_CHECKOUT SET DBID = ?, SampleKitID = ?, CheckoutID = ?, UserID = ?, DateOut = ?, ExpectedDateIn = ?, DateIn = ?, ConditionOut = ?, ConditionIn = ? WHERE DBID = ? AND SampleKitID = ? AND CheckoutID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free CheckoutID of its DBID and SampleKitID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(CheckoutID), 0) + 1 FROM SMPL_ITEM_CHECKOUT WHERE DBID = ? AND SampleKitID = ?", strDBID, nSampleKitID))
		{
			rset.next();
			nCheckoutID = rset.getInt(1);
		}
	}
}
