package ingen.oasis.quotes2;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.snapshot.SalesAccount;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTESPLIT;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;

/**
 * A quote loaded with what belongs to it: its lines (CHSC_QUOTELINE, with their notes and order in
 * CHSC_QUOTELINENOTE), the customers it went to (CHSC_QUOTEDISTRIBUTOR, their quantities in
 * CHSC_QUOTEDISTRIBUTORCOUNT), its specifiers (CHSC_QUOTECONTACT), its assigned representatives
 * (CHSC_QUOTEREPRESENTATIVE), its sales splits and, once loadOrderData ran, the orders made from
 * it.
 */
public class QuoteTransactionSet implements IQuoteTransactionSet
{
	UserContext context;
	QUOTE quote;
	/**
	 * Null until loaded. getRows loads on demand, and save writes lines only when they are loaded.
	 */
	ArrayList<QuoteTransactionSetRow> alRows;
	ArrayList<QuoteCustomer> alCustomers = new ArrayList<QuoteCustomer>();
	ArrayList<ICustomerWithRole> alSpecifiers = new ArrayList<ICustomerWithRole>();
	ArrayList<AssignedRepresentative> alRepresentatives = new ArrayList<AssignedRepresentative>();
	/**
	 * Empty until loadOrderData runs. Each call replaces the list rather than appending to it.
	 */
	ArrayList<ITransactionSet> alPOData = new ArrayList<ITransactionSet>();

	/**
	 * @param bWithLines false leaves the lines to be loaded when they are first asked for
	 */
	public QuoteTransactionSet(UserContext context, QUOTE quote, boolean bWithLines) throws SQLException
	{
		this.context = context;
		this.quote = quote;
		if (bWithLines)
		{
			// Lines are optional, but customers, specifiers and representatives are always loaded
			// here.
			loadLines();
		}
		// Lines are not needed for this: customer counts are kept by LineUID alone.
		loadCustomers();
		loadSpecifiers();
		loadRepresentatives();
	}

	PreparedStatement prepare(String strSQL) throws SQLException
	{
		// Every query here binds DBID then QuoteID as its first two parameters. The caller closes
		// the statement.
		PreparedStatement stmt = context.getAnyConnection().prepareStatement(strSQL);
		stmt.setString(1, quote.getDBID());
		stmt.setInt(2, quote.getQuoteID());
		return stmt;
	}

	/**
	 * Lines keep the order saved with their notes; lines saved without one follow in LineUID
	 * order.
	 */
	void loadLines() throws SQLException
	{
		alRows = new ArrayList<QuoteTransactionSetRow>();
		HashMap<Integer, QuoteTransactionSetRow> hmRows = new HashMap<Integer, QuoteTransactionSetRow>();
		for (QUOTELINE line : quote.getLines(context))
		{
			QuoteTransactionSetRow row = new QuoteTransactionSetRow(this, line);
			// Lines with no note row keep MAX_VALUE and sort after all lines that have one.
			row.nOrder = Integer.MAX_VALUE;
			alRows.add(row);
			hmRows.put(line.getLineUID(), row);
		}
		try (PreparedStatement stmt = prepare("SELECT LineUID, LineOrder, Note, INote, MFGTarget FROM CHSC_QUOTELINENOTE WHERE DBID = ? AND QuoteID = ?");
			ResultSet rset = stmt.executeQuery())
		{
			while (rset.next())
			{
				// Note rows for LineUIDs no longer on the quote are ignored.
				QuoteTransactionSetRow row = hmRows.get(rset.getInt(1));
				if (row != null)
				{
					row.nOrder = rset.getInt(2);
					row.strNote = rset.getString(3);
					row.strINote = rset.getString(4);
					row.bdMFGTarget = rset.getBigDecimal(5);
				}
			}
		}
		// List.sort is stable, so lines with equal order keep the order getLines returned them in.
		alRows.sort(Comparator.comparingInt(row -> row.nOrder));
	}

