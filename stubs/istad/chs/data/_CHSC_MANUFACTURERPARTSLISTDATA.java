// Stand-in for the istad.chs library: generated row base of the table CHSC_MANUFACTURERPARTSLISTDATA.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CHSC_MANUFACTURERPARTSLISTDATA extends DBObject
{
	protected String strDBID;
	protected int nPartsListIDN;
	protected String strPartNumber;
	protected String strDescription;
	protected String strShowInPriceBook;
	protected String strStock;
	protected String strUnitQuantity;
	protected String strPartQuantity;
	protected String strUPC;
	protected String strFreightClass;
	protected BigDecimal bdCartonHeight;
	protected BigDecimal bdCartonLength;
	protected BigDecimal bdCartonWidth;
	protected BigDecimal bdStandardCarton;
	protected BigDecimal bdUnitWeight;
	protected BigDecimal bdExpense;
	protected String strLeadTime;
	protected Date dateEffectiveStart;
	protected Date dateEffectiveEnd;
	protected String strSKU;
	protected BigDecimal bdOverageSplit;
	protected String strMFGBrand;
	protected String strMFGPartNumber;
	protected String strMFGQuote;
	protected String strMFGWarehouse;
	protected String strSubstitutionNotes;
	protected String strAdderCodes;
	protected BigDecimal bdBookPrice;
	protected BigDecimal bdBookCommission;
	protected BigDecimal bdBookCost;
	protected BigDecimal bdLevel1Price;
	protected BigDecimal bdLevel1Commission;
	protected BigDecimal bdLevel1Cost;
	protected BigDecimal bdLevel2Price;
	protected BigDecimal bdLevel2Commission;
	protected BigDecimal bdLevel2Cost;
	protected BigDecimal bdLevel3Price;
	protected BigDecimal bdLevel3Commission;
	protected BigDecimal bdLevel3Cost;
	protected BigDecimal bdLevel4Price;
	protected BigDecimal bdLevel4Commission;
	protected BigDecimal bdLevel4Cost;
	protected BigDecimal bdLevel5Price;
	protected BigDecimal bdLevel5Commission;
	protected BigDecimal bdLevel5Cost;
	protected BigDecimal bdLevel6Price;
	protected BigDecimal bdLevel6Commission;
	protected BigDecimal bdLevel6Cost;
	protected BigDecimal bdLevel7Price;
	protected BigDecimal bdLevel7Commission;
	protected BigDecimal bdLevel7Cost;
	protected BigDecimal bdLevel8Price;
	protected BigDecimal bdLevel8Commission;
	protected BigDecimal bdLevel8Cost;
	protected BigDecimal bdLevel9Price;
	protected BigDecimal bdLevel9Commission;
	protected BigDecimal bdLevel9Cost;
	protected BigDecimal bdLevel10Price;
	protected BigDecimal bdLevel10Commission;
	protected BigDecimal bdLevel10Cost;
	protected BigDecimal bdLevel11Price;
	protected BigDecimal bdLevel11Commission;
	protected BigDecimal bdLevel11Cost;
	protected BigDecimal bdLevel12Price;
	protected BigDecimal bdLevel12Commission;
	protected BigDecimal bdLevel12Cost;
	protected BigDecimal bdLevel13Price;
	protected BigDecimal bdLevel13Commission;
	protected BigDecimal bdLevel13Cost;
	protected BigDecimal bdLevel14Price;
	protected BigDecimal bdLevel14Commission;
	protected BigDecimal bdLevel14Cost;
	protected BigDecimal bdLevel15Price;
	protected BigDecimal bdLevel15Commission;
	protected BigDecimal bdLevel15Cost;
	protected String strKeyDBID;
	protected int nKeyPartsListIDN;
	protected String strKeyPartNumber;

	public _CHSC_MANUFACTURERPARTSLISTDATA()
	{
	}

	public _CHSC_MANUFACTURERPARTSLISTDATA(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"PARTSLISTIDN\", \"PARTNUMBER\", \"DESCRIPTION\", \"SHOWINPRICEBOOK\", \"STOCK\", \"UNITQUANTITY\", \"PARTQUANTITY\", \"UPC\", \"FREIGHTCLASS\", \"CARTONHEIGHT\", \"CARTONLENGTH\", \"CARTONWIDTH\", \"STANDARDCARTON\", \"UNITWEIGHT\", \"EXPENSE\", \"LEADTIME\", \"EFFECTIVESTART\", \"EFFECTIVEEND\", \"SKU\", \"OVERAGESPLIT\", \"MFGBRAND\", \"MFGPARTNUMBER\", \"MFGQUOTE\", \"MFGWAREHOUSE\", \"SUBSTITUTIONNOTES\", \"ADDERCODES\", \"BOOKPRICE\", \"BOOKCOMMISSION\", \"BOOKCOST\", \"LEVEL1PRICE\", \"LEVEL1COMMISSION\", \"LEVEL1COST\", \"LEVEL2PRICE\", \"LEVEL2COMMISSION\", \"LEVEL2COST\", \"LEVEL3PRICE\", \"LEVEL3COMMISSION\", \"LEVEL3COST\", \"LEVEL4PRICE\", \"LEVEL4COMMISSION\", \"LEVEL4COST\", \"LEVEL5PRICE\", \"LEVEL5COMMISSION\", \"LEVEL5COST\", \"LEVEL6PRICE\", \"LEVEL6COMMISSION\", \"LEVEL6COST\", \"LEVEL7PRICE\", \"LEVEL7COMMISSION\", \"LEVEL7COST\", \"LEVEL8PRICE\", \"LEVEL8COMMISSION\", \"LEVEL8COST\", \"LEVEL9PRICE\", \"LEVEL9COMMISSION\", \"LEVEL9COST\", \"LEVEL10PRICE\", \"LEVEL10COMMISSION\", \"LEVEL10COST\", \"LEVEL11PRICE\", \"LEVEL11COMMISSION\", \"LEVEL11COST\", \"LEVEL12PRICE\", \"LEVEL12COMMISSION\", \"LEVEL12COST\", \"LEVEL13PRICE\", \"LEVEL13COMMISSION\", \"LEVEL13COST\", \"LEVEL14PRICE\", \"LEVEL14COMMISSION\", \"LEVEL14COST\", \"LEVEL15PRICE\", \"LEVEL15COMMISSION\", \"LEVEL15COST\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nPartsListIDN = res.getInt(2);
		strPartNumber = NString.trim(res.getString(3));
		strDescription = NString.trim(res.getString(4));
		strShowInPriceBook = NString.trim(res.getString(5));
		strStock = NString.trim(res.getString(6));
		strUnitQuantity = NString.trim(res.getString(7));
		strPartQuantity = NString.trim(res.getString(8));
		strUPC = NString.trim(res.getString(9));
		strFreightClass = NString.trim(res.getString(10));
		bdCartonHeight = res.getBigDecimal(11);
		bdCartonLength = res.getBigDecimal(12);
		bdCartonWidth = res.getBigDecimal(13);
		bdStandardCarton = res.getBigDecimal(14);
		bdUnitWeight = res.getBigDecimal(15);
		bdExpense = res.getBigDecimal(16);
		strLeadTime = NString.trim(res.getString(17));
		dateEffectiveStart = res.getTimestamp(18);
		dateEffectiveEnd = res.getTimestamp(19);
		strSKU = NString.trim(res.getString(20));
		bdOverageSplit = res.getBigDecimal(21);
		strMFGBrand = NString.trim(res.getString(22));
		strMFGPartNumber = NString.trim(res.getString(23));
		strMFGQuote = NString.trim(res.getString(24));
		strMFGWarehouse = NString.trim(res.getString(25));
		strSubstitutionNotes = NString.trim(res.getString(26));
		strAdderCodes = NString.trim(res.getString(27));
		bdBookPrice = res.getBigDecimal(28);
		bdBookCommission = res.getBigDecimal(29);
		bdBookCost = res.getBigDecimal(30);
		bdLevel1Price = res.getBigDecimal(31);
		bdLevel1Commission = res.getBigDecimal(32);
		bdLevel1Cost = res.getBigDecimal(33);
		bdLevel2Price = res.getBigDecimal(34);
		bdLevel2Commission = res.getBigDecimal(35);
		bdLevel2Cost = res.getBigDecimal(36);
		bdLevel3Price = res.getBigDecimal(37);
		bdLevel3Commission = res.getBigDecimal(38);
		bdLevel3Cost = res.getBigDecimal(39);
		bdLevel4Price = res.getBigDecimal(40);
		bdLevel4Commission = res.getBigDecimal(41);
		bdLevel4Cost = res.getBigDecimal(42);
		bdLevel5Price = res.getBigDecimal(43);
		bdLevel5Commission = res.getBigDecimal(44);
		bdLevel5Cost = res.getBigDecimal(45);
		bdLevel6Price = res.getBigDecimal(46);
		bdLevel6Commission = res.getBigDecimal(47);
		bdLevel6Cost = res.getBigDecimal(48);
		bdLevel7Price = res.getBigDecimal(49);
		bdLevel7Commission = res.getBigDecimal(50);
		bdLevel7Cost = res.getBigDecimal(51);
		bdLevel8Price = res.getBigDecimal(52);
		bdLevel8Commission = res.getBigDecimal(53);
		bdLevel8Cost = res.getBigDecimal(54);
		bdLevel9Price = res.getBigDecimal(55);
		bdLevel9Commission = res.getBigDecimal(56);
		bdLevel9Cost = res.getBigDecimal(57);
		bdLevel10Price = res.getBigDecimal(58);
		bdLevel10Commission = res.getBigDecimal(59);
		bdLevel10Cost = res.getBigDecimal(60);
		bdLevel11Price = res.getBigDecimal(61);
		bdLevel11Commission = res.getBigDecimal(62);
		bdLevel11Cost = res.getBigDecimal(63);
		bdLevel12Price = res.getBigDecimal(64);
		bdLevel12Commission = res.getBigDecimal(65);
		bdLevel12Cost = res.getBigDecimal(66);
		bdLevel13Price = res.getBigDecimal(67);
		bdLevel13Commission = res.getBigDecimal(68);
		bdLevel13Cost = res.getBigDecimal(69);
		bdLevel14Price = res.getBigDecimal(70);
		bdLevel14Commission = res.getBigDecimal(71);
		bdLevel14Cost = res.getBigDecimal(72);
		bdLevel15Price = res.getBigDecimal(73);
		bdLevel15Commission = res.getBigDecimal(74);
		bdLevel15Cost = res.getBigDecimal(75);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPartsListIDN = nPartsListIDN;
		strKeyPartNumber = strPartNumber;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public void setDBID(String strDBID)
	{
		bDirty |= !DataRow.equal(this.strDBID, strDBID);
		this.strDBID = testLenAndSet(strDBID, 32);
	}

	public int getPartsListIDN()
	{
		return nPartsListIDN;
	}

	public void setPartsListIDN(int nPartsListIDN)
	{
		bDirty |= this.nPartsListIDN != nPartsListIDN;
		this.nPartsListIDN = nPartsListIDN;
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}

	public void setPartNumber(String strPartNumber)
	{
		bDirty |= !DataRow.equal(this.strPartNumber, strPartNumber);
		this.strPartNumber = testLenAndSet(strPartNumber, 256);
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 512);
	}

	public String getShowInPriceBook()
	{
		return strShowInPriceBook;
	}

	public void setShowInPriceBook(String strShowInPriceBook)
	{
		bDirty |= !DataRow.equal(this.strShowInPriceBook, strShowInPriceBook);
		this.strShowInPriceBook = testLenAndSet(strShowInPriceBook, 1);
	}

	public String getStock()
	{
		return strStock;
	}

	public void setStock(String strStock)
	{
		bDirty |= !DataRow.equal(this.strStock, strStock);
		this.strStock = testLenAndSet(strStock, 1);
	}

	public String getUnitQuantity()
	{
		return strUnitQuantity;
	}

	public void setUnitQuantity(String strUnitQuantity)
	{
		bDirty |= !DataRow.equal(this.strUnitQuantity, strUnitQuantity);
		this.strUnitQuantity = testLenAndSet(strUnitQuantity, 2);
	}

	public String getPartQuantity()
	{
		return strPartQuantity;
	}

	public void setPartQuantity(String strPartQuantity)
	{
		bDirty |= !DataRow.equal(this.strPartQuantity, strPartQuantity);
		this.strPartQuantity = testLenAndSet(strPartQuantity, 2);
	}

	public String getUPC()
	{
		return strUPC;
	}

	public void setUPC(String strUPC)
	{
		bDirty |= !DataRow.equal(this.strUPC, strUPC);
		this.strUPC = testLenAndSet(strUPC, 64);
	}

	public String getFreightClass()
	{
		return strFreightClass;
	}

	public void setFreightClass(String strFreightClass)
	{
		bDirty |= !DataRow.equal(this.strFreightClass, strFreightClass);
		this.strFreightClass = testLenAndSet(strFreightClass, 32);
	}

	public BigDecimal getCartonHeight()
	{
		return bdCartonHeight;
	}

	public void setCartonHeight(BigDecimal bdCartonHeight)
	{
		bDirty |= !DataRow.equal(this.bdCartonHeight, bdCartonHeight);
		this.bdCartonHeight = bdCartonHeight;
	}

	public BigDecimal getCartonLength()
	{
		return bdCartonLength;
	}

	public void setCartonLength(BigDecimal bdCartonLength)
	{
		bDirty |= !DataRow.equal(this.bdCartonLength, bdCartonLength);
		this.bdCartonLength = bdCartonLength;
	}

	public BigDecimal getCartonWidth()
	{
		return bdCartonWidth;
	}

	public void setCartonWidth(BigDecimal bdCartonWidth)
	{
		bDirty |= !DataRow.equal(this.bdCartonWidth, bdCartonWidth);
		this.bdCartonWidth = bdCartonWidth;
	}

	public BigDecimal getStandardCarton()
	{
		return bdStandardCarton;
	}

	public void setStandardCarton(BigDecimal bdStandardCarton)
	{
		bDirty |= !DataRow.equal(this.bdStandardCarton, bdStandardCarton);
		this.bdStandardCarton = bdStandardCarton;
	}

	public BigDecimal getUnitWeight()
	{
		return bdUnitWeight;
	}

	public void setUnitWeight(BigDecimal bdUnitWeight)
	{
		bDirty |= !DataRow.equal(this.bdUnitWeight, bdUnitWeight);
		this.bdUnitWeight = bdUnitWeight;
	}

	public BigDecimal getExpense()
	{
		return bdExpense;
	}

	public void setExpense(BigDecimal bdExpense)
	{
		bDirty |= !DataRow.equal(this.bdExpense, bdExpense);
		this.bdExpense = bdExpense;
	}

	public String getLeadTime()
	{
		return strLeadTime;
	}

	public void setLeadTime(String strLeadTime)
	{
		bDirty |= !DataRow.equal(this.strLeadTime, strLeadTime);
		this.strLeadTime = testLenAndSet(strLeadTime, 32);
	}

	public Date getEffectiveStart()
	{
		return dateEffectiveStart;
	}

	public void setEffectiveStart(Date dateEffectiveStart)
	{
		bDirty |= !DataRow.equal(this.dateEffectiveStart, dateEffectiveStart);
		this.dateEffectiveStart = dateEffectiveStart;
	}

	public Date getEffectiveEnd()
	{
		return dateEffectiveEnd;
	}

	public void setEffectiveEnd(Date dateEffectiveEnd)
	{
		bDirty |= !DataRow.equal(this.dateEffectiveEnd, dateEffectiveEnd);
		this.dateEffectiveEnd = dateEffectiveEnd;
	}

	public String getSKU()
	{
		return strSKU;
	}

	public void setSKU(String strSKU)
	{
		bDirty |= !DataRow.equal(this.strSKU, strSKU);
		this.strSKU = testLenAndSet(strSKU, 64);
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

	public String getMFGBrand()
	{
		return strMFGBrand;
	}

	public void setMFGBrand(String strMFGBrand)
	{
		bDirty |= !DataRow.equal(this.strMFGBrand, strMFGBrand);
		this.strMFGBrand = testLenAndSet(strMFGBrand, 64);
	}

	public String getMFGPartNumber()
	{
		return strMFGPartNumber;
	}

	public void setMFGPartNumber(String strMFGPartNumber)
	{
		bDirty |= !DataRow.equal(this.strMFGPartNumber, strMFGPartNumber);
		this.strMFGPartNumber = testLenAndSet(strMFGPartNumber, 256);
	}

	public String getMFGQuote()
	{
		return strMFGQuote;
	}

	public void setMFGQuote(String strMFGQuote)
	{
		bDirty |= !DataRow.equal(this.strMFGQuote, strMFGQuote);
		this.strMFGQuote = testLenAndSet(strMFGQuote, 64);
	}

	public String getMFGWarehouse()
	{
		return strMFGWarehouse;
	}

	public void setMFGWarehouse(String strMFGWarehouse)
	{
		bDirty |= !DataRow.equal(this.strMFGWarehouse, strMFGWarehouse);
		this.strMFGWarehouse = testLenAndSet(strMFGWarehouse, 32);
	}

	public String getSubstitutionNotes()
	{
		return strSubstitutionNotes;
	}

	public void setSubstitutionNotes(String strSubstitutionNotes)
	{
		bDirty |= !DataRow.equal(this.strSubstitutionNotes, strSubstitutionNotes);
		this.strSubstitutionNotes = strSubstitutionNotes;
	}

	public String getAdderCodes()
	{
		return strAdderCodes;
	}

	public void setAdderCodes(String strAdderCodes)
	{
		bDirty |= !DataRow.equal(this.strAdderCodes, strAdderCodes);
		this.strAdderCodes = strAdderCodes;
	}

	public BigDecimal getBookPrice()
	{
		return bdBookPrice;
	}

	public void setBookPrice(BigDecimal bdBookPrice)
	{
		bDirty |= !DataRow.equal(this.bdBookPrice, bdBookPrice);
		this.bdBookPrice = bdBookPrice;
	}

	public BigDecimal getBookCommission()
	{
		return bdBookCommission;
	}

	public void setBookCommission(BigDecimal bdBookCommission)
	{
		bDirty |= !DataRow.equal(this.bdBookCommission, bdBookCommission);
		this.bdBookCommission = bdBookCommission;
	}

	public BigDecimal getBookCost()
	{
		return bdBookCost;
	}

	public void setBookCost(BigDecimal bdBookCost)
	{
		bDirty |= !DataRow.equal(this.bdBookCost, bdBookCost);
		this.bdBookCost = bdBookCost;
	}

	public BigDecimal getLevel1Price()
	{
		return bdLevel1Price;
	}

	public void setLevel1Price(BigDecimal bdLevel1Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel1Price, bdLevel1Price);
		this.bdLevel1Price = bdLevel1Price;
	}

	public BigDecimal getLevel1Commission()
	{
		return bdLevel1Commission;
	}

	public void setLevel1Commission(BigDecimal bdLevel1Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel1Commission, bdLevel1Commission);
		this.bdLevel1Commission = bdLevel1Commission;
	}

	public BigDecimal getLevel1Cost()
	{
		return bdLevel1Cost;
	}

	public void setLevel1Cost(BigDecimal bdLevel1Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel1Cost, bdLevel1Cost);
		this.bdLevel1Cost = bdLevel1Cost;
	}

	public BigDecimal getLevel2Price()
	{
		return bdLevel2Price;
	}

	public void setLevel2Price(BigDecimal bdLevel2Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel2Price, bdLevel2Price);
		this.bdLevel2Price = bdLevel2Price;
	}

	public BigDecimal getLevel2Commission()
	{
		return bdLevel2Commission;
	}

	public void setLevel2Commission(BigDecimal bdLevel2Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel2Commission, bdLevel2Commission);
		this.bdLevel2Commission = bdLevel2Commission;
	}

	public BigDecimal getLevel2Cost()
	{
		return bdLevel2Cost;
	}

	public void setLevel2Cost(BigDecimal bdLevel2Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel2Cost, bdLevel2Cost);
		this.bdLevel2Cost = bdLevel2Cost;
	}

	public BigDecimal getLevel3Price()
	{
		return bdLevel3Price;
	}

	public void setLevel3Price(BigDecimal bdLevel3Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel3Price, bdLevel3Price);
		this.bdLevel3Price = bdLevel3Price;
	}

	public BigDecimal getLevel3Commission()
	{
		return bdLevel3Commission;
	}

	public void setLevel3Commission(BigDecimal bdLevel3Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel3Commission, bdLevel3Commission);
		this.bdLevel3Commission = bdLevel3Commission;
	}

	public BigDecimal getLevel3Cost()
	{
		return bdLevel3Cost;
	}

	public void setLevel3Cost(BigDecimal bdLevel3Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel3Cost, bdLevel3Cost);
		this.bdLevel3Cost = bdLevel3Cost;
	}

	public BigDecimal getLevel4Price()
	{
		return bdLevel4Price;
	}

	public void setLevel4Price(BigDecimal bdLevel4Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel4Price, bdLevel4Price);
		this.bdLevel4Price = bdLevel4Price;
	}

	public BigDecimal getLevel4Commission()
	{
		return bdLevel4Commission;
	}

	public void setLevel4Commission(BigDecimal bdLevel4Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel4Commission, bdLevel4Commission);
		this.bdLevel4Commission = bdLevel4Commission;
	}

	public BigDecimal getLevel4Cost()
	{
		return bdLevel4Cost;
	}

	public void setLevel4Cost(BigDecimal bdLevel4Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel4Cost, bdLevel4Cost);
		this.bdLevel4Cost = bdLevel4Cost;
	}

	public BigDecimal getLevel5Price()
	{
		return bdLevel5Price;
	}

	public void setLevel5Price(BigDecimal bdLevel5Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel5Price, bdLevel5Price);
		this.bdLevel5Price = bdLevel5Price;
	}

	public BigDecimal getLevel5Commission()
	{
		return bdLevel5Commission;
	}

	public void setLevel5Commission(BigDecimal bdLevel5Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel5Commission, bdLevel5Commission);
		this.bdLevel5Commission = bdLevel5Commission;
	}

	public BigDecimal getLevel5Cost()
	{
		return bdLevel5Cost;
	}

	public void setLevel5Cost(BigDecimal bdLevel5Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel5Cost, bdLevel5Cost);
		this.bdLevel5Cost = bdLevel5Cost;
	}

	public BigDecimal getLevel6Price()
	{
		return bdLevel6Price;
	}

	public void setLevel6Price(BigDecimal bdLevel6Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel6Price, bdLevel6Price);
		this.bdLevel6Price = bdLevel6Price;
	}

	public BigDecimal getLevel6Commission()
	{
		return bdLevel6Commission;
	}

	public void setLevel6Commission(BigDecimal bdLevel6Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel6Commission, bdLevel6Commission);
		this.bdLevel6Commission = bdLevel6Commission;
	}

	public BigDecimal getLevel6Cost()
	{
		return bdLevel6Cost;
	}

	public void setLevel6Cost(BigDecimal bdLevel6Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel6Cost, bdLevel6Cost);
		this.bdLevel6Cost = bdLevel6Cost;
	}

	public BigDecimal getLevel7Price()
	{
		return bdLevel7Price;
	}

	public void setLevel7Price(BigDecimal bdLevel7Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel7Price, bdLevel7Price);
		this.bdLevel7Price = bdLevel7Price;
	}

	public BigDecimal getLevel7Commission()
	{
		return bdLevel7Commission;
	}

	public void setLevel7Commission(BigDecimal bdLevel7Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel7Commission, bdLevel7Commission);
		this.bdLevel7Commission = bdLevel7Commission;
	}

	public BigDecimal getLevel7Cost()
	{
		return bdLevel7Cost;
	}

	public void setLevel7Cost(BigDecimal bdLevel7Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel7Cost, bdLevel7Cost);
		this.bdLevel7Cost = bdLevel7Cost;
	}

	public BigDecimal getLevel8Price()
	{
		return bdLevel8Price;
	}

	public void setLevel8Price(BigDecimal bdLevel8Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel8Price, bdLevel8Price);
		this.bdLevel8Price = bdLevel8Price;
	}

	public BigDecimal getLevel8Commission()
	{
		return bdLevel8Commission;
	}

	public void setLevel8Commission(BigDecimal bdLevel8Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel8Commission, bdLevel8Commission);
		this.bdLevel8Commission = bdLevel8Commission;
	}

	public BigDecimal getLevel8Cost()
	{
		return bdLevel8Cost;
	}

	public void setLevel8Cost(BigDecimal bdLevel8Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel8Cost, bdLevel8Cost);
		this.bdLevel8Cost = bdLevel8Cost;
	}

	public BigDecimal getLevel9Price()
	{
		return bdLevel9Price;
	}

	public void setLevel9Price(BigDecimal bdLevel9Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel9Price, bdLevel9Price);
		this.bdLevel9Price = bdLevel9Price;
	}

	public BigDecimal getLevel9Commission()
	{
		return bdLevel9Commission;
	}

	public void setLevel9Commission(BigDecimal bdLevel9Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel9Commission, bdLevel9Commission);
		this.bdLevel9Commission = bdLevel9Commission;
	}

	public BigDecimal getLevel9Cost()
	{
		return bdLevel9Cost;
	}

	public void setLevel9Cost(BigDecimal bdLevel9Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel9Cost, bdLevel9Cost);
		this.bdLevel9Cost = bdLevel9Cost;
	}

	public BigDecimal getLevel10Price()
	{
		return bdLevel10Price;
	}

	public void setLevel10Price(BigDecimal bdLevel10Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel10Price, bdLevel10Price);
		this.bdLevel10Price = bdLevel10Price;
	}

	public BigDecimal getLevel10Commission()
	{
		return bdLevel10Commission;
	}

	public void setLevel10Commission(BigDecimal bdLevel10Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel10Commission, bdLevel10Commission);
		this.bdLevel10Commission = bdLevel10Commission;
	}

	public BigDecimal getLevel10Cost()
	{
		return bdLevel10Cost;
	}

	public void setLevel10Cost(BigDecimal bdLevel10Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel10Cost, bdLevel10Cost);
		this.bdLevel10Cost = bdLevel10Cost;
	}

	public BigDecimal getLevel11Price()
	{
		return bdLevel11Price;
	}

	public void setLevel11Price(BigDecimal bdLevel11Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel11Price, bdLevel11Price);
		this.bdLevel11Price = bdLevel11Price;
	}

	public BigDecimal getLevel11Commission()
	{
		return bdLevel11Commission;
	}

	public void setLevel11Commission(BigDecimal bdLevel11Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel11Commission, bdLevel11Commission);
		this.bdLevel11Commission = bdLevel11Commission;
	}

	public BigDecimal getLevel11Cost()
	{
		return bdLevel11Cost;
	}

	public void setLevel11Cost(BigDecimal bdLevel11Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel11Cost, bdLevel11Cost);
		this.bdLevel11Cost = bdLevel11Cost;
	}

	public BigDecimal getLevel12Price()
	{
		return bdLevel12Price;
	}

	public void setLevel12Price(BigDecimal bdLevel12Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel12Price, bdLevel12Price);
		this.bdLevel12Price = bdLevel12Price;
	}

	public BigDecimal getLevel12Commission()
	{
		return bdLevel12Commission;
	}

	public void setLevel12Commission(BigDecimal bdLevel12Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel12Commission, bdLevel12Commission);
		this.bdLevel12Commission = bdLevel12Commission;
	}

	public BigDecimal getLevel12Cost()
	{
		return bdLevel12Cost;
	}

	public void setLevel12Cost(BigDecimal bdLevel12Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel12Cost, bdLevel12Cost);
		this.bdLevel12Cost = bdLevel12Cost;
	}

	public BigDecimal getLevel13Price()
	{
		return bdLevel13Price;
	}

	public void setLevel13Price(BigDecimal bdLevel13Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel13Price, bdLevel13Price);
		this.bdLevel13Price = bdLevel13Price;
	}

	public BigDecimal getLevel13Commission()
	{
		return bdLevel13Commission;
	}

	public void setLevel13Commission(BigDecimal bdLevel13Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel13Commission, bdLevel13Commission);
		this.bdLevel13Commission = bdLevel13Commission;
	}

	public BigDecimal getLevel13Cost()
	{
		return bdLevel13Cost;
	}

	public void setLevel13Cost(BigDecimal bdLevel13Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel13Cost, bdLevel13Cost);
		this.bdLevel13Cost = bdLevel13Cost;
	}

	public BigDecimal getLevel14Price()
	{
		return bdLevel14Price;
	}

	public void setLevel14Price(BigDecimal bdLevel14Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel14Price, bdLevel14Price);
		this.bdLevel14Price = bdLevel14Price;
	}

	public BigDecimal getLevel14Commission()
	{
		return bdLevel14Commission;
	}

	public void setLevel14Commission(BigDecimal bdLevel14Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel14Commission, bdLevel14Commission);
		this.bdLevel14Commission = bdLevel14Commission;
	}

	public BigDecimal getLevel14Cost()
	{
		return bdLevel14Cost;
	}

	public void setLevel14Cost(BigDecimal bdLevel14Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel14Cost, bdLevel14Cost);
		this.bdLevel14Cost = bdLevel14Cost;
	}

	public BigDecimal getLevel15Price()
	{
		return bdLevel15Price;
	}

	public void setLevel15Price(BigDecimal bdLevel15Price)
	{
		bDirty |= !DataRow.equal(this.bdLevel15Price, bdLevel15Price);
		this.bdLevel15Price = bdLevel15Price;
	}

	public BigDecimal getLevel15Commission()
	{
		return bdLevel15Commission;
	}

	public void setLevel15Commission(BigDecimal bdLevel15Commission)
	{
		bDirty |= !DataRow.equal(this.bdLevel15Commission, bdLevel15Commission);
		this.bdLevel15Commission = bdLevel15Commission;
	}

	public BigDecimal getLevel15Cost()
	{
		return bdLevel15Cost;
	}

	public void setLevel15Cost(BigDecimal bdLevel15Cost)
	{
		bDirty |= !DataRow.equal(this.bdLevel15Cost, bdLevel15Cost);
		this.bdLevel15Cost = bdLevel15Cost;
	}

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "DBID":
				return strDBID;
			case "PARTSLISTIDN":
				return DataRow.toString(nPartsListIDN);
			case "PARTNUMBER":
				return strPartNumber;
			case "DESCRIPTION":
				return strDescription;
			case "SHOWINPRICEBOOK":
				return strShowInPriceBook;
			case "STOCK":
				return strStock;
			case "UNITQUANTITY":
				return strUnitQuantity;
			case "PARTQUANTITY":
				return strPartQuantity;
			case "UPC":
				return strUPC;
			case "FREIGHTCLASS":
				return strFreightClass;
			case "CARTONHEIGHT":
				return DataRow.toString(bdCartonHeight);
			case "CARTONLENGTH":
				return DataRow.toString(bdCartonLength);
			case "CARTONWIDTH":
				return DataRow.toString(bdCartonWidth);
			case "STANDARDCARTON":
				return DataRow.toString(bdStandardCarton);
			case "UNITWEIGHT":
				return DataRow.toString(bdUnitWeight);
			case "EXPENSE":
				return DataRow.toString(bdExpense);
			case "LEADTIME":
				return strLeadTime;
			case "EFFECTIVESTART":
				return DataRow.toString(dateEffectiveStart);
			case "EFFECTIVEEND":
				return DataRow.toString(dateEffectiveEnd);
			case "SKU":
				return strSKU;
			case "OVERAGESPLIT":
				return DataRow.toString(bdOverageSplit);
			case "MFGBRAND":
				return strMFGBrand;
			case "MFGPARTNUMBER":
				return strMFGPartNumber;
			case "MFGQUOTE":
				return strMFGQuote;
			case "MFGWAREHOUSE":
				return strMFGWarehouse;
			case "SUBSTITUTIONNOTES":
				return strSubstitutionNotes;
			case "ADDERCODES":
				return strAdderCodes;
			case "BOOKPRICE":
				return DataRow.toString(bdBookPrice);
			case "BOOKCOMMISSION":
				return DataRow.toString(bdBookCommission);
			case "BOOKCOST":
				return DataRow.toString(bdBookCost);
			case "LEVEL1PRICE":
				return DataRow.toString(bdLevel1Price);
			case "LEVEL1COMMISSION":
				return DataRow.toString(bdLevel1Commission);
			case "LEVEL1COST":
				return DataRow.toString(bdLevel1Cost);
			case "LEVEL2PRICE":
				return DataRow.toString(bdLevel2Price);
			case "LEVEL2COMMISSION":
				return DataRow.toString(bdLevel2Commission);
			case "LEVEL2COST":
				return DataRow.toString(bdLevel2Cost);
			case "LEVEL3PRICE":
				return DataRow.toString(bdLevel3Price);
			case "LEVEL3COMMISSION":
				return DataRow.toString(bdLevel3Commission);
			case "LEVEL3COST":
				return DataRow.toString(bdLevel3Cost);
			case "LEVEL4PRICE":
				return DataRow.toString(bdLevel4Price);
			case "LEVEL4COMMISSION":
				return DataRow.toString(bdLevel4Commission);
			case "LEVEL4COST":
				return DataRow.toString(bdLevel4Cost);
			case "LEVEL5PRICE":
				return DataRow.toString(bdLevel5Price);
			case "LEVEL5COMMISSION":
				return DataRow.toString(bdLevel5Commission);
			case "LEVEL5COST":
				return DataRow.toString(bdLevel5Cost);
			case "LEVEL6PRICE":
				return DataRow.toString(bdLevel6Price);
			case "LEVEL6COMMISSION":
				return DataRow.toString(bdLevel6Commission);
			case "LEVEL6COST":
				return DataRow.toString(bdLevel6Cost);
			case "LEVEL7PRICE":
				return DataRow.toString(bdLevel7Price);
			case "LEVEL7COMMISSION":
				return DataRow.toString(bdLevel7Commission);
			case "LEVEL7COST":
				return DataRow.toString(bdLevel7Cost);
			case "LEVEL8PRICE":
				return DataRow.toString(bdLevel8Price);
			case "LEVEL8COMMISSION":
				return DataRow.toString(bdLevel8Commission);
			case "LEVEL8COST":
				return DataRow.toString(bdLevel8Cost);
			case "LEVEL9PRICE":
				return DataRow.toString(bdLevel9Price);
			case "LEVEL9COMMISSION":
				return DataRow.toString(bdLevel9Commission);
			case "LEVEL9COST":
				return DataRow.toString(bdLevel9Cost);
			case "LEVEL10PRICE":
				return DataRow.toString(bdLevel10Price);
			case "LEVEL10COMMISSION":
				return DataRow.toString(bdLevel10Commission);
			case "LEVEL10COST":
				return DataRow.toString(bdLevel10Cost);
			case "LEVEL11PRICE":
				return DataRow.toString(bdLevel11Price);
			case "LEVEL11COMMISSION":
				return DataRow.toString(bdLevel11Commission);
			case "LEVEL11COST":
				return DataRow.toString(bdLevel11Cost);
			case "LEVEL12PRICE":
				return DataRow.toString(bdLevel12Price);
			case "LEVEL12COMMISSION":
				return DataRow.toString(bdLevel12Commission);
			case "LEVEL12COST":
				return DataRow.toString(bdLevel12Cost);
			case "LEVEL13PRICE":
				return DataRow.toString(bdLevel13Price);
			case "LEVEL13COMMISSION":
				return DataRow.toString(bdLevel13Commission);
			case "LEVEL13COST":
				return DataRow.toString(bdLevel13Cost);
			case "LEVEL14PRICE":
				return DataRow.toString(bdLevel14Price);
			case "LEVEL14COMMISSION":
				return DataRow.toString(bdLevel14Commission);
			case "LEVEL14COST":
				return DataRow.toString(bdLevel14Cost);
			case "LEVEL15PRICE":
				return DataRow.toString(bdLevel15Price);
			case "LEVEL15COMMISSION":
				return DataRow.toString(bdLevel15Commission);
			case "LEVEL15COST":
				return DataRow.toString(bdLevel15Cost);
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "DBID":
				setDBID(strValue);
				break;
			case "PARTSLISTIDN":
				setPartsListIDN(DataRow.toInt(strValue));
				break;
			case "PARTNUMBER":
				setPartNumber(strValue);
				break;
			case "DESCRIPTION":
				setDescription(strValue);
				break;
			case "SHOWINPRICEBOOK":
				setShowInPriceBook(strValue);
				break;
			case "STOCK":
				setStock(strValue);
				break;
			case "UNITQUANTITY":
				setUnitQuantity(strValue);
				break;
			case "PARTQUANTITY":
				setPartQuantity(strValue);
				break;
			case "UPC":
				setUPC(strValue);
				break;
			case "FREIGHTCLASS":
				setFreightClass(strValue);
				break;
			case "CARTONHEIGHT":
				setCartonHeight(DataRow.toBigDecimal(strValue));
				break;
			case "CARTONLENGTH":
				setCartonLength(DataRow.toBigDecimal(strValue));
				break;
			case "CARTONWIDTH":
				setCartonWidth(DataRow.toBigDecimal(strValue));
				break;
			case "STANDARDCARTON":
				setStandardCarton(DataRow.toBigDecimal(strValue));
				break;
			case "UNITWEIGHT":
				setUnitWeight(DataRow.toBigDecimal(strValue));
				break;
			case "EXPENSE":
				setExpense(DataRow.toBigDecimal(strValue));
				break;
			case "LEADTIME":
				setLeadTime(strValue);
				break;
			case "EFFECTIVESTART":
				setEffectiveStart(DataRow.toDate(strValue));
				break;
			case "EFFECTIVEEND":
				setEffectiveEnd(DataRow.toDate(strValue));
				break;
			case "SKU":
				setSKU(strValue);
				break;
			case "OVERAGESPLIT":
				setOverageSplit(DataRow.toBigDecimal(strValue));
				break;
			case "MFGBRAND":
				setMFGBrand(strValue);
				break;
			case "MFGPARTNUMBER":
				setMFGPartNumber(strValue);
				break;
			case "MFGQUOTE":
				setMFGQuote(strValue);
				break;
			case "MFGWAREHOUSE":
				setMFGWarehouse(strValue);
				break;
			case "SUBSTITUTIONNOTES":
				setSubstitutionNotes(strValue);
				break;
			case "ADDERCODES":
				setAdderCodes(strValue);
				break;
			case "BOOKPRICE":
				setBookPrice(DataRow.toBigDecimal(strValue));
				break;
			case "BOOKCOMMISSION":
				setBookCommission(DataRow.toBigDecimal(strValue));
				break;
			case "BOOKCOST":
				setBookCost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL1PRICE":
				setLevel1Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL1COMMISSION":
				setLevel1Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL1COST":
				setLevel1Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL2PRICE":
				setLevel2Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL2COMMISSION":
				setLevel2Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL2COST":
				setLevel2Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL3PRICE":
				setLevel3Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL3COMMISSION":
				setLevel3Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL3COST":
				setLevel3Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL4PRICE":
				setLevel4Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL4COMMISSION":
				setLevel4Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL4COST":
				setLevel4Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL5PRICE":
				setLevel5Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL5COMMISSION":
				setLevel5Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL5COST":
				setLevel5Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL6PRICE":
				setLevel6Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL6COMMISSION":
				setLevel6Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL6COST":
				setLevel6Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL7PRICE":
				setLevel7Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL7COMMISSION":
				setLevel7Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL7COST":
				setLevel7Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL8PRICE":
				setLevel8Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL8COMMISSION":
				setLevel8Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL8COST":
				setLevel8Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL9PRICE":
				setLevel9Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL9COMMISSION":
				setLevel9Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL9COST":
				setLevel9Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL10PRICE":
				setLevel10Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL10COMMISSION":
				setLevel10Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL10COST":
				setLevel10Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL11PRICE":
				setLevel11Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL11COMMISSION":
				setLevel11Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL11COST":
				setLevel11Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL12PRICE":
				setLevel12Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL12COMMISSION":
				setLevel12Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL12COST":
				setLevel12Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL13PRICE":
				setLevel13Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL13COMMISSION":
				setLevel13Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL13COST":
				setLevel13Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL14PRICE":
				setLevel14Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL14COMMISSION":
				setLevel14Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL14COST":
				setLevel14Cost(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL15PRICE":
				setLevel15Price(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL15COMMISSION":
				setLevel15Commission(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL15COST":
				setLevel15Cost(DataRow.toBigDecimal(strValue));
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nPartsListIDN, strPartNumber, strDescription, strShowInPriceBook, strStock, strUnitQuantity, strPartQuantity, strUPC, strFreightClass, bdCartonHeight, bdCartonLength, bdCartonWidth, bdStandardCarton, bdUnitWeight, bdExpense, strLeadTime, dateEffectiveStart, dateEffectiveEnd, strSKU, bdOverageSplit, strMFGBrand, strMFGPartNumber, strMFGQuote, strMFGWarehouse, strSubstitutionNotes, strAdderCodes, bdBookPrice, bdBookCommission, bdBookCost, bdLevel1Price, bdLevel1Commission, bdLevel1Cost, bdLevel2Price, bdLevel2Commission, bdLevel2Cost, bdLevel3Price, bdLevel3Commission, bdLevel3Cost, bdLevel4Price, bdLevel4Commission, bdLevel4Cost, bdLevel5Price, bdLevel5Commission, bdLevel5Cost, bdLevel6Price, bdLevel6Commission, bdLevel6Cost, bdLevel7Price, bdLevel7Commission, bdLevel7Cost, bdLevel8Price, bdLevel8Commission, bdLevel8Cost, bdLevel9Price, bdLevel9Commission, bdLevel9Cost, bdLevel10Price, bdLevel10Commission, bdLevel10Cost, bdLevel11Price, bdLevel11Commission, bdLevel11Cost, bdLevel12Price, bdLevel12Commission, bdLevel12Cost, bdLevel13Price, bdLevel13Commission, bdLevel13Cost, bdLevel14Price, bdLevel14Commission, bdLevel14Cost, bdLevel15Price, bdLevel15Commission, bdLevel15Cost};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPartsListIDN, strKeyPartNumber};
	}

	public String getTableName()
	{
		return "CHSC_MANUFACTURERPARTSLISTDATA";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "PartsListIDN = " + nKeyPartsListIDN + " AND " + "PartNumber = " + quote(strKeyPartNumber);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_MANUFACTURERPARTSLISTDATA (DBID, PartsListIDN, PartNumber, Description, ShowInPriceBook, Stock, UnitQuantity, PartQuantity, UPC, FreightClass, CartonHeight, CartonLength, CartonWidth, StandardCarton, UnitWeight, Expense, LeadTime, EffectiveStart, EffectiveEnd, SKU, OverageSplit, MFGBrand, MFGPartNumber, MFGQuote, MFGWarehouse, SubstitutionNotes, AdderCodes, BookPrice, BookCommission, BookCost, Level1Price, Level1Commission, Level1Cost, Level2Price, Level2Commission, Level2Cost, Level3Price, Level3Commission, Level3Cost, Level4Price, Level4Commission, Level4Cost, Level5Price, Level5Commission, Level5Cost, Level6Price, Level6Commission, Level6Cost, Level7Price, Level7Commission, Level7Cost, Level8Price, Level8Commission, Level8Cost, Level9Price, Level9Commission, Level9Cost, Level10Price, Level10Commission, Level10Cost, Level11Price, Level11Commission, Level11Cost, Level12Price, Level12Commission, Level12Cost, Level13Price, Level13Commission, Level13Cost, Level14Price, Level14Commission, Level14Cost, Level15Price, Level15Commission, Level15Cost) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_MANUFACTURERPARTSLISTDATA SET DBID = ?, PartsListIDN = ?, PartNumber = ?, Description = ?, ShowInPriceBook = ?, Stock = ?, UnitQuantity = ?, PartQuantity = ?, UPC = ?, FreightClass = ?, CartonHeight = ?, CartonLength = ?, CartonWidth = ?, StandardCarton = ?, UnitWeight = ?, Expense = ?, LeadTime = ?, EffectiveStart = ?, EffectiveEnd = ?, SKU = ?, OverageSplit = ?, MFGBrand = ?, MFGPartNumber = ?, MFGQuote = ?, MFGWarehouse = ?, SubstitutionNotes = ?, AdderCodes = ?, BookPrice = ?, BookCommission = ?, BookCost = ?, Level1Price = ?, Level1Commission = ?, Level1Cost = ?, Level2Price = ?, Level2Commission = ?, Level2Cost = ?, Level3Price = ?, Level3Commission = ?, Level3Cost = ?, Level4Price = ?, Level4Commission = ?, Level4Cost = ?, Level5Price = ?, Level5Commission = ?, Level5Cost = ?, Level6Price = ?, Level6Commission = ?, Level6Cost = ?, Level7Price = ?, Level7Commission = ?, Level7Cost = ?, Level8Price = ?, Level8Commission = ?, Level8Cost = ?, Level9Price = ?, Level9Commission = ?, Level9Cost = ?, Level10Price = ?, Level10Commission = ?, Level10Cost = ?, Level11Price = ?, Level11Commission = ?, Level11Cost = ?, Level12Price = ?, Level12Commission = ?, Level12Cost = ?, Level13Price = ?, Level13Commission = ?, Level13Cost = ?, Level14Price = ?, Level14Commission = ?, Level14Cost = ?, Level15Price = ?, Level15Commission = ?, Level15Cost = ? WHERE DBID = ? AND PartsListIDN = ? AND PartNumber = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_MANUFACTURERPARTSLISTDATA " + strRest, values);
	}
}
