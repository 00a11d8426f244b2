package ingen.oasis.invoices;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

/**
 * An invoice loaded with the set of the order it bills and its lines, each with the order row it
 * bills. The amounts are the invoice's; those the invoice doesn't hold are worked out from its
 * lines and order.
 */
public class TransactionSet
{
	UserContext context;
	CHSC_INVOICE invoice;
	ingen.oasis.orders.TransactionSet tsOrder;
	/**
	 * Holds only invoice lines whose order row was found.
	 */
	ArrayList<TransactionSetRow> alRows = new ArrayList<TransactionSetRow>();

	public TransactionSet(UserContext context, CHSC_INVOICE invoice, ingen.oasis.orders.TransactionSet tsOrder)
		throws SQLException
	{
		this.context = context;
		this.invoice = invoice;
		this.tsOrder = tsOrder;
		// An invoice without an order gets no rows, so its net price and cost are zero.
		if (tsOrder != null)
		{
			// LineUID order keeps the rows in the order of the invoice lines.
			try (PreparedStatement stmt = context.getAnyConnection().prepareStatement("SELECT "
				+ CHSC_INVOICELINE.getSelectListS() + " FROM CHSC_INVOICELINE WHERE DBID = ? AND InvoiceID = ? ORDER BY LineUID"))
			{
				stmt.setString(1, invoice.getDBID());
				stmt.setInt(2, invoice.getInvoiceID());
				try (ResultSet rset = stmt.executeQuery())
				{
					while (rset.next())
					{
						CHSC_INVOICELINE line = new CHSC_INVOICELINE(context, rset);
						// A line whose parent line is in neither the order's rows nor their splits
						// is left out and counts in no line-based amount.
						ingen.oasis.orders.TransactionSetRow rowOrder = findOrderRow(tsOrder.getRows(), line.getParentLineUID());
						if (rowOrder != null)
							alRows.add(new TransactionSetRow(line, rowOrder));
					}
				}
			}
		}
	}

	/**
	 * Depth-first: each row is checked before its splits, and the first match wins.
	 */
	static ingen.oasis.orders.TransactionSetRow findOrderRow(List<ingen.oasis.orders.TransactionSetRow> al, int nLineUID)
	{
		for (ingen.oasis.orders.TransactionSetRow row : al)
		{
			if (row.getLineUID() == nLineUID)
				return row;
			ingen.oasis.orders.TransactionSetRow rowSplit = findOrderRow(row.getSplits(), nLineUID);
			if (rowSplit != null)
				return rowSplit;
		}
		return null;
	}

	public CHSC_INVOICE getReferencedInvoice()
	{
		return invoice;
	}

	/**
	 * The set of the order the invoice bills; null for an invoice without an order.
	 */
	public ingen.oasis.orders.TransactionSet getOrderTS()
	{
		return tsOrder;
	}

	public List<TransactionSetRow> getRows()
	{
		return alRows;
	}

	/**
	 * Missing amounts count as zero.
	 */
	static BigDecimal zero(BigDecimal bd)
	{
		return (bd == null) ? BigDecimal.ZERO : bd;
	}

	public BigDecimal getSellAmount()
	{
		return zero(invoice.getTotalPrice());
	}

	/**
	 * The invoiced quantities at their net prices.
	 */
	public BigDecimal getNetPrice()
	{
		// E.g. lines of 2 × 10.00 and 3 × 5.00 give 35.00; nothing is rounded.
		BigDecimal bd = BigDecimal.ZERO;
		for (TransactionSetRow row : alRows)
			bd = bd.add(zero(row.line.getQuantity()).multiply(zero(row.line.getNetPrice())));
		return bd;
	}

	/**
	 * The invoiced quantities at the cost of their order lines.
	 */
	public BigDecimal getCostAmount()
	{
		BigDecimal bd = BigDecimal.ZERO;
		for (TransactionSetRow row : alRows)
			bd = bd.add(zero(row.line.getQuantity()).multiply(zero(row.getCustomerPOLine().getCost())));
		return bd;
	}

	public BigDecimal getCommission()
	{
		return zero(invoice.getTotalCommission());
	}

	public BigDecimal getOverage()
	{
		return zero(invoice.getTotalOverage());
	}

	/**
	 * The agency's share of the invoice's overage, in the proportion of its order.
	 */
	public BigDecimal getOverageSplit()
	{
		// No order, or an order with no overage, gives zero and avoids dividing by zero.
		if (tsOrder == null || tsOrder.getTotalOverage().signum() == 0)
			return BigDecimal.ZERO;
		// E.g. invoice overage 100, order overage 400 and order split 120 give 100 × 120 / 400 =
		// 30.00, rounded half up to 2 decimals.
		return getOverage().multiply(tsOrder.getTotalOverageSplit()).divide(tsOrder.getTotalOverage(), 2, RoundingMode.HALF_UP);
	}

	/**
	 * The margin of a resell invoice (sell less cost); a commission invoice has none.
	 */
	public BigDecimal getProfit()
	{
		// Zero for a commission invoice, so cost never lowers its earnings.
		return invoice.isSell() ? getSellAmount().subtract(getCostAmount()) : BigDecimal.ZERO;
	}

	public BigDecimal getEarnings()
	{
		// E.g. commission 50 + overage split 30 + profit 0 = 80.
		return getCommission().add(getOverageSplit()).add(getProfit());
	}

	/**
	 * The part of the invoice credited to a territory: that of its order; an invoice without an
	 * order is credited wholly to the territory that created it.
	 */
	public BigDecimal getTerritoryCredit(String strTerritoryID) throws SQLException
	{
		if (tsOrder != null)
			return tsOrder.getTerritoryCredit(strTerritoryID);
		// The credit is a share, where 1 is the whole invoice and 0 none of it.
		return NString.equals(invoice.getCreateTerritoryID(), strTerritoryID) ? BigDecimal.ONE : BigDecimal.ZERO;
	}
}