	/**
	 * The customers the quote went to (no ParentDistributorID), each with its own customers and
	 * quantities.
	 */
	void loadCustomers() throws SQLException
	{
		HashMap<String, QuoteCustomer> hm = new HashMap<String, QuoteCustomer>();
		// Parents must be read before their children. A child whose parent is not yet in the map
		// becomes a top-level customer.
		try (PreparedStatement stmt = prepare("SELECT DistributorID, ParentDistributorID, PriceColumn, WinLoss, RevisionDate"
			+ " FROM CHSC_QUOTEDISTRIBUTOR WHERE DBID = ? AND QuoteID = ? ORDER BY ParentDistributorID, DistributorID");
			ResultSet rset = stmt.executeQuery())
		{
			while (rset.next())
			{
				String strParent = NString.trim(rset.getString(2));
				QuoteCustomer qc = new QuoteCustomer(NString.trim(rset.getString(1)), rset.getInt(3), rset.getInt(4), rset.getTimestamp(5));
				// Parents are looked up under the top-level key ":" + ID, so only top-level
				// customers take children.
				QuoteCustomer qcParent = NString.isBlank(strParent) ? null : hm.get(":" + strParent);
				if (qcParent == null)
				{
					alCustomers.add(qc);
				}
				else
				{
					qcParent.alCustomers.add(qc);
				}
				// The key is parent and ID: ":D1" for top-level D1, "D1:D2" for D2 under D1. A
				// duplicate key replaces the earlier entry in the map only.
				hm.put((NString.isBlank(strParent) ? "" : strParent) + ":" + qc.getDistributorID(), qc);
			}
		}
		try (PreparedStatement stmt = prepare("SELECT ParentDistributorID, DistributorID, LineUID, Quantity FROM CHSC_QUOTEDISTRIBUTORCOUNT WHERE DBID = ? AND QuoteID = ?");
			ResultSet rset = stmt.executeQuery())
		{
			while (rset.next())
			{
				String strParent = NString.trim(rset.getString(1));
				// Counts are matched by the same key. Rows for customers not loaded above are
				// dropped.
				QuoteCustomer qc = hm.get((NString.isBlank(strParent) ? "" : strParent) + ":" + NString.trim(rset.getString(2)));
				if (qc != null)
				{
					qc.counts.setCount(rset.getInt(3), rset.getBigDecimal(4));
				}
			}
		}
	}

	void loadSpecifiers() throws SQLException
	{
		// Replaced rather than appended, so loading again does not duplicate specifiers.
		alSpecifiers = new ArrayList<ICustomerWithRole>();
		// Sequence order is kept here, and save renumbers it from 1.
		try (PreparedStatement stmt = prepare("SELECT Role, DistributorID, FreeFormDescription, ContactDBID, ContactID, SalesUserID, SalesInfluence"
			+ " FROM CHSC_QUOTECONTACT WHERE DBID = ? AND QuoteID = ? ORDER BY Sequence");
			ResultSet rset = stmt.executeQuery())
		{
			while (rset.next())
			{
				alSpecifiers.add(new CustomerWithRole(context, NString.trim(rset.getString(1)), NString.trim(rset.getString(2)), rset.getString(3),
					NString.trim(rset.getString(4)), rset.getInt(5), NString.trim(rset.getString(6)), rset.getInt(7)));
			}
		}
	}

	void loadRepresentatives() throws SQLException
	{
		try (PreparedStatement stmt = prepare("SELECT RepresentativeID, OpportunityID FROM CHSC_QUOTEREPRESENTATIVE WHERE DBID = ? AND QuoteID = ? ORDER BY OpportunityID");
			ResultSet rset = stmt.executeQuery())
		{
			while (rset.next())
			{
				// Appended, so this must run once per set, as only the constructor does.
				alRepresentatives.add(new AssignedRepresentative(NString.trim(rset.getString(1)), NString.trim(rset.getString(2))));
			}
		}
	}

	public UserContext getContext()
	{
		return context;
	}

	public void setContext(UserContext context)
	{
		this.context = context;
	}

	public QUOTE getQuote()
	{
		return quote;
	}

