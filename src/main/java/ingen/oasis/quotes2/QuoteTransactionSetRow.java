package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.data._CHSC_QUOTELINE;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One line of a quote set: the quote line, its notes and manufacturer's target price, and the
 * order rows made from it (see QuoteTransactionSet.loadOrderData).
 */
public class QuoteTransactionSetRow implements IQuoteTransactionSetRow
{
	/**
	 * The set this line belongs to. getKit searches the set's rows.
	 */
	QuoteTransactionSet ts;
	QUOTELINE line;
	/**
	 * The notes and target price are kept here, not on the QUOTELINE, so setting them never marks
	 * the line dirty.
	 */
	String strNote;
	String strINote;
	BigDecimal bdMFGTarget;
	int nOrder;
	/**
	 * getPORows hands out this list itself, so adding to it or clearing it changes this row.
	 */
	ArrayList<QuoteTransactionSetPORow> alPORows = new ArrayList<QuoteTransactionSetPORow>();

	public QuoteTransactionSetRow(QuoteTransactionSet ts, QUOTELINE line)
	{
		this.ts = ts;
		this.line = line;
	}

	public QuoteTransactionSet getTransactionSet()
	{
		return ts;
	}

	/**
	 * This is the same object as getLine, typed as the base row.
	 */
	public _CHSC_QUOTELINE getQuoteLine()
	{
		return line;
	}

	public QUOTELINE getLine()
	{
		return line;
	}

	public int getLineUID()
	{
		return line.getLineUID();
	}

	public String getType()
	{
		return line.getType();
	}

	public void setType(String strType)
	{
		line.setType(strType);
	}

	public String getManufacturerID()
	{
		return line.getManufacturerID();
	}

	public void setManufacturerID(String strManufacturerID)
	{
		line.setManufacturerID(strManufacturerID);
	}

	public String getPartNumber()
	{
		return line.getPartNumber();
	}

	public void setPartNumber(String strPartNumber)
	{
		line.setPartNumber(strPartNumber);
	}

	public String getDescription()
	{
		return line.getDescription();
	}

	public void setDescription(String strDescription)
	{
		line.setDescription(strDescription);
	}

	/** The note printed for the customer. */
	public String getLineNote()
	{
		return strNote;
	}

	public void setLineNote(String strNote)
	{
		this.strNote = strNote;
	}

	/** The internal note. */
	public String getLineINote()
	{
		return strINote;
	}

	public void setLineINote(String strNote)
	{
		this.strINote = strNote;
	}

	public BigDecimal getQuantity()
	{
		return line.getQuantity();
	}

	public void setQuantity(BigDecimal bdQuantity)
	{
		line.setQuantity(bdQuantity);
	}

	/** The price the manufacturer is asked to meet. */
	public BigDecimal getMFGTarget()
	{
		return bdMFGTarget;
	}

	public void setMFGTarget(BigDecimal bdTarget)
	{
		this.bdMFGTarget = bdTarget;
	}

	public BigDecimal getSellForLevel(int nLevel)
	{
		return line.getPrice(nLevel);
	}

	/**
	 * The kit a component or lamp belongs to: the kit line above it, past the kit's other
	 * components and lamps; null for any other line.
	 */
	public QuoteTransactionSetRow getKit()
	{
		// Only components and lamps belong to a kit.
		if (!isKitComponentOrLamp(true))
		{
			return null;
		}
		ArrayList<QuoteTransactionSetRow> alRows = ts.getRows();
		// The search starts at the line just above this one. If the row is not in the set, indexOf
		// gives -1, the loop starts at -2, and the result is null.
		for (int n = alRows.indexOf(this) - 1; n >= 0; n--)
		{
			QuoteTransactionSetRow row = alRows.get(n);
			if (row.isKit())
			{
				return row;
			}
			// Any line that is not a component or lamp ends the run. For rows K, C, M, C, the last
			// C finds the K. For rows K, A, C, the C finds nothing because the A stops the search.
			if (!row.isKitComponentOrLamp(true))
			{
				break;
			}
		}
		return null;
	}

	/**
	 * The order rows made from this line, as the last loadOrderData of the set found them.
	 */
	public ArrayList<QuoteTransactionSetPORow> getPORows()
	{
		return alPORows;
	}

	public boolean isPart()
	{
		return line.isPart();
	}

	public boolean isKit()
	{
		return line.isKit();
	}

	public boolean isKitComponentOrLamp(boolean bIncludeLamps)
	{
		return line.isKitComponentOrLamp(bIncludeLamps);
	}

	public boolean isAcc()
	{
		return line.isAcc();
	}

	public boolean isAdder()
	{
		return line.isAdder();
	}

	public boolean isLot()
	{
		return line.isLot();
	}

	public boolean isOverage()
	{
		return line.isOverage();
	}

	public boolean isProfit()
	{
		return line.isProfit();
	}

	public boolean isBlank()
	{
		return line.isBlank();
	}

	/**
	 * A line the agency buys and sells itself (not commissioned).
	 */
	public boolean isSell()
	{
		// This is the same test as isResell.
		return line.isResell();
	}

	public boolean isResell()
	{
		return line.isResell();
	}

	public boolean isOption()
	{
		return line.isOption();
	}

	public boolean isOptionAny()
	{
		return line.isOptionAny();
	}

	public boolean isOptionWin()
	{
		return line.isOptionWin();
	}

	public boolean isOptionLost()
	{
		return line.isOptionLost();
	}

	public boolean isOptionAbandoned()
	{
		return line.isOptionAbandoned();
	}

	public boolean isOptionPending()
	{
		return line.isOptionPending();
	}
}
