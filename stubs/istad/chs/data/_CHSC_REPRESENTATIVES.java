// Stand-in for the istad.chs library: generated row base of the table CHSC_REPRESENTATIVES.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CHSC_REPRESENTATIVES extends DBObject
{
	protected String strRepresentativeID;
	protected String strDisplayID;
	protected String strRepresentativeName;
	protected String strActive;
	protected String strSalesUserID;
	protected String strSendRawData;
	protected String strCSRContactDBID;
	protected int nCSRContactID;
	protected String strQuoterContactDBID;
	protected int nQuoterContactID;
	protected String strMailName;
	protected String strMailLine1;
	protected String strMailLine2;
	protected String strMailCity;
	protected String strMailState;
	protected String strMailZip;
	protected String strMailCountry;
	protected String strMailCounty;
	protected String strBillName;
	protected String strBillLine1;
	protected String strBillLine2;
	protected String strBillCity;
	protected String strBillState;
	protected String strBillZip;
	protected String strBillCountry;
	protected String strBillCounty;
	protected Date dateCreateDate;
	protected String strCreateUserID;
	protected Date dateUpdateDate;
	protected String strUpdateUserID;
	protected String strKeyRepresentativeID;

	public _CHSC_REPRESENTATIVES()
	{
	}

	public _CHSC_REPRESENTATIVES(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"REPRESENTATIVEID\", \"DISPLAYID\", \"REPRESENTATIVENAME\", \"ACTIVE\", \"SALESUSERID\", \"SENDRAWDATA\", \"CSRCONTACTDBID\", \"CSRCONTACTID\", \"QUOTERCONTACTDBID\", \"QUOTERCONTACTID\", \"MAILNAME\", \"MAILLINE1\", \"MAILLINE2\", \"MAILCITY\", \"MAILSTATE\", \"MAILZIP\", \"MAILCOUNTRY\", \"MAILCOUNTY\", \"BILLNAME\", \"BILLLINE1\", \"BILLLINE2\", \"BILLCITY\", \"BILLSTATE\", \"BILLZIP\", \"BILLCOUNTRY\", \"BILLCOUNTY\", \"CREATEDATE\", \"CREATEUSERID\", \"UPDATEDATE\", \"UPDATEUSERID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strRepresentativeID = NString.trim(res.getString(1));
		strDisplayID = NString.trim(res.getString(2));
		strRepresentativeName = NString.trim(res.getString(3));
		strActive = NString.trim(res.getString(4));
		strSalesUserID = NString.trim(res.getString(5));
		strSendRawData = NString.trim(res.getString(6));
		strCSRContactDBID = NString.trim(res.getString(7));
		nCSRContactID = res.getInt(8);
		strQuoterContactDBID = NString.trim(res.getString(9));
		nQuoterContactID = res.getInt(10);
		strMailName = NString.trim(res.getString(11));
		strMailLine1 = NString.trim(res.getString(12));
		strMailLine2 = NString.trim(res.getString(13));
		strMailCity = NString.trim(res.getString(14));
		strMailState = NString.trim(res.getString(15));
		strMailZip = NString.trim(res.getString(16));
		strMailCountry = NString.trim(res.getString(17));
		strMailCounty = NString.trim(res.getString(18));
		strBillName = NString.trim(res.getString(19));
		strBillLine1 = NString.trim(res.getString(20));
		strBillLine2 = NString.trim(res.getString(21));
		strBillCity = NString.trim(res.getString(22));
		strBillState = NString.trim(res.getString(23));
		strBillZip = NString.trim(res.getString(24));
		strBillCountry = NString.trim(res.getString(25));
		strBillCounty = NString.trim(res.getString(26));
		dateCreateDate = res.getTimestamp(27);
		strCreateUserID = NString.trim(res.getString(28));
		dateUpdateDate = res.getTimestamp(29);
		strUpdateUserID = NString.trim(res.getString(30));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyRepresentativeID = strRepresentativeID;
		bNew = false;
		bDirty = false;
	}

	public String getRepresentativeID()
	{
		return strRepresentativeID;
	}

	public void setRepresentativeID(String strRepresentativeID)
	{
		bDirty |= !DataRow.equal(this.strRepresentativeID, strRepresentativeID);
		this.strRepresentativeID = testLenAndSet(strRepresentativeID, 32);
	}

	public String getDisplayID()
	{
		return strDisplayID;
	}

	public void setDisplayID(String strDisplayID)
	{
		bDirty |= !DataRow.equal(this.strDisplayID, strDisplayID);
		this.strDisplayID = testLenAndSet(strDisplayID, 32);
	}

	public String getRepresentativeName()
	{
		return strRepresentativeName;
	}

	public void setRepresentativeName(String strRepresentativeName)
	{
		bDirty |= !DataRow.equal(this.strRepresentativeName, strRepresentativeName);
		this.strRepresentativeName = testLenAndSet(strRepresentativeName, 128);
	}

	public String getActive()
	{
		return strActive;
	}

	public void setActive(String strActive)
	{
		bDirty |= !DataRow.equal(this.strActive, strActive);
		this.strActive = testLenAndSet(strActive, 1);
	}

	public String getSalesUserID()
	{
		return strSalesUserID;
	}

	public void setSalesUserID(String strSalesUserID)
	{
		bDirty |= !DataRow.equal(this.strSalesUserID, strSalesUserID);
		this.strSalesUserID = testLenAndSet(strSalesUserID, 32);
	}

	public String getSendRawData()
	{
		return strSendRawData;
	}

	public void setSendRawData(String strSendRawData)
	{
		bDirty |= !DataRow.equal(this.strSendRawData, strSendRawData);
		this.strSendRawData = testLenAndSet(strSendRawData, 1);
	}

	public String getCSRContactDBID()
	{
		return strCSRContactDBID;
	}

	public void setCSRContactDBID(String strCSRContactDBID)
	{
		bDirty |= !DataRow.equal(this.strCSRContactDBID, strCSRContactDBID);
		this.strCSRContactDBID = testLenAndSet(strCSRContactDBID, 32);
	}

	public int getCSRContactID()
	{
		return nCSRContactID;
	}

	public void setCSRContactID(int nCSRContactID)
	{
		bDirty |= this.nCSRContactID != nCSRContactID;
		this.nCSRContactID = nCSRContactID;
	}

	public String getQuoterContactDBID()
	{
		return strQuoterContactDBID;
	}

	public void setQuoterContactDBID(String strQuoterContactDBID)
	{
		bDirty |= !DataRow.equal(this.strQuoterContactDBID, strQuoterContactDBID);
		this.strQuoterContactDBID = testLenAndSet(strQuoterContactDBID, 32);
	}

	public int getQuoterContactID()
	{
		return nQuoterContactID;
	}

	public void setQuoterContactID(int nQuoterContactID)
	{
		bDirty |= this.nQuoterContactID != nQuoterContactID;
		this.nQuoterContactID = nQuoterContactID;
	}

	public String getMailName()
	{
		return strMailName;
	}

	public void setMailName(String strMailName)
	{
		bDirty |= !DataRow.equal(this.strMailName, strMailName);
		this.strMailName = testLenAndSet(strMailName, 128);
	}

	public String getMailLine1()
	{
		return strMailLine1;
	}

	public void setMailLine1(String strMailLine1)
	{
		bDirty |= !DataRow.equal(this.strMailLine1, strMailLine1);
		this.strMailLine1 = testLenAndSet(strMailLine1, 64);
	}

	public String getMailLine2()
	{
		return strMailLine2;
	}

	public void setMailLine2(String strMailLine2)
	{
		bDirty |= !DataRow.equal(this.strMailLine2, strMailLine2);
		this.strMailLine2 = testLenAndSet(strMailLine2, 64);
	}

	public String getMailCity()
	{
		return strMailCity;
	}

	public void setMailCity(String strMailCity)
	{
		bDirty |= !DataRow.equal(this.strMailCity, strMailCity);
		this.strMailCity = testLenAndSet(strMailCity, 64);
	}

	public String getMailState()
	{
		return strMailState;
	}

	public void setMailState(String strMailState)
	{
		bDirty |= !DataRow.equal(this.strMailState, strMailState);
		this.strMailState = testLenAndSet(strMailState, 32);
	}

	public String getMailZip()
	{
		return strMailZip;
	}

	public void setMailZip(String strMailZip)
	{
		bDirty |= !DataRow.equal(this.strMailZip, strMailZip);
		this.strMailZip = testLenAndSet(strMailZip, 16);
	}

	public String getMailCountry()
	{
		return strMailCountry;
	}

	public void setMailCountry(String strMailCountry)
	{
		bDirty |= !DataRow.equal(this.strMailCountry, strMailCountry);
		this.strMailCountry = testLenAndSet(strMailCountry, 64);
	}

	public String getMailCounty()
	{
		return strMailCounty;
	}

	public void setMailCounty(String strMailCounty)
	{
		bDirty |= !DataRow.equal(this.strMailCounty, strMailCounty);
		this.strMailCounty = testLenAndSet(strMailCounty, 64);
	}

	public String getBillName()
	{
		return strBillName;
	}

	public void setBillName(String strBillName)
	{
		bDirty |= !DataRow.equal(this.strBillName, strBillName);
		this.strBillName = testLenAndSet(strBillName, 128);
	}

	public String getBillLine1()
	{
		return strBillLine1;
	}

	public void setBillLine1(String strBillLine1)
	{
		bDirty |= !DataRow.equal(this.strBillLine1, strBillLine1);
		this.strBillLine1 = testLenAndSet(strBillLine1, 64);
	}

	public String getBillLine2()
	{
		return strBillLine2;
	}

	public void setBillLine2(String strBillLine2)
	{
		bDirty |= !DataRow.equal(this.strBillLine2, strBillLine2);
		this.strBillLine2 = testLenAndSet(strBillLine2, 64);
	}

	public String getBillCity()
	{
		return strBillCity;
	}

	public void setBillCity(String strBillCity)
	{
		bDirty |= !DataRow.equal(this.strBillCity, strBillCity);
		this.strBillCity = testLenAndSet(strBillCity, 64);
	}

	public String getBillState()
	{
		return strBillState;
	}

	public void setBillState(String strBillState)
	{
		bDirty |= !DataRow.equal(this.strBillState, strBillState);
		this.strBillState = testLenAndSet(strBillState, 32);
	}

	public String getBillZip()
	{
		return strBillZip;
	}

	public void setBillZip(String strBillZip)
	{
		bDirty |= !DataRow.equal(this.strBillZip, strBillZip);
		this.strBillZip = testLenAndSet(strBillZip, 16);
	}

	public String getBillCountry()
	{
		return strBillCountry;
	}

	public void setBillCountry(String strBillCountry)
	{
		bDirty |= !DataRow.equal(this.strBillCountry, strBillCountry);
		this.strBillCountry = testLenAndSet(strBillCountry, 64);
	}

	public String getBillCounty()
	{
		return strBillCounty;
	}

	public void setBillCounty(String strBillCounty)
	{
		bDirty |= !DataRow.equal(this.strBillCounty, strBillCounty);
		this.strBillCounty = testLenAndSet(strBillCounty, 64);
	}

	public Date getCreateDate()
	{
		return dateCreateDate;
	}

	public void setCreateDate(Date dateCreateDate)
	{
		bDirty |= !DataRow.equal(this.dateCreateDate, dateCreateDate);
		this.dateCreateDate = dateCreateDate;
	}

	public String getCreateUserID()
	{
		return strCreateUserID;
	}

	public void setCreateUserID(String strCreateUserID)
	{
		bDirty |= !DataRow.equal(this.strCreateUserID, strCreateUserID);
		this.strCreateUserID = testLenAndSet(strCreateUserID, 32);
	}

	public Date getUpdateDate()
	{
		return dateUpdateDate;
	}

	public void setUpdateDate(Date dateUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateUpdateDate, dateUpdateDate);
		this.dateUpdateDate = dateUpdateDate;
	}

	public String getUpdateUserID()
	{
		return strUpdateUserID;
	}

	public void setUpdateUserID(String strUpdateUserID)
	{
		bDirty |= !DataRow.equal(this.strUpdateUserID, strUpdateUserID);
		this.strUpdateUserID = testLenAndSet(strUpdateUserID, 32);
	}

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "REPRESENTATIVEID":
				return strRepresentativeID;
			case "DISPLAYID":
				return strDisplayID;
			case "REPRESENTATIVENAME":
				return strRepresentativeName;
			case "ACTIVE":
				return strActive;
			case "SALESUSERID":
				return strSalesUserID;
			case "SENDRAWDATA":
				return strSendRawData;
			case "CSRCONTACTDBID":
				return strCSRContactDBID;
			case "CSRCONTACTID":
				return DataRow.toString(nCSRContactID);
			case "QUOTERCONTACTDBID":
				return strQuoterContactDBID;
			case "QUOTERCONTACTID":
				return DataRow.toString(nQuoterContactID);
			case "MAILNAME":
				return strMailName;
			case "MAILLINE1":
				return strMailLine1;
			case "MAILLINE2":
				return strMailLine2;
			case "MAILCITY":
				return strMailCity;
			case "MAILSTATE":
				return strMailState;
			case "MAILZIP":
				return strMailZip;
			case "MAILCOUNTRY":
				return strMailCountry;
			case "MAILCOUNTY":
				return strMailCounty;
			case "BILLNAME":
				return strBillName;
			case "BILLLINE1":
				return strBillLine1;
			case "BILLLINE2":
				return strBillLine2;
			case "BILLCITY":
				return strBillCity;
			case "BILLSTATE":
				return strBillState;
			case "BILLZIP":
				return strBillZip;
			case "BILLCOUNTRY":
				return strBillCountry;
			case "BILLCOUNTY":
				return strBillCounty;
			case "CREATEDATE":
				return DataRow.toString(dateCreateDate);
			case "CREATEUSERID":
				return strCreateUserID;
			case "UPDATEDATE":
				return DataRow.toString(dateUpdateDate);
			case "UPDATEUSERID":
				return strUpdateUserID;
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "REPRESENTATIVEID":
				setRepresentativeID(strValue);
				break;
			case "DISPLAYID":
				setDisplayID(strValue);
				break;
			case "REPRESENTATIVENAME":
				setRepresentativeName(strValue);
				break;
			case "ACTIVE":
				setActive(strValue);
				break;
			case "SALESUSERID":
				setSalesUserID(strValue);
				break;
			case "SENDRAWDATA":
				setSendRawData(strValue);
				break;
			case "CSRCONTACTDBID":
				setCSRContactDBID(strValue);
				break;
			case "CSRCONTACTID":
				setCSRContactID(DataRow.toInt(strValue));
				break;
			case "QUOTERCONTACTDBID":
				setQuoterContactDBID(strValue);
				break;
			case "QUOTERCONTACTID":
				setQuoterContactID(DataRow.toInt(strValue));
				break;
			case "MAILNAME":
				setMailName(strValue);
				break;
			case "MAILLINE1":
				setMailLine1(strValue);
				break;
			case "MAILLINE2":
				setMailLine2(strValue);
				break;
			case "MAILCITY":
				setMailCity(strValue);
				break;
			case "MAILSTATE":
				setMailState(strValue);
				break;
			case "MAILZIP":
				setMailZip(strValue);
				break;
			case "MAILCOUNTRY":
				setMailCountry(strValue);
				break;
			case "MAILCOUNTY":
				setMailCounty(strValue);
				break;
			case "BILLNAME":
				setBillName(strValue);
				break;
			case "BILLLINE1":
				setBillLine1(strValue);
				break;
			case "BILLLINE2":
				setBillLine2(strValue);
				break;
			case "BILLCITY":
				setBillCity(strValue);
				break;
			case "BILLSTATE":
				setBillState(strValue);
				break;
			case "BILLZIP":
				setBillZip(strValue);
				break;
			case "BILLCOUNTRY":
				setBillCountry(strValue);
				break;
			case "BILLCOUNTY":
				setBillCounty(strValue);
				break;
			case "CREATEDATE":
				setCreateDate(DataRow.toDate(strValue));
				break;
			case "CREATEUSERID":
				setCreateUserID(strValue);
				break;
			case "UPDATEDATE":
				setUpdateDate(DataRow.toDate(strValue));
				break;
			case "UPDATEUSERID":
				setUpdateUserID(strValue);
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strRepresentativeID, strDisplayID, strRepresentativeName, strActive, strSalesUserID, strSendRawData, strCSRContactDBID, nCSRContactID, strQuoterContactDBID, nQuoterContactID, strMailName, strMailLine1, strMailLine2, strMailCity, strMailState, strMailZip, strMailCountry, strMailCounty, strBillName, strBillLine1, strBillLine2, strBillCity, strBillState, strBillZip, strBillCountry, strBillCounty, dateCreateDate, strCreateUserID, dateUpdateDate, strUpdateUserID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyRepresentativeID};
	}

	public String getTableName()
	{
		return "CHSC_REPRESENTATIVES";
	}

	public String getKeyWhere()
	{
		return "RepresentativeID = " + quote(strKeyRepresentativeID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_REPRESENTATIVES (RepresentativeID, DisplayID, RepresentativeName, Active, SalesUserID, SendRawData, CSRContactDBID, CSRContactID, QuoterContactDBID, QuoterContactID, MailName, MailLine1, MailLine2, MailCity, MailState, MailZip, MailCountry, MailCounty, BillName, BillLine1, BillLine2, BillCity, BillState, BillZip, BillCountry, BillCounty, CreateDate, CreateUserID, UpdateDate, UpdateUserID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_REPRESENTATIVES SET RepresentativeID = ?, DisplayID = ?, RepresentativeName = ?, Active = ?, SalesUserID = ?, SendRawData = ?, CSRContactDBID = ?, CSRContactID = ?, QuoterContactDBID = ?, QuoterContactID = ?, MailName = ?, MailLine1 = ?, MailLine2 = ?, MailCity = ?, MailState = ?, MailZip = ?, MailCountry = ?, MailCounty = ?, BillName = ?, BillLine1 = ?, BillLine2 = ?, BillCity = ?, BillState = ?, BillZip = ?, BillCountry = ?, BillCounty = ?, CreateDate = ?, CreateUserID = ?, UpdateDate = ?, UpdateUserID = ? WHERE RepresentativeID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_REPRESENTATIVES " + strRest, values);
	}
}