	public String getFullQuoteNumber()
	{
		return quote.getFullQuoteNumber();
	}

	public String getProject()
	{
		return quote.getProject();
	}

	/**
	 * The lines in the quote's order; loaded now if the set was made without them (a failure is
	 * logged and gives no lines; the set stays without them, so save keeps the stored ones).
	 */
	public ArrayList<QuoteTransactionSetRow> getRows()
	{
		if (alRows == null)
		{
			try
			{
				loadLines();
			}
			catch (SQLException ex)
			{
				Debug.getInstance().log(ex);
				// Left null so that a later call retries, and save does not delete the stored
				// lines.
				alRows = null;
				// A new empty list on each failure, so rows added to it are not kept.
				return new ArrayList<QuoteTransactionSetRow>();
			}
		}
		return alRows;
	}

	public QuoteTransactionSetRow getRowByLineUID(int nLineUID)
	{
		for (QuoteTransactionSetRow row : getRows())
		{
			if (row.getLineUID() == nLineUID)
			{
				return row;
			}
		}
		return null;
	}

	QuoteTransactionSetRow newRow()
	{
		// The next LineUID is one above the highest in the set. For example, 3, 7 and 5 give 8,
		// and an empty quote starts at 1.
		int nLineUID = 0;
		for (QuoteTransactionSetRow row : getRows())
		{
			nLineUID = Math.max(nLineUID, row.getLineUID());
		}
		return new QuoteTransactionSetRow(this, new QUOTELINE(quote, nLineUID + 1));
	}

	/**
	 * A new line at the end of the quote; it is written with save.
	 */
	public QuoteTransactionSetRow addRow()
	{
		QuoteTransactionSetRow row = newRow();
		getRows().add(row);
		return row;
	}

	/**
	 * A new line right after the given one (at the end when that one is not in the set).
	 */
	public QuoteTransactionSetRow addRowAfter(IQuoteTransactionSetRow rowBefore)
	{
		QuoteTransactionSetRow row = newRow();
		// indexOf goes by equals. A row not in the set gives -1, so the new row is added at the
		// end.
		int nIndex = getRows().indexOf(rowBefore);
		getRows().add((nIndex < 0) ? getRows().size() : nIndex + 1, row);
		return row;
	}

	public QuoteTotals getTotals()
	{
		return new QuoteTotals(getRows(), null, null, null);
	}

	/**
	 * The percent of the quote credited to its sales accounts (the sum of its sales splits), or
	 * null when it has no splits and all of it is credited.
	 */
	public BigDecimal getTerritoryShare() throws SQLException
	{
		BigDecimal bd = null;
		for (CHSC_QUOTESPLIT split : CHSC_QUOTESPLIT.getAllForQuote(context, quote.getDBID(), quote.getQuoteID()))
		{
			// Splits with no percent are skipped. For example, 60 and 40 give 100, and all null
			// gives null.
			if (split.getPercentOfCommission() != null)
			{
				bd = (bd == null) ? split.getPercentOfCommission() : bd.add(split.getPercentOfCommission());
			}
		}
		return bd;
	}

	public ArrayList<QuoteCustomer> getCustomerList()
	{
		return alCustomers;
	}

	/**
	 * One entry per manufacturer and kind of sale (commissioned or resold) on the priced lines,
	 * blank manufacturers included, in the order they first appear.
	 */
	public ArrayList<QuoteManufacturer> getManufacturerList()
	{
		// Built anew on each call, so the groups follow the current lines.
		ArrayList<QuoteManufacturer> al = new ArrayList<QuoteManufacturer>();
		for (QuoteTransactionSetRow row : getRows())
		{
			// Blank rows and option headers are not grouped. Kit rows are, though totals skip
			// them.
			if (row.isBlank() || row.isOptionAny())
			{
				continue;
			}
			QuoteManufacturer qm = null;
			for (QuoteManufacturer qmThis : al)
			{
				if (qmThis.isOf(row))
				{
					qm = qmThis;
					break;
				}
			}
			if (qm == null)
			{
				qm = new QuoteManufacturer(this, NString.trim(row.getManufacturerID()), row.isResell());
				al.add(qm);
			}
			qm.alRows.add(row);
		}
		return al;
	}

