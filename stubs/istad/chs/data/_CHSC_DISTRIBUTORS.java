// Stand-in for the istad.chs library: generated row base of the table CHSC_DISTRIBUTORS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CHSC_DISTRIBUTORS extends DBObject
{
	protected String strDistributorID;
	protected String strDisplayID;
	protected String strDistributorName;
	protected String strUniqueName;
	protected String strRole;
	protected String strActive;
	protected String strParentCompany;
	protected String strResellOk;
	protected String strBuySellOk;
	protected String strCreditHold;
	protected String strTaxStatus;
	protected int nCustomerRank;
	protected int nStageID;
	protected String strSalesUserID;
	protected String strOutOfTerritory;
	protected String strSendRawData;
	protected String strDefaultContactDBID;
	protected int nDefaultContactID;
	protected String strAccountingContactDBID;
	protected int nAccountingContactID;
	protected String strSoldLine1;
	protected String strSoldLine2;
	protected String strSoldCity;
	protected String strSoldState;
	protected String strSoldZip;
	protected String strSoldCountry;
	protected String strSoldCounty;
	protected String strShipLine1;
	protected String strShipLine2;
	protected String strShipCity;
	protected String strShipState;
	protected String strShipZip;
	protected String strShipCountry;
	protected String strShipCounty;
	protected String strOrderEntryNotes;
	protected String strInternalNotes;
	protected String strTermText;
	protected String strInvoiceTermText;
	protected byte[] bytesLogo;
	protected Date dateCreateDate;
	protected Date dateUpdateDate;
	protected String strSoldName;
	protected String strShipName;
	protected String strBillName;
	protected String strBillLine1;
	protected String strBillLine2;
	protected String strBillCity;
	protected String strBillState;
	protected String strBillZip;
	protected String strBillCountry;
	protected String strBillCounty;
	protected String strKeyDistributorID;

	public _CHSC_DISTRIBUTORS()
	{
	}

	public _CHSC_DISTRIBUTORS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DISTRIBUTORID\", \"DISPLAYID\", \"DISTRIBUTORNAME\", \"UNIQUENAME\", \"ROLE\", \"ACTIVE\", \"PARENTCOMPANY\", \"RESELLOK\", \"BUYSELLOK\", \"CREDITHOLD\", \"TAXSTATUS\", \"CUSTOMERRANK\", \"STAGEID\", \"SALESUSERID\", \"OUTOFTERRITORY\", \"SENDRAWDATA\", \"DEFAULTCONTACTDBID\", \"DEFAULTCONTACTID\", \"ACCOUNTINGCONTACTDBID\", \"ACCOUNTINGCONTACTID\", \"SOLDLINE1\", \"SOLDLINE2\", \"SOLDCITY\", \"SOLDSTATE\", \"SOLDZIP\", \"SOLDCOUNTRY\", \"SOLDCOUNTY\", \"SHIPLINE1\", \"SHIPLINE2\", \"SHIPCITY\", \"SHIPSTATE\", \"SHIPZIP\", \"SHIPCOUNTRY\", \"SHIPCOUNTY\", \"ORDERENTRYNOTES\", \"INTERNALNOTES\", \"TERMTEXT\", \"INVOICETERMTEXT\", \"LOGO\", \"CREATEDATE\", \"UPDATEDATE\", \"SOLDNAME\", \"SHIPNAME\", \"BILLNAME\", \"BILLLINE1\", \"BILLLINE2\", \"BILLCITY\", \"BILLSTATE\", \"BILLZIP\", \"BILLCOUNTRY\", \"BILLCOUNTY\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDistributorID = NString.trim(res.getString(1));
		strDisplayID = NString.trim(res.getString(2));
		strDistributorName = NString.trim(res.getString(3));
		strUniqueName = NString.trim(res.getString(4));
		strRole = NString.trim(res.getString(5));
		strActive = NString.trim(res.getString(6));
		strParentCompany = NString.trim(res.getString(7));
		strResellOk = NString.trim(res.getString(8));
		strBuySellOk = NString.trim(res.getString(9));
		strCreditHold = NString.trim(res.getString(10));
		strTaxStatus = NString.trim(res.getString(11));
		nCustomerRank = res.getInt(12);
		nStageID = res.getInt(13);
		strSalesUserID = NString.trim(res.getString(14));
		strOutOfTerritory = NString.trim(res.getString(15));
		strSendRawData = NString.trim(res.getString(16));
		strDefaultContactDBID = NString.trim(res.getString(17));
		nDefaultContactID = res.getInt(18);
		strAccountingContactDBID = NString.trim(res.getString(19));
		nAccountingContactID = res.getInt(20);
		strSoldLine1 = NString.trim(res.getString(21));
		strSoldLine2 = NString.trim(res.getString(22));
		strSoldCity = NString.trim(res.getString(23));
		strSoldState = NString.trim(res.getString(24));
		strSoldZip = NString.trim(res.getString(25));
		strSoldCountry = NString.trim(res.getString(26));
		strSoldCounty = NString.trim(res.getString(27));
		strShipLine1 = NString.trim(res.getString(28));
		strShipLine2 = NString.trim(res.getString(29));
		strShipCity = NString.trim(res.getString(30));
		strShipState = NString.trim(res.getString(31));
		strShipZip = NString.trim(res.getString(32));
		strShipCountry = NString.trim(res.getString(33));
		strShipCounty = NString.trim(res.getString(34));
		strOrderEntryNotes = NString.trim(res.getString(35));
		strInternalNotes = NString.trim(res.getString(36));
		strTermText = NString.trim(res.getString(37));
		strInvoiceTermText = NString.trim(res.getString(38));
		bytesLogo = res.getBytes(39);
		dateCreateDate = res.getTimestamp(40);
		dateUpdateDate = res.getTimestamp(41);
		strSoldName = NString.trim(res.getString(42));
		strShipName = NString.trim(res.getString(43));
		strBillName = NString.trim(res.getString(44));
		strBillLine1 = NString.trim(res.getString(45));
		strBillLine2 = NString.trim(res.getString(46));
		strBillCity = NString.trim(res.getString(47));
		strBillState = NString.trim(res.getString(48));
		strBillZip = NString.trim(res.getString(49));
		strBillCountry = NString.trim(res.getString(50));
		strBillCounty = NString.trim(res.getString(51));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDistributorID = strDistributorID;
		bNew = false;
		bDirty = false;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = testLenAndSet(strDistributorID, 32);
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

	public String getDistributorName()
	{
		return strDistributorName;
	}

	public void setDistributorName(String strDistributorName)
	{
		bDirty |= !DataRow.equal(this.strDistributorName, strDistributorName);
		this.strDistributorName = testLenAndSet(strDistributorName, 128);
	}

	public String getUniqueName()
	{
		return strUniqueName;
	}

	public void setUniqueName(String strUniqueName)
	{
		bDirty |= !DataRow.equal(this.strUniqueName, strUniqueName);
		this.strUniqueName = testLenAndSet(strUniqueName, 128);
	}

	public String getRole()
	{
		return strRole;
	}

	public void setRole(String strRole)
	{
		bDirty |= !DataRow.equal(this.strRole, strRole);
		this.strRole = testLenAndSet(strRole, 32);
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

	public String getParentCompany()
	{
		return strParentCompany;
	}

	public void setParentCompany(String strParentCompany)
	{
		bDirty |= !DataRow.equal(this.strParentCompany, strParentCompany);
		this.strParentCompany = testLenAndSet(strParentCompany, 32);
	}

	public String getResellOk()
	{
		return strResellOk;
	}

	public void setResellOk(String strResellOk)
	{
		bDirty |= !DataRow.equal(this.strResellOk, strResellOk);
		this.strResellOk = testLenAndSet(strResellOk, 1);
	}

	public String getBuySellOk()
	{
		return strBuySellOk;
	}

	public void setBuySellOk(String strBuySellOk)
	{
		bDirty |= !DataRow.equal(this.strBuySellOk, strBuySellOk);
		this.strBuySellOk = testLenAndSet(strBuySellOk, 1);
	}

	public String getCreditHold()
	{
		return strCreditHold;
	}

	public void setCreditHold(String strCreditHold)
	{
		bDirty |= !DataRow.equal(this.strCreditHold, strCreditHold);
		this.strCreditHold = testLenAndSet(strCreditHold, 1);
	}

	public String getTaxStatus()
	{
		return strTaxStatus;
	}

	public void setTaxStatus(String strTaxStatus)
	{
		bDirty |= !DataRow.equal(this.strTaxStatus, strTaxStatus);
		this.strTaxStatus = testLenAndSet(strTaxStatus, 32);
	}

	public int getCustomerRank()
	{
		return nCustomerRank;
	}

	public void setCustomerRank(int nCustomerRank)
	{
		bDirty |= this.nCustomerRank != nCustomerRank;
		this.nCustomerRank = nCustomerRank;
	}

	public int getStageID()
	{
		return nStageID;
	}

	public void setStageID(int nStageID)
	{
		bDirty |= this.nStageID != nStageID;
		this.nStageID = nStageID;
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

	public String getOutOfTerritory()
	{
		return strOutOfTerritory;
	}

	public void setOutOfTerritory(String strOutOfTerritory)
	{
		bDirty |= !DataRow.equal(this.strOutOfTerritory, strOutOfTerritory);
		this.strOutOfTerritory = testLenAndSet(strOutOfTerritory, 1);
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

	public String getDefaultContactDBID()
	{
		return strDefaultContactDBID;
	}

	public void setDefaultContactDBID(String strDefaultContactDBID)
	{
		bDirty |= !DataRow.equal(this.strDefaultContactDBID, strDefaultContactDBID);
		this.strDefaultContactDBID = testLenAndSet(strDefaultContactDBID, 32);
	}

	public int getDefaultContactID()
	{
		return nDefaultContactID;
	}

	public void setDefaultContactID(int nDefaultContactID)
	{
		bDirty |= this.nDefaultContactID != nDefaultContactID;
		this.nDefaultContactID = nDefaultContactID;
	}

	public String getAccountingContactDBID()
	{
		return strAccountingContactDBID;
	}

	public void setAccountingContactDBID(String strAccountingContactDBID)
	{
		bDirty |= !DataRow.equal(this.strAccountingContactDBID, strAccountingContactDBID);
		this.strAccountingContactDBID = testLenAndSet(strAccountingContactDBID, 32);
	}

	public int getAccountingContactID()
	{
		return nAccountingContactID;
	}

	public void setAccountingContactID(int nAccountingContactID)
	{
		bDirty |= this.nAccountingContactID != nAccountingContactID;
		this.nAccountingContactID = nAccountingContactID;
	}

	public String getSoldLine1()
	{
		return strSoldLine1;
	}

	public void setSoldLine1(String strSoldLine1)
	{
		bDirty |= !DataRow.equal(this.strSoldLine1, strSoldLine1);
		this.strSoldLine1 = testLenAndSet(strSoldLine1, 64);
	}

	public String getSoldLine2()
	{
		return strSoldLine2;
	}

	public void setSoldLine2(String strSoldLine2)
	{
		bDirty |= !DataRow.equal(this.strSoldLine2, strSoldLine2);
		this.strSoldLine2 = testLenAndSet(strSoldLine2, 64);
	}

	public String getSoldCity()
	{
		return strSoldCity;
	}

	public void setSoldCity(String strSoldCity)
	{
		bDirty |= !DataRow.equal(this.strSoldCity, strSoldCity);
		this.strSoldCity = testLenAndSet(strSoldCity, 64);
	}

	public String getSoldState()
	{
		return strSoldState;
	}

	public void setSoldState(String strSoldState)
	{
		bDirty |= !DataRow.equal(this.strSoldState, strSoldState);
		this.strSoldState = testLenAndSet(strSoldState, 32);
	}

	public String getSoldZip()
	{
		return strSoldZip;
	}

	public void setSoldZip(String strSoldZip)
	{
		bDirty |= !DataRow.equal(this.strSoldZip, strSoldZip);
		this.strSoldZip = testLenAndSet(strSoldZip, 16);
	}

	public String getSoldCountry()
	{
		return strSoldCountry;
	}

	public void setSoldCountry(String strSoldCountry)
	{
		bDirty |= !DataRow.equal(this.strSoldCountry, strSoldCountry);
		this.strSoldCountry = testLenAndSet(strSoldCountry, 64);
	}

	public String getSoldCounty()
	{
		return strSoldCounty;
	}

	public void setSoldCounty(String strSoldCounty)
	{
		bDirty |= !DataRow.equal(this.strSoldCounty, strSoldCounty);
		this.strSoldCounty = testLenAndSet(strSoldCounty, 64);
	}

	public String getShipLine1()
	{
		return strShipLine1;
	}

	public void setShipLine1(String strShipLine1)
	{
		bDirty |= !DataRow.equal(this.strShipLine1, strShipLine1);
		this.strShipLine1 = testLenAndSet(strShipLine1, 64);
	}

	public String getShipLine2()
	{
		return strShipLine2;
	}

	public void setShipLine2(String strShipLine2)
	{
		bDirty |= !DataRow.equal(this.strShipLine2, strShipLine2);
		this.strShipLine2 = testLenAndSet(strShipLine2, 64);
	}

	public String getShipCity()
	{
		return strShipCity;
	}

	public void setShipCity(String strShipCity)
	{
		bDirty |= !DataRow.equal(this.strShipCity, strShipCity);
		this.strShipCity = testLenAndSet(strShipCity, 64);
	}

	public String getShipState()
	{
		return strShipState;
	}

	public void setShipState(String strShipState)
	{
		bDirty |= !DataRow.equal(this.strShipState, strShipState);
		this.strShipState = testLenAndSet(strShipState, 32);
	}

	public String getShipZip()
	{
		return strShipZip;
	}

	public void setShipZip(String strShipZip)
	{
		bDirty |= !DataRow.equal(this.strShipZip, strShipZip);
		this.strShipZip = testLenAndSet(strShipZip, 16);
	}

	public String getShipCountry()
	{
		return strShipCountry;
	}

	public void setShipCountry(String strShipCountry)
	{
		bDirty |= !DataRow.equal(this.strShipCountry, strShipCountry);
		this.strShipCountry = testLenAndSet(strShipCountry, 64);
	}

	public String getShipCounty()
	{
		return strShipCounty;
	}

	public void setShipCounty(String strShipCounty)
	{
		bDirty |= !DataRow.equal(this.strShipCounty, strShipCounty);
		this.strShipCounty = testLenAndSet(strShipCounty, 64);
	}

	public String getOrderEntryNotes()
	{
		return strOrderEntryNotes;
	}

	public void setOrderEntryNotes(String strOrderEntryNotes)
	{
		bDirty |= !DataRow.equal(this.strOrderEntryNotes, strOrderEntryNotes);
		this.strOrderEntryNotes = strOrderEntryNotes;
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

	public String getTermText()
	{
		return strTermText;
	}

	public void setTermText(String strTermText)
	{
		bDirty |= !DataRow.equal(this.strTermText, strTermText);
		this.strTermText = strTermText;
	}

	public String getInvoiceTermText()
	{
		return strInvoiceTermText;
	}

	public void setInvoiceTermText(String strInvoiceTermText)
	{
		bDirty |= !DataRow.equal(this.strInvoiceTermText, strInvoiceTermText);
		this.strInvoiceTermText = strInvoiceTermText;
	}

	public byte[] getLogo()
	{
		return bytesLogo;
	}

	public void setLogo(byte[] bytesLogo)
	{
		bDirty |= !DataRow.equal(this.bytesLogo, bytesLogo);
		this.bytesLogo = bytesLogo;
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

	public Date getUpdateDate()
	{
		return dateUpdateDate;
	}

	public void setUpdateDate(Date dateUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateUpdateDate, dateUpdateDate);
		this.dateUpdateDate = dateUpdateDate;
	}

	public String getSoldName()
	{
		return strSoldName;
	}

	public void setSoldName(String strSoldName)
	{
		bDirty |= !DataRow.equal(this.strSoldName, strSoldName);
		this.strSoldName = testLenAndSet(strSoldName, 128);
	}

	public String getShipName()
	{
		return strShipName;
	}

	public void setShipName(String strShipName)
	{
		bDirty |= !DataRow.equal(this.strShipName, strShipName);
		this.strShipName = testLenAndSet(strShipName, 128);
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

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "DISTRIBUTORID":
				return strDistributorID;
			case "DISPLAYID":
				return strDisplayID;
			case "DISTRIBUTORNAME":
				return strDistributorName;
			case "UNIQUENAME":
				return strUniqueName;
			case "ROLE":
				return strRole;
			case "ACTIVE":
				return strActive;
			case "PARENTCOMPANY":
				return strParentCompany;
			case "RESELLOK":
				return strResellOk;
			case "BUYSELLOK":
				return strBuySellOk;
			case "CREDITHOLD":
				return strCreditHold;
			case "TAXSTATUS":
				return strTaxStatus;
			case "CUSTOMERRANK":
				return DataRow.toString(nCustomerRank);
			case "STAGEID":
				return DataRow.toString(nStageID);
			case "SALESUSERID":
				return strSalesUserID;
			case "OUTOFTERRITORY":
				return strOutOfTerritory;
			case "SENDRAWDATA":
				return strSendRawData;
			case "DEFAULTCONTACTDBID":
				return strDefaultContactDBID;
			case "DEFAULTCONTACTID":
				return DataRow.toString(nDefaultContactID);
			case "ACCOUNTINGCONTACTDBID":
				return strAccountingContactDBID;
			case "ACCOUNTINGCONTACTID":
				return DataRow.toString(nAccountingContactID);
			case "SOLDLINE1":
				return strSoldLine1;
			case "SOLDLINE2":
				return strSoldLine2;
			case "SOLDCITY":
				return strSoldCity;
			case "SOLDSTATE":
				return strSoldState;
			case "SOLDZIP":
				return strSoldZip;
			case "SOLDCOUNTRY":
				return strSoldCountry;
			case "SOLDCOUNTY":
				return strSoldCounty;
			case "SHIPLINE1":
				return strShipLine1;
			case "SHIPLINE2":
				return strShipLine2;
			case "SHIPCITY":
				return strShipCity;
			case "SHIPSTATE":
				return strShipState;
			case "SHIPZIP":
				return strShipZip;
			case "SHIPCOUNTRY":
				return strShipCountry;
			case "SHIPCOUNTY":
				return strShipCounty;
			case "ORDERENTRYNOTES":
				return strOrderEntryNotes;
			case "INTERNALNOTES":
				return strInternalNotes;
			case "TERMTEXT":
				return strTermText;
			case "INVOICETERMTEXT":
				return strInvoiceTermText;
			case "CREATEDATE":
				return DataRow.toString(dateCreateDate);
			case "UPDATEDATE":
				return DataRow.toString(dateUpdateDate);
			case "SOLDNAME":
				return strSoldName;
			case "SHIPNAME":
				return strShipName;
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
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "DISTRIBUTORID":
				setDistributorID(strValue);
				break;
			case "DISPLAYID":
				setDisplayID(strValue);
				break;
			case "DISTRIBUTORNAME":
				setDistributorName(strValue);
				break;
			case "UNIQUENAME":
				setUniqueName(strValue);
				break;
			case "ROLE":
				setRole(strValue);
				break;
			case "ACTIVE":
				setActive(strValue);
				break;
			case "PARENTCOMPANY":
				setParentCompany(strValue);
				break;
			case "RESELLOK":
				setResellOk(strValue);
				break;
			case "BUYSELLOK":
				setBuySellOk(strValue);
				break;
			case "CREDITHOLD":
				setCreditHold(strValue);
				break;
			case "TAXSTATUS":
				setTaxStatus(strValue);
				break;
			case "CUSTOMERRANK":
				setCustomerRank(DataRow.toInt(strValue));
				break;
			case "STAGEID":
				setStageID(DataRow.toInt(strValue));
				break;
			case "SALESUSERID":
				setSalesUserID(strValue);
				break;
			case "OUTOFTERRITORY":
				setOutOfTerritory(strValue);
				break;
			case "SENDRAWDATA":
				setSendRawData(strValue);
				break;
			case "DEFAULTCONTACTDBID":
				setDefaultContactDBID(strValue);
				break;
			case "DEFAULTCONTACTID":
				setDefaultContactID(DataRow.toInt(strValue));
				break;
			case "ACCOUNTINGCONTACTDBID":
				setAccountingContactDBID(strValue);
				break;
			case "ACCOUNTINGCONTACTID":
				setAccountingContactID(DataRow.toInt(strValue));
				break;
			case "SOLDLINE1":
				setSoldLine1(strValue);
				break;
			case "SOLDLINE2":
				setSoldLine2(strValue);
				break;
			case "SOLDCITY":
				setSoldCity(strValue);
				break;
			case "SOLDSTATE":
				setSoldState(strValue);
				break;
			case "SOLDZIP":
				setSoldZip(strValue);
				break;
			case "SOLDCOUNTRY":
				setSoldCountry(strValue);
				break;
			case "SOLDCOUNTY":
				setSoldCounty(strValue);
				break;
			case "SHIPLINE1":
				setShipLine1(strValue);
				break;
			case "SHIPLINE2":
				setShipLine2(strValue);
				break;
			case "SHIPCITY":
				setShipCity(strValue);
				break;
			case "SHIPSTATE":
				setShipState(strValue);
				break;
			case "SHIPZIP":
				setShipZip(strValue);
				break;
			case "SHIPCOUNTRY":
				setShipCountry(strValue);
				break;
			case "SHIPCOUNTY":
				setShipCounty(strValue);
				break;
			case "ORDERENTRYNOTES":
				setOrderEntryNotes(strValue);
				break;
			case "INTERNALNOTES":
				setInternalNotes(strValue);
				break;
			case "TERMTEXT":
				setTermText(strValue);
				break;
			case "INVOICETERMTEXT":
				setInvoiceTermText(strValue);
				break;
			case "CREATEDATE":
				setCreateDate(DataRow.toDate(strValue));
				break;
			case "UPDATEDATE":
				setUpdateDate(DataRow.toDate(strValue));
				break;
			case "SOLDNAME":
				setSoldName(strValue);
				break;
			case "SHIPNAME":
				setShipName(strValue);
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
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strDistributorID, strDisplayID, strDistributorName, strUniqueName, strRole, strActive, strParentCompany, strResellOk, strBuySellOk, strCreditHold, strTaxStatus, nCustomerRank, nStageID, strSalesUserID, strOutOfTerritory, strSendRawData, strDefaultContactDBID, nDefaultContactID, strAccountingContactDBID, nAccountingContactID, strSoldLine1, strSoldLine2, strSoldCity, strSoldState, strSoldZip, strSoldCountry, strSoldCounty, strShipLine1, strShipLine2, strShipCity, strShipState, strShipZip, strShipCountry, strShipCounty, strOrderEntryNotes, strInternalNotes, strTermText, strInvoiceTermText, bytesLogo, dateCreateDate, dateUpdateDate, strSoldName, strShipName, strBillName, strBillLine1, strBillLine2, strBillCity, strBillState, strBillZip, strBillCountry, strBillCounty};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDistributorID};
	}

	public String getTableName()
	{
		return "CHSC_DISTRIBUTORS";
	}

	public String getKeyWhere()
	{
		return "DistributorID = " + quote(strKeyDistributorID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DisplayID, DistributorName, UniqueName, Role, Active, ParentCompany, ResellOk, BuySellOk, CreditHold, TaxStatus, CustomerRank, StageID, SalesUserID, OutOfTerritory, SendRawData, DefaultContactDBID, DefaultContactID, AccountingContactDBID, AccountingContactID, SoldLine1, SoldLine2, SoldCity, SoldState, SoldZip, SoldCountry, SoldCounty, ShipLine1, ShipLine2, ShipCity, ShipState, ShipZip, ShipCountry, ShipCounty, OrderEntryNotes, InternalNotes, TermText, InvoiceTermText, Logo, CreateDate, UpdateDate, SoldName, ShipName, BillName, BillLine1, BillLine2, BillCity, BillState, BillZip, BillCountry, BillCounty) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_DISTRIBUTORS SET DistributorID = ?, DisplayID = ?, DistributorName = ?, UniqueName = ?, Role = ?, Active = ?, ParentCompany = ?, ResellOk = ?, BuySellOk = ?, CreditHold = ?, TaxStatus = ?, CustomerRank = ?, StageID = ?, SalesUserID = ?, OutOfTerritory = ?, SendRawData = ?, DefaultContactDBID = ?, DefaultContactID = ?, AccountingContactDBID = ?, AccountingContactID = ?, SoldLine1 = ?, SoldLine2 = ?, SoldCity = ?, SoldState = ?, SoldZip = ?, SoldCountry = ?, SoldCounty = ?, ShipLine1 = ?, ShipLine2 = ?, ShipCity = ?, ShipState = ?, ShipZip = ?, ShipCountry = ?, ShipCounty = ?, OrderEntryNotes = ?, InternalNotes = ?, TermText = ?, InvoiceTermText = ?, Logo = ?, CreateDate = ?, UpdateDate = ?, SoldName = ?, ShipName = ?, BillName = ?, BillLine1 = ?, BillLine2 = ?, BillCity = ?, BillState = ?, BillZip = ?, BillCountry = ?, BillCounty = ? WHERE DistributorID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_DISTRIBUTORS " + strRest, values);
	}
}
