/*
 * Turns sample-checkout records into ad hoc history entries for one contact. getForContact joins
 * the sample item, checkout and shown-to tables, filters by the contact's DBID and ID, and orders
 * rows by checkout date. Each row becomes one SampleShownTo, which reads the selected columns by
 * position and exposes them through the IAdHoc accessors.
 */
package ingen.oasis.contacts.awi.editor;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

public class SampleShownTo implements IAdHoc {
	String strSampleType;
	String strItem;
	String strNotes;
	Date date;
	String strWho;
	String kitID;
	String dbid;

	/**
	 * JDBC columns are 1-based, so positions 1 to 7 here match the zero-based indices in the
	 * query's column comments, and both must follow the SELECT order.
	 */
	public SampleShownTo(ResultSet res) throws SQLException {
		strSampleType=res.getString(1);
		strItem=res.getString(2);
		strNotes=res.getString(3);
		date=res.getDate(4);
		strWho=res.getString(5);
		kitID=res.getString(6);
		dbid=res.getString(7);
	}
	@Override
	public String getWhat() {
		String str;
		// Notes are appended only when not blank: item "A12" with notes "blue" gives "A12 - blue",
		// and with empty notes gives just "A12".
		if(StringExtras.isBlankNULL(this.strNotes))
			str=this.strItem;
		else
			str=this.strItem+" - "+this.strNotes;

		// Only sample type "C" gives the catalog wording, so "A12 - blue" becomes "Shown sample
		// A12 - blue" for any other type, including null.
		if(this.strSampleType!=null && this.strSampleType.equals("C"))
			str="Left catalog "+str;
		else
			str="Shown sample "+str;

		return str;
	}

	@Override
	public Date getWhen() {
		return this.date;
	}

	@Override
	public String getObject() {
		// The identifier is DBID and kit ID joined by a comma, for example "DB1,K7".
		return this.dbid+","+this.kitID;
	}

	@Override
	public String getWho() {
		return this.strWho;
	}
	static public ArrayList<IAdHoc> getForContact(UserContext context, CHSC_CONTACTS cnt, Date dateStart, Date dateEnd) throws SQLException {
		Connection conn=context.getAnyConnection();
		String strQuery="";
		// The DateOut conditions are added only when both dates are non-null; if either is null,
		// every shown-to row for the contact is returned.
		if(dateStart!=null && dateEnd!=null) {
			//					0						1			2				3			4				5			6
			strQuery="SELECT i.SampleType, i.PartNumber, s.Comments, ck.DateOut, ck.UserID, i.SampleKitID, i.DBID"+
					" FROM SMPL_ITEM i, SMPL_ITEM_CHECKOUT ck, SMPL_ITEM_SHOWNTO s " +
					" WHERE i.DBID = ck.DBID " + 
					" AND i.SampleKitID = ck.SampleKitID " + 
					" AND s.DBID = ck.DBID " + 
					" AND s.SampleKitID = ck.SampleKitID " + 
					" AND s.CheckoutID = ck.CheckoutID " + 
					" AND s.ContactDBID = "+DBObject.quote(cnt.getDBID())+
					" AND s.ContactID = "+cnt.getContactID()+
					" AND ck.DateOut <= "+DBObject.quote(conn, dateStart)+
					" AND ck.DateOut >= "+DBObject.quote(conn, dateEnd)+
					" ORDER BY ck.DateOut";
		}
		else {
			//					0						1			2				3			4			5		6
			strQuery="SELECT i.SampleType, i.PartNumber, s.Comments, ck.DateOut, ck.UserID, i.SampleKitID, i.DBID" +
					" FROM SMPL_ITEM i, SMPL_ITEM_CHECKOUT ck, SMPL_ITEM_SHOWNTO s " +
					" WHERE i.DBID = ck.DBID " + 
					" AND i.SampleKitID = ck.SampleKitID " + 
					" AND s.DBID = ck.DBID " + 
					" AND s.SampleKitID = ck.SampleKitID " + 
					" AND s.CheckoutID = ck.CheckoutID " + 
					" AND s.ContactDBID = "+DBObject.quote(cnt.getDBID())+
					" AND s.ContactID = "+cnt.getContactID()+
					" ORDER BY ck.DateOut";
		}
		Statement stmt=conn.createStatement();
		// res starts as null so the finally block can tell whether executeQuery got as far as
		// returning a result set.
		ResultSet res=null;
		ArrayList<IAdHoc> list=new ArrayList<IAdHoc>();
		try {
			res=stmt.executeQuery(strQuery);
			for(;res.next();)
				list.add(new SampleShownTo(res));
		}
		finally {
			// The result set and the statement are both closed here.
			if(res!=null)
				DBObject.close(res);
			stmt.close();
		}

		return list;
	}
}
