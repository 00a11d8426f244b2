// Stand-in for the istad.chs library: generated row base of the table CHSC_MANUFACTURERS.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CHSC_MANUFACTURERS extends DBObject
{
	protected String strManufacturerID;
	protected String strDisplayID;
	protected String strManufacturerName;
	protected String strActive;
	protected String strProductType;
	protected String strIngenID;
	protected String strParentCompany;
	protected String strCombineBrands;
	protected String strResaleOnly;
	protected String strResaleOk;
	protected String strBuySellOk;
	protected String strSpecialization;
	protected String strSpecializationModule;
	protected String strCurrency;
	protected BigDecimal bdStdCommission;
	protected BigDecimal bdOverageSplit;
	protected BigDecimal bdOverageCap;
	protected BigDecimal bdStdLanding;
	protected BigDecimal bdSmallOrderFee;
	protected BigDecimal bdMinAmount;
	protected BigDecimal bdMinPartsAmount;
	protected String strAllowanceType;
	protected BigDecimal bdAllowanceAmount;
	protected String strAccountRequired;
	protected String strSendRawData;
	protected String strWebAdvertise;
	protected String strAccountingContactDBID;
	protected int nAccountingContactID;
	protected String strCSRContactDBID;
	protected int nCSRContactID;
	protected String strRMAContactDBID;
	protected int nRMAContactID;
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
	protected String strPriceSheetTerms;
	protected String strCustomerCopyTerms;
	protected String strMFGInstructions;
	protected String strInternalNotes;
	protected String strOrderEntryNotes;
	protected byte[] bytesLogo;
	protected Date dateCreateDate;
	protected Date dateUpdateDate;
	protected String strKeyManufacturerID;

	public _CHSC_MANUFACTURERS()
	{
	}

	public _CHSC_MANUFACTURERS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"MANUFACTURERID\", \"DISPLAYID\", \"MANUFACTURERNAME\", \"ACTIVE\", \"PRODUCTTYPE\", \"INGENID\", \"PARENTCOMPANY\", \"COMBINEBRANDS\", \"RESALEONLY\", \"RESALEOK\", \"BUYSELLOK\", \"SPECIALIZATION\", \"SPECIALIZATIONMODULE\", \"CURRENCY\", \"STDCOMMISSION\", \"OVERAGESPLIT\", \"OVERAGECAP\", \"STDLANDING\", \"SMALLORDERFEE\", \"MINAMOUNT\", \"MINPARTSAMOUNT\", \"ALLOWANCETYPE\", \"ALLOWANCEAMOUNT\", \"ACCOUNTREQUIRED\", \"SENDRAWDATA\", \"WEBADVERTISE\", \"ACCOUNTINGCONTACTDBID\", \"ACCOUNTINGCONTACTID\", \"CSRCONTACTDBID\", \"CSRCONTACTID\", \"RMACONTACTDBID\", \"RMACONTACTID\", \"QUOTERCONTACTDBID\", \"QUOTERCONTACTID\", \"MAILNAME\", \"MAILLINE1\", \"MAILLINE2\", \"MAILCITY\", \"MAILSTATE\", \"MAILZIP\", \"MAILCOUNTRY\", \"MAILCOUNTY\", \"PRICESHEETTERMS\", \"CUSTOMERCOPYTERMS\", \"MFGINSTRUCTIONS\", \"INTERNALNOTES\", \"ORDERENTRYNOTES\", \"LOGO\", \"CREATEDATE\", \"UPDATEDATE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strManufacturerID = NString.trim(res.getString(1));
		strDisplayID = NString.trim(res.getString(2));
		strManufacturerName = NString.trim(res.getString(3));
		strActive = NString.trim(res.getString(4));
		strProductType = NString.trim(res.getString(5));
		strIngenID = NString.trim(res.getString(6));
		strParentCompany = NString.trim(res.getString(7));
		strCombineBrands = NString.trim(res.getString(8));
		strResaleOnly = NString.trim(res.getString(9));
		strResaleOk = NString.trim(res.getString(10));
		strBuySellOk = NString.trim(res.getString(11));
		strSpecialization = NString.trim(res.getString(12));
		strSpecializationModule = NString.trim(res.getString(13));
		strCurrency = NString.trim(res.getString(14));
		bdStdCommission = res.getBigDecimal(15);
		bdOverageSplit = res.getBigDecimal(16);
		bdOverageCap = res.getBigDecimal(17);
		bdStdLanding = res.getBigDecimal(18);
		bdSmallOrderFee = res.getBigDecimal(19);
		bdMinAmount = res.getBigDecimal(20);
		bdMinPartsAmount = res.getBigDecimal(21);
		strAllowanceType = NString.trim(res.getString(22));
		bdAllowanceAmount = res.getBigDecimal(23);
		strAccountRequired = NString.trim(res.getString(24));
		strSendRawData = NString.trim(res.getString(25));
		strWebAdvertise = NString.trim(res.getString(26));
		strAccountingContactDBID = NString.trim(res.getString(27));
		nAccountingContactID = res.getInt(28);
		strCSRContactDBID = NString.trim(res.getString(29));
		nCSRContactID = res.getInt(30);
		strRMAContactDBID = NString.trim(res.getString(31));
		nRMAContactID = res.getInt(32);
		strQuoterContactDBID = NString.trim(res.getString(33));
		nQuoterContactID = res.getInt(34);
		strMailName = NString.trim(res.getString(35));
		strMailLine1 = NString.trim(res.getString(36));
		strMailLine2 = NString.trim(res.getString(37));
		strMailCity = NString.trim(res.getString(38));
		strMailState = NString.trim(res.getString(39));
		strMailZip = NString.trim(res.getString(40));
		strMailCountry = NString.trim(res.getString(41));
		strMailCounty = NString.trim(res.getString(42));
		strPriceSheetTerms = NString.trim(res.getString(43));
		strCustomerCopyTerms = NString.trim(res.getString(44));
		strMFGInstructions = NString.trim(res.getString(45));
		strInternalNotes = NString.trim(res.getString(46));
		strOrderEntryNotes = NString.trim(res.getString(47));
		bytesLogo = res.getBytes(48);
		dateCreateDate = res.getTimestamp(49);
		dateUpdateDate = res.getTimestamp(50);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyManufacturerID = strManufacturerID;
		bNew = false;
		bDirty = false;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = testLenAndSet(strManufacturerID, 32);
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

	public String getManufacturerName()
	{
		return strManufacturerName;
	}

	public void setManufacturerName(String strManufacturerName)
	{
		bDirty |= !DataRow.equal(this.strManufacturerName, strManufacturerName);
		this.strManufacturerName = testLenAndSet(strManufacturerName, 128);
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

	public String getProductType()
	{
		return strProductType;
	}

	public void setProductType(String strProductType)
	{
		bDirty |= !DataRow.equal(this.strProductType, strProductType);
		this.strProductType = testLenAndSet(strProductType, 32);
	}

	public String getIngenID()
	{
		return strIngenID;
	}

	public void setIngenID(String strIngenID)
	{
		bDirty |= !DataRow.equal(this.strIngenID, strIngenID);
		this.strIngenID = testLenAndSet(strIngenID, 32);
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

	public String getCombineBrands()
	{
		return strCombineBrands;
	}

	public void setCombineBrands(String strCombineBrands)
	{
		bDirty |= !DataRow.equal(this.strCombineBrands, strCombineBrands);
		this.strCombineBrands = testLenAndSet(strCombineBrands, 1);
	}

	public String getResaleOnly()
	{
		return strResaleOnly;
	}

	public void setResaleOnly(String strResaleOnly)
	{
		bDirty |= !DataRow.equal(this.strResaleOnly, strResaleOnly);
		this.strResaleOnly = testLenAndSet(strResaleOnly, 1);
	}

	public String getResaleOk()
	{
		return strResaleOk;
	}

	public void setResaleOk(String strResaleOk)
	{
		bDirty |= !DataRow.equal(this.strResaleOk, strResaleOk);
		this.strResaleOk = testLenAndSet(strResaleOk, 1);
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

	public String getSpecialization()
	{
		return strSpecialization;
	}

	public void setSpecialization(String strSpecialization)
	{
		bDirty |= !DataRow.equal(this.strSpecialization, strSpecialization);
		this.strSpecialization = testLenAndSet(strSpecialization, 32);
	}

	public String getSpecializationModule()
	{
		return strSpecializationModule;
	}

	public void setSpecializationModule(String strSpecializationModule)
	{
		bDirty |= !DataRow.equal(this.strSpecializationModule, strSpecializationModule);
		this.strSpecializationModule = testLenAndSet(strSpecializationModule, 64);
	}

	public String getCurrency()
	{
		return strCurrency;
	}

	public void setCurrency(String strCurrency)
	{
		bDirty |= !DataRow.equal(this.strCurrency, strCurrency);
		this.strCurrency = testLenAndSet(strCurrency, 8);
	}

	public BigDecimal getStdCommission()
	{
		return bdStdCommission;
	}

	public void setStdCommission(BigDecimal bdStdCommission)
	{
		bDirty |= !DataRow.equal(this.bdStdCommission, bdStdCommission);
		this.bdStdCommission = bdStdCommission;
	}

	public BigDecimal getOverageSplit()
	{
		return bdOverageSplit;
	}

	public void setOverageSplit(BigDecimal bdOverageSplit)
	{
		bDirty |= !DataRow.equal(this.bdOverageSplit, bdOverageSplit);
		this.bdOverageSplit = bdOverageSplit;
	}

	public BigDecimal getOverageCap()
	{
		return bdOverageCap;
	}

	public void setOverageCap(BigDecimal bdOverageCap)
	{
		bDirty |= !DataRow.equal(this.bdOverageCap, bdOverageCap);
		this.bdOverageCap = bdOverageCap;
	}

	public BigDecimal getStdLanding()
	{
		return bdStdLanding;
	}

	public void setStdLanding(BigDecimal bdStdLanding)
	{
		bDirty |= !DataRow.equal(this.bdStdLanding, bdStdLanding);
		this.bdStdLanding = bdStdLanding;
	}

	public BigDecimal getSmallOrderFee()
	{
		return bdSmallOrderFee;
	}

	public void setSmallOrderFee(BigDecimal bdSmallOrderFee)
	{
		bDirty |= !DataRow.equal(this.bdSmallOrderFee, bdSmallOrderFee);
		this.bdSmallOrderFee = bdSmallOrderFee;
	}

	public BigDecimal getMinAmount()
	{
		return bdMinAmount;
	}

	public void setMinAmount(BigDecimal bdMinAmount)
	{
		bDirty |= !DataRow.equal(this.bdMinAmount, bdMinAmount);
		this.bdMinAmount = bdMinAmount;
	}

	public BigDecimal getMinPartsAmount()
	{
		return bdMinPartsAmount;
	}

	public void setMinPartsAmount(BigDecimal bdMinPartsAmount)
	{
		bDirty |= !DataRow.equal(this.bdMinPartsAmount, bdMinPartsAmount);
		this.bdMinPartsAmount = bdMinPartsAmount;
	}

	public String getAllowanceType()
	{
		return strAllowanceType;
	}

	public void setAllowanceType(String strAllowanceType)
	{
		bDirty |= !DataRow.equal(this.strAllowanceType, strAllowanceType);
		this.strAllowanceType = testLenAndSet(strAllowanceType, 32);
	}

	public BigDecimal getAllowanceAmount()
	{
		return bdAllowanceAmount;
	}

	public void setAllowanceAmount(BigDecimal bdAllowanceAmount)
	{
		bDirty |= !DataRow.equal(this.bdAllowanceAmount, bdAllowanceAmount);
		this.bdAllowanceAmount = bdAllowanceAmount;
	}

	public String getAccountRequired()
	{
		return strAccountRequired;
	}

	public void setAccountRequired(String strAccountRequired)
	{
		bDirty |= !DataRow.equal(this.strAccountRequired, strAccountRequired);
		this.strAccountRequired = testLenAndSet(strAccountRequired, 1);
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

	public String getWebAdvertise()
	{
		return strWebAdvertise;
	}

	public void setWebAdvertise(String strWebAdvertise)
	{
		bDirty |= !DataRow.equal(this.strWebAdvertise, strWebAdvertise);
		this.strWebAdvertise = testLenAndSet(strWebAdvertise, 1);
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

	public String getRMAContactDBID()
	{
		return strRMAContactDBID;
	}

	public void setRMAContactDBID(String strRMAContactDBID)
	{
		bDirty |= !DataRow.equal(this.strRMAContactDBID, strRMAContactDBID);
		this.strRMAContactDBID = testLenAndSet(strRMAContactDBID, 32);
	}

	public int getRMAContactID()
	{
		return nRMAContactID;
	}

	public void setRMAContactID(int nRMAContactID)
	{
		bDirty |= this.nRMAContactID != nRMAContactID;
		this.nRMAContactID = nRMAContactID;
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

	public String getPriceSheetTerms()
	{
		return strPriceSheetTerms;
	}

	public void setPriceSheetTerms(String strPriceSheetTerms)
	{
		bDirty |= !DataRow.equal(this.strPriceSheetTerms, strPriceSheetTerms);
		this.strPriceSheetTerms = strPriceSheetTerms;
	}

	public String getCustomerCopyTerms()
	{
		return strCustomerCopyTerms;
	}

	public void setCustomerCopyTerms(String strCustomerCopyTerms)
	{
		bDirty |= !DataRow.equal(this.strCustomerCopyTerms, strCustomerCopyTerms);
		this.strCustomerCopyTerms = strCustomerCopyTerms;
	}

	public String getMFGInstructions()
	{
		return strMFGInstructions;
	}

	public void setMFGInstructions(String strMFGInstructions)
	{
		bDirty |= !DataRow.equal(this.strMFGInstructions, strMFGInstructions);
		this.strMFGInstructions = strMFGInstructions;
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

	public String getOrderEntryNotes()
	{
		return strOrderEntryNotes;
	}

	public void setOrderEntryNotes(String strOrderEntryNotes)
	{
		bDirty |= !DataRow.equal(this.strOrderEntryNotes, strOrderEntryNotes);
		this.strOrderEntryNotes = strOrderEntryNotes;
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

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "MANUFACTURERID":
				return strManufacturerID;
			case "DISPLAYID":
				return strDisplayID;
			case "MANUFACTURERNAME":
				return strManufacturerName;
			case "ACTIVE":
				return strActive;
			case "PRODUCTTYPE":
				return strProductType;
			case "INGENID":
				return strIngenID;
			case "PARENTCOMPANY":
				return strParentCompany;
			case "COMBINEBRANDS":
				return strCombineBrands;
			case "RESALEONLY":
				return strResaleOnly;
			case "RESALEOK":
				return strResaleOk;
			case "BUYSELLOK":
				return strBuySellOk;
			case "SPECIALIZATION":
				return strSpecialization;
			case "SPECIALIZATIONMODULE":
				return strSpecializationModule;
			case "CURRENCY":
				return strCurrency;
			case "STDCOMMISSION":
				return DataRow.toString(bdStdCommission);
			case "OVERAGESPLIT":
				return DataRow.toString(bdOverageSplit);
			case "OVERAGECAP":
				return DataRow.toString(bdOverageCap);
			case "STDLANDING":
				return DataRow.toString(bdStdLanding);
			case "SMALLORDERFEE":
				return DataRow.toString(bdSmallOrderFee);
			case "MINAMOUNT":
				return DataRow.toString(bdMinAmount);
			case "MINPARTSAMOUNT":
				return DataRow.toString(bdMinPartsAmount);
			case "ALLOWANCETYPE":
				return strAllowanceType;
			case "ALLOWANCEAMOUNT":
				return DataRow.toString(bdAllowanceAmount);
			case "ACCOUNTREQUIRED":
				return strAccountRequired;
			case "SENDRAWDATA":
				return strSendRawData;
			case "WEBADVERTISE":
				return strWebAdvertise;
			case "ACCOUNTINGCONTACTDBID":
				return strAccountingContactDBID;
			case "ACCOUNTINGCONTACTID":
				return DataRow.toString(nAccountingContactID);
			case "CSRCONTACTDBID":
				return strCSRContactDBID;
			case "CSRCONTACTID":
				return DataRow.toString(nCSRContactID);
			case "RMACONTACTDBID":
				return strRMAContactDBID;
			case "RMACONTACTID":
				return DataRow.toString(nRMAContactID);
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
			case "PRICESHEETTERMS":
				return strPriceSheetTerms;
			case "CUSTOMERCOPYTERMS":
				return strCustomerCopyTerms;
			case "MFGINSTRUCTIONS":
				return strMFGInstructions;
			case "INTERNALNOTES":
				return strInternalNotes;
			case "ORDERENTRYNOTES":
				return strOrderEntryNotes;
			case "CREATEDATE":
				return DataRow.toString(dateCreateDate);
			case "UPDATEDATE":
				return DataRow.toString(dateUpdateDate);
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "MANUFACTURERID":
				setManufacturerID(strValue);
				break;
			case "DISPLAYID":
				setDisplayID(strValue);
				break;
			case "MANUFACTURERNAME":
				setManufacturerName(strValue);
				break;
			case "ACTIVE":
				setActive(strValue);
				break;
			case "PRODUCTTYPE":
				setProductType(strValue);
				break;
			case "INGENID":
				setIngenID(strValue);
				break;
			case "PARENTCOMPANY":
				setParentCompany(strValue);
				break;
			case "COMBINEBRANDS":
				setCombineBrands(strValue);
				break;
			case "RESALEONLY":
				setResaleOnly(strValue);
				break;
			case "RESALEOK":
				setResaleOk(strValue);
				break;
			case "BUYSELLOK":
				setBuySellOk(strValue);
				break;
			case "SPECIALIZATION":
				setSpecialization(strValue);
				break;
			case "SPECIALIZATIONMODULE":
				setSpecializationModule(strValue);
				break;
			case "CURRENCY":
				setCurrency(strValue);
				break;
			case "STDCOMMISSION":
				setStdCommission(DataRow.toBigDecimal(strValue));
				break;
			case "OVERAGESPLIT":
				setOverageSplit(DataRow.toBigDecimal(strValue));
				break;
			case "OVERAGECAP":
				setOverageCap(DataRow.toBigDecimal(strValue));
				break;
			case "STDLANDING":
				setStdLanding(DataRow.toBigDecimal(strValue));
				break;
			case "SMALLORDERFEE":
				setSmallOrderFee(DataRow.toBigDecimal(strValue));
				break;
			case "MINAMOUNT":
				setMinAmount(DataRow.toBigDecimal(strValue));
				break;
			case "MINPARTSAMOUNT":
				setMinPartsAmount(DataRow.toBigDecimal(strValue));
				break;
			case "ALLOWANCETYPE":
				setAllowanceType(strValue);
				break;
			case "ALLOWANCEAMOUNT":
				setAllowanceAmount(DataRow.toBigDecimal(strValue));
				break;
			case "ACCOUNTREQUIRED":
				setAccountRequired(strValue);
				break;
			case "SENDRAWDATA":
				setSendRawData(strValue);
				break;
			case "WEBADVERTISE":
				setWebAdvertise(strValue);
				break;
			case "ACCOUNTINGCONTACTDBID":
				setAccountingContactDBID(strValue);
				break;
			case "ACCOUNTINGCONTACTID":
				setAccountingContactID(DataRow.toInt(strValue));
				break;
			case "CSRCONTACTDBID":
				setCSRContactDBID(strValue);
				break;
			case "CSRCONTACTID":
				setCSRContactID(DataRow.toInt(strValue));
				break;
			case "RMACONTACTDBID":
				setRMAContactDBID(strValue);
				break;
			case "RMACONTACTID":
				setRMAContactID(DataRow.toInt(strValue));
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
			case "PRICESHEETTERMS":
				setPriceSheetTerms(strValue);
				break;
			case "CUSTOMERCOPYTERMS":
				setCustomerCopyTerms(strValue);
				break;
			case "MFGINSTRUCTIONS":
				setMFGInstructions(strValue);
				break;
			case "INTERNALNOTES":
				setInternalNotes(strValue);
				break;
			case "ORDERENTRYNOTES":
				setOrderEntryNotes(strValue);
				break;
			case "CREATEDATE":
				setCreateDate(DataRow.toDate(strValue));
				break;
			case "UPDATEDATE":
				setUpdateDate(DataRow.toDate(strValue));
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strManufacturerID, strDisplayID, strManufacturerName, strActive, strProductType, strIngenID, strParentCompany, strCombineBrands, strResaleOnly, strResaleOk, strBuySellOk, strSpecialization, strSpecializationModule, strCurrency, bdStdCommission, bdOverageSplit, bdOverageCap, bdStdLanding, bdSmallOrderFee, bdMinAmount, bdMinPartsAmount, strAllowanceType, bdAllowanceAmount, strAccountRequired, strSendRawData, strWebAdvertise, strAccountingContactDBID, nAccountingContactID, strCSRContactDBID, nCSRContactID, strRMAContactDBID, nRMAContactID, strQuoterContactDBID, nQuoterContactID, strMailName, strMailLine1, strMailLine2, strMailCity, strMailState, strMailZip, strMailCountry, strMailCounty, strPriceSheetTerms, strCustomerCopyTerms, strMFGInstructions, strInternalNotes, strOrderEntryNotes, bytesLogo, dateCreateDate, dateUpdateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyManufacturerID};
	}

	public String getTableName()
	{
		return "CHSC_MANUFACTURERS";
	}

	public String getKeyWhere()
	{
		return "ManufacturerID = " + quote(strKeyManufacturerID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, ProductType, IngenID, ParentCompany, CombineBrands, ResaleOnly, ResaleOk, BuySellOk, Specialization, SpecializationModule, Currency, StdCommission, OverageSplit, OverageCap, StdLanding, SmallOrderFee, MinAmount, MinPartsAmount, AllowanceType, AllowanceAmount, AccountRequired, SendRawData, WebAdvertise, AccountingContactDBID, AccountingContactID, CSRContactDBID, CSRContactID, RMAContactDBID, RMAContactID, QuoterContactDBID, QuoterContactID, MailName, MailLine1, MailLine2, MailCity, MailState, MailZip, MailCountry, MailCounty, PriceSheetTerms, CustomerCopyTerms, MFGInstructions, InternalNotes, OrderEntryNotes, Logo, CreateDate, UpdateDate) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_MANUFACTURERS SET ManufacturerID = ?, DisplayID = ?, ManufacturerName = ?, Active = ?, ProductType = ?, IngenID = ?, ParentCompany = ?, CombineBrands = ?, ResaleOnly = ?, ResaleOk = ?, BuySellOk = ?, Specialization = ?, SpecializationModule = ?, Currency = ?, StdCommission = ?, OverageSplit = ?, OverageCap = ?, StdLanding = ?, SmallOrderFee = ?, MinAmount = ?, MinPartsAmount = ?, AllowanceType = ?, AllowanceAmount = ?, AccountRequired = ?, SendRawData = ?, WebAdvertise = ?, AccountingContactDBID = ?, AccountingContactID = ?, CSRContactDBID = ?, CSRContactID = ?, RMAContactDBID = ?, RMAContactID = ?, QuoterContactDBID = ?, QuoterContactID = ?, MailName = ?, MailLine1 = ?, MailLine2 = ?, MailCity = ?, MailState = ?, MailZip = ?, MailCountry = ?, MailCounty = ?, PriceSheetTerms = ?, CustomerCopyTerms = ?, MFGInstructions = ?, InternalNotes = ?, OrderEntryNotes = ?, Logo = ?, CreateDate = ?, UpdateDate = ? WHERE ManufacturerID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_MANUFACTURERS " + strRest, values);
	}
}
