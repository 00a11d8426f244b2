// Stand-in for the istad.chs library: generated row base of the table NOTIFICATION.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _NOTIFICATION extends DBObject
{
	protected String strDBID;
	protected int nNotificationID;
	protected String strTitle;
	protected String strMessageText;
	protected Date dateCreateDate;
	protected Date dateEffectiveStart;
	protected Date dateEffectiveEnd;
	protected String strActive;
	protected String strUserSelection;
	protected String strFilter;
	protected String strURL;
	protected String strIconImageName;
	protected String strBetaCustomer;
	protected String strKeyDBID;
	protected int nKeyNotificationID;

	public _NOTIFICATION()
	{
	}

	public _NOTIFICATION(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"NOTIFICATIONID\", \"TITLE\", \"MESSAGETEXT\", \"CREATEDATE\", \"EFFECTIVESTART\", \"EFFECTIVEEND\", \"ACTIVE\", \"USERSELECTION\", \"FILTER\", \"URL\", \"ICONIMAGENAME\", \"BETACUSTOMER\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nNotificationID = res.getInt(2);
		strTitle = NString.trim(res.getString(3));
		strMessageText = NString.trim(res.getString(4));
		dateCreateDate = res.getTimestamp(5);
		dateEffectiveStart = res.getTimestamp(6);
		dateEffectiveEnd = res.getTimestamp(7);
		strActive = NString.trim(res.getString(8));
		strUserSelection = NString.trim(res.getString(9));
		strFilter = NString.trim(res.getString(10));
		strURL = NString.trim(res.getString(11));
		strIconImageName = NString.trim(res.getString(12));
		strBetaCustomer = NString.trim(res.getString(13));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyNotificationID = nNotificationID;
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

	public int getNotificationID()
	{
		return nNotificationID;
	}

	public void setNotificationID(int nNotificationID)
	{
		bDirty |= this.nNotificationID != nNotificationID;
		this.nNotificationID = nNotificationID;
	}

	public String getTitle()
	{
		return strTitle;
	}

	public void setTitle(String strTitle)
	{
		bDirty |= !DataRow.equal(this.strTitle, strTitle);
		this.strTitle = testLenAndSet(strTitle, 256);
	}

	public String getMessageText()
	{
		return strMessageText;
	}

	public void setMessageText(String strMessageText)
	{
		bDirty |= !DataRow.equal(this.strMessageText, strMessageText);
		this.strMessageText = strMessageText;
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

	public String getActive()
	{
		return strActive;
	}

	public void setActive(String strActive)
	{
		bDirty |= !DataRow.equal(this.strActive, strActive);
		this.strActive = testLenAndSet(strActive, 1);
	}

	public String getUserSelection()
	{
		return strUserSelection;
	}

	public void setUserSelection(String strUserSelection)
	{
		bDirty |= !DataRow.equal(this.strUserSelection, strUserSelection);
		this.strUserSelection = testLenAndSet(strUserSelection, 32);
	}

	public String getFilter()
	{
		return strFilter;
	}

	public void setFilter(String strFilter)
	{
		bDirty |= !DataRow.equal(this.strFilter, strFilter);
		this.strFilter = testLenAndSet(strFilter, 256);
	}

	public String getURL()
	{
		return strURL;
	}

	public void setURL(String strURL)
	{
		bDirty |= !DataRow.equal(this.strURL, strURL);
		this.strURL = testLenAndSet(strURL, 2048);
	}

	public String getIconImageName()
	{
		return strIconImageName;
	}

	public void setIconImageName(String strIconImageName)
	{
		bDirty |= !DataRow.equal(this.strIconImageName, strIconImageName);
		this.strIconImageName = testLenAndSet(strIconImageName, 256);
	}

	public String getBetaCustomer()
	{
		return strBetaCustomer;
	}

	public void setBetaCustomer(String strBetaCustomer)
	{
		bDirty |= !DataRow.equal(this.strBetaCustomer, strBetaCustomer);
		this.strBetaCustomer = testLenAndSet(strBetaCustomer, 1);
	}

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "DBID":
				return strDBID;
			case "NOTIFICATIONID":
				return DataRow.toString(nNotificationID);
			case "TITLE":
				return strTitle;
			case "MESSAGETEXT":
				return strMessageText;
			case "CREATEDATE":
				return DataRow.toString(dateCreateDate);
			case "EFFECTIVESTART":
				return DataRow.toString(dateEffectiveStart);
			case "EFFECTIVEEND":
				return DataRow.toString(dateEffectiveEnd);
			case "ACTIVE":
				return strActive;
			case "USERSELECTION":
				return strUserSelection;
			case "FILTER":
				return strFilter;
			case "URL":
				return strURL;
			case "ICONIMAGENAME":
				return strIconImageName;
			case "BETACUSTOMER":
				return strBetaCustomer;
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
			case "NOTIFICATIONID":
				setNotificationID(DataRow.toInt(strValue));
				break;
			case "TITLE":
				setTitle(strValue);
				break;
			case "MESSAGETEXT":
				setMessageText(strValue);
				break;
			case "CREATEDATE":
				setCreateDate(DataRow.toDate(strValue));
				break;
			case "EFFECTIVESTART":
				setEffectiveStart(DataRow.toDate(strValue));
				break;
			case "EFFECTIVEEND":
				setEffectiveEnd(DataRow.toDate(strValue));
				break;
			case "ACTIVE":
				setActive(strValue);
				break;
			case "USERSELECTION":
				setUserSelection(strValue);
				break;
			case "FILTER":
				setFilter(strValue);
				break;
			case "URL":
				setURL(strValue);
				break;
			case "ICONIMAGENAME":
				setIconImageName(strValue);
				break;
			case "BETACUSTOMER":
				setBetaCustomer(strValue);
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nNotificationID, strTitle, strMessageText, dateCreateDate, dateEffectiveStart, dateEffectiveEnd, strActive, strUserSelection, strFilter, strURL, strIconImageName, strBetaCustomer};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyNotificationID};
	}

	public String getTableName()
	{
		return "NOTIFICATION";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "NotificationID = " + nKeyNotificationID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO NOTIFICATION (DBID, NotificationID, Title, MessageText, CreateDate, EffectiveStart, EffectiveEnd, Active, UserSelection, Filter, URL, IconImageName, BetaCustomer) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE NOTIFICATION SET DBID = ?, NotificationID = ?, Title = ?, MessageText = ?, CreateDate = ?, EffectiveStart = ?, EffectiveEnd = ?, Active = ?, UserSelection = ?, Filter = ?, URL = ?, IconImageName = ?, BetaCustomer = ? WHERE DBID = ? AND NotificationID = ?", getValues(), getKeyValues());
		setKeys();
	}

	public static ResultSet getAllRowsR(Connection conn) throws SQLException
	{
		return conn.createStatement().executeQuery("SELECT " + getSelectListS() + " FROM NOTIFICATION");
	}

	public static ResultSet getMatchingRowsR(Connection conn, String strKeyDBID, int nKeyNotificationID) throws SQLException
	{
		return DataRow.query(conn, "SELECT " + getSelectListS() + " FROM NOTIFICATION", new String[] {"DBID", "NotificationID"}, strKeyDBID, nKeyNotificationID);
	}
}
