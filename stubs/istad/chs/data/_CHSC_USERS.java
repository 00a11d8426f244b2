// Stand-in for the istad.chs library: generated row base of the table CHSC_USERS.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CHSC_USERS extends DBObject
{
	protected String strUserID;
	protected String strDisplayID;
	protected String strFirstName;
	protected String strMiddleName;
	protected String strLastName;
	protected String strInitials;
	protected String strPassword;
	protected String strNoPassword;
	protected String strActive;
	protected String strTerritoryID;
	protected String strAccountID;
	protected String strOutsideSales;
	protected String strQuoter;
	protected String strCSR;
	protected BigDecimal bdQuoterPercentOfCommission;
	protected String strEMailReminders;
	protected Date dateHireDate;
	protected Date dateDOB;
	protected Date dateTerminationDate;
	protected String strHomeLine1;
	protected String strHomeLine2;
	protected String strHomeCity;
	protected String strHomeState;
	protected String strHomeZip;
	protected String strHomeCountry;
	protected String strHomeCounty;
	protected String strInternalNotes;
	protected String strKeyUserID;

	public _CHSC_USERS()
	{
	}

	public _CHSC_USERS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"USERID\", \"DISPLAYID\", \"FIRSTNAME\", \"MIDDLENAME\", \"LASTNAME\", \"INITIALS\", \"PASSWORD\", \"NOPASSWORD\", \"ACTIVE\", \"TERRITORYID\", \"ACCOUNTID\", \"OUTSIDESALES\", \"QUOTER\", \"CSR\", \"QUOTERPERCENTOFCOMMISSION\", \"EMAILREMINDERS\", \"HIREDATE\", \"DOB\", \"TERMINATIONDATE\", \"HOMELINE1\", \"HOMELINE2\", \"HOMECITY\", \"HOMESTATE\", \"HOMEZIP\", \"HOMECOUNTRY\", \"HOMECOUNTY\", \"INTERNALNOTES\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strUserID = NString.trim(res.getString(1));
		strDisplayID = NString.trim(res.getString(2));
		strFirstName = NString.trim(res.getString(3));
		strMiddleName = NString.trim(res.getString(4));
		strLastName = NString.trim(res.getString(5));
		strInitials = NString.trim(res.getString(6));
		strPassword = NString.trim(res.getString(7));
		strNoPassword = NString.trim(res.getString(8));
		strActive = NString.trim(res.getString(9));
		strTerritoryID = NString.trim(res.getString(10));
		strAccountID = NString.trim(res.getString(11));
		strOutsideSales = NString.trim(res.getString(12));
		strQuoter = NString.trim(res.getString(13));
		strCSR = NString.trim(res.getString(14));
		bdQuoterPercentOfCommission = res.getBigDecimal(15);
		strEMailReminders = NString.trim(res.getString(16));
		dateHireDate = res.getTimestamp(17);
		dateDOB = res.getTimestamp(18);
		dateTerminationDate = res.getTimestamp(19);
		strHomeLine1 = NString.trim(res.getString(20));
		strHomeLine2 = NString.trim(res.getString(21));
		strHomeCity = NString.trim(res.getString(22));
		strHomeState = NString.trim(res.getString(23));
		strHomeZip = NString.trim(res.getString(24));
		strHomeCountry = NString.trim(res.getString(25));
		strHomeCounty = NString.trim(res.getString(26));
		strInternalNotes = NString.trim(res.getString(27));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyUserID = strUserID;
		bNew = false;
		bDirty = false;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public void setUserID(String strUserID)
	{
		bDirty |= !DataRow.equal(this.strUserID, strUserID);
		this.strUserID = testLenAndSet(strUserID, 32);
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

	public String getFirstName()
	{
		return strFirstName;
	}

	public void setFirstName(String strFirstName)
	{
		bDirty |= !DataRow.equal(this.strFirstName, strFirstName);
		this.strFirstName = testLenAndSet(strFirstName, 32);
	}

	public String getMiddleName()
	{
		return strMiddleName;
	}

	public void setMiddleName(String strMiddleName)
	{
		bDirty |= !DataRow.equal(this.strMiddleName, strMiddleName);
		this.strMiddleName = testLenAndSet(strMiddleName, 32);
	}

	public String getLastName()
	{
		return strLastName;
	}

	public void setLastName(String strLastName)
	{
		bDirty |= !DataRow.equal(this.strLastName, strLastName);
		this.strLastName = testLenAndSet(strLastName, 32);
	}

	public String getInitials()
	{
		return strInitials;
	}

	public void setInitials(String strInitials)
	{
		bDirty |= !DataRow.equal(this.strInitials, strInitials);
		this.strInitials = testLenAndSet(strInitials, 8);
	}

	public String getPassword()
	{
		return strPassword;
	}

	public void setPassword(String strPassword)
	{
		bDirty |= !DataRow.equal(this.strPassword, strPassword);
		this.strPassword = testLenAndSet(strPassword, 128);
	}

	public String getNoPassword()
	{
		return strNoPassword;
	}

	public void setNoPassword(String strNoPassword)
	{
		bDirty |= !DataRow.equal(this.strNoPassword, strNoPassword);
		this.strNoPassword = testLenAndSet(strNoPassword, 1);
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

	public String getTerritoryID()
	{
		return strTerritoryID;
	}

	public void setTerritoryID(String strTerritoryID)
	{
		bDirty |= !DataRow.equal(this.strTerritoryID, strTerritoryID);
		this.strTerritoryID = testLenAndSet(strTerritoryID, 32);
	}

	public String getAccountID()
	{
		return strAccountID;
	}

	public void setAccountID(String strAccountID)
	{
		bDirty |= !DataRow.equal(this.strAccountID, strAccountID);
		this.strAccountID = testLenAndSet(strAccountID, 32);
	}

	public String getOutsideSales()
	{
		return strOutsideSales;
	}

	public void setOutsideSales(String strOutsideSales)
	{
		bDirty |= !DataRow.equal(this.strOutsideSales, strOutsideSales);
		this.strOutsideSales = testLenAndSet(strOutsideSales, 1);
	}

	public String getQuoter()
	{
		return strQuoter;
	}

	public void setQuoter(String strQuoter)
	{
		bDirty |= !DataRow.equal(this.strQuoter, strQuoter);
		this.strQuoter = testLenAndSet(strQuoter, 1);
	}

	public String getCSR()
	{
		return strCSR;
	}

	public void setCSR(String strCSR)
	{
		bDirty |= !DataRow.equal(this.strCSR, strCSR);
		this.strCSR = testLenAndSet(strCSR, 1);
	}

	public BigDecimal getQuoterPercentOfCommission()
	{
		return bdQuoterPercentOfCommission;
	}

	public void setQuoterPercentOfCommission(BigDecimal bdQuoterPercentOfCommission)
	{
		bDirty |= !DataRow.equal(this.bdQuoterPercentOfCommission, bdQuoterPercentOfCommission);
		this.bdQuoterPercentOfCommission = bdQuoterPercentOfCommission;
	}

	public String getEMailReminders()
	{
		return strEMailReminders;
	}

	public void setEMailReminders(String strEMailReminders)
	{
		bDirty |= !DataRow.equal(this.strEMailReminders, strEMailReminders);
		this.strEMailReminders = testLenAndSet(strEMailReminders, 1);
	}

	public Date getHireDate()
	{
		return dateHireDate;
	}

	public void setHireDate(Date dateHireDate)
	{
		bDirty |= !DataRow.equal(this.dateHireDate, dateHireDate);
		this.dateHireDate = dateHireDate;
	}

	public Date getDOB()
	{
		return dateDOB;
	}

	public void setDOB(Date dateDOB)
	{
		bDirty |= !DataRow.equal(this.dateDOB, dateDOB);
		this.dateDOB = dateDOB;
	}

	public Date getTerminationDate()
	{
		return dateTerminationDate;
	}

	public void setTerminationDate(Date dateTerminationDate)
	{
		bDirty |= !DataRow.equal(this.dateTerminationDate, dateTerminationDate);
		this.dateTerminationDate = dateTerminationDate;
	}

	public String getHomeLine1()
	{
		return strHomeLine1;
	}

	public void setHomeLine1(String strHomeLine1)
	{
		bDirty |= !DataRow.equal(this.strHomeLine1, strHomeLine1);
		this.strHomeLine1 = testLenAndSet(strHomeLine1, 64);
	}

	public String getHomeLine2()
	{
		return strHomeLine2;
	}

	public void setHomeLine2(String strHomeLine2)
	{
		bDirty |= !DataRow.equal(this.strHomeLine2, strHomeLine2);
		this.strHomeLine2 = testLenAndSet(strHomeLine2, 64);
	}

	public String getHomeCity()
	{
		return strHomeCity;
	}

	public void setHomeCity(String strHomeCity)
	{
		bDirty |= !DataRow.equal(this.strHomeCity, strHomeCity);
		this.strHomeCity = testLenAndSet(strHomeCity, 64);
	}

	public String getHomeState()
	{
		return strHomeState;
	}

	public void setHomeState(String strHomeState)
	{
		bDirty |= !DataRow.equal(this.strHomeState, strHomeState);
		this.strHomeState = testLenAndSet(strHomeState, 32);
	}

	public String getHomeZip()
	{
		return strHomeZip;
	}

	public void setHomeZip(String strHomeZip)
	{
		bDirty |= !DataRow.equal(this.strHomeZip, strHomeZip);
		this.strHomeZip = testLenAndSet(strHomeZip, 16);
	}

	public String getHomeCountry()
	{
		return strHomeCountry;
	}

	public void setHomeCountry(String strHomeCountry)
	{
		bDirty |= !DataRow.equal(this.strHomeCountry, strHomeCountry);
		this.strHomeCountry = testLenAndSet(strHomeCountry, 64);
	}

	public String getHomeCounty()
	{
		return strHomeCounty;
	}

	public void setHomeCounty(String strHomeCounty)
	{
		bDirty |= !DataRow.equal(this.strHomeCounty, strHomeCounty);
		this.strHomeCounty = testLenAndSet(strHomeCounty, 64);
	}

	public String getInternalNotes()
	{
		return strInternalNotes;
	}

	public void setInternalNotes(String strInternalNotes)
	{
		bDirty |= !DataRow.equal(this.strInternalNotes, strInternalNotes);
		this.strInternalNotes = strInternalNotes;
	}

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "USERID":
				return strUserID;
			case "DISPLAYID":
				return strDisplayID;
			case "FIRSTNAME":
				return strFirstName;
			case "MIDDLENAME":
				return strMiddleName;
			case "LASTNAME":
				return strLastName;
			case "INITIALS":
				return strInitials;
			case "PASSWORD":
				return strPassword;
			case "NOPASSWORD":
				return strNoPassword;
			case "ACTIVE":
				return strActive;
			case "TERRITORYID":
				return strTerritoryID;
			case "ACCOUNTID":
				return strAccountID;
			case "OUTSIDESALES":
				return strOutsideSales;
			case "QUOTER":
				return strQuoter;
			case "CSR":
				return strCSR;
			case "QUOTERPERCENTOFCOMMISSION":
				return DataRow.toString(bdQuoterPercentOfCommission);
			case "EMAILREMINDERS":
				return strEMailReminders;
			case "HIREDATE":
				return DataRow.toString(dateHireDate);
			case "DOB":
				return DataRow.toString(dateDOB);
			case "TERMINATIONDATE":
				return DataRow.toString(dateTerminationDate);
			case "HOMELINE1":
				return strHomeLine1;
			case "HOMELINE2":
				return strHomeLine2;
			case "HOMECITY":
				return strHomeCity;
			case "HOMESTATE":
				return strHomeState;
			case "HOMEZIP":
				return strHomeZip;
			case "HOMECOUNTRY":
				return strHomeCountry;
			case "HOMECOUNTY":
				return strHomeCounty;
			case "INTERNALNOTES":
				return strInternalNotes;
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "USERID":
				setUserID(strValue);
				break;
			case "DISPLAYID":
				setDisplayID(strValue);
				break;
			case "FIRSTNAME":
				setFirstName(strValue);
				break;
			case "MIDDLENAME":
				setMiddleName(strValue);
				break;
			case "LASTNAME":
				setLastName(strValue);
				break;
			case "INITIALS":
				setInitials(strValue);
				break;
			case "PASSWORD":
				setPassword(strValue);
				break;
			case "NOPASSWORD":
				setNoPassword(strValue);
				break;
			case "ACTIVE":
				setActive(strValue);
				break;
			case "TERRITORYID":
				setTerritoryID(strValue);
				break;
			case "ACCOUNTID":
				setAccountID(strValue);
				break;
			case "OUTSIDESALES":
				setOutsideSales(strValue);
				break;
			case "QUOTER":
				setQuoter(strValue);
				break;
			case "CSR":
				setCSR(strValue);
				break;
			case "QUOTERPERCENTOFCOMMISSION":
				setQuoterPercentOfCommission(DataRow.toBigDecimal(strValue));
				break;
			case "EMAILREMINDERS":
				setEMailReminders(strValue);
				break;
			case "HIREDATE":
				setHireDate(DataRow.toDate(strValue));
				break;
			case "DOB":
				setDOB(DataRow.toDate(strValue));
				break;
			case "TERMINATIONDATE":
				setTerminationDate(DataRow.toDate(strValue));
				break;
			case "HOMELINE1":
				setHomeLine1(strValue);
				break;
			case "HOMELINE2":
				setHomeLine2(strValue);
				break;
			case "HOMECITY":
				setHomeCity(strValue);
				break;
			case "HOMESTATE":
				setHomeState(strValue);
				break;
			case "HOMEZIP":
				setHomeZip(strValue);
				break;
			case "HOMECOUNTRY":
				setHomeCountry(strValue);
				break;
			case "HOMECOUNTY":
				setHomeCounty(strValue);
				break;
			case "INTERNALNOTES":
				setInternalNotes(strValue);
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strUserID, strDisplayID, strFirstName, strMiddleName, strLastName, strInitials, strPassword, strNoPassword, strActive, strTerritoryID, strAccountID, strOutsideSales, strQuoter, strCSR, bdQuoterPercentOfCommission, strEMailReminders, dateHireDate, dateDOB, dateTerminationDate, strHomeLine1, strHomeLine2, strHomeCity, strHomeState, strHomeZip, strHomeCountry, strHomeCounty, strInternalNotes};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyUserID};
	}

	public String getTableName()
	{
		return "CHSC_USERS";
	}

	public String getKeyWhere()
	{
		return "UserID = " + quote(strKeyUserID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_USERS (UserID, DisplayID, FirstName, MiddleName, LastName, Initials, Password, NoPassword, Active, TerritoryID, AccountID, OutsideSales, Quoter, CSR, QuoterPercentOfCommission, EMailReminders, HireDate, DOB, TerminationDate, HomeLine1, HomeLine2, HomeCity, HomeState, HomeZip, HomeCountry, HomeCounty, InternalNotes) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_USERS SET UserID = ?, DisplayID = ?, FirstName = ?, MiddleName = ?, LastName = ?, Initials = ?, Password = ?, NoPassword = ?, Active = ?, TerritoryID = ?, AccountID = ?, OutsideSales = ?, Quoter = ?, CSR = ?, QuoterPercentOfCommission = ?, EMailReminders = ?, HireDate = ?, DOB = ?, TerminationDate = ?, HomeLine1 = ?, HomeLine2 = ?, HomeCity = ?, HomeState = ?, HomeZip = ?, HomeCountry = ?, HomeCounty = ?, InternalNotes = ? WHERE UserID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_USERS " + strRest, values);
	}
}
