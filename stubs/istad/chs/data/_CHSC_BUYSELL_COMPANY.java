// Stand-in for the istad.chs library: generated row base of the table CHSC_BUYSELL_COMPANY.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_BUYSELL_COMPANY extends DBObject
{
	protected String strBSID;
	protected String strCompanyName;
	protected String strDescription;
	protected String strLocationID;
	protected String strDepartmentID;
	protected String strTaxID;
	protected String strDefaultResellCompany;
	protected String strPayCostBeforeMargin;
	protected BigDecimal bdResellOverhead;
	protected String strOverheadFromGrossSale;
	protected String strAllowanceType;
	protected BigDecimal bdAllowanceAmount;
	protected int nDaysToPaid;
	protected String strPONumberPrefix;
	protected String strInvoiceNumberPrefix;
	protected String strCreditNumberPrefix;
	protected int nNextPONumber;
	protected int nNextInvoiceNumber;
	protected int nNextCreditNumber;
	protected String strShipLine1;
	protected String strShipLine2;
	protected String strShipCity;
	protected String strShipState;
	protected String strShipZip;
	protected String strShipCountry;
	protected String strShipCounty;
	protected String strBillLine1;
	protected String strBillLine2;
	protected String strBillCity;
	protected String strBillState;
	protected String strBillZip;
	protected String strBillCountry;
	protected String strBillCounty;
	protected String strQuoteTermText;
	protected String strOrderTermText;
	protected String strVendorOrderTermText;
	protected String strInvoiceTermText;
	protected byte[] bytesLogo;
	protected String strKeyBSID;

	public _CHSC_BUYSELL_COMPANY()
	{
	}

	public _CHSC_BUYSELL_COMPANY(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"BSID\", \"COMPANYNAME\", \"DESCRIPTION\", \"LOCATIONID\", \"DEPARTMENTID\", \"TAXID\", \"DEFAULTRESELLCOMPANY\", \"PAYCOSTBEFOREMARGIN\", \"RESELLOVERHEAD\", \"OVERHEADFROMGROSSSALE\", \"ALLOWANCETYPE\", \"ALLOWANCEAMOUNT\", \"DAYSTOPAID\", \"PONUMBERPREFIX\", \"INVOICENUMBERPREFIX\", \"CREDITNUMBERPREFIX\", \"NEXTPONUMBER\", \"NEXTINVOICENUMBER\", \"NEXTCREDITNUMBER\", \"SHIPLINE1\", \"SHIPLINE2\", \"SHIPCITY\", \"SHIPSTATE\", \"SHIPZIP\", \"SHIPCOUNTRY\", \"SHIPCOUNTY\", \"BILLLINE1\", \"BILLLINE2\", \"BILLCITY\", \"BILLSTATE\", \"BILLZIP\", \"BILLCOUNTRY\", \"BILLCOUNTY\", \"QUOTETERMTEXT\", \"ORDERTERMTEXT\", \"VENDORORDERTERMTEXT\", \"INVOICETERMTEXT\", \"LOGO\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strBSID = NString.trim(res.getString(1));
		strCompanyName = NString.trim(res.getString(2));
		strDescription = NString.trim(res.getString(3));
		strLocationID = NString.trim(res.getString(4));
		strDepartmentID = NString.trim(res.getString(5));
		strTaxID = NString.trim(res.getString(6));
		strDefaultResellCompany = NString.trim(res.getString(7));
		strPayCostBeforeMargin = NString.trim(res.getString(8));
		bdResellOverhead = res.getBigDecimal(9);
		strOverheadFromGrossSale = NString.trim(res.getString(10));
		strAllowanceType = NString.trim(res.getString(11));
		bdAllowanceAmount = res.getBigDecimal(12);
		nDaysToPaid = res.getInt(13);
		strPONumberPrefix = NString.trim(res.getString(14));
		strInvoiceNumberPrefix = NString.trim(res.getString(15));
		strCreditNumberPrefix = NString.trim(res.getString(16));
		nNextPONumber = res.getInt(17);
		nNextInvoiceNumber = res.getInt(18);
		nNextCreditNumber = res.getInt(19);
		strShipLine1 = NString.trim(res.getString(20));
		strShipLine2 = NString.trim(res.getString(21));
		strShipCity = NString.trim(res.getString(22));
		strShipState = NString.trim(res.getString(23));
		strShipZip = NString.trim(res.getString(24));
		strShipCountry = NString.trim(res.getString(25));
		strShipCounty = NString.trim(res.getString(26));
		strBillLine1 = NString.trim(res.getString(27));
		strBillLine2 = NString.trim(res.getString(28));
		strBillCity = NString.trim(res.getString(29));
		strBillState = NString.trim(res.getString(30));
		strBillZip = NString.trim(res.getString(31));
		strBillCountry = NString.trim(res.getString(32));
		strBillCounty = NString.trim(res.getString(33));
		strQuoteTermText = NString.trim(res.getString(34));
		strOrderTermText = NString.trim(res.getString(35));
		strVendorOrderTermText = NString.trim(res.getString(36));
		strInvoiceTermText = NString.trim(res.getString(37));
		bytesLogo = res.getBytes(38);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyBSID = strBSID;
		bNew = false;
		bDirty = false;
	}

	public String getBSID()
	{
		return strBSID;
	}

	public void setBSID(String strBSID)
	{
		bDirty |= !DataRow.equal(this.strBSID, strBSID);
		this.strBSID = testLenAndSet(strBSID, 32);
	}

	public String getCompanyName()
	{
		return strCompanyName;
	}

	public void setCompanyName(String strCompanyName)
	{
		bDirty |= !DataRow.equal(this.strCompanyName, strCompanyName);
		this.strCompanyName = testLenAndSet(strCompanyName, 128);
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

	public String getTaxID()
	{
		return strTaxID;
	}

	public void setTaxID(String strTaxID)
	{
		bDirty |= !DataRow.equal(this.strTaxID, strTaxID);
		this.strTaxID = testLenAndSet(strTaxID, 32);
	}

	public String getDefaultResellCompany()
	{
		return strDefaultResellCompany;
	}

	public void setDefaultResellCompany(String strDefaultResellCompany)
	{
		bDirty |= !DataRow.equal(this.strDefaultResellCompany, strDefaultResellCompany);
		this.strDefaultResellCompany = testLenAndSet(strDefaultResellCompany, 1);
	}

	public String getPayCostBeforeMargin()
	{
		return strPayCostBeforeMargin;
	}

	public void setPayCostBeforeMargin(String strPayCostBeforeMargin)
	{
		bDirty |= !DataRow.equal(this.strPayCostBeforeMargin, strPayCostBeforeMargin);
		this.strPayCostBeforeMargin = testLenAndSet(strPayCostBeforeMargin, 1);
	}

	public BigDecimal getResellOverhead()
	{
		return bdResellOverhead;
	}

	public void setResellOverhead(BigDecimal bdResellOverhead)
	{
		bDirty |= !DataRow.equal(this.bdResellOverhead, bdResellOverhead);
		this.bdResellOverhead = bdResellOverhead;
	}

	public String getOverheadFromGrossSale()
	{
		return strOverheadFromGrossSale;
	}

	public void setOverheadFromGrossSale(String strOverheadFromGrossSale)
	{
		bDirty |= !DataRow.equal(this.strOverheadFromGrossSale, strOverheadFromGrossSale);
		this.strOverheadFromGrossSale = testLenAndSet(strOverheadFromGrossSale, 1);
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

	public int getDaysToPaid()
	{
		return nDaysToPaid;
	}

	public void setDaysToPaid(int nDaysToPaid)
	{
		bDirty |= this.nDaysToPaid != nDaysToPaid;
		this.nDaysToPaid = nDaysToPaid;
	}

	public String getPONumberPrefix()
	{
		return strPONumberPrefix;
	}

	public void setPONumberPrefix(String strPONumberPrefix)
	{
		bDirty |= !DataRow.equal(this.strPONumberPrefix, strPONumberPrefix);
		this.strPONumberPrefix = testLenAndSet(strPONumberPrefix, 16);
	}

	public String getInvoiceNumberPrefix()
	{
		return strInvoiceNumberPrefix;
	}

	public void setInvoiceNumberPrefix(String strInvoiceNumberPrefix)
	{
		bDirty |= !DataRow.equal(this.strInvoiceNumberPrefix, strInvoiceNumberPrefix);
		this.strInvoiceNumberPrefix = testLenAndSet(strInvoiceNumberPrefix, 16);
	}

	public String getCreditNumberPrefix()
	{
		return strCreditNumberPrefix;
	}

	public void setCreditNumberPrefix(String strCreditNumberPrefix)
	{
		bDirty |= !DataRow.equal(this.strCreditNumberPrefix, strCreditNumberPrefix);
		this.strCreditNumberPrefix = testLenAndSet(strCreditNumberPrefix, 16);
	}

	public int getNextPONumber()
	{
		return nNextPONumber;
	}

	public void setNextPONumber(int nNextPONumber)
	{
		bDirty |= this.nNextPONumber != nNextPONumber;
		this.nNextPONumber = nNextPONumber;
	}

	public int getNextInvoiceNumber()
	{
		return nNextInvoiceNumber;
	}

	public void setNextInvoiceNumber(int nNextInvoiceNumber)
	{
		bDirty |= this.nNextInvoiceNumber != nNextInvoiceNumber;
		this.nNextInvoiceNumber = nNextInvoiceNumber;
	}

	public int getNextCreditNumber()
	{
		return nNextCreditNumber;
	}

	public void setNextCreditNumber(int nNextCreditNumber)
	{
		bDirty |= this.nNextCreditNumber != nNextCreditNumber;
		this.nNextCreditNumber = nNextCreditNumber;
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

	public String getQuoteTermText()
	{
		return strQuoteTermText;
	}

	public void setQuoteTermText(String strQuoteTermText)
	{
		bDirty |= !DataRow.equal(this.strQuoteTermText, strQuoteTermText);
		this.strQuoteTermText = strQuoteTermText;
	}

	public String getOrderTermText()
	{
		return strOrderTermText;
	}

	public void setOrderTermText(String strOrderTermText)
	{
		bDirty |= !DataRow.equal(this.strOrderTermText, strOrderTermText);
		this.strOrderTermText = strOrderTermText;
	}

	public String getVendorOrderTermText()
	{
		return strVendorOrderTermText;
	}

	public void setVendorOrderTermText(String strVendorOrderTermText)
	{
		bDirty |= !DataRow.equal(this.strVendorOrderTermText, strVendorOrderTermText);
		this.strVendorOrderTermText = strVendorOrderTermText;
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

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "BSID":
				return strBSID;
			case "COMPANYNAME":
				return strCompanyName;
			case "DESCRIPTION":
				return strDescription;
			case "LOCATIONID":
				return strLocationID;
			case "DEPARTMENTID":
				return strDepartmentID;
			case "TAXID":
				return strTaxID;
			case "DEFAULTRESELLCOMPANY":
				return strDefaultResellCompany;
			case "PAYCOSTBEFOREMARGIN":
				return strPayCostBeforeMargin;
			case "RESELLOVERHEAD":
				return DataRow.toString(bdResellOverhead);
			case "OVERHEADFROMGROSSSALE":
				return strOverheadFromGrossSale;
			case "ALLOWANCETYPE":
				return strAllowanceType;
			case "ALLOWANCEAMOUNT":
				return DataRow.toString(bdAllowanceAmount);
			case "DAYSTOPAID":
				return DataRow.toString(nDaysToPaid);
			case "PONUMBERPREFIX":
				return strPONumberPrefix;
			case "INVOICENUMBERPREFIX":
				return strInvoiceNumberPrefix;
			case "CREDITNUMBERPREFIX":
				return strCreditNumberPrefix;
			case "NEXTPONUMBER":
				return DataRow.toString(nNextPONumber);
			case "NEXTINVOICENUMBER":
				return DataRow.toString(nNextInvoiceNumber);
			case "NEXTCREDITNUMBER":
				return DataRow.toString(nNextCreditNumber);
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
			case "QUOTETERMTEXT":
				return strQuoteTermText;
			case "ORDERTERMTEXT":
				return strOrderTermText;
			case "VENDORORDERTERMTEXT":
				return strVendorOrderTermText;
			case "INVOICETERMTEXT":
				return strInvoiceTermText;
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "BSID":
				setBSID(strValue);
				break;
			case "COMPANYNAME":
				setCompanyName(strValue);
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
			case "TAXID":
				setTaxID(strValue);
				break;
			case "DEFAULTRESELLCOMPANY":
				setDefaultResellCompany(strValue);
				break;
			case "PAYCOSTBEFOREMARGIN":
				setPayCostBeforeMargin(strValue);
				break;
			case "RESELLOVERHEAD":
				setResellOverhead(DataRow.toBigDecimal(strValue));
				break;
			case "OVERHEADFROMGROSSSALE":
				setOverheadFromGrossSale(strValue);
				break;
			case "ALLOWANCETYPE":
				setAllowanceType(strValue);
				break;
			case "ALLOWANCEAMOUNT":
				setAllowanceAmount(DataRow.toBigDecimal(strValue));
				break;
			case "DAYSTOPAID":
				setDaysToPaid(DataRow.toInt(strValue));
				break;
			case "PONUMBERPREFIX":
				setPONumberPrefix(strValue);
				break;
			case "INVOICENUMBERPREFIX":
				setInvoiceNumberPrefix(strValue);
				break;
			case "CREDITNUMBERPREFIX":
				setCreditNumberPrefix(strValue);
				break;
			case "NEXTPONUMBER":
				setNextPONumber(DataRow.toInt(strValue));
				break;
			case "NEXTINVOICENUMBER":
				setNextInvoiceNumber(DataRow.toInt(strValue));
				break;
			case "NEXTCREDITNUMBER":
				setNextCreditNumber(DataRow.toInt(strValue));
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
			case "QUOTETERMTEXT":
				setQuoteTermText(strValue);
				break;
			case "ORDERTERMTEXT":
				setOrderTermText(strValue);
				break;
			case "VENDORORDERTERMTEXT":
				setVendorOrderTermText(strValue);
				break;
			case "INVOICETERMTEXT":
				setInvoiceTermText(strValue);
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strBSID, strCompanyName, strDescription, strLocationID, strDepartmentID, strTaxID, strDefaultResellCompany, strPayCostBeforeMargin, bdResellOverhead, strOverheadFromGrossSale, strAllowanceType, bdAllowanceAmount, nDaysToPaid, strPONumberPrefix, strInvoiceNumberPrefix, strCreditNumberPrefix, nNextPONumber, nNextInvoiceNumber, nNextCreditNumber, strShipLine1, strShipLine2, strShipCity, strShipState, strShipZip, strShipCountry, strShipCounty, strBillLine1, strBillLine2, strBillCity, strBillState, strBillZip, strBillCountry, strBillCounty, strQuoteTermText, strOrderTermText, strVendorOrderTermText, strInvoiceTermText, bytesLogo};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyBSID};
	}

	public String getTableName()
	{
		return "CHSC_BUYSELL_COMPANY";
	}

	public String getKeyWhere()
	{
		return "BSID = " + quote(strKeyBSID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_BUYSELL_COMPANY (BSID, CompanyName, Description, LocationID, DepartmentID, TaxID, DefaultResellCompany, PayCostBeforeMargin, ResellOverhead, OverheadFromGrossSale, AllowanceType, AllowanceAmount, DaysToPaid, PONumberPrefix, InvoiceNumberPrefix, CreditNumberPrefix, NextPONumber, NextInvoiceNumber, NextCreditNumber, ShipLine1, ShipLine2, ShipCity, ShipState, ShipZip, ShipCountry, ShipCounty, BillLine1, BillLine2, BillCity, BillState, BillZip, BillCountry, BillCounty, QuoteTermText, OrderTermText, VendorOrderTermText, InvoiceTermText, Logo) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_BUYSELL_COMPANY SET BSID = ?, CompanyName = ?, Description = ?, LocationID = ?, DepartmentID = ?, TaxID = ?, DefaultResellCompany = ?, PayCostBeforeMargin = ?, ResellOverhead = ?, OverheadFromGrossSale = ?, AllowanceType = ?, AllowanceAmount = ?, DaysToPaid = ?, PONumberPrefix = ?, InvoiceNumberPrefix = ?, CreditNumberPrefix = ?, NextPONumber = ?, NextInvoiceNumber = ?, NextCreditNumber = ?, ShipLine1 = ?, ShipLine2 = ?, ShipCity = ?, ShipState = ?, ShipZip = ?, ShipCountry = ?, ShipCounty = ?, BillLine1 = ?, BillLine2 = ?, BillCity = ?, BillState = ?, BillZip = ?, BillCountry = ?, BillCounty = ?, QuoteTermText = ?, OrderTermText = ?, VendorOrderTermText = ?, InvoiceTermText = ?, Logo = ? WHERE BSID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_BUYSELL_COMPANY " + strRest, values);
	}
}
