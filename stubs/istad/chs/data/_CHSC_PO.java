// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PO.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_PO extends DBObject
{
	static final String SELECT_LIST = "DBID, POID, PONumber, ManufacturerID, DistributorID, BuySell, BSID, BillNow, ResellPONumber, ASO, AccountNumber, AgentQuote, MFGQuote, Project, BidName, MFGContactDBID, MFGContactID, DSTContactDBID, DSTContactID, DSTSalesContactDBID, DSTSalesContactID, FreightType, FreightAccount, FreightAllowed, EntryDate, TransmitDate, Transmitted, TransmitUserID, EstimatedDate, DoNotShipBefore, RequiredOnSite, SoldName, SoldCO, SoldLine1, SoldLine2, SoldCity, SoldState, SoldZip, SoldCounty, SoldCountry, ShipName, ShipCO, ShipLine1, ShipLine2, ShipCity, ShipState, ShipZip, ShipCounty, ShipCountry, ShipMark, ShipCallAhead, BillName, BillLine1, BillLine2, BillCity, BillState, BillZip, BillCounty, BillCountry, ReleaseStatus, CloseInvoicing, CloseCommissions, Status, OrderType, PaymentTerms, VerticalMarket, AutoSplitCalc, QuoterUserID, CSRUserID, CreateTerritoryID, CreateUserID, CreateDate, UpdateUserID, UpdateDate, UpdateAction, InternalNotes, Remarks, PONotes, DeltaNotes, ShippingInstructions, ParentType, ParentDBID, ParentID, ParentSubID, AgencySalesPercentage, AgencyCommissionPercentage, AgencyOveragePercentage, AgencyTotalPrice, AgencyTotalCommission, AgencyTotalOverage";

	protected String strDBID;
	protected int nPOID;
	protected String strPONumber;
	protected String strManufacturerID;
	protected String strDistributorID;
	protected String strBuySell;
	protected String strBSID;
	protected String strBillNow;
	protected String strResellPONumber;
	protected String strASO;
	protected String strAccountNumber;
	protected String strAgentQuote;
	protected String strMFGQuote;
	protected String strProject;
	protected String strBidName;
	protected String strMFGContactDBID;
	protected int nMFGContactID;
	protected String strDSTContactDBID;
	protected int nDSTContactID;
	protected String strDSTSalesContactDBID;
	protected int nDSTSalesContactID;
	protected String strFreightType;
	protected String strFreightAccount;
	protected String strFreightAllowed;
	protected Date dtEntryDate;
	protected Date dtTransmitDate;
	protected String strTransmitted;
	protected String strTransmitUserID;
	protected Date dtEstimatedDate;
	protected Date dtDoNotShipBefore;
	protected Date dtRequiredOnSite;
	protected String strSoldName;
	protected String strSoldCO;
	protected String strSoldLine1;
	protected String strSoldLine2;
	protected String strSoldCity;
	protected String strSoldState;
	protected String strSoldZip;
	protected String strSoldCounty;
	protected String strSoldCountry;
	protected String strShipName;
	protected String strShipCO;
	protected String strShipLine1;
	protected String strShipLine2;
	protected String strShipCity;
	protected String strShipState;
	protected String strShipZip;
	protected String strShipCounty;
	protected String strShipCountry;
	protected String strShipMark;
	protected String strShipCallAhead;
	protected String strBillName;
	protected String strBillLine1;
	protected String strBillLine2;
	protected String strBillCity;
	protected String strBillState;
	protected String strBillZip;
	protected String strBillCounty;
	protected String strBillCountry;
	protected String strReleaseStatus;
	protected String strCloseInvoicing;
	protected String strCloseCommissions;
	protected int nStatus;
	protected int nOrderType;
	protected String strPaymentTerms;
	protected String strVerticalMarket;
	protected String strAutoSplitCalc;
	protected String strQuoterUserID;
	protected String strCSRUserID;
	protected String strCreateTerritoryID;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strUpdateUserID;
	protected Date dtUpdateDate;
	protected String strUpdateAction;
	protected String strInternalNotes;
	protected String strRemarks;
	protected String strPONotes;
	protected String strDeltaNotes;
	protected String strShippingInstructions;
	protected int nParentType;
	protected String strParentDBID;
	protected int nParentID;
	protected int nParentSubID;
	protected BigDecimal bdAgencySalesPercentage;
	protected BigDecimal bdAgencyCommissionPercentage;
	protected BigDecimal bdAgencyOveragePercentage;
	protected BigDecimal bdAgencyTotalPrice;
	protected BigDecimal bdAgencyTotalCommission;
	protected BigDecimal bdAgencyTotalOverage;
	protected String strKeyDBID;
	protected int nKeyPOID;

	public _CHSC_PO()
	{
	}

	public _CHSC_PO(ResultSet rset) throws SQLException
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
		nPOID = rset.getInt("POID");
		strPONumber = rset.getString("PONumber");
		strManufacturerID = rset.getString("ManufacturerID");
		strDistributorID = rset.getString("DistributorID");
		strBuySell = rset.getString("BuySell");
		strBSID = rset.getString("BSID");
		strBillNow = rset.getString("BillNow");
		strResellPONumber = rset.getString("ResellPONumber");
		strASO = rset.getString("ASO");
		strAccountNumber = rset.getString("AccountNumber");
		strAgentQuote = rset.getString("AgentQuote");
		strMFGQuote = rset.getString("MFGQuote");
		strProject = rset.getString("Project");
		strBidName = rset.getString("BidName");
		strMFGContactDBID = rset.getString("MFGContactDBID");
		nMFGContactID = rset.getInt("MFGContactID");
		strDSTContactDBID = rset.getString("DSTContactDBID");
		nDSTContactID = rset.getInt("DSTContactID");
		strDSTSalesContactDBID = rset.getString("DSTSalesContactDBID");
		nDSTSalesContactID = rset.getInt("DSTSalesContactID");
		strFreightType = rset.getString("FreightType");
		strFreightAccount = rset.getString("FreightAccount");
		strFreightAllowed = rset.getString("FreightAllowed");
		dtEntryDate = rset.getTimestamp("EntryDate");
		dtTransmitDate = rset.getTimestamp("TransmitDate");
		strTransmitted = rset.getString("Transmitted");
		strTransmitUserID = rset.getString("TransmitUserID");
		dtEstimatedDate = rset.getTimestamp("EstimatedDate");
		dtDoNotShipBefore = rset.getTimestamp("DoNotShipBefore");
		dtRequiredOnSite = rset.getTimestamp("RequiredOnSite");
		strSoldName = rset.getString("SoldName");
		strSoldCO = rset.getString("SoldCO");
		strSoldLine1 = rset.getString("SoldLine1");
		strSoldLine2 = rset.getString("SoldLine2");
		strSoldCity = rset.getString("SoldCity");
		strSoldState = rset.getString("SoldState");
		strSoldZip = rset.getString("SoldZip");
		strSoldCounty = rset.getString("SoldCounty");
		strSoldCountry = rset.getString("SoldCountry");
		strShipName = rset.getString("ShipName");
		strShipCO = rset.getString("ShipCO");
		strShipLine1 = rset.getString("ShipLine1");
		strShipLine2 = rset.getString("ShipLine2");
		strShipCity = rset.getString("ShipCity");
		strShipState = rset.getString("ShipState");
		strShipZip = rset.getString("ShipZip");
		strShipCounty = rset.getString("ShipCounty");
		strShipCountry = rset.getString("ShipCountry");
		strShipMark = rset.getString("ShipMark");
		strShipCallAhead = rset.getString("ShipCallAhead");
		strBillName = rset.getString("BillName");
		strBillLine1 = rset.getString("BillLine1");
		strBillLine2 = rset.getString("BillLine2");
		strBillCity = rset.getString("BillCity");
		strBillState = rset.getString("BillState");
		strBillZip = rset.getString("BillZip");
		strBillCounty = rset.getString("BillCounty");
		strBillCountry = rset.getString("BillCountry");
		strReleaseStatus = rset.getString("ReleaseStatus");
		strCloseInvoicing = rset.getString("CloseInvoicing");
		strCloseCommissions = rset.getString("CloseCommissions");
		nStatus = rset.getInt("Status");
		nOrderType = rset.getInt("OrderType");
		strPaymentTerms = rset.getString("PaymentTerms");
		strVerticalMarket = rset.getString("VerticalMarket");
		strAutoSplitCalc = rset.getString("AutoSplitCalc");
		strQuoterUserID = rset.getString("QuoterUserID");
		strCSRUserID = rset.getString("CSRUserID");
		strCreateTerritoryID = rset.getString("CreateTerritoryID");
		strCreateUserID = rset.getString("CreateUserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		strUpdateUserID = rset.getString("UpdateUserID");
		dtUpdateDate = rset.getTimestamp("UpdateDate");
		strUpdateAction = rset.getString("UpdateAction");
		strInternalNotes = rset.getString("InternalNotes");
		strRemarks = rset.getString("Remarks");
		strPONotes = rset.getString("PONotes");
		strDeltaNotes = rset.getString("DeltaNotes");
		strShippingInstructions = rset.getString("ShippingInstructions");
		nParentType = rset.getInt("ParentType");
		strParentDBID = rset.getString("ParentDBID");
		nParentID = rset.getInt("ParentID");
		nParentSubID = rset.getInt("ParentSubID");
		bdAgencySalesPercentage = rset.getBigDecimal("AgencySalesPercentage");
		bdAgencyCommissionPercentage = rset.getBigDecimal("AgencyCommissionPercentage");
		bdAgencyOveragePercentage = rset.getBigDecimal("AgencyOveragePercentage");
		bdAgencyTotalPrice = rset.getBigDecimal("AgencyTotalPrice");
		bdAgencyTotalCommission = rset.getBigDecimal("AgencyTotalCommission");
		bdAgencyTotalOverage = rset.getBigDecimal("AgencyTotalOverage");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPOID = nPOID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getPOID()
	{
		return nPOID;
	}

	public String getPONumber()
	{
		return strPONumber;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public String getBuySell()
	{
		return strBuySell;
	}

	public String getBSID()
	{
		return strBSID;
	}

	public String getProject()
	{
		return strProject;
	}

	public Date getEntryDate()
	{
		return dtEntryDate;
	}

	public Date getTransmitDate()
	{
		return dtTransmitDate;
	}

	public String getTransmitted()
	{
		return strTransmitted;
	}

	public String getSoldName()
	{
		return strSoldName;
	}

	public String getSoldCO()
	{
		return strSoldCO;
	}

	public String getSoldLine1()
	{
		return strSoldLine1;
	}

	public String getSoldLine2()
	{
		return strSoldLine2;
	}

	public String getSoldCity()
	{
		return strSoldCity;
	}

	public String getSoldState()
	{
		return strSoldState;
	}

	public String getSoldZip()
	{
		return strSoldZip;
	}

	public String getSoldCounty()
	{
		return strSoldCounty;
	}

	public String getSoldCountry()
	{
		return strSoldCountry;
	}

	public String getShipName()
	{
		return strShipName;
	}

	public String getShipCO()
	{
		return strShipCO;
	}

	public String getShipLine1()
	{
		return strShipLine1;
	}

	public String getShipLine2()
	{
		return strShipLine2;
	}

	public String getShipCity()
	{
		return strShipCity;
	}

	public String getShipState()
	{
		return strShipState;
	}

	public String getShipZip()
	{
		return strShipZip;
	}

	public String getShipCounty()
	{
		return strShipCounty;
	}

	public String getShipCountry()
	{
		return strShipCountry;
	}

	public String getShipMark()
	{
		return strShipMark;
	}

	public String getShipCallAhead()
	{
		return strShipCallAhead;
	}

	public String getBillName()
	{
		return strBillName;
	}

	public String getBillLine1()
	{
		return strBillLine1;
	}

	public String getBillLine2()
	{
		return strBillLine2;
	}

	public String getBillCity()
	{
		return strBillCity;
	}

	public String getBillState()
	{
		return strBillState;
	}

	public String getBillZip()
	{
		return strBillZip;
	}

	public String getBillCounty()
	{
		return strBillCounty;
	}

	public String getBillCountry()
	{
		return strBillCountry;
	}

	public int getStatus()
	{
		return nStatus;
	}

	public String getVerticalMarket()
	{
		return strVerticalMarket;
	}

	public String getAutoSplitCalc()
	{
		return strAutoSplitCalc;
	}

	public String getQuoterUserID()
	{
		return strQuoterUserID;
	}

	public String getCSRUserID()
	{
		return strCSRUserID;
	}

	public String getCreateTerritoryID()
	{
		return strCreateTerritoryID;
	}

	public String getCreateUserID()
	{
		return strCreateUserID;
	}

	public Date getCreateDate()
	{
		return dtCreateDate;
	}

	public String getUpdateUserID()
	{
		return strUpdateUserID;
	}

	public Date getUpdateDate()
	{
		return dtUpdateDate;
	}

	public int getParentType()
	{
		return nParentType;
	}

	public String getParentDBID()
	{
		return strParentDBID;
	}

	public int getParentID()
	{
		return nParentID;
	}

	public BigDecimal getAgencySalesPercentage()
	{
		return bdAgencySalesPercentage;
	}

	public BigDecimal getAgencyCommissionPercentage()
	{
		return bdAgencyCommissionPercentage;
	}

	public BigDecimal getAgencyOveragePercentage()
	{
		return bdAgencyOveragePercentage;
	}

	public BigDecimal getAgencyTotalPrice()
	{
		return bdAgencyTotalPrice;
	}

	public Date getDoNotShipBefore()
	{
		return dtDoNotShipBefore;
	}

	public Date getRequiredOnSite()
	{
		return dtRequiredOnSite;
	}

	public String getPONotes()
	{
		return strPONotes;
	}

	public String getInternalNotes()
	{
		return strInternalNotes;
	}

	public String getDeltaNotes()
	{
		return strDeltaNotes;
	}

	public void setAutoSplitCalc(String strAutoSplitCalc)
	{
		bDirty |= !DataRow.equal(this.strAutoSplitCalc, strAutoSplitCalc);
		this.strAutoSplitCalc = strAutoSplitCalc;
	}

	public void setUpdateUserID(String strUpdateUserID)
	{
		bDirty |= !DataRow.equal(this.strUpdateUserID, strUpdateUserID);
		this.strUpdateUserID = strUpdateUserID;
	}

	public void setUpdateDate(Date dtUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dtUpdateDate, dtUpdateDate);
		this.dtUpdateDate = dtUpdateDate;
	}

	public String getCloseCommissions()
	{
		return strCloseCommissions;
	}

	public void setCloseInvoicing(String strCloseInvoicing)
	{
		bDirty |= !DataRow.equal(this.strCloseInvoicing, strCloseInvoicing);
		this.strCloseInvoicing = strCloseInvoicing;
	}

	public void setCloseCommissions(String strCloseCommissions)
	{
		bDirty |= !DataRow.equal(this.strCloseCommissions, strCloseCommissions);
		this.strCloseCommissions = strCloseCommissions;
	}

	public String getTableName()
	{
		return "CHSC_PO";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND POID = " + nKeyPOID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nPOID, strPONumber, strManufacturerID, strDistributorID, strBuySell, strBSID, strBillNow, strResellPONumber, strASO, strAccountNumber, strAgentQuote, strMFGQuote, strProject, strBidName, strMFGContactDBID, nMFGContactID, strDSTContactDBID, nDSTContactID, strDSTSalesContactDBID, nDSTSalesContactID, strFreightType, strFreightAccount, strFreightAllowed, dtEntryDate, dtTransmitDate, strTransmitted, strTransmitUserID, dtEstimatedDate, dtDoNotShipBefore, dtRequiredOnSite, strSoldName, strSoldCO, strSoldLine1, strSoldLine2, strSoldCity, strSoldState, strSoldZip, strSoldCounty, strSoldCountry, strShipName, strShipCO, strShipLine1, strShipLine2, strShipCity, strShipState, strShipZip, strShipCounty, strShipCountry, strShipMark, strShipCallAhead, strBillName, strBillLine1, strBillLine2, strBillCity, strBillState, strBillZip, strBillCounty, strBillCountry, strReleaseStatus, strCloseInvoicing, strCloseCommissions, nStatus, nOrderType, strPaymentTerms, strVerticalMarket, strAutoSplitCalc, strQuoterUserID, strCSRUserID, strCreateTerritoryID, strCreateUserID, dtCreateDate, strUpdateUserID, dtUpdateDate, strUpdateAction, strInternalNotes, strRemarks, strPONotes, strDeltaNotes, strShippingInstructions, nParentType, strParentDBID, nParentID, nParentSubID, bdAgencySalesPercentage, bdAgencyCommissionPercentage, bdAgencyOveragePercentage, bdAgencyTotalPrice, bdAgencyTotalCommission, bdAgencyTotalOverage};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPOID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nPOID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_PO (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PO SET DBID = ?, POID = ?, PONumber = ?, ManufacturerID = ?, DistributorID = ?, BuySell = ?, BSID = ?, BillNow = ?, ResellPONumber = ?, ASO = ?, AccountNumber = ?, AgentQuote = ?, MFGQuote = ?, Project = ?, BidName = ?, MFGContactDBID = ?, MFGContactID = ?, DSTContactDBID = ?, DSTContactID = ?, DSTSalesContactDBID = ?, DSTSalesContactID = ?, FreightType = ?, FreightAccount = ?, FreightAllowed = ?, EntryDate = ?, TransmitDate = ?, Transmitted = ?, TransmitUserID = ?, EstimatedDate = ?, DoNotShipBefore = ?, RequiredOnSite = ?, SoldName = ?, SoldCO = ?, SoldLine1 = ?, SoldLine2 = ?, SoldCity = ?, SoldState = ?, SoldZip = ?, SoldCounty = ?, SoldCountry = ?, ShipName = ?, ShipCO = ?, ShipLine1 = ?, ShipLine2 = ?, ShipCity = ?, ShipState = ?, ShipZip = ?, ShipCounty = ?, ShipCountry = ?, ShipMark = ?, ShipCallAhead = ?, BillName = ?, BillLine1 = ?, BillLine2 = ?, BillCity = ?, BillState = ?, BillZip = ?, BillCounty = ?, BillCountry = ?, ReleaseStatus = ?, CloseInvoicing = ?, CloseCommissions = ?, Status = ?, OrderType = ?, PaymentTerms = ?, VerticalMarket = ?, AutoSplitCalc = ?, QuoterUserID = ?, CSRUserID = ?, CreateTerritoryID = ?, CreateUserID = ?, CreateDate = ?, UpdateUserID = ?, UpdateDate = ?, UpdateAction = ?, InternalNotes = ?, Remarks = ?, PONotes = ?, DeltaNotes = ?, ShippingInstructions = ?, ParentType = ?, ParentDBID = ?, ParentID = ?, ParentSubID = ?, AgencySalesPercentage = ?, AgencyCommissionPercentage = ?, AgencyOveragePercentage = ?, AgencyTotalPrice = ?, AgencyTotalCommission = ?, AgencyTotalOverage = ? WHERE DBID = ? AND POID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free POID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(POID), 0) + 1 FROM CHSC_PO WHERE DBID = ?", strDBID))
		{
			rset.next();
			nPOID = rset.getInt(1);
		}
	}
}
