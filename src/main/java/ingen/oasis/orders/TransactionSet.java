/*
 * Gathers one order and what hangs off it into memory and answers questions on it. The constructor
 * finds the referenced parent order, then loadRows reads the order's lines into rows and hangs
 * split lines, shipment lines and invoice lines on them; warehouse picks load on request. Totals
 * walk the rows that count (getPricedRows); specifiers are read lazily and, with the close flags
 * set through the setters, written back only by save. Sales splits, representatives and invoices
 * are read from the database on each call.
 */
package ingen.oasis.orders;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.IAnyTransactionSet;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.UserContext;
import istad.chs.inventory.CHSC_WHSE_PICK;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.chs.supervisor.CHSC_TERRITORYSPLIT;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

/**
 * An order loaded with what belongs to it: the customer order, the order it refers to, its rows
 * (with their split lines, shipments and invoices), its specifiers (CHSC_POCONTACT), sales
 * accounts (CHSC_POSPLIT), representatives (CHSC_POREPRESENTATIVE) and warehouse picks.
 */
public class TransactionSet implements ITransactionSet, IAnyTransactionSet
{
	/**
	 * Every query and save uses this context's connection; setContext swaps it, so later reads go
	 * to the new one.
	 */
	UserContext context;
	CHSC_PO poCustomer;
	CHSC_PO poReferenced;
	ArrayList<TransactionSetRow> alRows = new ArrayList<TransactionSetRow>();
	/**
	 * Null until getSpecifiers reads them or setSpecifiers replaces them.
	 */
	ArrayList<ICustomerWithRole> alSpecifiers;
	/**
	 * Set by setSpecifiers; save rewrites the CHSC_POCONTACT rows only while it is true.
	 */
	boolean bSpecifiersChanged;
	/**
	 * Orders whose close flags were set and still await save; each appears once.
	 */
	ArrayList<CHSC_PO> alChangedPOs = new ArrayList<CHSC_PO>();
	CHSC_WHSE_PICK[] aPicks = new CHSC_WHSE_PICK[0];

	public TransactionSet(UserContext context, CHSC_PO po, boolean bLoadInvoices, boolean bLoadPicks, boolean bLoadShipments)
		throws SQLException
	{
		this.context = context;
		poCustomer = po;
		poReferenced = po;
		// Only a parent of the order type with a positive ID is looked up; if it cannot be found
		// the referenced order stays the customer order.
		if (po.getParentType() == CHSC_PO.PARENT_TYPE && po.getParentID() > 0)
		{
			CHSC_PO poParent = CHSC_PO_Factory.getInstance().getPO(context, po.getParentDBID(), po.getParentID());
			if (poParent != null)
				poReferenced = poParent;
		}
		loadRows(bLoadInvoices, bLoadShipments);
		// Without bLoadPicks, getPicks returns the empty array.
		if (bLoadPicks)
			aPicks = CHSC_WHSE_PICK.getMatchingRows(context, CHSC_PO.PARENT_TYPE, po.getDBID(), po.getPOID());
	}

