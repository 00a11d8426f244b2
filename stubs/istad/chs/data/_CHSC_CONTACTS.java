// Stand-in for the istad.chs.data library: the generated row base of table CHSC_CONTACTS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_CONTACTS extends DBObject
{
	static final String SELECT_LIST = "DBID, ContactID, Title, FirstName, MiddleName, LastName, CompanyName, JobPosition, Department, DistributorID, ManufacturerID, RepresentativeID, SalesUserID, ContactGroup, StageID, Role, Supress, WorkSameAsBusiness, WebUserID, WebPassword, WebExpiresOn, LastWebLogin, ThisWebLogin, WorkLine1, WorkLine2, WorkCity, WorkState, WorkZip, WorkCountry, HomeLine1, HomeLine2, HomeCity, HomeState, HomeZip, HomeCountry, EMail, PhoneNumber, PhoneNumberExt, Mobile, FAX, Notes, CreateDate, CreateUserID, CreateTerritoryID, UpdateDate, UpdateUserID";

	protected String strDBID;
	protected int nContactID;
	protected String strTitle;
	protected String strFirstName;
	protected String strMiddleName;
	protected String strLastName;
	protected String strCompanyName;
	protected String strJobPosition;
	protected String strDepartment;
	protected String strDistributorID;
	protected String strManufacturerID;
	protected String strRepresentativeID;
	protected String strSalesUserID;
	protected String strContactGroup;
	protected int nStageID;
	protected String strRole;
	protected String strSupress;
	protected String strWorkSameAsBusiness;
	protected String strWebUserID;
	protected String strWebPassword;
	protected Date dtWebExpiresOn;
	protected Date dtLastWebLogin;
	protected Date dtThisWebLogin;
	protected String strWorkLine1;
	protected String strWorkLine2;
	protected String strWorkCity;
	protected String strWorkState;
	protected String strWorkZip;
	protected String strWorkCountry;
	protected String strHomeLine1;
	protected String strHomeLine2;
	protected String strHomeCity;
	protected String strHomeState;
	protected String strHomeZip;
	protected String strHomeCountry;
	protected String strEMail;
	protected String strPhoneNumber;
	protected String strPhoneNumberExt;
	protected String strMobile;
	protected String strFAX;
	protected String strNotes;
	protected Date dtCreateDate;
	protected String strCreateUserID;
	protected String strCreateTerritoryID;
	protected Date dtUpdateDate;
	protected String strUpdateUserID;
	protected String strKeyDBID;
	protected int nKeyContactID;

	public _CHSC_CONTACTS()
	{
	}

	public _CHSC_CONTACTS(ResultSet rset) throws SQLException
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
		nContactID = rset.getInt("ContactID");
		strTitle = rset.getString("Title");
		strFirstName = rset.getString("FirstName");
		strMiddleName = rset.getString("MiddleName");
		strLastName = rset.getString("LastName");
		strCompanyName = rset.getString("CompanyName");
		strJobPosition = rset.getString("JobPosition");
		strDepartment = rset.getString("Department");
		strDistributorID = rset.getString("DistributorID");
		strManufacturerID = rset.getString("ManufacturerID");
		strRepresentativeID = rset.getString("RepresentativeID");
		strSalesUserID = rset.getString("SalesUserID");
		strContactGroup = rset.getString("ContactGroup");
		nStageID = rset.getInt("StageID");
		strRole = rset.getString("Role");
		strSupress = rset.getString("Supress");
		strWorkSameAsBusiness = rset.getString("WorkSameAsBusiness");
		strWebUserID = rset.getString("WebUserID");
		strWebPassword = rset.getString("WebPassword");
		dtWebExpiresOn = rset.getTimestamp("WebExpiresOn");
		dtLastWebLogin = rset.getTimestamp("LastWebLogin");
		dtThisWebLogin = rset.getTimestamp("ThisWebLogin");
		strWorkLine1 = rset.getString("WorkLine1");
		strWorkLine2 = rset.getString("WorkLine2");
		strWorkCity = rset.getString("WorkCity");
		strWorkState = rset.getString("WorkState");
		strWorkZip = rset.getString("WorkZip");
		strWorkCountry = rset.getString("WorkCountry");
		strHomeLine1 = rset.getString("HomeLine1");
		strHomeLine2 = rset.getString("HomeLine2");
		strHomeCity = rset.getString("HomeCity");
		strHomeState = rset.getString("HomeState");
		strHomeZip = rset.getString("HomeZip");
		strHomeCountry = rset.getString("HomeCountry");
		strEMail = rset.getString("EMail");
		strPhoneNumber = rset.getString("PhoneNumber");
		strPhoneNumberExt = rset.getString("PhoneNumberExt");
		strMobile = rset.getString("Mobile");
		strFAX = rset.getString("FAX");
		strNotes = rset.getString("Notes");
		dtCreateDate = rset.getTimestamp("CreateDate");
		strCreateUserID = rset.getString("CreateUserID");
		strCreateTerritoryID = rset.getString("CreateTerritoryID");
		dtUpdateDate = rset.getTimestamp("UpdateDate");
		strUpdateUserID = rset.getString("UpdateUserID");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyContactID = nContactID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getContactID()
	{
		return nContactID;
	}

	public String getTitle()
	{
		return strTitle;
	}

	public String getFirstName()
	{
		return strFirstName;
	}

	public String getMiddleName()
	{
		return strMiddleName;
	}

	public String getLastName()
	{
		return strLastName;
	}

	public String getCompanyName()
	{
		return strCompanyName;
	}

	public String getJobPosition()
	{
		return strJobPosition;
	}

	public String getDepartment()
	{
		return strDepartment;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getRepresentativeID()
	{
		return strRepresentativeID;
	}

	public String getSalesUserID()
	{
		return strSalesUserID;
	}

	public String getContactGroup()
	{
		return strContactGroup;
	}

	public int getStageID()
	{
		return nStageID;
	}

	public String getRole()
	{
		return strRole;
	}

	public String getSupress()
	{
		return strSupress;
	}

	public String getWorkSameAsBusiness()
	{
		return strWorkSameAsBusiness;
	}

	public String getWebUserID()
	{
		return strWebUserID;
	}

	public String getWebPassword()
	{
		return strWebPassword;
	}

	public Date getWebExpiresOn()
	{
		return dtWebExpiresOn;
	}

	public Date getLastWebLogin()
	{
		return dtLastWebLogin;
	}

	public Date getThisWebLogin()
	{
		return dtThisWebLogin;
	}

	public String getWorkCity()
	{
		return strWorkCity;
	}

	public String getWorkState()
	{
		return strWorkState;
	}

	public String getWorkZip()
	{
		return strWorkZip;
	}

	public String getHomeCity()
	{
		return strHomeCity;
	}

	public String getHomeState()
	{
		return strHomeState;
	}

	public String getHomeZip()
	{
		return strHomeZip;
	}

	public String getEMail()
	{
		return strEMail;
	}

	public String getPhoneNumber()
	{
		return strPhoneNumber;
	}

	public String getPhoneNumberExt()
	{
		return strPhoneNumberExt;
	}

	public String getMobile()
	{
		return strMobile;
	}

	public String getFAX()
	{
		return strFAX;
	}

	public Date getCreateDate()
	{
		return dtCreateDate;
	}

	public String getCreateUserID()
	{
		return strCreateUserID;
	}

	public String getCreateTerritoryID()
	{
		return strCreateTerritoryID;
	}

	public Date getUpdateDate()
	{
		return dtUpdateDate;
	}

	public String getUpdateUserID()
	{
		return strUpdateUserID;
	}

	public void setDBID(String strDBID)
	{
		bDirty |= !DataRow.equal(this.strDBID, strDBID);
		this.strDBID = strDBID;
	}

	public void setContactID(int nContactID)
	{
		bDirty |= !DataRow.equal(this.nContactID, nContactID);
		this.nContactID = nContactID;
	}

	public void setTitle(String strTitle)
	{
		bDirty |= !DataRow.equal(this.strTitle, strTitle);
		this.strTitle = strTitle;
	}

	public void setFirstName(String strFirstName)
	{
		bDirty |= !DataRow.equal(this.strFirstName, strFirstName);
		this.strFirstName = strFirstName;
	}

	public void setMiddleName(String strMiddleName)
	{
		bDirty |= !DataRow.equal(this.strMiddleName, strMiddleName);
		this.strMiddleName = strMiddleName;
	}

	public void setLastName(String strLastName)
	{
		bDirty |= !DataRow.equal(this.strLastName, strLastName);
		this.strLastName = strLastName;
	}

	public void setCompanyName(String strCompanyName)
	{
		bDirty |= !DataRow.equal(this.strCompanyName, strCompanyName);
		this.strCompanyName = strCompanyName;
	}

	public void setJobPosition(String strJobPosition)
	{
		bDirty |= !DataRow.equal(this.strJobPosition, strJobPosition);
		this.strJobPosition = strJobPosition;
	}

	public void setDepartment(String strDepartment)
	{
		bDirty |= !DataRow.equal(this.strDepartment, strDepartment);
		this.strDepartment = strDepartment;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = strDistributorID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = strManufacturerID;
	}

	public void setRepresentativeID(String strRepresentativeID)
	{
		bDirty |= !DataRow.equal(this.strRepresentativeID, strRepresentativeID);
		this.strRepresentativeID = strRepresentativeID;
	}

	public void setSalesUserID(String strSalesUserID)
	{
		bDirty |= !DataRow.equal(this.strSalesUserID, strSalesUserID);
		this.strSalesUserID = strSalesUserID;
	}

	public void setContactGroup(String strContactGroup)
	{
		bDirty |= !DataRow.equal(this.strContactGroup, strContactGroup);
		this.strContactGroup = strContactGroup;
	}

	public void setStageID(int nStageID)
	{
		bDirty |= !DataRow.equal(this.nStageID, nStageID);
		this.nStageID = nStageID;
	}

	public void setRole(String strRole)
	{
		bDirty |= !DataRow.equal(this.strRole, strRole);
		this.strRole = strRole;
	}

	public void setSupress(String strSupress)
	{
		bDirty |= !DataRow.equal(this.strSupress, strSupress);
		this.strSupress = strSupress;
	}

	public void setWorkSameAsBusiness(String strWorkSameAsBusiness)
	{
		bDirty |= !DataRow.equal(this.strWorkSameAsBusiness, strWorkSameAsBusiness);
		this.strWorkSameAsBusiness = strWorkSameAsBusiness;
	}

	public void setWebUserID(String strWebUserID)
	{
		bDirty |= !DataRow.equal(this.strWebUserID, strWebUserID);
		this.strWebUserID = strWebUserID;
	}

	public void setWebPassword(String strWebPassword)
	{
		bDirty |= !DataRow.equal(this.strWebPassword, strWebPassword);
		this.strWebPassword = strWebPassword;
	}

	public void setWebExpiresOn(Date dtWebExpiresOn)
	{
		bDirty |= !DataRow.equal(this.dtWebExpiresOn, dtWebExpiresOn);
		this.dtWebExpiresOn = dtWebExpiresOn;
	}

	public void setLastWebLogin(Date dtLastWebLogin)
	{
		bDirty |= !DataRow.equal(this.dtLastWebLogin, dtLastWebLogin);
		this.dtLastWebLogin = dtLastWebLogin;
	}

	public void setThisWebLogin(Date dtThisWebLogin)
	{
		bDirty |= !DataRow.equal(this.dtThisWebLogin, dtThisWebLogin);
		this.dtThisWebLogin = dtThisWebLogin;
	}

	public void setCreateDate(Date dtCreateDate)
	{
		bDirty |= !DataRow.equal(this.dtCreateDate, dtCreateDate);
		this.dtCreateDate = dtCreateDate;
	}

	public void setCreateUserID(String strCreateUserID)
	{
		bDirty |= !DataRow.equal(this.strCreateUserID, strCreateUserID);
		this.strCreateUserID = strCreateUserID;
	}

	public void setCreateTerritoryID(String strCreateTerritoryID)
	{
		bDirty |= !DataRow.equal(this.strCreateTerritoryID, strCreateTerritoryID);
		this.strCreateTerritoryID = strCreateTerritoryID;
	}

	public void setUpdateDate(Date dtUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dtUpdateDate, dtUpdateDate);
		this.dtUpdateDate = dtUpdateDate;
	}

	public void setUpdateUserID(String strUpdateUserID)
	{
		bDirty |= !DataRow.equal(this.strUpdateUserID, strUpdateUserID);
		this.strUpdateUserID = strUpdateUserID;
	}

	/**
	 * The value of a column by its name (any case), as text.
	 */
	public String get(String strColumn)
	{
		switch (strColumn.toUpperCase())
		{
			case "DBID":
				return DataRow.toString(strDBID);
			case "CONTACTID":
				return DataRow.toString(nContactID);
			case "TITLE":
				return DataRow.toString(strTitle);
			case "FIRSTNAME":
				return DataRow.toString(strFirstName);
			case "MIDDLENAME":
				return DataRow.toString(strMiddleName);
			case "LASTNAME":
				return DataRow.toString(strLastName);
			case "COMPANYNAME":
				return DataRow.toString(strCompanyName);
			case "JOBPOSITION":
				return DataRow.toString(strJobPosition);
			case "DEPARTMENT":
				return DataRow.toString(strDepartment);
			case "DISTRIBUTORID":
				return DataRow.toString(strDistributorID);
			case "MANUFACTURERID":
				return DataRow.toString(strManufacturerID);
			case "REPRESENTATIVEID":
				return DataRow.toString(strRepresentativeID);
			case "SALESUSERID":
				return DataRow.toString(strSalesUserID);
			case "CONTACTGROUP":
				return DataRow.toString(strContactGroup);
			case "STAGEID":
				return DataRow.toString(nStageID);
			case "ROLE":
				return DataRow.toString(strRole);
			case "SUPRESS":
				return DataRow.toString(strSupress);
			case "WORKSAMEASBUSINESS":
				return DataRow.toString(strWorkSameAsBusiness);
			case "WEBUSERID":
				return DataRow.toString(strWebUserID);
			case "WEBPASSWORD":
				return DataRow.toString(strWebPassword);
			case "WEBEXPIRESON":
				return DataRow.toString(dtWebExpiresOn);
			case "LASTWEBLOGIN":
				return DataRow.toString(dtLastWebLogin);
			case "THISWEBLOGIN":
				return DataRow.toString(dtThisWebLogin);
			case "WORKLINE1":
				return DataRow.toString(strWorkLine1);
			case "WORKLINE2":
				return DataRow.toString(strWorkLine2);
			case "WORKCITY":
				return DataRow.toString(strWorkCity);
			case "WORKSTATE":
				return DataRow.toString(strWorkState);
			case "WORKZIP":
				return DataRow.toString(strWorkZip);
			case "WORKCOUNTRY":
				return DataRow.toString(strWorkCountry);
			case "HOMELINE1":
				return DataRow.toString(strHomeLine1);
			case "HOMELINE2":
				return DataRow.toString(strHomeLine2);
			case "HOMECITY":
				return DataRow.toString(strHomeCity);
			case "HOMESTATE":
				return DataRow.toString(strHomeState);
			case "HOMEZIP":
				return DataRow.toString(strHomeZip);
			case "HOMECOUNTRY":
				return DataRow.toString(strHomeCountry);
			case "EMAIL":
				return DataRow.toString(strEMail);
			case "PHONENUMBER":
				return DataRow.toString(strPhoneNumber);
			case "PHONENUMBEREXT":
				return DataRow.toString(strPhoneNumberExt);
			case "MOBILE":
				return DataRow.toString(strMobile);
			case "FAX":
				return DataRow.toString(strFAX);
			case "NOTES":
				return DataRow.toString(strNotes);
			case "CREATEDATE":
				return DataRow.toString(dtCreateDate);
			case "CREATEUSERID":
				return DataRow.toString(strCreateUserID);
			case "CREATETERRITORYID":
				return DataRow.toString(strCreateTerritoryID);
			case "UPDATEDATE":
				return DataRow.toString(dtUpdateDate);
			case "UPDATEUSERID":
				return DataRow.toString(strUpdateUserID);
		}
		return null;
	}

	/**
	 * Sets a column by its name (any case) from text; an unknown name is ignored.
	 */
	public void setByName(String strColumn, String strValue)
	{
		switch (strColumn.toUpperCase())
		{
			case "TITLE":
				strTitle = strValue;
				break;
			case "FIRSTNAME":
				strFirstName = strValue;
				break;
			case "MIDDLENAME":
				strMiddleName = strValue;
				break;
			case "LASTNAME":
				strLastName = strValue;
				break;
			case "COMPANYNAME":
				strCompanyName = strValue;
				break;
			case "JOBPOSITION":
				strJobPosition = strValue;
				break;
			case "DEPARTMENT":
				strDepartment = strValue;
				break;
			case "DISTRIBUTORID":
				strDistributorID = strValue;
				break;
			case "MANUFACTURERID":
				strManufacturerID = strValue;
				break;
			case "REPRESENTATIVEID":
				strRepresentativeID = strValue;
				break;
			case "SALESUSERID":
				strSalesUserID = strValue;
				break;
			case "CONTACTGROUP":
				strContactGroup = strValue;
				break;
			case "STAGEID":
				nStageID = DataRow.toInt(strValue);
				break;
			case "ROLE":
				strRole = strValue;
				break;
			case "SUPRESS":
				strSupress = strValue;
				break;
			case "WORKSAMEASBUSINESS":
				strWorkSameAsBusiness = strValue;
				break;
			case "WEBUSERID":
				strWebUserID = strValue;
				break;
			case "WEBPASSWORD":
				strWebPassword = strValue;
				break;
			case "WEBEXPIRESON":
				dtWebExpiresOn = DataRow.toDate(strValue);
				break;
			case "LASTWEBLOGIN":
				dtLastWebLogin = DataRow.toDate(strValue);
				break;
			case "THISWEBLOGIN":
				dtThisWebLogin = DataRow.toDate(strValue);
				break;
			case "WORKLINE1":
				strWorkLine1 = strValue;
				break;
			case "WORKLINE2":
				strWorkLine2 = strValue;
				break;
			case "WORKCITY":
				strWorkCity = strValue;
				break;
			case "WORKSTATE":
				strWorkState = strValue;
				break;
			case "WORKZIP":
				strWorkZip = strValue;
				break;
			case "WORKCOUNTRY":
				strWorkCountry = strValue;
				break;
			case "HOMELINE1":
				strHomeLine1 = strValue;
				break;
			case "HOMELINE2":
				strHomeLine2 = strValue;
				break;
			case "HOMECITY":
				strHomeCity = strValue;
				break;
			case "HOMESTATE":
				strHomeState = strValue;
				break;
			case "HOMEZIP":
				strHomeZip = strValue;
				break;
			case "HOMECOUNTRY":
				strHomeCountry = strValue;
				break;
			case "EMAIL":
				strEMail = strValue;
				break;
			case "PHONENUMBER":
				strPhoneNumber = strValue;
				break;
			case "PHONENUMBEREXT":
				strPhoneNumberExt = strValue;
				break;
			case "MOBILE":
				strMobile = strValue;
				break;
			case "FAX":
				strFAX = strValue;
				break;
			case "NOTES":
				strNotes = strValue;
				break;
			case "CREATEDATE":
				dtCreateDate = DataRow.toDate(strValue);
				break;
			case "CREATEUSERID":
				strCreateUserID = strValue;
				break;
			case "CREATETERRITORYID":
				strCreateTerritoryID = strValue;
				break;
			case "UPDATEDATE":
				dtUpdateDate = DataRow.toDate(strValue);
				break;
			case "UPDATEUSERID":
				strUpdateUserID = strValue;
				break;
			default:
				return;
		}
		bDirty = true;
	}

	public String getTableName()
	{
		return "CHSC_CONTACTS";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ContactID = " + nKeyContactID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nContactID, strTitle, strFirstName, strMiddleName, strLastName, strCompanyName, strJobPosition, strDepartment, strDistributorID, strManufacturerID, strRepresentativeID, strSalesUserID, strContactGroup, nStageID, strRole, strSupress, strWorkSameAsBusiness, strWebUserID, strWebPassword, dtWebExpiresOn, dtLastWebLogin, dtThisWebLogin, strWorkLine1, strWorkLine2, strWorkCity, strWorkState, strWorkZip, strWorkCountry, strHomeLine1, strHomeLine2, strHomeCity, strHomeState, strHomeZip, strHomeCountry, strEMail, strPhoneNumber, strPhoneNumberExt, strMobile, strFAX, strNotes, dtCreateDate, strCreateUserID, strCreateTerritoryID, dtUpdateDate, strUpdateUserID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyContactID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nContactID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_CONTACTS (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_CONTACTS SET DBID = ?, ContactID = ?, Title = ?, FirstName = ?, MiddleName = ?, LastName = ?, CompanyName = ?, JobPosition = ?, Department = ?, DistributorID = ?, ManufacturerID = ?, RepresentativeID = ?, SalesUserID = ?, ContactGroup = ?, StageID = ?, Role = ?, Supress = ?, WorkSameAsBusiness = ?, WebUserID = ?, WebPassword = ?, WebExpiresOn = ?, LastWebLogin = ?, ThisWebLogin = ?, WorkLine1 = ?, WorkLine2 = ?, WorkCity = ?, WorkState = ?, WorkZip = ?, WorkCountry = ?, HomeLine1 = ?, HomeLine2 = ?, HomeCity = ?, HomeState = ?, HomeZip = ?, HomeCountry = ?, EMail = ?, PhoneNumber = ?, PhoneNumberExt = ?, Mobile = ?, FAX = ?, Notes = ?, CreateDate = ?, CreateUserID = ?, CreateTerritoryID = ?, UpdateDate = ?, UpdateUserID = ? WHERE DBID = ? AND ContactID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free ContactID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(ContactID), 0) + 1 FROM CHSC_CONTACTS WHERE DBID = ?", strDBID))
		{
			rset.next();
			nContactID = rset.getInt(1);
		}
	}
}
