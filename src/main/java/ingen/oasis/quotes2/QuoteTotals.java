package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.quotes2.data.QUOTELINE;

import java.math.BigDecimal;
import java.util.List;

import norian.math.BDMath;

/**
 * Totals of a quote, or of one manufacturer on it, at a price level (0 sell, 1 to 3 the price
 * levels), for the quote's quantities or one customer's. Text and kit lines carry no amount (a
 * kit's value is in its components, taken times the kit's quantity); lots, overage and profit
 * lines count once. Lines under an option header count only when the option was won.
 */
public class QuoteTotals implements IQuoteTotals
{
	List<QuoteTransactionSetRow> alRows;
	QuoteManufacturer qm;
	IQuoteCustomerCounts counts;
	BigDecimal bdShare;

	/**
	 * @param qm only that manufacturer's lines, or null for all
	 * @param counts the customer's quantities, or null for the quote's
	 * @param bdShare the percent to credit (e.g. a territory's split), or null for all of it
	 */
	public QuoteTotals(List<QuoteTransactionSetRow> alRows, QuoteManufacturer qm, IQuoteCustomerCounts counts, BigDecimal bdShare)
	{
		this.alRows = alRows;
		this.qm = qm;
		this.counts = counts;
		this.bdShare = bdShare;
	}

	BigDecimal getQuantity(QuoteTransactionSetRow row)
	{
		// Lot, overage and profit lines are priced as a whole, so their quantity is one whatever
		// was entered.
		if (row.isLot() || row.isOverage() || row.isProfit())
		{
			return BigDecimal.ONE;
		}
		// Customer counts fall back to the line's own quantity for lines the customer has no count
		// for.
		BigDecimal bd = (counts == null) ? row.getQuantity() : counts.getCount(row.getQuoteLine());
		QuoteTransactionSetRow rowKit = row.getKit();
		if (rowKit != null)
		{
			// Recursive through nested kits. For example, 2 per kit in a kit of 3 gives 6.
			bd = BDMath.multiply(bd, getQuantity(rowKit));
		}
		return bd;
	}

	/**
	 * Adds up one amount (0 sell, 1 net, 2 cost, 3 commission, 4 overage, 5 overage split,
	 * 6 markup, 7 earnings) of the lines that count.
	 */
	BigDecimal sum(int nAmount, int nLevel)
	{
		BigDecimal bd = BigDecimal.ZERO;
		// Lines before the first option header always count.
		boolean bCounts = true;
		for (QuoteTransactionSetRow row : alRows)
		{
			if (row.isOptionAny())
			{
				// Each option header decides for the lines up to the next header. A lost option
				// skips all of them.
				bCounts = row.isOptionWin();
				continue;
			}
			// Kit rows are skipped because their components carry the amount, already multiplied
			// by the kit quantity.
			if (!bCounts || row.isBlank() || row.isKit() || (qm != null && !qm.isOf(row)))
			{
				continue;
			}
			QUOTELINE line = row.getLine();
			BigDecimal bdQuantity = getQuantity(row);
			BigDecimal bdLine;
			switch (nAmount)
			{
				case 1:
					// Net takes no level, so getTotalNet gives the same sum for any level.
					bdLine = line.getTotalNet(bdQuantity, bdShare);
					break;
				case 2:
					bdLine = line.getTotalCost(bdQuantity, bdShare);
					break;
				case 3:
					bdLine = line.getTotalCommission(nLevel, bdQuantity, bdShare);
					break;
				case 4:
					bdLine = line.getTotalOverage(nLevel, bdQuantity, bdShare);
					break;
				case 5:
					bdLine = line.getTotalOverageSplit(nLevel, bdQuantity, bdShare);
					break;
				case 6:
					bdLine = line.getTotalMarkup(nLevel, bdQuantity, bdShare);
					break;
				case 7:
					bdLine = line.getTotalEarnings(nLevel, bdQuantity, bdShare);
					break;
				// Code 0 and any unknown code sum the price at the given level.
				default:
					bdLine = line.getTotalPrice(nLevel, bdQuantity, bdShare);
					break;
			}
			bd = BDMath.add(bd, bdLine);
		}
		return bd;
	}

	public BigDecimal getTotalSellPrice(int nLevel)
	{
		return sum(0, nLevel);
	}

	public BigDecimal getTotalNet(int nLevel)
	{
		return sum(1, nLevel);
	}

	public BigDecimal getTotalCost()
	{
		// Cost has no level. The 0 only fills the argument.
		return sum(2, 0);
	}

	public BigDecimal getTotalCommission(int nLevel)
	{
		return sum(3, nLevel);
	}

	public BigDecimal getTotalOverage(int nLevel)
	{
		return sum(4, nLevel);
	}

	public BigDecimal getTotalOverageSplit(int nLevel)
	{
		return sum(5, nLevel);
	}

	public BigDecimal getTotalMarkup(int nLevel)
	{
		return sum(6, nLevel);
	}

	public BigDecimal getTotalEarnings(int nLevel)
	{
		return sum(7, nLevel);
	}
}