	void loadRows(boolean bLoadInvoices, boolean bLoadShipments) throws SQLException
	{
		// One connection serves all three queries; shipments and invoices are read only when asked
		// for.
		Connection conn = context.getAnyConnection();
		HashMap<Integer, TransactionSetRow> hmRows = new HashMap<Integer, TransactionSetRow>();
		ArrayList<CHSC_POLINE> alSplitLines = new ArrayList<CHSC_POLINE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + CHSC_POLINE.getSelectListS()
			+ " FROM CHSC_POLINE WHERE DBID = ? AND POID = ? ORDER BY LineUID"))
		{
			stmt.setString(1, poCustomer.getDBID());
			stmt.setInt(2, poCustomer.getPOID());
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					CHSC_POLINE line = new CHSC_POLINE(context, rset);
					// Lines with a nonzero SplitLineUID are held back until every top-level row is
					// in hmRows, so a split line read before its parent still finds it.
					if (line.getSplitLineUID() != 0)
					{
						alSplitLines.add(line);
					}
					else
					{
						TransactionSetRow row = new TransactionSetRow(this, line);
						alRows.add(row);
						hmRows.put(line.getLineUID(), row);
					}
				}
			}
		}
		// hmAll adds the split rows to the top-level ones, so shipments and invoices can attach to
		// either kind.
		HashMap<Integer, TransactionSetRow> hmAll = new HashMap<Integer, TransactionSetRow>(hmRows);
		for (CHSC_POLINE line : alSplitLines)
		{
			TransactionSetRow rowSplit = new TransactionSetRow(this, line);
			hmAll.put(line.getLineUID(), rowSplit);
			// Only top-level rows are looked up here: a split of a split, or of a line not loaded,
			// sits in no row's alSplits.
			TransactionSetRow row = hmRows.get(line.getSplitLineUID());
			if (row != null)
				row.alSplits.add(rowSplit);
		}
		if (bLoadShipments)
		{
			try (PreparedStatement stmt = conn.prepareStatement("SELECT "
				+ DBObject.aliasSelectList(CHSC_SHIPMENTLINE.getSelectListS(), "l")
				+ " FROM CHSC_SHIPMENT s JOIN CHSC_SHIPMENTLINE l ON s.DBID = l.DBID AND s.ShipmentID = l.ShipmentID"
				+ " WHERE s.ParentType = ? AND s.ParentDBID = ? AND s.ParentID = ? ORDER BY l.ShipmentID, l.LineUID"))
			{
				stmt.setInt(1, CHSC_PO.PARENT_TYPE);
				stmt.setString(2, poCustomer.getDBID());
				stmt.setInt(3, poCustomer.getPOID());
				try (ResultSet rset = stmt.executeQuery())
				{
					while (rset.next())
					{
						CHSC_SHIPMENTLINE ship = new CHSC_SHIPMENTLINE(rset);
						// Shipment lines whose parent line is not among the loaded rows are
						// dropped.
						TransactionSetRow row = hmAll.get(ship.getParentLineUID());
						if (row != null)
							row.alShipments.add(ship);
					}
				}
			}
		}
		if (bLoadInvoices)
		{
			// An invoice counts when its parent is this order or its own POID column names it; the
			// OR matches each invoice line once even when both hold.
			try (PreparedStatement stmt = conn.prepareStatement("SELECT "
				+ DBObject.aliasSelectList(CHSC_INVOICELINE.getSelectListS(), "l")
				+ " FROM CHSC_INVOICE i JOIN CHSC_INVOICELINE l ON i.DBID = l.DBID AND i.InvoiceID = l.InvoiceID"
				+ " WHERE (i.ParentType = ? AND i.ParentDBID = ? AND i.ParentID = ?) OR (i.DBID = ? AND i.POID = ?)"
				+ " ORDER BY l.InvoiceID, l.LineUID"))
			{
				stmt.setInt(1, CHSC_PO.PARENT_TYPE);
				stmt.setString(2, poCustomer.getDBID());
				stmt.setInt(3, poCustomer.getPOID());
				stmt.setString(4, poCustomer.getDBID());
				stmt.setInt(5, poCustomer.getPOID());
				try (ResultSet rset = stmt.executeQuery())
				{
					while (rset.next())
					{
						CHSC_INVOICELINE il = new CHSC_INVOICELINE(context, rset);
						TransactionSetRow row = hmAll.get(il.getParentLineUID());
						if (row != null)
							row.alInvoices.add(il);
					}
				}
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

	public CHSC_PO getCustomerPO()
	{
		return poCustomer;
	}

	/**
	 * The order the customer order was made from (its parent order), else the customer order.
	 */
	public CHSC_PO getReferencedPO()
	{
		return poReferenced;
	}

	public boolean isResell()
	{
		return false;
	}

	public List<TransactionSetRow> getRows()
	{
		return alRows;
	}

	public CHSC_WHSE_PICK[] getPicks()
	{
		return aPicks;
	}

	public List<ICustomerWithRole> getSpecifiers()
	{
		// Read once and cached; later calls return the same list, including changes made through
		// it.
		if (alSpecifiers == null)
		{
			alSpecifiers = new ArrayList<ICustomerWithRole>();
			try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT Role, DistributorID,"
				+ " FreeFormDescription, ContactDBID, ContactID, SalesUserID, SalesInfluence FROM CHSC_POCONTACT"
				+ " WHERE DBID = ? AND POID = ? ORDER BY Sequence"))
			{
				stmt.setString(1, poCustomer.getDBID());
				stmt.setInt(2, poCustomer.getPOID());
				try (ResultSet rset = stmt.executeQuery())
				{
					while (rset.next())
						alSpecifiers.add(new CustomerWithRole(context, rset.getString(1), rset.getString(2), rset.getString(3),
							rset.getString(4), rset.getInt(5), rset.getString(6), rset.getInt(7)));
				}
			}
			catch (SQLException ex)
			{
				// The cache is cleared so the next call tries again, and the error is rethrown
				// unchecked since getSpecifiers declares no checked exception.
				alSpecifiers = null;
				Debug.getInstance().log(ex);
				throw new RuntimeException(ex);
			}
		}
		return alSpecifiers;
	}

	/**
	 * Replaces the specifiers of the order; save() writes them.
	 */
	public void setSpecifiers(ArrayList<ICustomerWithRole> al)
	{
		// The list is copied, so later changes to the caller's list do not reach save; a null list
		// throws.
		alSpecifiers = new ArrayList<ICustomerWithRole>(al);
		bSpecifiersChanged = true;
	}

	CHSC_PO getPO(DBObject dbo)
	{
		// Anything but a CHSC_PO, null included, means the customer order.
		return (dbo instanceof CHSC_PO) ? (CHSC_PO)dbo : poCustomer;
	}

	/**
	 * True when invoicing (the receivable) of the order is closed.
	 */
	public boolean isReceiveableClosed(DBObject dbo)
	{
		return getPO(dbo).isCloseInvoicing();
	}

	public boolean isSalesClosed(DBObject dbo)
	{
		// Only the exact value Y counts as closed; null or N do not.
		return "Y".equals(getPO(dbo).getCloseCommissions());
	}

	public void setReceiveableClosed(DBObject dbo, boolean bClosed)
	{
		CHSC_PO po = getPO(dbo);
		po.setCloseInvoicing(bClosed ? "Y" : "N");
		// The order is queued once for save, however many flags change on it.
		if (!alChangedPOs.contains(po))
			alChangedPOs.add(po);
	}

	public void setSalesClosed(DBObject dbo, boolean bClosed)
	{
		CHSC_PO po = getPO(dbo);
		po.setCloseCommissions(bClosed ? "Y" : "N");
		if (!alChangedPOs.contains(po))
			alChangedPOs.add(po);
	}

	/**
	 * Writes the changed orders and the specifiers; the caller commits.
	 */
	public void save() throws SQLException
	{
		Connection conn = context.getAnyConnection();
		// Orders go first, then the contacts; if an order fails to save the list is not cleared,
		// and if the contacts fail bSpecifiersChanged stays true.
		for (CHSC_PO po : alChangedPOs)
			po.save(conn);
		alChangedPOs.clear();
		if (bSpecifiersChanged)
		{
			// Contacts are replaced wholesale: every row of the order is deleted, then the list is
			// inserted again.
			try (PreparedStatement stmt = conn.prepareStatement("DELETE FROM CHSC_POCONTACT WHERE DBID = ? AND POID = ?"))
			{
				stmt.setString(1, poCustomer.getDBID());
				stmt.setInt(2, poCustomer.getPOID());
				stmt.executeUpdate();
			}
			try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO CHSC_POCONTACT (DBID, POID, Sequence, Role,"
				+ " DistributorID, FreeFormDescription, ContactDBID, ContactID, SalesUserID, SalesInfluence)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"))
			{
				// Sequence runs 1, 2, 3 in list order, which is the order getSpecifiers reads them
				// back in.
				int nSequence = 0;
				for (ICustomerWithRole cwr : alSpecifiers)
				{
					stmt.setString(1, poCustomer.getDBID());
					stmt.setInt(2, poCustomer.getPOID());
					stmt.setInt(3, ++nSequence);
					stmt.setString(4, cwr.getRole());
					stmt.setString(5, cwr.getDistributorID());
					stmt.setString(6, cwr.getFreeFormDescription());
					stmt.setString(7, cwr.getContactDBID());
					stmt.setInt(8, cwr.getContactID());
					stmt.setString(9, cwr.getSalesUserID());
					stmt.setInt(10, cwr.getSalesInfluence());
					stmt.executeUpdate();
				}
			}
			bSpecifiersChanged = false;
		}
	}

	/**
	 * The sales accounts credited with the order's commission (its splits).
	 */
	public List<SalesAccountCredit> getSalesAccounts(CHSC_PO po)
	{
		ArrayList<SalesAccountCredit> al = new ArrayList<SalesAccountCredit>();
		// Splits are read on each call; a failed read is logged and gives an empty list.
		try
		{
			for (CHSC_POSPLIT split : CHSC_POSPLIT.getAllForPO(context, po))
				al.add(new SalesAccountCredit(split));
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return al;
	}

	public List<AssignedRepresentative> getRepresentatives(CHSC_PO po)
	{
		ArrayList<AssignedRepresentative> al = new ArrayList<AssignedRepresentative>();
		// On a failed query the error is logged and whatever rows were read are returned.
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT RepresentativeID, OpportunityID"
			+ " FROM CHSC_POREPRESENTATIVE WHERE DBID = ? AND POID = ? ORDER BY RepresentativeID"))
		{
			stmt.setString(1, po.getDBID());
			stmt.setInt(2, po.getPOID());
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
					al.add(new AssignedRepresentative(rset.getString(1), rset.getString(2)));
			}
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return al;
	}

	/**
	 * The rows of the order that count in its totals: parts, not cancelled; with bIncludeSplits
	 * also the lines split off them.
	 */
	ArrayList<TransactionSetRow> getPricedRows(CHSC_PO po, boolean bIncludeSplits)
	{
		ArrayList<TransactionSetRow> al = new ArrayList<TransactionSetRow>();
		for (TransactionSetRow row : alRows)
		{
			// Rows are loaded by the customer order's DBID and POID, so another order finds no
			// rows here and its totals are zero.
			if (row.line.getPOID() != po.getPOID() || !NString.equals(row.line.getDBID(), po.getDBID()))
				continue;
			if (row.isPart() && !row.isCancelled())
			{
				al.add(row);
				// Splits of a counted row are added without their own part or cancel test.
				if (bIncludeSplits)
					al.addAll(row.alSplits);
			}
		}
		return al;
	}

	public BigDecimal getTotalSellPrice(CHSC_PO po, boolean bIncludeSplits)
	{
		// Each total starts at zero, so an order with no counted rows totals zero rather than
		// null.
		BigDecimal bd = BigDecimal.ZERO;
		for (TransactionSetRow row : getPricedRows(po, bIncludeSplits))
			bd = bd.add(row.getTotalSellPrice());
		return bd;
	}

	public BigDecimal getTotalSellPrice(boolean bIncludeSplits)
	{
		return getTotalSellPrice(poCustomer, bIncludeSplits);
	}

	public BigDecimal getTotalNetPrice()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (TransactionSetRow row : getPricedRows(poCustomer, false))
			bd = bd.add(row.getTotalNetPrice());
		return bd;
	}

	public BigDecimal getTotalOverage()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (TransactionSetRow row : getPricedRows(poCustomer, false))
			bd = bd.add(row.getTotalOverage());
		return bd;
	}

	/**
	 * The agency's share of the overage.
	 */
	public BigDecimal getTotalOverageSplit()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (TransactionSetRow row : getPricedRows(poCustomer, false))
			bd = bd.add(row.getTotalOverageSplit());
		return bd;
	}

	public BigDecimal getTotalCommission()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (TransactionSetRow row : getPricedRows(poCustomer, false))
			bd = bd.add(row.getTotalCommission());
		return bd;
	}

	/**
	 * What the goods cost the agency (resell orders).
	 */
	public BigDecimal getTotalCost()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (TransactionSetRow row : getPricedRows(poCustomer, false))
			bd = bd.add(row.getTotalCost());
		return bd;
	}

	/**
	 * The margin of a resell order (sell less cost); a commissioned order has none.
	 */
	public BigDecimal getProfit()
	{
		// isResell returns false in this class, so the profit here is always zero.
		return isResell() ? getTotalSellPrice(false).subtract(getTotalCost()) : BigDecimal.ZERO;
	}

	/**
	 * What the agency earns on the order: commission, its share of the overage and the profit.
	 */
	public BigDecimal getEarnings()
	{
		return getTotalCommission().add(getTotalOverageSplit()).add(getProfit());
	}

	/**
	 * The part of the order credited to a territory: the sum over the order's sales splits of the
	 * split's percentage times the territory's percentage of the split's account (CHSC_TERRITORYSPLIT).
	 * An order without splits is credited wholly to the territory that created it.
	 */
	public BigDecimal getTerritoryCredit(String strTerritoryID) throws SQLException
	{
		CHSC_POSPLIT[] aSplits = CHSC_POSPLIT.getAllForPO(context, poCustomer);
		// Splits are read fresh; with none, the whole order (1) goes to the territory that created
		// it and 0 to any other.
		if (aSplits.length == 0)
			return NString.equals(poCustomer.getCreateTerritoryID(), strTerritoryID) ? BigDecimal.ONE : BigDecimal.ZERO;
		HashMap<String, BigDecimal> hmTerritory = new HashMap<String, BigDecimal>();
		// The territory's own percentage per account, so each split's account is found in one
		// lookup.
		for (CHSC_TERRITORYSPLIT ts : CHSC_TERRITORYSPLIT.getAllForTerritory(context.getAnyConnection(), strTerritoryID))
			hmTerritory.put(ts.getAccountID(), ts.getPercentOfCommission());
		BigDecimal bd = BigDecimal.ZERO;
		for (CHSC_POSPLIT split : aSplits)
		{
			BigDecimal bdTerritory = hmTerritory.get(split.getAccountID());
			// Splits on accounts outside the territory, or without a percentage, add nothing.
			if (bdTerritory != null && split.getPercentOfCommission() != null)
				bd = bd.add(split.getPercentOfCommission().multiply(bdTerritory));
		}
		// Both factors are percentages, so the sum is divided by 10000: a 50 percent split on an
		// account the territory holds at 40 percent gives 2000, and 0.200000 after the six-place
		// HALF_UP division.
		return bd.divide(new BigDecimal(10000), 6, RoundingMode.HALF_UP);
	}

	/**
	 * What the order's invoices bill its customer.
	 */
	public BigDecimal getTotalCustomerInvoiced(CHSC_PO po)
	{
		return getTotalInvoiced(po, true);
	}

	/**
	 * What the order's other invoices (those of its vendors to the agency) bill.
	 */
	public BigDecimal getTotalVendorInvoiced(CHSC_PO po)
	{
		return getTotalInvoiced(po, false);
	}

	BigDecimal getTotalInvoiced(CHSC_PO po, boolean bCustomer)
	{
		BigDecimal bd = BigDecimal.ZERO;
		try
		{
			for (CHSC_INVOICE inv : CHSC_INVOICE_Factory.getInstance().getMatchingInvoices(context, CHSC_PO.PARENT_TYPE, po.getDBID(), po.getPOID()))
			{
				// An invoice billed to the order's own distributor counts as the customer's and
				// every other one as a vendor's; invoices with no total are skipped, and a failed
				// read leaves the sum gathered so far.
				if (NString.equals(inv.getDistributorID(), po.getDistributorID()) == bCustomer && inv.getTotalPrice() != null)
					bd = bd.add(inv.getTotalPrice());
			}
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return bd;
	}

	/**
	 * A sales account credited on the order: one of its splits.
	 */
	public static class SalesAccountCredit implements ISalesAccountCredit
	{
		CHSC_POSPLIT split;

		public SalesAccountCredit(CHSC_POSPLIT split)
		{
			this.split = split;
		}

		public String getAccountID()
		{
			return split.getAccountID();
		}
	}

	/**
	 * A representative assigned to the order for a commission opportunity.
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
