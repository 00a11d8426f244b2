// Stand-in for the istad.chs library: generated row base of the table CHSC_ATTACHMENT_COLORS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_ATTACHMENT_COLORS extends DBObject
{
	protected int nColorID;
	protected String strColorName;
	protected int nColorValueR;
	protected int nColorValueG;
	protected int nColorValueB;
	protected int nKeyColorID;

	public _CHSC_ATTACHMENT_COLORS()
	{
	}

	public _CHSC_ATTACHMENT_COLORS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"COLORID\", \"COLORNAME\", \"COLORVALUER\", \"COLORVALUEG\", \"COLORVALUEB\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		nColorID = res.getInt(1);
		strColorName = NString.trim(res.getString(2));
		nColorValueR = res.getInt(3);
		nColorValueG = res.getInt(4);
		nColorValueB = res.getInt(5);
		setKeys();
	}

	protected void setKeys()
	{
		nKeyColorID = nColorID;
		bNew = false;
		bDirty = false;
	}

	public int getColorID()
	{
		return nColorID;
	}

	public void setColorID(int nColorID)
	{
		bDirty |= this.nColorID != nColorID;
		this.nColorID = nColorID;
	}

	public String getColorName()
	{
		return strColorName;
	}

	public void setColorName(String strColorName)
	{
		bDirty |= !DataRow.equal(this.strColorName, strColorName);
		this.strColorName = testLenAndSet(strColorName, 64);
	}

	public int getColorValueR()
	{
		return nColorValueR;
	}

	public void setColorValueR(int nColorValueR)
	{
		bDirty |= this.nColorValueR != nColorValueR;
		this.nColorValueR = nColorValueR;
	}

	public int getColorValueG()
	{
		return nColorValueG;
	}

	public void setColorValueG(int nColorValueG)
	{
		bDirty |= this.nColorValueG != nColorValueG;
		this.nColorValueG = nColorValueG;
	}

	public int getColorValueB()
	{
		return nColorValueB;
	}

	public void setColorValueB(int nColorValueB)
	{
		bDirty |= this.nColorValueB != nColorValueB;
		this.nColorValueB = nColorValueB;
	}

	protected Object[] getValues()
	{
		return new Object[] {nColorID, strColorName, nColorValueR, nColorValueG, nColorValueB};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyColorID};
	}

	public String getTableName()
	{
		return "CHSC_ATTACHMENT_COLORS";
	}

	public String getKeyWhere()
	{
		return "ColorID = " + nKeyColorID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_ATTACHMENT_COLORS (ColorID, ColorName, ColorValueR, ColorValueG, ColorValueB) VALUES (?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_ATTACHMENT_COLORS SET ColorID = ?, ColorName = ?, ColorValueR = ?, ColorValueG = ?, ColorValueB = ? WHERE ColorID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_ATTACHMENT_COLORS " + strRest, values);
	}
}