	public QuoteManufacturer getManufacturer(String strManufacturerID, boolean bResell)
	{
		for (QuoteManufacturer qm : getManufacturerList())
		{
			// The argument is trimmed to match the trimmed IDs stored on each entry.
			if (NString.equals(qm.getManufacturerID(), NString.trim(strManufacturerID)) && qm.isResell() == bResell)
			{
				return qm;
			}
		}
		return null;
	}

	public ArrayList<ICustomerWithRole> getSpecifiers()
	{
		return alSpecifiers;
	}

	/**
	 * Replaces the specifiers; they are written with save.
	 */
	public void setSpecifiers(ArrayList<ICustomerWithRole> alSpecifiers)
	{
		this.alSpecifiers = alSpecifiers;
	}

	/**
	 * The sales accounts of the quote's sales splits; a failure is logged and gives none.
	 */
	public ArrayList<SalesAccount> getSalesAccounts(CHSC_QUOTE quote)
	{
		ArrayList<SalesAccount> al = new ArrayList<SalesAccount>();
		try
		{
			// Queries the splits again on each call, for the quote passed in, not this set's
			// quote.
			for (CHSC_QUOTESPLIT split : CHSC_QUOTESPLIT.getAllForQuote(context, quote.getDBID(), quote.getQuoteID()))
			{
				al.add(new SalesAccount(split.getAccountID()));
			}
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return al;
	}

	/**
	 * The representatives assigned to this set's quote; another quote has none here.
	 */
	public ArrayList<AssignedRepresentative> getRepresentatives(CHSC_QUOTE quote)
	{
		// Matched by QuoteID and DBID, so another QUOTE object for the same quote also matches.
		if (quote != null && quote.getQuoteID() == this.quote.getQuoteID() && NString.equals(quote.getDBID(), this.quote.getDBID()))
		{
			return alRepresentatives;
		}
		return new ArrayList<AssignedRepresentative>();
	}

	/**
	 * Loads the orders made from the quote (parent type 1) with their rows, and gives each quote
	 * line the order rows made from it (by the order line's ParentLineUID). nLevel 0 drops what
	 * was loaded.
	 */
	public void loadOrderData(int nLevel) throws Exception
	{
		// Cleared first, so one call never mixes old and new order rows.
		alPOData = new ArrayList<ITransactionSet>();
		for (QuoteTransactionSetRow row : getRows())
		{
			row.alPORows.clear();
		}
		if (nLevel <= 0)
		{
			return;
		}
		// Only orders whose parent is a quote with this DBID and QuoteID.
		for (CHSC_PO po : CHSC_PO_Factory.getInstance().getMatchingRows(context, CHSC_QUOTE.PARENT_TYPE, quote.getDBID(), quote.getQuoteID()))
		{
			ITransactionSet tsPO = TransactionSet_Factory.getInstance().getTransactionSet(null, context, po);
			// Orders that give no transaction set are skipped, along with their rows.
			if (tsPO == null)
			{
				continue;
			}
			alPOData.add(tsPO);
			for (ITransactionSetRow rowPO : tsPO.getRows())
			{
				QuoteTransactionSetRow row = getRowByLineUID(rowPO.getCustomerPOLine().getParentLineUID());
				// A ParentLineUID of 0 or less means the order line came from no quote line.
				if (row != null && rowPO.getCustomerPOLine().getParentLineUID() > 0)
				{
					row.alPORows.add(new QuoteTransactionSetPORow(row, rowPO));
				}
			}
		}
	}

	/**
	 * The order sets loaded by loadOrderData.
	 */
	public ArrayList<ITransactionSet> getPOData()
	{
		return alPOData;
	}

	/**
	 * The loaded order lines of a manufacturer, on resold orders or on commissioned ones.
	 */
	public ArrayList<CHSC_POLINE> getPOLines(String strManufacturerID, boolean bResell)
	{
		ArrayList<CHSC_POLINE> al = new ArrayList<CHSC_POLINE>();
		for (ITransactionSet tsPO : alPOData)
		{
			// Sell orders hold the resold lines, and the other orders the commissioned ones.
			if (tsPO.getCustomerPO().isSell() != bResell)
			{
				continue;
			}
			for (ITransactionSetRow rowPO : tsPO.getRows())
			{
				if (NString.equals(NString.trim(rowPO.getManufacturerID()), strManufacturerID))
				{
					al.add(rowPO.getCustomerPOLine());
				}
			}
		}
		return al;
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return quote.getAttachments(context);
	}

	void execute(Connection conn, String strSQL, Object... aValues) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement(strSQL))
		{
			for (int n = 0; n < aValues.length; n++)
			{
				// Values bind to the placeholders in order, starting at 1.
				stmt.setObject(n + 1, aValues[n]);
			}
			stmt.executeUpdate();
		}
	}

	/**
	 * Writes the quote, its lines with their notes and order, and its specifiers. The caller
	 * commits.
	 */
	public void save(UserContext context) throws SQLException
	{
		// Uses the given context's connection and user, not the set's own context.
		Connection conn = context.getAnyConnection();
		// The update stamp is set before quote.save so that it is written with the quote.
		quote.setUpdateUser(context.getUserID());
		quote.setUpdateDate(context.getDBTime());
		quote.save(conn);
		// Lines that were never loaded keep their stored lines and notes untouched.
		if (alRows != null)
		{
			// Notes are deleted and rewritten in full, so a removed line loses its note. The
			// caller's transaction must cover both steps.
			execute(conn, "DELETE FROM CHSC_QUOTELINENOTE WHERE DBID = ? AND QuoteID = ?", quote.getDBID(), quote.getQuoteID());
			int nOrder = 0;
			for (QuoteTransactionSetRow row : alRows)
			{
				row.line.save(conn);
				// Order is renumbered 1, 2, 3 from list position, so the in-memory order matches
				// what is stored.
				row.nOrder = ++nOrder;
				execute(conn, "INSERT INTO CHSC_QUOTELINENOTE (DBID, QuoteID, LineUID, LineOrder, Note, INote, MFGTarget) VALUES (?, ?, ?, ?, ?, ?, ?)",
					quote.getDBID(), quote.getQuoteID(), row.getLineUID(), row.nOrder, row.strNote, row.strINote, row.bdMFGTarget);
			}
		}
		// Specifiers are always rewritten. An empty list deletes them all.
		execute(conn, "DELETE FROM CHSC_QUOTECONTACT WHERE DBID = ? AND QuoteID = ?", quote.getDBID(), quote.getQuoteID());
		// Sequence is the list position plus one, matching the ORDER BY used when loading.
		for (int n = 0; n < alSpecifiers.size(); n++)
		{
			ICustomerWithRole cwr = alSpecifiers.get(n);
			execute(conn, "INSERT INTO CHSC_QUOTECONTACT (DBID, QuoteID, Sequence, Role, DistributorID, FreeFormDescription, ContactDBID, ContactID, SalesUserID, SalesInfluence)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", quote.getDBID(), quote.getQuoteID(), n + 1, cwr.getRole(), cwr.getDistributorID(),
				cwr.getFreeFormDescription(), cwr.getContactDBID(), cwr.getContactID(), cwr.getSalesUserID(), cwr.getSalesInfluence());
		}
	}

	/**
	 * A representative assigned to the quote for a commission opportunity.
	 */
	public static class AssignedRepresentative implements IAssignedRepresentative
	{
		String strRepresentativeID;
		String strOpportunityID;

		public AssignedRepresentative(String strRepresentativeID, String strOpportunityID)
		{
			this.strRepresentativeID = strRepresentativeID;
			this.strOpportunityID = strOpportunityID;
		}

		public String getRepresentativeID()
		{
			return strRepresentativeID;
		}

		public String getOpportunityID()
		{
			return strOpportunityID;
		}
	}
}
