/*
 * Maps one row of CHSC_ATTACHMENT_RULE to an object. Rows are read through load, which builds the
 * SELECT from getSelectListS plus a WHERE or ORDER BY tail from the caller, and fills each object
 * with set. A rule made from a UserContext takes the next free number and is written with insert.
 * Later edits go through the setters, which raise bDirty, and are written with update. nKeyRuleID
 * holds the number the row is stored under, so getKeyWhere and update address the stored row.
 */
package ingen.oasis.swing.attachments.rules;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * A stored attachment rule (table CHSC_ATTACHMENT_RULE): the source it applies to and its
 * RuleSet XML.
 */
public class CHSC_ATTACHMENT_RULE extends DBObject
{
	protected int nRuleID;
	protected String strDescription;
	protected String strSource;
	protected String strNotes;
	protected String strRuleXML;
	/**
	 * Number the row is stored under; it stays 0 for a new rule until insert.
	 */
	protected int nKeyRuleID;

	public CHSC_ATTACHMENT_RULE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	/**
	 * A new rule, numbered after the last one.
	 */
	public CHSC_ATTACHMENT_RULE(UserContext context) throws SQLException
	{
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT MAX(RuleID) FROM CHSC_ATTACHMENT_RULE");
			ResultSet rset = stmt.executeQuery())
		{
			// JDBC getInt gives 0 for the NULL that MAX returns on an empty table, so the first
			// rule is 1; with rules 1, 2 and 7 the next is 8.
			nRuleID = (rset.next() ? rset.getInt(1) : 0) + 1;
		}
	}

	/**
	 * The columns that set reads by name; load selects exactly these.
	 */
	public static String getSelectListS()
	{
		return "RuleID, Description, Source, Notes, RuleXML";
	}

	public void set(ResultSet rset) throws SQLException
	{
		nRuleID = rset.getInt("RuleID");
		strDescription = NString.trim(rset.getString("Description"));
		strSource = NString.trim(rset.getString("Source"));
		strNotes = rset.getString("Notes");
		strRuleXML = rset.getString("RuleXML");
		// A loaded row is stored and unchanged, so its key is its own number.
		nKeyRuleID = nRuleID;
		bNew = false;
		bDirty = false;
	}

	static CHSC_ATTACHMENT_RULE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_ATTACHMENT_RULE> al = new ArrayList<CHSC_ATTACHMENT_RULE>();
		// strWhere is pasted after the table name; values go only through aParams, bound in order
		// to the placeholders, with JDBC counting from 1.
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_ATTACHMENT_RULE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
				stmt.setObject(n + 1, aParams[n]);
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
					al.add(new CHSC_ATTACHMENT_RULE(rset));
			}
		}
		return al.toArray(new CHSC_ATTACHMENT_RULE[0]);
	}

	/**
	 * The rule, or null when there is none of that number.
	 */
	public static CHSC_ATTACHMENT_RULE getRule(Connection conn, int nRuleID) throws SQLException
	{
		CHSC_ATTACHMENT_RULE[] a = load(conn, "WHERE RuleID = ?", nRuleID);
		return (a.length > 0) ? a[0] : null;
	}

	public static CHSC_ATTACHMENT_RULE[] getAllRules(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY Source, Description, RuleID");
	}

	public static CHSC_ATTACHMENT_RULE[] getAllForSource(Connection conn, String strSource) throws SQLException
	{
		return load(conn, "WHERE Source = ? ORDER BY Description, RuleID", strSource);
	}

	public int getRuleID()
	{
		return nRuleID;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		// The |= keeps bDirty set once any setter has made a change.
		bDirty |= isChange(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 128);
	}

	public String getSource()
	{
		return strSource;
	}

	public void setSource(String strSource)
	{
		bDirty |= isChange(this.strSource, strSource);
		this.strSource = testLenAndSet(strSource, 64);
	}

	public String getNotes()
	{
		return strNotes;
	}

	public void setNotes(String strNotes)
	{
		bDirty |= isChange(this.strNotes, strNotes);
		this.strNotes = strNotes;
	}

	public String getRuleXML()
	{
		return strRuleXML;
	}

	public void setRuleXML(String strRuleXML)
	{
		bDirty |= isChange(this.strRuleXML, strRuleXML);
		this.strRuleXML = strRuleXML;
	}

	public String getTableName()
	{
		return "CHSC_ATTACHMENT_RULE";
	}

	public String getKeyWhere()
	{
		// Built from the stored number, not from nRuleID.
		return "RuleID = " + nKeyRuleID;
	}

	public void insert(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO CHSC_ATTACHMENT_RULE (RuleID, Description, Source, Notes, RuleXML) VALUES (?, ?, ?, ?, ?)"))
		{
			stmt.setInt(1, nRuleID);
			stmt.setString(2, strDescription);
			stmt.setString(3, strSource);
			stmt.setString(4, strNotes);
			stmt.setString(5, strRuleXML);
			stmt.executeUpdate();
		}
		// From now on update and getKeyWhere address the row just written.
		nKeyRuleID = nRuleID;
	}

	public void update(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("UPDATE CHSC_ATTACHMENT_RULE SET Description = ?, Source = ?, Notes = ?, RuleXML = ? WHERE RuleID = ?"))
		{
			stmt.setString(1, strDescription);
			stmt.setString(2, strSource);
			stmt.setString(3, strNotes);
			stmt.setString(4, strRuleXML);
			stmt.setInt(5, nKeyRuleID);
			stmt.executeUpdate();
		}
	}
}
