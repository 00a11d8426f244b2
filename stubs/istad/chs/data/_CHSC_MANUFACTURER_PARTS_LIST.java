// Stand-in for the istad.chs library: generated row base of the table CHSC_MANUFACTURER_PARTS_LIST.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CHSC_MANUFACTURER_PARTS_LIST extends DBObject
{
	protected String strDBID;
	protected int nPartsListIDN;
	protected String strManufacturerID;
	protected String strName;
	protected String strDescription;
	protected Date dateEffectiveStart;
	protected Date dateEffectiveEnd;
	protected Date dateUpdateDate;
	protected String strLevel1Label;
	protected String strLevel1MFGQuote;
	protected BigDecimal bdLevel1SeriesMarkup;
	protected String strLevel2Label;
	protected String strLevel2MFGQuote;
	protected BigDecimal bdLevel2SeriesMarkup;
	protected String strLevel3Label;
	protected String strLevel3MFGQuote;
	protected BigDecimal bdLevel3SeriesMarkup;
	protected String strLevel4Label;
	protected String strLevel4MFGQuote;
	protected BigDecimal bdLevel4SeriesMarkup;
	protected String strLevel5Label;
	protected String strLevel5MFGQuote;
	protected BigDecimal bdLevel5SeriesMarkup;
	protected String strLevel6Label;
	protected String strLevel6MFGQuote;
	protected BigDecimal bdLevel6SeriesMarkup;
	protected String strLevel7Label;
	protected String strLevel7MFGQuote;
	protected BigDecimal bdLevel7SeriesMarkup;
	protected String strLevel8Label;
	protected String strLevel8MFGQuote;
	protected BigDecimal bdLevel8SeriesMarkup;
	protected String strLevel9Label;
	protected String strLevel9MFGQuote;
	protected BigDecimal bdLevel9SeriesMarkup;
	protected String strLevel10Label;
	protected String strLevel10MFGQuote;
	protected BigDecimal bdLevel10SeriesMarkup;
	protected String strLevel11Label;
	protected String strLevel11MFGQuote;
	protected BigDecimal bdLevel11SeriesMarkup;
	protected String strLevel12Label;
	protected String strLevel12MFGQuote;
	protected BigDecimal bdLevel12SeriesMarkup;
	protected String strLevel13Label;
	protected String strLevel13MFGQuote;
	protected BigDecimal bdLevel13SeriesMarkup;
	protected String strLevel14Label;
	protected String strLevel14MFGQuote;
	protected BigDecimal bdLevel14SeriesMarkup;
	protected String strLevel15Label;
	protected String strLevel15MFGQuote;
	protected BigDecimal bdLevel15SeriesMarkup;
	protected int nBookCode;
	protected int nLevel1Code;
	protected int nLevel2Code;
	protected int nLevel3Code;
	protected int nLevel4Code;
	protected int nLevel5Code;
	protected int nLevel6Code;
	protected int nLevel7Code;
	protected int nLevel8Code;
	protected int nLevel9Code;
	protected int nLevel10Code;
	protected int nLevel11Code;
	protected int nLevel12Code;
	protected int nLevel13Code;
	protected int nLevel14Code;
	protected int nLevel15Code;
	protected int nBookQPath;
	protected int nLevel1QPath;
	protected int nLevel2QPath;
	protected int nLevel3QPath;
	protected int nLevel4QPath;
	protected int nLevel5QPath;
	protected int nLevel6QPath;
	protected int nLevel7QPath;
	protected int nLevel8QPath;
	protected int nLevel9QPath;
	protected int nLevel10QPath;
	protected int nLevel11QPath;
	protected int nLevel12QPath;
	protected int nLevel13QPath;
	protected int nLevel14QPath;
	protected int nLevel15QPath;
	protected int nBookOPath;
	protected int nLevel1OPath;
	protected int nLevel2OPath;
	protected int nLevel3OPath;
	protected int nLevel4OPath;
	protected int nLevel5OPath;
	protected int nLevel6OPath;
	protected int nLevel7OPath;
	protected int nLevel8OPath;
	protected int nLevel9OPath;
	protected int nLevel10OPath;
	protected int nLevel11OPath;
	protected int nLevel12OPath;
	protected int nLevel13OPath;
	protected int nLevel14OPath;
	protected int nLevel15OPath;
	protected String strKeyDBID;
	protected int nKeyPartsListIDN;

	public _CHSC_MANUFACTURER_PARTS_LIST()
	{
	}

	public _CHSC_MANUFACTURER_PARTS_LIST(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"PARTSLISTIDN\", \"MANUFACTURERID\", \"NAME\", \"DESCRIPTION\", \"EFFECTIVESTART\", \"EFFECTIVEEND\", \"UPDATEDATE\", \"LEVEL1LABEL\", \"LEVEL1MFGQUOTE\", \"LEVEL1SERIESMARKUP\", \"LEVEL2LABEL\", \"LEVEL2MFGQUOTE\", \"LEVEL2SERIESMARKUP\", \"LEVEL3LABEL\", \"LEVEL3MFGQUOTE\", \"LEVEL3SERIESMARKUP\", \"LEVEL4LABEL\", \"LEVEL4MFGQUOTE\", \"LEVEL4SERIESMARKUP\", \"LEVEL5LABEL\", \"LEVEL5MFGQUOTE\", \"LEVEL5SERIESMARKUP\", \"LEVEL6LABEL\", \"LEVEL6MFGQUOTE\", \"LEVEL6SERIESMARKUP\", \"LEVEL7LABEL\", \"LEVEL7MFGQUOTE\", \"LEVEL7SERIESMARKUP\", \"LEVEL8LABEL\", \"LEVEL8MFGQUOTE\", \"LEVEL8SERIESMARKUP\", \"LEVEL9LABEL\", \"LEVEL9MFGQUOTE\", \"LEVEL9SERIESMARKUP\", \"LEVEL10LABEL\", \"LEVEL10MFGQUOTE\", \"LEVEL10SERIESMARKUP\", \"LEVEL11LABEL\", \"LEVEL11MFGQUOTE\", \"LEVEL11SERIESMARKUP\", \"LEVEL12LABEL\", \"LEVEL12MFGQUOTE\", \"LEVEL12SERIESMARKUP\", \"LEVEL13LABEL\", \"LEVEL13MFGQUOTE\", \"LEVEL13SERIESMARKUP\", \"LEVEL14LABEL\", \"LEVEL14MFGQUOTE\", \"LEVEL14SERIESMARKUP\", \"LEVEL15LABEL\", \"LEVEL15MFGQUOTE\", \"LEVEL15SERIESMARKUP\", \"BOOKCODE\", \"LEVEL1CODE\", \"LEVEL2CODE\", \"LEVEL3CODE\", \"LEVEL4CODE\", \"LEVEL5CODE\", \"LEVEL6CODE\", \"LEVEL7CODE\", \"LEVEL8CODE\", \"LEVEL9CODE\", \"LEVEL10CODE\", \"LEVEL11CODE\", \"LEVEL12CODE\", \"LEVEL13CODE\", \"LEVEL14CODE\", \"LEVEL15CODE\", \"BOOKQPATH\", \"LEVEL1QPATH\", \"LEVEL2QPATH\", \"LEVEL3QPATH\", \"LEVEL4QPATH\", \"LEVEL5QPATH\", \"LEVEL6QPATH\", \"LEVEL7QPATH\", \"LEVEL8QPATH\", \"LEVEL9QPATH\", \"LEVEL10QPATH\", \"LEVEL11QPATH\", \"LEVEL12QPATH\", \"LEVEL13QPATH\", \"LEVEL14QPATH\", \"LEVEL15QPATH\", \"BOOKOPATH\", \"LEVEL1OPATH\", \"LEVEL2OPATH\", \"LEVEL3OPATH\", \"LEVEL4OPATH\", \"LEVEL5OPATH\", \"LEVEL6OPATH\", \"LEVEL7OPATH\", \"LEVEL8OPATH\", \"LEVEL9OPATH\", \"LEVEL10OPATH\", \"LEVEL11OPATH\", \"LEVEL12OPATH\", \"LEVEL13OPATH\", \"LEVEL14OPATH\", \"LEVEL15OPATH\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nPartsListIDN = res.getInt(2);
		strManufacturerID = NString.trim(res.getString(3));
		strName = NString.trim(res.getString(4));
		strDescription = NString.trim(res.getString(5));
		dateEffectiveStart = res.getTimestamp(6);
		dateEffectiveEnd = res.getTimestamp(7);
		dateUpdateDate = res.getTimestamp(8);
		strLevel1Label = NString.trim(res.getString(9));
		strLevel1MFGQuote = NString.trim(res.getString(10));
		bdLevel1SeriesMarkup = res.getBigDecimal(11);
		strLevel2Label = NString.trim(res.getString(12));
		strLevel2MFGQuote = NString.trim(res.getString(13));
		bdLevel2SeriesMarkup = res.getBigDecimal(14);
		strLevel3Label = NString.trim(res.getString(15));
		strLevel3MFGQuote = NString.trim(res.getString(16));
		bdLevel3SeriesMarkup = res.getBigDecimal(17);
		strLevel4Label = NString.trim(res.getString(18));
		strLevel4MFGQuote = NString.trim(res.getString(19));
		bdLevel4SeriesMarkup = res.getBigDecimal(20);
		strLevel5Label = NString.trim(res.getString(21));
		strLevel5MFGQuote = NString.trim(res.getString(22));
		bdLevel5SeriesMarkup = res.getBigDecimal(23);
		strLevel6Label = NString.trim(res.getString(24));
		strLevel6MFGQuote = NString.trim(res.getString(25));
		bdLevel6SeriesMarkup = res.getBigDecimal(26);
		strLevel7Label = NString.trim(res.getString(27));
		strLevel7MFGQuote = NString.trim(res.getString(28));
		bdLevel7SeriesMarkup = res.getBigDecimal(29);
		strLevel8Label = NString.trim(res.getString(30));
		strLevel8MFGQuote = NString.trim(res.getString(31));
		bdLevel8SeriesMarkup = res.getBigDecimal(32);
		strLevel9Label = NString.trim(res.getString(33));
		strLevel9MFGQuote = NString.trim(res.getString(34));
		bdLevel9SeriesMarkup = res.getBigDecimal(35);
		strLevel10Label = NString.trim(res.getString(36));
		strLevel10MFGQuote = NString.trim(res.getString(37));
		bdLevel10SeriesMarkup = res.getBigDecimal(38);
		strLevel11Label = NString.trim(res.getString(39));
		strLevel11MFGQuote = NString.trim(res.getString(40));
		bdLevel11SeriesMarkup = res.getBigDecimal(41);
		strLevel12Label = NString.trim(res.getString(42));
		strLevel12MFGQuote = NString.trim(res.getString(43));
		bdLevel12SeriesMarkup = res.getBigDecimal(44);
		strLevel13Label = NString.trim(res.getString(45));
		strLevel13MFGQuote = NString.trim(res.getString(46));
		bdLevel13SeriesMarkup = res.getBigDecimal(47);
		strLevel14Label = NString.trim(res.getString(48));
		strLevel14MFGQuote = NString.trim(res.getString(49));
		bdLevel14SeriesMarkup = res.getBigDecimal(50);
		strLevel15Label = NString.trim(res.getString(51));
		strLevel15MFGQuote = NString.trim(res.getString(52));
		bdLevel15SeriesMarkup = res.getBigDecimal(53);
		nBookCode = res.getInt(54);
		nLevel1Code = res.getInt(55);
		nLevel2Code = res.getInt(56);
		nLevel3Code = res.getInt(57);
		nLevel4Code = res.getInt(58);
		nLevel5Code = res.getInt(59);
		nLevel6Code = res.getInt(60);
		nLevel7Code = res.getInt(61);
		nLevel8Code = res.getInt(62);
		nLevel9Code = res.getInt(63);
		nLevel10Code = res.getInt(64);
		nLevel11Code = res.getInt(65);
		nLevel12Code = res.getInt(66);
		nLevel13Code = res.getInt(67);
		nLevel14Code = res.getInt(68);
		nLevel15Code = res.getInt(69);
		nBookQPath = res.getInt(70);
		nLevel1QPath = res.getInt(71);
		nLevel2QPath = res.getInt(72);
		nLevel3QPath = res.getInt(73);
		nLevel4QPath = res.getInt(74);
		nLevel5QPath = res.getInt(75);
		nLevel6QPath = res.getInt(76);
		nLevel7QPath = res.getInt(77);
		nLevel8QPath = res.getInt(78);
		nLevel9QPath = res.getInt(79);
		nLevel10QPath = res.getInt(80);
		nLevel11QPath = res.getInt(81);
		nLevel12QPath = res.getInt(82);
		nLevel13QPath = res.getInt(83);
		nLevel14QPath = res.getInt(84);
		nLevel15QPath = res.getInt(85);
		nBookOPath = res.getInt(86);
		nLevel1OPath = res.getInt(87);
		nLevel2OPath = res.getInt(88);
		nLevel3OPath = res.getInt(89);
		nLevel4OPath = res.getInt(90);
		nLevel5OPath = res.getInt(91);
		nLevel6OPath = res.getInt(92);
		nLevel7OPath = res.getInt(93);
		nLevel8OPath = res.getInt(94);
		nLevel9OPath = res.getInt(95);
		nLevel10OPath = res.getInt(96);
		nLevel11OPath = res.getInt(97);
		nLevel12OPath = res.getInt(98);
		nLevel13OPath = res.getInt(99);
		nLevel14OPath = res.getInt(100);
		nLevel15OPath = res.getInt(101);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPartsListIDN = nPartsListIDN;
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

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = testLenAndSet(strManufacturerID, 32);
	}

	public String getName()
	{
		return strName;
	}

	public void setName(String strName)
	{
		bDirty |= !DataRow.equal(this.strName, strName);
		this.strName = testLenAndSet(strName, 128);
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 256);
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

	public Date getUpdateDate()
	{
		return dateUpdateDate;
	}

	public void setUpdateDate(Date dateUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateUpdateDate, dateUpdateDate);
		this.dateUpdateDate = dateUpdateDate;
	}

	public String getLevel1Label()
	{
		return strLevel1Label;
	}

	public void setLevel1Label(String strLevel1Label)
	{
		bDirty |= !DataRow.equal(this.strLevel1Label, strLevel1Label);
		this.strLevel1Label = testLenAndSet(strLevel1Label, 64);
	}

	public String getLevel1MFGQuote()
	{
		return strLevel1MFGQuote;
	}

	public void setLevel1MFGQuote(String strLevel1MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel1MFGQuote, strLevel1MFGQuote);
		this.strLevel1MFGQuote = testLenAndSet(strLevel1MFGQuote, 64);
	}

	public BigDecimal getLevel1SeriesMarkup()
	{
		return bdLevel1SeriesMarkup;
	}

	public void setLevel1SeriesMarkup(BigDecimal bdLevel1SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel1SeriesMarkup, bdLevel1SeriesMarkup);
		this.bdLevel1SeriesMarkup = bdLevel1SeriesMarkup;
	}

	public String getLevel2Label()
	{
		return strLevel2Label;
	}

	public void setLevel2Label(String strLevel2Label)
	{
		bDirty |= !DataRow.equal(this.strLevel2Label, strLevel2Label);
		this.strLevel2Label = testLenAndSet(strLevel2Label, 64);
	}

	public String getLevel2MFGQuote()
	{
		return strLevel2MFGQuote;
	}

	public void setLevel2MFGQuote(String strLevel2MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel2MFGQuote, strLevel2MFGQuote);
		this.strLevel2MFGQuote = testLenAndSet(strLevel2MFGQuote, 64);
	}

	public BigDecimal getLevel2SeriesMarkup()
	{
		return bdLevel2SeriesMarkup;
	}

	public void setLevel2SeriesMarkup(BigDecimal bdLevel2SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel2SeriesMarkup, bdLevel2SeriesMarkup);
		this.bdLevel2SeriesMarkup = bdLevel2SeriesMarkup;
	}

	public String getLevel3Label()
	{
		return strLevel3Label;
	}

	public void setLevel3Label(String strLevel3Label)
	{
		bDirty |= !DataRow.equal(this.strLevel3Label, strLevel3Label);
		this.strLevel3Label = testLenAndSet(strLevel3Label, 64);
	}

	public String getLevel3MFGQuote()
	{
		return strLevel3MFGQuote;
	}

	public void setLevel3MFGQuote(String strLevel3MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel3MFGQuote, strLevel3MFGQuote);
		this.strLevel3MFGQuote = testLenAndSet(strLevel3MFGQuote, 64);
	}

	public BigDecimal getLevel3SeriesMarkup()
	{
		return bdLevel3SeriesMarkup;
	}

	public void setLevel3SeriesMarkup(BigDecimal bdLevel3SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel3SeriesMarkup, bdLevel3SeriesMarkup);
		this.bdLevel3SeriesMarkup = bdLevel3SeriesMarkup;
	}

	public String getLevel4Label()
	{
		return strLevel4Label;
	}

	public void setLevel4Label(String strLevel4Label)
	{
		bDirty |= !DataRow.equal(this.strLevel4Label, strLevel4Label);
		this.strLevel4Label = testLenAndSet(strLevel4Label, 64);
	}

	public String getLevel4MFGQuote()
	{
		return strLevel4MFGQuote;
	}

	public void setLevel4MFGQuote(String strLevel4MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel4MFGQuote, strLevel4MFGQuote);
		this.strLevel4MFGQuote = testLenAndSet(strLevel4MFGQuote, 64);
	}

	public BigDecimal getLevel4SeriesMarkup()
	{
		return bdLevel4SeriesMarkup;
	}

	public void setLevel4SeriesMarkup(BigDecimal bdLevel4SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel4SeriesMarkup, bdLevel4SeriesMarkup);
		this.bdLevel4SeriesMarkup = bdLevel4SeriesMarkup;
	}

	public String getLevel5Label()
	{
		return strLevel5Label;
	}

	public void setLevel5Label(String strLevel5Label)
	{
		bDirty |= !DataRow.equal(this.strLevel5Label, strLevel5Label);
		this.strLevel5Label = testLenAndSet(strLevel5Label, 64);
	}

	public String getLevel5MFGQuote()
	{
		return strLevel5MFGQuote;
	}

	public void setLevel5MFGQuote(String strLevel5MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel5MFGQuote, strLevel5MFGQuote);
		this.strLevel5MFGQuote = testLenAndSet(strLevel5MFGQuote, 64);
	}

	public BigDecimal getLevel5SeriesMarkup()
	{
		return bdLevel5SeriesMarkup;
	}

	public void setLevel5SeriesMarkup(BigDecimal bdLevel5SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel5SeriesMarkup, bdLevel5SeriesMarkup);
		this.bdLevel5SeriesMarkup = bdLevel5SeriesMarkup;
	}

	public String getLevel6Label()
	{
		return strLevel6Label;
	}

	public void setLevel6Label(String strLevel6Label)
	{
		bDirty |= !DataRow.equal(this.strLevel6Label, strLevel6Label);
		this.strLevel6Label = testLenAndSet(strLevel6Label, 64);
	}

	public String getLevel6MFGQuote()
	{
		return strLevel6MFGQuote;
	}

	public void setLevel6MFGQuote(String strLevel6MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel6MFGQuote, strLevel6MFGQuote);
		this.strLevel6MFGQuote = testLenAndSet(strLevel6MFGQuote, 64);
	}

	public BigDecimal getLevel6SeriesMarkup()
	{
		return bdLevel6SeriesMarkup;
	}

	public void setLevel6SeriesMarkup(BigDecimal bdLevel6SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel6SeriesMarkup, bdLevel6SeriesMarkup);
		this.bdLevel6SeriesMarkup = bdLevel6SeriesMarkup;
	}

	public String getLevel7Label()
	{
		return strLevel7Label;
	}

	public void setLevel7Label(String strLevel7Label)
	{
		bDirty |= !DataRow.equal(this.strLevel7Label, strLevel7Label);
		this.strLevel7Label = testLenAndSet(strLevel7Label, 64);
	}

	public String getLevel7MFGQuote()
	{
		return strLevel7MFGQuote;
	}

	public void setLevel7MFGQuote(String strLevel7MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel7MFGQuote, strLevel7MFGQuote);
		this.strLevel7MFGQuote = testLenAndSet(strLevel7MFGQuote, 64);
	}

	public BigDecimal getLevel7SeriesMarkup()
	{
		return bdLevel7SeriesMarkup;
	}

	public void setLevel7SeriesMarkup(BigDecimal bdLevel7SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel7SeriesMarkup, bdLevel7SeriesMarkup);
		this.bdLevel7SeriesMarkup = bdLevel7SeriesMarkup;
	}

	public String getLevel8Label()
	{
		return strLevel8Label;
	}

	public void setLevel8Label(String strLevel8Label)
	{
		bDirty |= !DataRow.equal(this.strLevel8Label, strLevel8Label);
		this.strLevel8Label = testLenAndSet(strLevel8Label, 64);
	}

	public String getLevel8MFGQuote()
	{
		return strLevel8MFGQuote;
	}

	public void setLevel8MFGQuote(String strLevel8MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel8MFGQuote, strLevel8MFGQuote);
		this.strLevel8MFGQuote = testLenAndSet(strLevel8MFGQuote, 64);
	}

	public BigDecimal getLevel8SeriesMarkup()
	{
		return bdLevel8SeriesMarkup;
	}

	public void setLevel8SeriesMarkup(BigDecimal bdLevel8SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel8SeriesMarkup, bdLevel8SeriesMarkup);
		this.bdLevel8SeriesMarkup = bdLevel8SeriesMarkup;
	}

	public String getLevel9Label()
	{
		return strLevel9Label;
	}

	public void setLevel9Label(String strLevel9Label)
	{
		bDirty |= !DataRow.equal(this.strLevel9Label, strLevel9Label);
		this.strLevel9Label = testLenAndSet(strLevel9Label, 64);
	}

	public String getLevel9MFGQuote()
	{
		return strLevel9MFGQuote;
	}

	public void setLevel9MFGQuote(String strLevel9MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel9MFGQuote, strLevel9MFGQuote);
		this.strLevel9MFGQuote = testLenAndSet(strLevel9MFGQuote, 64);
	}

	public BigDecimal getLevel9SeriesMarkup()
	{
		return bdLevel9SeriesMarkup;
	}

	public void setLevel9SeriesMarkup(BigDecimal bdLevel9SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel9SeriesMarkup, bdLevel9SeriesMarkup);
		this.bdLevel9SeriesMarkup = bdLevel9SeriesMarkup;
	}

	public String getLevel10Label()
	{
		return strLevel10Label;
	}

	public void setLevel10Label(String strLevel10Label)
	{
		bDirty |= !DataRow.equal(this.strLevel10Label, strLevel10Label);
		this.strLevel10Label = testLenAndSet(strLevel10Label, 64);
	}

	public String getLevel10MFGQuote()
	{
		return strLevel10MFGQuote;
	}

	public void setLevel10MFGQuote(String strLevel10MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel10MFGQuote, strLevel10MFGQuote);
		this.strLevel10MFGQuote = testLenAndSet(strLevel10MFGQuote, 64);
	}

	public BigDecimal getLevel10SeriesMarkup()
	{
		return bdLevel10SeriesMarkup;
	}

	public void setLevel10SeriesMarkup(BigDecimal bdLevel10SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel10SeriesMarkup, bdLevel10SeriesMarkup);
		this.bdLevel10SeriesMarkup = bdLevel10SeriesMarkup;
	}

	public String getLevel11Label()
	{
		return strLevel11Label;
	}

	public void setLevel11Label(String strLevel11Label)
	{
		bDirty |= !DataRow.equal(this.strLevel11Label, strLevel11Label);
		this.strLevel11Label = testLenAndSet(strLevel11Label, 64);
	}

	public String getLevel11MFGQuote()
	{
		return strLevel11MFGQuote;
	}

	public void setLevel11MFGQuote(String strLevel11MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel11MFGQuote, strLevel11MFGQuote);
		this.strLevel11MFGQuote = testLenAndSet(strLevel11MFGQuote, 64);
	}

	public BigDecimal getLevel11SeriesMarkup()
	{
		return bdLevel11SeriesMarkup;
	}

	public void setLevel11SeriesMarkup(BigDecimal bdLevel11SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel11SeriesMarkup, bdLevel11SeriesMarkup);
		this.bdLevel11SeriesMarkup = bdLevel11SeriesMarkup;
	}

	public String getLevel12Label()
	{
		return strLevel12Label;
	}

	public void setLevel12Label(String strLevel12Label)
	{
		bDirty |= !DataRow.equal(this.strLevel12Label, strLevel12Label);
		this.strLevel12Label = testLenAndSet(strLevel12Label, 64);
	}

	public String getLevel12MFGQuote()
	{
		return strLevel12MFGQuote;
	}

	public void setLevel12MFGQuote(String strLevel12MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel12MFGQuote, strLevel12MFGQuote);
		this.strLevel12MFGQuote = testLenAndSet(strLevel12MFGQuote, 64);
	}

	public BigDecimal getLevel12SeriesMarkup()
	{
		return bdLevel12SeriesMarkup;
	}

	public void setLevel12SeriesMarkup(BigDecimal bdLevel12SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel12SeriesMarkup, bdLevel12SeriesMarkup);
		this.bdLevel12SeriesMarkup = bdLevel12SeriesMarkup;
	}

	public String getLevel13Label()
	{
		return strLevel13Label;
	}

	public void setLevel13Label(String strLevel13Label)
	{
		bDirty |= !DataRow.equal(this.strLevel13Label, strLevel13Label);
		this.strLevel13Label = testLenAndSet(strLevel13Label, 64);
	}

	public String getLevel13MFGQuote()
	{
		return strLevel13MFGQuote;
	}

	public void setLevel13MFGQuote(String strLevel13MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel13MFGQuote, strLevel13MFGQuote);
		this.strLevel13MFGQuote = testLenAndSet(strLevel13MFGQuote, 64);
	}

	public BigDecimal getLevel13SeriesMarkup()
	{
		return bdLevel13SeriesMarkup;
	}

	public void setLevel13SeriesMarkup(BigDecimal bdLevel13SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel13SeriesMarkup, bdLevel13SeriesMarkup);
		this.bdLevel13SeriesMarkup = bdLevel13SeriesMarkup;
	}

	public String getLevel14Label()
	{
		return strLevel14Label;
	}

	public void setLevel14Label(String strLevel14Label)
	{
		bDirty |= !DataRow.equal(this.strLevel14Label, strLevel14Label);
		this.strLevel14Label = testLenAndSet(strLevel14Label, 64);
	}

	public String getLevel14MFGQuote()
	{
		return strLevel14MFGQuote;
	}

	public void setLevel14MFGQuote(String strLevel14MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel14MFGQuote, strLevel14MFGQuote);
		this.strLevel14MFGQuote = testLenAndSet(strLevel14MFGQuote, 64);
	}

	public BigDecimal getLevel14SeriesMarkup()
	{
		return bdLevel14SeriesMarkup;
	}

	public void setLevel14SeriesMarkup(BigDecimal bdLevel14SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel14SeriesMarkup, bdLevel14SeriesMarkup);
		this.bdLevel14SeriesMarkup = bdLevel14SeriesMarkup;
	}

	public String getLevel15Label()
	{
		return strLevel15Label;
	}

	public void setLevel15Label(String strLevel15Label)
	{
		bDirty |= !DataRow.equal(this.strLevel15Label, strLevel15Label);
		this.strLevel15Label = testLenAndSet(strLevel15Label, 64);
	}

	public String getLevel15MFGQuote()
	{
		return strLevel15MFGQuote;
	}

	public void setLevel15MFGQuote(String strLevel15MFGQuote)
	{
		bDirty |= !DataRow.equal(this.strLevel15MFGQuote, strLevel15MFGQuote);
		this.strLevel15MFGQuote = testLenAndSet(strLevel15MFGQuote, 64);
	}

	public BigDecimal getLevel15SeriesMarkup()
	{
		return bdLevel15SeriesMarkup;
	}

	public void setLevel15SeriesMarkup(BigDecimal bdLevel15SeriesMarkup)
	{
		bDirty |= !DataRow.equal(this.bdLevel15SeriesMarkup, bdLevel15SeriesMarkup);
		this.bdLevel15SeriesMarkup = bdLevel15SeriesMarkup;
	}

	public int getBookCode()
	{
		return nBookCode;
	}

	public void setBookCode(int nBookCode)
	{
		bDirty |= this.nBookCode != nBookCode;
		this.nBookCode = nBookCode;
	}

	public int getLevel1Code()
	{
		return nLevel1Code;
	}

	public void setLevel1Code(int nLevel1Code)
	{
		bDirty |= this.nLevel1Code != nLevel1Code;
		this.nLevel1Code = nLevel1Code;
	}

	public int getLevel2Code()
	{
		return nLevel2Code;
	}

	public void setLevel2Code(int nLevel2Code)
	{
		bDirty |= this.nLevel2Code != nLevel2Code;
		this.nLevel2Code = nLevel2Code;
	}

	public int getLevel3Code()
	{
		return nLevel3Code;
	}

	public void setLevel3Code(int nLevel3Code)
	{
		bDirty |= this.nLevel3Code != nLevel3Code;
		this.nLevel3Code = nLevel3Code;
	}

	public int getLevel4Code()
	{
		return nLevel4Code;
	}

	public void setLevel4Code(int nLevel4Code)
	{
		bDirty |= this.nLevel4Code != nLevel4Code;
		this.nLevel4Code = nLevel4Code;
	}

	public int getLevel5Code()
	{
		return nLevel5Code;
	}

	public void setLevel5Code(int nLevel5Code)
	{
		bDirty |= this.nLevel5Code != nLevel5Code;
		this.nLevel5Code = nLevel5Code;
	}

	public int getLevel6Code()
	{
		return nLevel6Code;
	}

	public void setLevel6Code(int nLevel6Code)
	{
		bDirty |= this.nLevel6Code != nLevel6Code;
		this.nLevel6Code = nLevel6Code;
	}

	public int getLevel7Code()
	{
		return nLevel7Code;
	}

	public void setLevel7Code(int nLevel7Code)
	{
		bDirty |= this.nLevel7Code != nLevel7Code;
		this.nLevel7Code = nLevel7Code;
	}

	public int getLevel8Code()
	{
		return nLevel8Code;
	}

	public void setLevel8Code(int nLevel8Code)
	{
		bDirty |= this.nLevel8Code != nLevel8Code;
		this.nLevel8Code = nLevel8Code;
	}

	public int getLevel9Code()
	{
		return nLevel9Code;
	}

	public void setLevel9Code(int nLevel9Code)
	{
		bDirty |= this.nLevel9Code != nLevel9Code;
		this.nLevel9Code = nLevel9Code;
	}

	public int getLevel10Code()
	{
		return nLevel10Code;
	}

	public void setLevel10Code(int nLevel10Code)
	{
		bDirty |= this.nLevel10Code != nLevel10Code;
		this.nLevel10Code = nLevel10Code;
	}

	public int getLevel11Code()
	{
		return nLevel11Code;
	}

	public void setLevel11Code(int nLevel11Code)
	{
		bDirty |= this.nLevel11Code != nLevel11Code;
		this.nLevel11Code = nLevel11Code;
	}

	public int getLevel12Code()
	{
		return nLevel12Code;
	}

	public void setLevel12Code(int nLevel12Code)
	{
		bDirty |= this.nLevel12Code != nLevel12Code;
		this.nLevel12Code = nLevel12Code;
	}

	public int getLevel13Code()
	{
		return nLevel13Code;
	}

	public void setLevel13Code(int nLevel13Code)
	{
		bDirty |= this.nLevel13Code != nLevel13Code;
		this.nLevel13Code = nLevel13Code;
	}

	public int getLevel14Code()
	{
		return nLevel14Code;
	}

	public void setLevel14Code(int nLevel14Code)
	{
		bDirty |= this.nLevel14Code != nLevel14Code;
		this.nLevel14Code = nLevel14Code;
	}

	public int getLevel15Code()
	{
		return nLevel15Code;
	}

	public void setLevel15Code(int nLevel15Code)
	{
		bDirty |= this.nLevel15Code != nLevel15Code;
		this.nLevel15Code = nLevel15Code;
	}

	public int getBookQPath()
	{
		return nBookQPath;
	}

	public void setBookQPath(int nBookQPath)
	{
		bDirty |= this.nBookQPath != nBookQPath;
		this.nBookQPath = nBookQPath;
	}

	public int getLevel1QPath()
	{
		return nLevel1QPath;
	}

	public void setLevel1QPath(int nLevel1QPath)
	{
		bDirty |= this.nLevel1QPath != nLevel1QPath;
		this.nLevel1QPath = nLevel1QPath;
	}

	public int getLevel2QPath()
	{
		return nLevel2QPath;
	}

	public void setLevel2QPath(int nLevel2QPath)
	{
		bDirty |= this.nLevel2QPath != nLevel2QPath;
		this.nLevel2QPath = nLevel2QPath;
	}

	public int getLevel3QPath()
	{
		return nLevel3QPath;
	}

	public void setLevel3QPath(int nLevel3QPath)
	{
		bDirty |= this.nLevel3QPath != nLevel3QPath;
		this.nLevel3QPath = nLevel3QPath;
	}

	public int getLevel4QPath()
	{
		return nLevel4QPath;
	}

	public void setLevel4QPath(int nLevel4QPath)
	{
		bDirty |= this.nLevel4QPath != nLevel4QPath;
		this.nLevel4QPath = nLevel4QPath;
	}

	public int getLevel5QPath()
	{
		return nLevel5QPath;
	}

	public void setLevel5QPath(int nLevel5QPath)
	{
		bDirty |= this.nLevel5QPath != nLevel5QPath;
		this.nLevel5QPath = nLevel5QPath;
	}

	public int getLevel6QPath()
	{
		return nLevel6QPath;
	}

	public void setLevel6QPath(int nLevel6QPath)
	{
		bDirty |= this.nLevel6QPath != nLevel6QPath;
		this.nLevel6QPath = nLevel6QPath;
	}

	public int getLevel7QPath()
	{
		return nLevel7QPath;
	}

	public void setLevel7QPath(int nLevel7QPath)
	{
		bDirty |= this.nLevel7QPath != nLevel7QPath;
		this.nLevel7QPath = nLevel7QPath;
	}

	public int getLevel8QPath()
	{
		return nLevel8QPath;
	}

	public void setLevel8QPath(int nLevel8QPath)
	{
		bDirty |= this.nLevel8QPath != nLevel8QPath;
		this.nLevel8QPath = nLevel8QPath;
	}

	public int getLevel9QPath()
	{
		return nLevel9QPath;
	}

	public void setLevel9QPath(int nLevel9QPath)
	{
		bDirty |= this.nLevel9QPath != nLevel9QPath;
		this.nLevel9QPath = nLevel9QPath;
	}

	public int getLevel10QPath()
	{
		return nLevel10QPath;
	}

	public void setLevel10QPath(int nLevel10QPath)
	{
		bDirty |= this.nLevel10QPath != nLevel10QPath;
		this.nLevel10QPath = nLevel10QPath;
	}

	public int getLevel11QPath()
	{
		return nLevel11QPath;
	}

	public void setLevel11QPath(int nLevel11QPath)
	{
		bDirty |= this.nLevel11QPath != nLevel11QPath;
		this.nLevel11QPath = nLevel11QPath;
	}

	public int getLevel12QPath()
	{
		return nLevel12QPath;
	}

	public void setLevel12QPath(int nLevel12QPath)
	{
		bDirty |= this.nLevel12QPath != nLevel12QPath;
		this.nLevel12QPath = nLevel12QPath;
	}

	public int getLevel13QPath()
	{
		return nLevel13QPath;
	}

	public void setLevel13QPath(int nLevel13QPath)
	{
		bDirty |= this.nLevel13QPath != nLevel13QPath;
		this.nLevel13QPath = nLevel13QPath;
	}

	public int getLevel14QPath()
	{
		return nLevel14QPath;
	}

	public void setLevel14QPath(int nLevel14QPath)
	{
		bDirty |= this.nLevel14QPath != nLevel14QPath;
		this.nLevel14QPath = nLevel14QPath;
	}

	public int getLevel15QPath()
	{
		return nLevel15QPath;
	}

	public void setLevel15QPath(int nLevel15QPath)
	{
		bDirty |= this.nLevel15QPath != nLevel15QPath;
		this.nLevel15QPath = nLevel15QPath;
	}

	public int getBookOPath()
	{
		return nBookOPath;
	}

	public void setBookOPath(int nBookOPath)
	{
		bDirty |= this.nBookOPath != nBookOPath;
		this.nBookOPath = nBookOPath;
	}

	public int getLevel1OPath()
	{
		return nLevel1OPath;
	}

	public void setLevel1OPath(int nLevel1OPath)
	{
		bDirty |= this.nLevel1OPath != nLevel1OPath;
		this.nLevel1OPath = nLevel1OPath;
	}

	public int getLevel2OPath()
	{
		return nLevel2OPath;
	}

	public void setLevel2OPath(int nLevel2OPath)
	{
		bDirty |= this.nLevel2OPath != nLevel2OPath;
		this.nLevel2OPath = nLevel2OPath;
	}

	public int getLevel3OPath()
	{
		return nLevel3OPath;
	}

	public void setLevel3OPath(int nLevel3OPath)
	{
		bDirty |= this.nLevel3OPath != nLevel3OPath;
		this.nLevel3OPath = nLevel3OPath;
	}

	public int getLevel4OPath()
	{
		return nLevel4OPath;
	}

	public void setLevel4OPath(int nLevel4OPath)
	{
		bDirty |= this.nLevel4OPath != nLevel4OPath;
		this.nLevel4OPath = nLevel4OPath;
	}

	public int getLevel5OPath()
	{
		return nLevel5OPath;
	}

	public void setLevel5OPath(int nLevel5OPath)
	{
		bDirty |= this.nLevel5OPath != nLevel5OPath;
		this.nLevel5OPath = nLevel5OPath;
	}

	public int getLevel6OPath()
	{
		return nLevel6OPath;
	}

	public void setLevel6OPath(int nLevel6OPath)
	{
		bDirty |= this.nLevel6OPath != nLevel6OPath;
		this.nLevel6OPath = nLevel6OPath;
	}

	public int getLevel7OPath()
	{
		return nLevel7OPath;
	}

	public void setLevel7OPath(int nLevel7OPath)
	{
		bDirty |= this.nLevel7OPath != nLevel7OPath;
		this.nLevel7OPath = nLevel7OPath;
	}

	public int getLevel8OPath()
	{
		return nLevel8OPath;
	}

	public void setLevel8OPath(int nLevel8OPath)
	{
		bDirty |= this.nLevel8OPath != nLevel8OPath;
		this.nLevel8OPath = nLevel8OPath;
	}

	public int getLevel9OPath()
	{
		return nLevel9OPath;
	}

	public void setLevel9OPath(int nLevel9OPath)
	{
		bDirty |= this.nLevel9OPath != nLevel9OPath;
		this.nLevel9OPath = nLevel9OPath;
	}

	public int getLevel10OPath()
	{
		return nLevel10OPath;
	}

	public void setLevel10OPath(int nLevel10OPath)
	{
		bDirty |= this.nLevel10OPath != nLevel10OPath;
		this.nLevel10OPath = nLevel10OPath;
	}

	public int getLevel11OPath()
	{
		return nLevel11OPath;
	}

	public void setLevel11OPath(int nLevel11OPath)
	{
		bDirty |= this.nLevel11OPath != nLevel11OPath;
		this.nLevel11OPath = nLevel11OPath;
	}

	public int getLevel12OPath()
	{
		return nLevel12OPath;
	}

	public void setLevel12OPath(int nLevel12OPath)
	{
		bDirty |= this.nLevel12OPath != nLevel12OPath;
		this.nLevel12OPath = nLevel12OPath;
	}

	public int getLevel13OPath()
	{
		return nLevel13OPath;
	}

	public void setLevel13OPath(int nLevel13OPath)
	{
		bDirty |= this.nLevel13OPath != nLevel13OPath;
		this.nLevel13OPath = nLevel13OPath;
	}

	public int getLevel14OPath()
	{
		return nLevel14OPath;
	}

	public void setLevel14OPath(int nLevel14OPath)
	{
		bDirty |= this.nLevel14OPath != nLevel14OPath;
		this.nLevel14OPath = nLevel14OPath;
	}

	public int getLevel15OPath()
	{
		return nLevel15OPath;
	}

	public void setLevel15OPath(int nLevel15OPath)
	{
		bDirty |= this.nLevel15OPath != nLevel15OPath;
		this.nLevel15OPath = nLevel15OPath;
	}

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "DBID":
				return strDBID;
			case "PARTSLISTIDN":
				return DataRow.toString(nPartsListIDN);
			case "MANUFACTURERID":
				return strManufacturerID;
			case "NAME":
				return this.strName;
			case "DESCRIPTION":
				return strDescription;
			case "EFFECTIVESTART":
				return DataRow.toString(dateEffectiveStart);
			case "EFFECTIVEEND":
				return DataRow.toString(dateEffectiveEnd);
			case "UPDATEDATE":
				return DataRow.toString(dateUpdateDate);
			case "LEVEL1LABEL":
				return strLevel1Label;
			case "LEVEL1MFGQUOTE":
				return strLevel1MFGQuote;
			case "LEVEL1SERIESMARKUP":
				return DataRow.toString(bdLevel1SeriesMarkup);
			case "LEVEL2LABEL":
				return strLevel2Label;
			case "LEVEL2MFGQUOTE":
				return strLevel2MFGQuote;
			case "LEVEL2SERIESMARKUP":
				return DataRow.toString(bdLevel2SeriesMarkup);
			case "LEVEL3LABEL":
				return strLevel3Label;
			case "LEVEL3MFGQUOTE":
				return strLevel3MFGQuote;
			case "LEVEL3SERIESMARKUP":
				return DataRow.toString(bdLevel3SeriesMarkup);
			case "LEVEL4LABEL":
				return strLevel4Label;
			case "LEVEL4MFGQUOTE":
				return strLevel4MFGQuote;
			case "LEVEL4SERIESMARKUP":
				return DataRow.toString(bdLevel4SeriesMarkup);
			case "LEVEL5LABEL":
				return strLevel5Label;
			case "LEVEL5MFGQUOTE":
				return strLevel5MFGQuote;
			case "LEVEL5SERIESMARKUP":
				return DataRow.toString(bdLevel5SeriesMarkup);
			case "LEVEL6LABEL":
				return strLevel6Label;
			case "LEVEL6MFGQUOTE":
				return strLevel6MFGQuote;
			case "LEVEL6SERIESMARKUP":
				return DataRow.toString(bdLevel6SeriesMarkup);
			case "LEVEL7LABEL":
				return strLevel7Label;
			case "LEVEL7MFGQUOTE":
				return strLevel7MFGQuote;
			case "LEVEL7SERIESMARKUP":
				return DataRow.toString(bdLevel7SeriesMarkup);
			case "LEVEL8LABEL":
				return strLevel8Label;
			case "LEVEL8MFGQUOTE":
				return strLevel8MFGQuote;
			case "LEVEL8SERIESMARKUP":
				return DataRow.toString(bdLevel8SeriesMarkup);
			case "LEVEL9LABEL":
				return strLevel9Label;
			case "LEVEL9MFGQUOTE":
				return strLevel9MFGQuote;
			case "LEVEL9SERIESMARKUP":
				return DataRow.toString(bdLevel9SeriesMarkup);
			case "LEVEL10LABEL":
				return strLevel10Label;
			case "LEVEL10MFGQUOTE":
				return strLevel10MFGQuote;
			case "LEVEL10SERIESMARKUP":
				return DataRow.toString(bdLevel10SeriesMarkup);
			case "LEVEL11LABEL":
				return strLevel11Label;
			case "LEVEL11MFGQUOTE":
				return strLevel11MFGQuote;
			case "LEVEL11SERIESMARKUP":
				return DataRow.toString(bdLevel11SeriesMarkup);
			case "LEVEL12LABEL":
				return strLevel12Label;
			case "LEVEL12MFGQUOTE":
				return strLevel12MFGQuote;
			case "LEVEL12SERIESMARKUP":
				return DataRow.toString(bdLevel12SeriesMarkup);
			case "LEVEL13LABEL":
				return strLevel13Label;
			case "LEVEL13MFGQUOTE":
				return strLevel13MFGQuote;
			case "LEVEL13SERIESMARKUP":
				return DataRow.toString(bdLevel13SeriesMarkup);
			case "LEVEL14LABEL":
				return strLevel14Label;
			case "LEVEL14MFGQUOTE":
				return strLevel14MFGQuote;
			case "LEVEL14SERIESMARKUP":
				return DataRow.toString(bdLevel14SeriesMarkup);
			case "LEVEL15LABEL":
				return strLevel15Label;
			case "LEVEL15MFGQUOTE":
				return strLevel15MFGQuote;
			case "LEVEL15SERIESMARKUP":
				return DataRow.toString(bdLevel15SeriesMarkup);
			case "BOOKCODE":
				return DataRow.toString(nBookCode);
			case "LEVEL1CODE":
				return DataRow.toString(nLevel1Code);
			case "LEVEL2CODE":
				return DataRow.toString(nLevel2Code);
			case "LEVEL3CODE":
				return DataRow.toString(nLevel3Code);
			case "LEVEL4CODE":
				return DataRow.toString(nLevel4Code);
			case "LEVEL5CODE":
				return DataRow.toString(nLevel5Code);
			case "LEVEL6CODE":
				return DataRow.toString(nLevel6Code);
			case "LEVEL7CODE":
				return DataRow.toString(nLevel7Code);
			case "LEVEL8CODE":
				return DataRow.toString(nLevel8Code);
			case "LEVEL9CODE":
				return DataRow.toString(nLevel9Code);
			case "LEVEL10CODE":
				return DataRow.toString(nLevel10Code);
			case "LEVEL11CODE":
				return DataRow.toString(nLevel11Code);
			case "LEVEL12CODE":
				return DataRow.toString(nLevel12Code);
			case "LEVEL13CODE":
				return DataRow.toString(nLevel13Code);
			case "LEVEL14CODE":
				return DataRow.toString(nLevel14Code);
			case "LEVEL15CODE":
				return DataRow.toString(nLevel15Code);
			case "BOOKQPATH":
				return DataRow.toString(nBookQPath);
			case "LEVEL1QPATH":
				return DataRow.toString(nLevel1QPath);
			case "LEVEL2QPATH":
				return DataRow.toString(nLevel2QPath);
			case "LEVEL3QPATH":
				return DataRow.toString(nLevel3QPath);
			case "LEVEL4QPATH":
				return DataRow.toString(nLevel4QPath);
			case "LEVEL5QPATH":
				return DataRow.toString(nLevel5QPath);
			case "LEVEL6QPATH":
				return DataRow.toString(nLevel6QPath);
			case "LEVEL7QPATH":
				return DataRow.toString(nLevel7QPath);
			case "LEVEL8QPATH":
				return DataRow.toString(nLevel8QPath);
			case "LEVEL9QPATH":
				return DataRow.toString(nLevel9QPath);
			case "LEVEL10QPATH":
				return DataRow.toString(nLevel10QPath);
			case "LEVEL11QPATH":
				return DataRow.toString(nLevel11QPath);
			case "LEVEL12QPATH":
				return DataRow.toString(nLevel12QPath);
			case "LEVEL13QPATH":
				return DataRow.toString(nLevel13QPath);
			case "LEVEL14QPATH":
				return DataRow.toString(nLevel14QPath);
			case "LEVEL15QPATH":
				return DataRow.toString(nLevel15QPath);
			case "BOOKOPATH":
				return DataRow.toString(nBookOPath);
			case "LEVEL1OPATH":
				return DataRow.toString(nLevel1OPath);
			case "LEVEL2OPATH":
				return DataRow.toString(nLevel2OPath);
			case "LEVEL3OPATH":
				return DataRow.toString(nLevel3OPath);
			case "LEVEL4OPATH":
				return DataRow.toString(nLevel4OPath);
			case "LEVEL5OPATH":
				return DataRow.toString(nLevel5OPath);
			case "LEVEL6OPATH":
				return DataRow.toString(nLevel6OPath);
			case "LEVEL7OPATH":
				return DataRow.toString(nLevel7OPath);
			case "LEVEL8OPATH":
				return DataRow.toString(nLevel8OPath);
			case "LEVEL9OPATH":
				return DataRow.toString(nLevel9OPath);
			case "LEVEL10OPATH":
				return DataRow.toString(nLevel10OPath);
			case "LEVEL11OPATH":
				return DataRow.toString(nLevel11OPath);
			case "LEVEL12OPATH":
				return DataRow.toString(nLevel12OPath);
			case "LEVEL13OPATH":
				return DataRow.toString(nLevel13OPath);
			case "LEVEL14OPATH":
				return DataRow.toString(nLevel14OPath);
			case "LEVEL15OPATH":
				return DataRow.toString(nLevel15OPath);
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
			case "MANUFACTURERID":
				setManufacturerID(strValue);
				break;
			case "NAME":
				setName(strValue);
				break;
			case "DESCRIPTION":
				setDescription(strValue);
				break;
			case "EFFECTIVESTART":
				setEffectiveStart(DataRow.toDate(strValue));
				break;
			case "EFFECTIVEEND":
				setEffectiveEnd(DataRow.toDate(strValue));
				break;
			case "UPDATEDATE":
				setUpdateDate(DataRow.toDate(strValue));
				break;
			case "LEVEL1LABEL":
				setLevel1Label(strValue);
				break;
			case "LEVEL1MFGQUOTE":
				setLevel1MFGQuote(strValue);
				break;
			case "LEVEL1SERIESMARKUP":
				setLevel1SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL2LABEL":
				setLevel2Label(strValue);
				break;
			case "LEVEL2MFGQUOTE":
				setLevel2MFGQuote(strValue);
				break;
			case "LEVEL2SERIESMARKUP":
				setLevel2SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL3LABEL":
				setLevel3Label(strValue);
				break;
			case "LEVEL3MFGQUOTE":
				setLevel3MFGQuote(strValue);
				break;
			case "LEVEL3SERIESMARKUP":
				setLevel3SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL4LABEL":
				setLevel4Label(strValue);
				break;
			case "LEVEL4MFGQUOTE":
				setLevel4MFGQuote(strValue);
				break;
			case "LEVEL4SERIESMARKUP":
				setLevel4SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL5LABEL":
				setLevel5Label(strValue);
				break;
			case "LEVEL5MFGQUOTE":
				setLevel5MFGQuote(strValue);
				break;
			case "LEVEL5SERIESMARKUP":
				setLevel5SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL6LABEL":
				setLevel6Label(strValue);
				break;
			case "LEVEL6MFGQUOTE":
				setLevel6MFGQuote(strValue);
				break;
			case "LEVEL6SERIESMARKUP":
				setLevel6SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL7LABEL":
				setLevel7Label(strValue);
				break;
			case "LEVEL7MFGQUOTE":
				setLevel7MFGQuote(strValue);
				break;
			case "LEVEL7SERIESMARKUP":
				setLevel7SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL8LABEL":
				setLevel8Label(strValue);
				break;
			case "LEVEL8MFGQUOTE":
				setLevel8MFGQuote(strValue);
				break;
			case "LEVEL8SERIESMARKUP":
				setLevel8SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL9LABEL":
				setLevel9Label(strValue);
				break;
			case "LEVEL9MFGQUOTE":
				setLevel9MFGQuote(strValue);
				break;
			case "LEVEL9SERIESMARKUP":
				setLevel9SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL10LABEL":
				setLevel10Label(strValue);
				break;
			case "LEVEL10MFGQUOTE":
				setLevel10MFGQuote(strValue);
				break;
			case "LEVEL10SERIESMARKUP":
				setLevel10SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL11LABEL":
				setLevel11Label(strValue);
				break;
			case "LEVEL11MFGQUOTE":
				setLevel11MFGQuote(strValue);
				break;
			case "LEVEL11SERIESMARKUP":
				setLevel11SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL12LABEL":
				setLevel12Label(strValue);
				break;
			case "LEVEL12MFGQUOTE":
				setLevel12MFGQuote(strValue);
				break;
			case "LEVEL12SERIESMARKUP":
				setLevel12SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL13LABEL":
				setLevel13Label(strValue);
				break;
			case "LEVEL13MFGQUOTE":
				setLevel13MFGQuote(strValue);
				break;
			case "LEVEL13SERIESMARKUP":
				setLevel13SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL14LABEL":
				setLevel14Label(strValue);
				break;
			case "LEVEL14MFGQUOTE":
				setLevel14MFGQuote(strValue);
				break;
			case "LEVEL14SERIESMARKUP":
				setLevel14SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "LEVEL15LABEL":
				setLevel15Label(strValue);
				break;
			case "LEVEL15MFGQUOTE":
				setLevel15MFGQuote(strValue);
				break;
			case "LEVEL15SERIESMARKUP":
				setLevel15SeriesMarkup(DataRow.toBigDecimal(strValue));
				break;
			case "BOOKCODE":
				setBookCode(DataRow.toInt(strValue));
				break;
			case "LEVEL1CODE":
				setLevel1Code(DataRow.toInt(strValue));
				break;
			case "LEVEL2CODE":
				setLevel2Code(DataRow.toInt(strValue));
				break;
			case "LEVEL3CODE":
				setLevel3Code(DataRow.toInt(strValue));
				break;
			case "LEVEL4CODE":
				setLevel4Code(DataRow.toInt(strValue));
				break;
			case "LEVEL5CODE":
				setLevel5Code(DataRow.toInt(strValue));
				break;
			case "LEVEL6CODE":
				setLevel6Code(DataRow.toInt(strValue));
				break;
			case "LEVEL7CODE":
				setLevel7Code(DataRow.toInt(strValue));
				break;
			case "LEVEL8CODE":
				setLevel8Code(DataRow.toInt(strValue));
				break;
			case "LEVEL9CODE":
				setLevel9Code(DataRow.toInt(strValue));
				break;
			case "LEVEL10CODE":
				setLevel10Code(DataRow.toInt(strValue));
				break;
			case "LEVEL11CODE":
				setLevel11Code(DataRow.toInt(strValue));
				break;
			case "LEVEL12CODE":
				setLevel12Code(DataRow.toInt(strValue));
				break;
			case "LEVEL13CODE":
				setLevel13Code(DataRow.toInt(strValue));
				break;
			case "LEVEL14CODE":
				setLevel14Code(DataRow.toInt(strValue));
				break;
			case "LEVEL15CODE":
				setLevel15Code(DataRow.toInt(strValue));
				break;
			case "BOOKQPATH":
				setBookQPath(DataRow.toInt(strValue));
				break;
			case "LEVEL1QPATH":
				setLevel1QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL2QPATH":
				setLevel2QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL3QPATH":
				setLevel3QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL4QPATH":
				setLevel4QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL5QPATH":
				setLevel5QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL6QPATH":
				setLevel6QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL7QPATH":
				setLevel7QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL8QPATH":
				setLevel8QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL9QPATH":
				setLevel9QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL10QPATH":
				setLevel10QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL11QPATH":
				setLevel11QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL12QPATH":
				setLevel12QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL13QPATH":
				setLevel13QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL14QPATH":
				setLevel14QPath(DataRow.toInt(strValue));
				break;
			case "LEVEL15QPATH":
				setLevel15QPath(DataRow.toInt(strValue));
				break;
			case "BOOKOPATH":
				setBookOPath(DataRow.toInt(strValue));
				break;
			case "LEVEL1OPATH":
				setLevel1OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL2OPATH":
				setLevel2OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL3OPATH":
				setLevel3OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL4OPATH":
				setLevel4OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL5OPATH":
				setLevel5OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL6OPATH":
				setLevel6OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL7OPATH":
				setLevel7OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL8OPATH":
				setLevel8OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL9OPATH":
				setLevel9OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL10OPATH":
				setLevel10OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL11OPATH":
				setLevel11OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL12OPATH":
				setLevel12OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL13OPATH":
				setLevel13OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL14OPATH":
				setLevel14OPath(DataRow.toInt(strValue));
				break;
			case "LEVEL15OPATH":
				setLevel15OPath(DataRow.toInt(strValue));
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nPartsListIDN, strManufacturerID, strName, strDescription, dateEffectiveStart, dateEffectiveEnd, dateUpdateDate, strLevel1Label, strLevel1MFGQuote, bdLevel1SeriesMarkup, strLevel2Label, strLevel2MFGQuote, bdLevel2SeriesMarkup, strLevel3Label, strLevel3MFGQuote, bdLevel3SeriesMarkup, strLevel4Label, strLevel4MFGQuote, bdLevel4SeriesMarkup, strLevel5Label, strLevel5MFGQuote, bdLevel5SeriesMarkup, strLevel6Label, strLevel6MFGQuote, bdLevel6SeriesMarkup, strLevel7Label, strLevel7MFGQuote, bdLevel7SeriesMarkup, strLevel8Label, strLevel8MFGQuote, bdLevel8SeriesMarkup, strLevel9Label, strLevel9MFGQuote, bdLevel9SeriesMarkup, strLevel10Label, strLevel10MFGQuote, bdLevel10SeriesMarkup, strLevel11Label, strLevel11MFGQuote, bdLevel11SeriesMarkup, strLevel12Label, strLevel12MFGQuote, bdLevel12SeriesMarkup, strLevel13Label, strLevel13MFGQuote, bdLevel13SeriesMarkup, strLevel14Label, strLevel14MFGQuote, bdLevel14SeriesMarkup, strLevel15Label, strLevel15MFGQuote, bdLevel15SeriesMarkup, nBookCode, nLevel1Code, nLevel2Code, nLevel3Code, nLevel4Code, nLevel5Code, nLevel6Code, nLevel7Code, nLevel8Code, nLevel9Code, nLevel10Code, nLevel11Code, nLevel12Code, nLevel13Code, nLevel14Code, nLevel15Code, nBookQPath, nLevel1QPath, nLevel2QPath, nLevel3QPath, nLevel4QPath, nLevel5QPath, nLevel6QPath, nLevel7QPath, nLevel8QPath, nLevel9QPath, nLevel10QPath, nLevel11QPath, nLevel12QPath, nLevel13QPath, nLevel14QPath, nLevel15QPath, nBookOPath, nLevel1OPath, nLevel2OPath, nLevel3OPath, nLevel4OPath, nLevel5OPath, nLevel6OPath, nLevel7OPath, nLevel8OPath, nLevel9OPath, nLevel10OPath, nLevel11OPath, nLevel12OPath, nLevel13OPath, nLevel14OPath, nLevel15OPath};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPartsListIDN};
	}

	public String getTableName()
	{
		return "CHSC_MANUFACTURER_PARTS_LIST";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "PartsListIDN = " + nKeyPartsListIDN;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_MANUFACTURER_PARTS_LIST (DBID, PartsListIDN, ManufacturerID, Name, Description, EffectiveStart, EffectiveEnd, UpdateDate, Level1Label, Level1MFGQuote, Level1SeriesMarkup, Level2Label, Level2MFGQuote, Level2SeriesMarkup, Level3Label, Level3MFGQuote, Level3SeriesMarkup, Level4Label, Level4MFGQuote, Level4SeriesMarkup, Level5Label, Level5MFGQuote, Level5SeriesMarkup, Level6Label, Level6MFGQuote, Level6SeriesMarkup, Level7Label, Level7MFGQuote, Level7SeriesMarkup, Level8Label, Level8MFGQuote, Level8SeriesMarkup, Level9Label, Level9MFGQuote, Level9SeriesMarkup, Level10Label, Level10MFGQuote, Level10SeriesMarkup, Level11Label, Level11MFGQuote, Level11SeriesMarkup, Level12Label, Level12MFGQuote, Level12SeriesMarkup, Level13Label, Level13MFGQuote, Level13SeriesMarkup, Level14Label, Level14MFGQuote, Level14SeriesMarkup, Level15Label, Level15MFGQuote, Level15SeriesMarkup, BookCode, Level1Code, Level2Code, Level3Code, Level4Code, Level5Code, Level6Code, Level7Code, Level8Code, Level9Code, Level10Code, Level11Code, Level12Code, Level13Code, Level14Code, Level15Code, BookQPath, Level1QPath, Level2QPath, Level3QPath, Level4QPath, Level5QPath, Level6QPath, Level7QPath, Level8QPath, Level9QPath, Level10QPath, Level11QPath, Level12QPath, Level13QPath, Level14QPath, Level15QPath, BookOPath, Level1OPath, Level2OPath, Level3OPath, Level4OPath, Level5OPath, Level6OPath, Level7OPath, Level8OPath, Level9OPath, Level10OPath, Level11OPath, Level12OPath, Level13OPath, Level14OPath, Level15OPath) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_MANUFACTURER_PARTS_LIST SET DBID = ?, PartsListIDN = ?, ManufacturerID = ?, Name = ?, Description = ?, EffectiveStart = ?, EffectiveEnd = ?, UpdateDate = ?, Level1Label = ?, Level1MFGQuote = ?, Level1SeriesMarkup = ?, Level2Label = ?, Level2MFGQuote = ?, Level2SeriesMarkup = ?, Level3Label = ?, Level3MFGQuote = ?, Level3SeriesMarkup = ?, Level4Label = ?, Level4MFGQuote = ?, Level4SeriesMarkup = ?, Level5Label = ?, Level5MFGQuote = ?, Level5SeriesMarkup = ?, Level6Label = ?, Level6MFGQuote = ?, Level6SeriesMarkup = ?, Level7Label = ?, Level7MFGQuote = ?, Level7SeriesMarkup = ?, Level8Label = ?, Level8MFGQuote = ?, Level8SeriesMarkup = ?, Level9Label = ?, Level9MFGQuote = ?, Level9SeriesMarkup = ?, Level10Label = ?, Level10MFGQuote = ?, Level10SeriesMarkup = ?, Level11Label = ?, Level11MFGQuote = ?, Level11SeriesMarkup = ?, Level12Label = ?, Level12MFGQuote = ?, Level12SeriesMarkup = ?, Level13Label = ?, Level13MFGQuote = ?, Level13SeriesMarkup = ?, Level14Label = ?, Level14MFGQuote = ?, Level14SeriesMarkup = ?, Level15Label = ?, Level15MFGQuote = ?, Level15SeriesMarkup = ?, BookCode = ?, Level1Code = ?, Level2Code = ?, Level3Code = ?, Level4Code = ?, Level5Code = ?, Level6Code = ?, Level7Code = ?, Level8Code = ?, Level9Code = ?, Level10Code = ?, Level11Code = ?, Level12Code = ?, Level13Code = ?, Level14Code = ?, Level15Code = ?, BookQPath = ?, Level1QPath = ?, Level2QPath = ?, Level3QPath = ?, Level4QPath = ?, Level5QPath = ?, Level6QPath = ?, Level7QPath = ?, Level8QPath = ?, Level9QPath = ?, Level10QPath = ?, Level11QPath = ?, Level12QPath = ?, Level13QPath = ?, Level14QPath = ?, Level15QPath = ?, BookOPath = ?, Level1OPath = ?, Level2OPath = ?, Level3OPath = ?, Level4OPath = ?, Level5OPath = ?, Level6OPath = ?, Level7OPath = ?, Level8OPath = ?, Level9OPath = ?, Level10OPath = ?, Level11OPath = ?, Level12OPath = ?, Level13OPath = ?, Level14OPath = ?, Level15OPath = ? WHERE DBID = ? AND PartsListIDN = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_MANUFACTURER_PARTS_LIST " + strRest, values);
	}
}
