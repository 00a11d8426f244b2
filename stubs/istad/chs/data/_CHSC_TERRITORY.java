// Stand-in for the istad.chs library: generated row base of the table CHSC_TERRITORY.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_TERRITORY extends DBObject
{
	protected String strTerritoryID;
	protected String strDescription;
	protected String strLocationID;
	protected String strDepartmentID;
	protected String strActive;
	protected String strSubmittalTag;
	protected String strDefaultBSID;
	protected String strMailName;
	protected String strMailLine1;
	protected String strMailLine2;
	protected String strMailCity;
	protected String strMailState;
	protected String strMailZip;
	protected String strMailCountry;
	protected String strMailCounty;
	protected String strQuoteTerms;
	protected String strOrderTerms;
	protected String strWebMessage;
	protected String strWebTerms;
	protected byte[] bytesOutputHeader;
	protected byte[] bytesOutputFooter;
	protected byte[] bytesWebLogo;
	protected byte[] bytesWebLoginLogo;
	protected String strKeyTerritoryID;

	public _CHSC_TERRITORY()
	{
	}

	public _CHSC_TERRITORY(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"TERRITORYID\", \"DESCRIPTION\", \"LOCATIONID\", \"DEPARTMENTID\", \"ACTIVE\", \"SUBMITTALTAG\", \"DEFAULTBSID\", \"MAILNAME\", \"MAILLINE1\", \"MAILLINE2\", \"MAILCITY\", \"MAILSTATE\", \"MAILZIP\", \"MAILCOUNTRY\", \"MAILCOUNTY\", \"QUOTETERMS\", \"ORDERTERMS\", \"WEBMESSAGE\", \"WEBTERMS\", \"OUTPUTHEADER\", \"OUTPUTFOOTER\", \"WEBLOGO\", \"WEBLOGINLOGO\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strTerritoryID = NString.trim(res.getString(1));
		strDescription = NString.trim(res.getString(2));
		strLocationID = NString.trim(res.getString(3));
		strDepartmentID = NString.trim(res.getString(4));
		strActive = NString.trim(res.getString(5));
		strSubmittalTag = NString.trim(res.getString(6));
		strDefaultBSID = NString.trim(res.getString(7));
		strMailName = NString.trim(res.getString(8));
		strMailLine1 = NString.trim(res.getString(9));
		strMailLine2 = NString.trim(res.getString(10));
		strMailCity = NString.trim(res.getString(11));
		strMailState = NString.trim(res.getString(12));
		strMailZip = NString.trim(res.getString(13));
		strMailCountry = NString.trim(res.getString(14));
		strMailCounty = NString.trim(res.getString(15));
		strQuoteTerms = NString.trim(res.getString(16));
		strOrderTerms = NString.trim(res.getString(17));
		strWebMessage = NString.trim(res.getString(18));
		strWebTerms = NString.trim(res.getString(19));
		bytesOutputHeader = res.getBytes(20);
		bytesOutputFooter = res.getBytes(21);
		bytesWebLogo = res.getBytes(22);
		bytesWebLoginLogo = res.getBytes(23);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyTerritoryID = strTerritoryID;
		bNew = false;
		bDirty = false;
	}

	public String getTerritoryID()
	{
		return strTerritoryID;
	}

	public void setTerritoryID(String strTerritoryID)
	{
		bDirty |= !DataRow.equal(this.strTerritoryID, strTerritoryID);
		this.strTerritoryID = testLenAndSet(strTerritoryID, 32);
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 128);
	}

	public String getLocationID()
	{
		return strLocationID;
	}

	public void setLocationID(String strLocationID)
	{
		bDirty |= !DataRow.equal(this.strLocationID, strLocationID);
		this.strLocationID = testLenAndSet(strLocationID, 32);
	}

	public String getDepartmentID()
	{
		return strDepartmentID;
	}

	public void setDepartmentID(String strDepartmentID)
	{
		bDirty |= !DataRow.equal(this.strDepartmentID, strDepartmentID);
		this.strDepartmentID = testLenAndSet(strDepartmentID, 32);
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

	public String getSubmittalTag()
	{
		return strSubmittalTag;
	}

	public void setSubmittalTag(String strSubmittalTag)
	{
		bDirty |= !DataRow.equal(this.strSubmittalTag, strSubmittalTag);
		this.strSubmittalTag = testLenAndSet(strSubmittalTag, 64);
	}

	public String getDefaultBSID()
	{
		return strDefaultBSID;
	}

	public void setDefaultBSID(String strDefaultBSID)
	{
		bDirty |= !DataRow.equal(this.strDefaultBSID, strDefaultBSID);
		this.strDefaultBSID = testLenAndSet(strDefaultBSID, 32);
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

	public String getQuoteTerms()
	{
		return strQuoteTerms;
	}

	public void setQuoteTerms(String strQuoteTerms)
	{
		bDirty |= !DataRow.equal(this.strQuoteTerms, strQuoteTerms);
		this.strQuoteTerms = strQuoteTerms;
	}

	public String getOrderTerms()
	{
		return strOrderTerms;
	}

	public void setOrderTerms(String strOrderTerms)
	{
		bDirty |= !DataRow.equal(this.strOrderTerms, strOrderTerms);
		this.strOrderTerms = strOrderTerms;
	}

	public String getWebMessage()
	{
		return strWebMessage;
	}

	public void setWebMessage(String strWebMessage)
	{
		bDirty |= !DataRow.equal(this.strWebMessage, strWebMessage);
		this.strWebMessage = strWebMessage;
	}

	public String getWebTerms()
	{
		return strWebTerms;
	}

	public void setWebTerms(String strWebTerms)
	{
		bDirty |= !DataRow.equal(this.strWebTerms, strWebTerms);
		this.strWebTerms = strWebTerms;
	}

	public byte[] getOutputHeader()
	{
		return bytesOutputHeader;
	}

	public void setOutputHeader(byte[] bytesOutputHeader)
	{
		bDirty |= !DataRow.equal(this.bytesOutputHeader, bytesOutputHeader);
		this.bytesOutputHeader = bytesOutputHeader;
	}

	public byte[] getOutputFooter()
	{
		return bytesOutputFooter;
	}

	public void setOutputFooter(byte[] bytesOutputFooter)
	{
		bDirty |= !DataRow.equal(this.bytesOutputFooter, bytesOutputFooter);
		this.bytesOutputFooter = bytesOutputFooter;
	}

	public byte[] getWebLogo()
	{
		return bytesWebLogo;
	}

	public void setWebLogo(byte[] bytesWebLogo)
	{
		bDirty |= !DataRow.equal(this.bytesWebLogo, bytesWebLogo);
		this.bytesWebLogo = bytesWebLogo;
	}

	public byte[] getWebLoginLogo()
	{
		return bytesWebLoginLogo;
	}

	public void setWebLoginLogo(byte[] bytesWebLoginLogo)
	{
		bDirty |= !DataRow.equal(this.bytesWebLoginLogo, bytesWebLoginLogo);
		this.bytesWebLoginLogo = bytesWebLoginLogo;
	}

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "TERRITORYID":
				return strTerritoryID;
			case "DESCRIPTION":
				return strDescription;
			case "LOCATIONID":
				return strLocationID;
			case "DEPARTMENTID":
				return strDepartmentID;
			case "ACTIVE":
				return strActive;
			case "SUBMITTALTAG":
				return strSubmittalTag;
			case "DEFAULTBSID":
				return strDefaultBSID;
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
			case "QUOTETERMS":
				return strQuoteTerms;
			case "ORDERTERMS":
				return strOrderTerms;
			case "WEBMESSAGE":
				return strWebMessage;
			case "WEBTERMS":
				return strWebTerms;
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "TERRITORYID":
				setTerritoryID(strValue);
				break;
			case "DESCRIPTION":
				setDescription(strValue);
				break;
			case "LOCATIONID":
				setLocationID(strValue);
				break;
			case "DEPARTMENTID":
				setDepartmentID(strValue);
				break;
			case "ACTIVE":
				setActive(strValue);
				break;
			case "SUBMITTALTAG":
				setSubmittalTag(strValue);
				break;
			case "DEFAULTBSID":
				setDefaultBSID(strValue);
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
			case "QUOTETERMS":
				setQuoteTerms(strValue);
				break;
			case "ORDERTERMS":
				setOrderTerms(strValue);
				break;
			case "WEBMESSAGE":
				setWebMessage(strValue);
				break;
			case "WEBTERMS":
				setWebTerms(strValue);
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strTerritoryID, strDescription, strLocationID, strDepartmentID, strActive, strSubmittalTag, strDefaultBSID, strMailName, strMailLine1, strMailLine2, strMailCity, strMailState, strMailZip, strMailCountry, strMailCounty, strQuoteTerms, strOrderTerms, strWebMessage, strWebTerms, bytesOutputHeader, bytesOutputFooter, bytesWebLogo, bytesWebLoginLogo};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyTerritoryID};
	}

	public String getTableName()
	{
		return "CHSC_TERRITORY";
	}

	public String getKeyWhere()
	{
		return "TerritoryID = " + quote(strKeyTerritoryID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_TERRITORY (TerritoryID, Description, LocationID, DepartmentID, Active, SubmittalTag, DefaultBSID, MailName, MailLine1, MailLine2, MailCity, MailState, MailZip, MailCountry, MailCounty, QuoteTerms, OrderTerms, WebMessage, WebTerms, OutputHeader, OutputFooter, WebLogo, WebLoginLogo) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_TERRITORY SET TerritoryID = ?, Description = ?, LocationID = ?, DepartmentID = ?, Active = ?, SubmittalTag = ?, DefaultBSID = ?, MailName = ?, MailLine1 = ?, MailLine2 = ?, MailCity = ?, MailState = ?, MailZip = ?, MailCountry = ?, MailCounty = ?, QuoteTerms = ?, OrderTerms = ?, WebMessage = ?, WebTerms = ?, OutputHeader = ?, OutputFooter = ?, WebLogo = ?, WebLoginLogo = ? WHERE TerritoryID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_TERRITORY " + strRest, values);
	}
}
