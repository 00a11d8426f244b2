// Stand-in for the istad.chs.data library: the generated row base of table SMPL_ITEM_SHOWNTO.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _SMPL_ITEM_SHOWNTO extends DBObject
{
	static final String SELECT_LIST = "DBID, SampleKitID, CheckoutID, ShownToID, DistributorID, ContactDBID, ContactID, Comments";

	protected String strDBID;
	protected int nSampleKitID;
	protected int nCheckoutID;
	protected int nShownToID;
	protected String strDistributorID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strComments;
	protected String strKeyDBID;
	protected int nKeySampleKitID;
	protected int nKeyCheckoutID;
	protected int nKeyShownToID;

	public _SMPL_ITEM_SHOWNTO()
	{
	}

	public _SMPL_ITEM_SHOWNTO(ResultSet rset) throws SQLException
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
		nShownToID = rset.getInt("ShownToID");
		strDistributorID = rset.getString("DistributorID");
		strContactDBID = rset.getString("ContactDBID");
		nContactID = rset.getInt("ContactID");
		strComments = rset.getString("Comments");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeySampleKitID = nSampleKitID;
		nKeyCheckoutID = nCheckoutID;
		nKeyShownToID = nShownToID;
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

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public String getContactDBID()
	{
		return strContactDBID;
	}

	public int getContactID()
	{
		return nContactID;
	}

	public String getComments()
	{
		return strComments;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = strDistributorID;
	}

	public void setContactDBID(String strContactDBID)
	{
		bDirty |= !DataRow.equal(this.strContactDBID, strContactDBID);
		this.strContactDBID = strContactDBID;
	}

	public void setContactID(int nContactID)
	{
		bDirty |= !DataRow.equal(this.nContactID, nContactID);
		this.nContactID = nContactID;
	}

	public void setComments(String strComments)
	{
		bDirty |= !DataRow.equal(this.strComments, strComments);
		this.strComments = strComments;
	}

	public String getTableName()
	{
		return "SMPL_ITEM_SHOWNTO";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND SampleKitID = " + nKeySampleKitID + " AND CheckoutID = " + nKeyCheckoutID + " AND ShownToID = " + nKeyShownToID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nSampleKitID, nCheckoutID, nShownToID, strDistributorID, strContactDBID, nContactID, strComments};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeySampleKitID, nKeyCheckoutID, nKeyShownToID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nShownToID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO SMPL_ITEM_SHOWNTO (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE SMPL_ITEM_SHOWNTO SET DBID = ?, SampleKitID = ?, CheckoutID = ?, ShownToID = ?, DistributorID = ?, ContactDBID = ?, ContactID = ?, Comments = ? WHERE DBID = ? AND SampleKitID = ? AND CheckoutID = ? AND ShownToID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free ShownToID of its DBID and SampleKitID and CheckoutID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(ShownToID), 0) + 1 FROM SMPL_ITEM_SHOWNTO WHERE DBID = ? AND SampleKitID = ? AND CheckoutID = ?", strDBID, nSampleKitID, nCheckoutID))
		{
			rset.next();
			nShownToID = rset.getInt(1);
		}
	}
}
