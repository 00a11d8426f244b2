// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PAYMENT_TYPE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_PAYMENT_TYPE extends DBObject
{
	static final String SELECT_LIST = "PaymentType, Description";

	protected String strPaymentType;
	protected String strDescription;
	protected String strKeyPaymentType;

	public _CHSC_PAYMENT_TYPE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strPaymentType = rset.getString("PaymentType");
		strDescription = rset.getString("Description");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyPaymentType = strPaymentType;
		bNew = false;
		bDirty = false;
	}

	public String getPaymentType()
	{
		return strPaymentType;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public String getTableName()
	{
		return "CHSC_PAYMENT_TYPE";
	}

	public String getKeyWhere()
	{
		return "PaymentType = " + quote(strKeyPaymentType);
	}

	protected Object[] getValues()
	{
		return new Object[] {strPaymentType, strDescription};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyPaymentType};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PAYMENT_TYPE (" + SELECT_LIST + ") VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PAYMENT_TYPE SET PaymentType = ?, Description = ? WHERE PaymentType = ?", getValues(), getKeyValues());
		setKeys();
	}
}
