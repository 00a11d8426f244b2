package ingen.oasis.quotes2.data;

import istad.chs.data._CHSC_QUOTELINE;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.math.BDMath;
import norian.util.NString;

/**
 * A line of a quote as the quote set works with it (table CHSC_QUOTELINE): its kind, its price in
 * each price column and what the agency earns on it.
 *
 * The kind is the QuantityCode: none for a part, K kit, C kit component, M lamp, A accessory,
 * L lot, D adder, V overage, F profit, B blank (text), and the option headers O option,
 * W option won, X option lost, Y option abandoned, Z option pending.
 *
 * Price column 0 is the sell price (DistributorPrice), columns 1 to 3 the price levels Level1 to
 * Level3. BuySell "Y" marks a line the agency buys and resells: it earns the markup over its
 * cost. The other lines are commissioned: they earn Commission (percent of the net price) and
 * the Overage percent of the overage, the amount sold above the net price.
 */
public class QUOTELINE extends _CHSC_QUOTELINE
{
	public static final String CODE_KIT = "K";
	public static final String CODE_COMPONENT = "C";
	public static final String CODE_LAMP = "M";
	public static final String CODE_ACCESSORY = "A";
	public static final String CODE_LOT = "L";
	public static final String CODE_ADDER = "D";
	public static final String CODE_OVERAGE = "V";
	public static final String CODE_PROFIT = "F";
	public static final String CODE_BLANK = "B";
	public static final String CODE_OPTION = "O";
	public static final String CODE_OPTION_WIN = "W";
	public static final String CODE_OPTION_LOST = "X";
	public static final String CODE_OPTION_ABANDONED = "Y";
	public static final String CODE_OPTION_PENDING = "Z";

	/**
	 * This divisor turns percent values into fractions.
	 */
	static final BigDecimal HUNDRED = new BigDecimal(100);

	QUOTE quote;

	public QUOTELINE(QUOTE quote, ResultSet rset) throws SQLException
	{
		super(rset);
		this.quote = quote;
	}

	/**
	 * A new line of the quote with the given LineUID.
	 */
	public QUOTELINE(QUOTE quote, int nLineUID)
	{
		this.quote = quote;
		// DBID and QuoteID come from the quote, so the line is keyed to it.
		strDBID = quote.getDBID();
		nQuoteID = quote.getQuoteID();
		this.nLineUID = nLineUID;
	}

	public QUOTE getQuote()
	{
		return quote;
	}

	public String getType()
	{
		return strType;
	}

	public void setType(String strType)
	{
		bDirty |= isChange(this.strType, strType);
		this.strType = strType;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= isChange(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = strManufacturerID;
	}

	public void setPartNumber(String strPartNumber)
	{
		bDirty |= isChange(this.strPartNumber, strPartNumber);
		this.strPartNumber = strPartNumber;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= isChange(this.strDescription, strDescription);
		this.strDescription = strDescription;
	}

	public BigDecimal getQuantity()
	{
		return bdQuantity;
	}

	public void setQuantity(BigDecimal bdQuantity)
	{
		bDirty |= !BDMath.equal(this.bdQuantity, bdQuantity);
		this.bdQuantity = bdQuantity;
	}

	public String getQuantityCode()
	{
		// The code is trimmed before every kind test, so "K " counts as a kit.
		return NString.trim(strQuantityCode);
	}

	public BigDecimal getNetPrice()
	{
		return bdNetPrice;
	}

	public BigDecimal getCost()
	{
		return bdCost;
	}

	/**
	 * The price of one unit in a price column: 0 the sell price, 1 to 3 the price levels.
	 */
	public BigDecimal getPrice(int nColumn)
	{
		// The levels are stored as text and converted on each call. Any column other than 1 to 3,
		// including a negative one, gives the sell price.
		switch (nColumn)
		{
			case 1:
				return BDMath.convert(strLevel1);
			case 2:
				return BDMath.convert(strLevel2);
			case 3:
				return BDMath.convert(strLevel3);
			default:
				return bdDistributorPrice;
		}
	}

	/**
	 * bdUnit times the quantity (a missing one counts as zero), and times bdShare percent when a
	 * share is given (e.g. the part credited to a territory).
	 */
	BigDecimal total(BigDecimal bdUnit, BigDecimal bdQuantity, BigDecimal bdShare)
	{
		// For example, unit 12.50, quantity 4 and share 25 give 50.00 × 25 / 100 = 12.500000.
		BigDecimal bd = BDMath.multiply(bdUnit, bdQuantity);
		if (bdShare != null)
		{
			// Only the share step rounds, to 6 places HALF_UP.
			bd = bd.multiply(bdShare).divide(HUNDRED, 6, RoundingMode.HALF_UP);
		}
		return bd;
	}

	public BigDecimal getTotalPrice(int nColumn, BigDecimal bdQuantity, BigDecimal bdShare)
	{
		return total(getPrice(nColumn), bdQuantity, bdShare);
	}

	public BigDecimal getTotalNet(BigDecimal bdQuantity, BigDecimal bdShare)
	{
		return total(bdNetPrice, bdQuantity, bdShare);
	}

	public BigDecimal getTotalCost(BigDecimal bdQuantity, BigDecimal bdShare)
	{
		return total(bdCost, bdQuantity, bdShare);
	}

	/**
	 * What a resold line earns over its cost; none for a commissioned line.
	 */
	public BigDecimal getTotalMarkup(int nColumn, BigDecimal bdQuantity, BigDecimal bdShare)
	{
		if (!isResell() || bdCost == null || getPrice(nColumn) == null)
		{
			return null;
		}
		// For example, price 10, cost 7 and quantity 5 give a markup of 15.
		return total(BDMath.subtract(getPrice(nColumn), bdCost), bdQuantity, bdShare);
	}

	/**
	 * The commission on the net price of a commissioned line; none for a resold line.
	 */
	public BigDecimal getTotalCommission(int nColumn, BigDecimal bdQuantity, BigDecimal bdShare)
	{
		if (isResell() || bdCommission == null)
		{
			return null;
		}
		// For example, net 8, quantity 10 and commission 5 give 80 × 5 / 100 = 4.000000. With a
		// share, the total is rounded once for the share and again for the percent.
		return total(bdNetPrice, bdQuantity, bdShare).multiply(bdCommission).divide(HUNDRED, 6, RoundingMode.HALF_UP);
	}

	/**
	 * The amount a commissioned line sells for above its net price; none for a resold line.
	 */
	public BigDecimal getTotalOverage(int nColumn, BigDecimal bdQuantity, BigDecimal bdShare)
	{
		if (isResell() || bdNetPrice == null || getPrice(nColumn) == null)
		{
			return null;
		}
		// The overage is negative when the line sells below its net price.
		return total(BDMath.subtract(getPrice(nColumn), bdNetPrice), bdQuantity, bdShare);
	}

	/**
	 * The agency's part (Overage percent) of the overage.
	 */
	public BigDecimal getTotalOverageSplit(int nColumn, BigDecimal bdQuantity, BigDecimal bdShare)
	{
		BigDecimal bd = getTotalOverage(nColumn, bdQuantity, bdShare);
		if (bd == null || bdOverage == null)
		{
			return null;
		}
		// For example, price 10, net 8 and quantity 10 give an overage of 20. Overage 50 then
		// gives 10.000000.
		return bd.multiply(bdOverage).divide(HUNDRED, 6, RoundingMode.HALF_UP);
	}

	/**
	 * Markup plus overage split plus commission.
	 */
	public BigDecimal getTotalEarnings(int nColumn, BigDecimal bdQuantity, BigDecimal bdShare)
	{
		// On a resold line only the markup is non-null. On a commissioned line only the split and
		// the commission can be.
		return BDMath.add(getTotalMarkup(nColumn, bdQuantity, bdShare), getTotalOverageSplit(nColumn, bdQuantity, bdShare),
			getTotalCommission(nColumn, bdQuantity, bdShare));
	}

	public boolean isResell()
	{
		// Only "Y" after trimming marks a resold line. Any other value counts as commissioned.
		return NString.equals(NString.trim(strBuySell), "Y");
	}

	boolean isCode(String strCode)
	{
		return NString.equals(getQuantityCode(), strCode);
	}

	/**
	 * A line without a kind code that names a part.
	 */
	public boolean isPart()
	{
		// A line with no code is either a part or blank, never both. A coded line is neither,
		// unless it is coded B.
		return NString.isBlank(getQuantityCode()) && !NString.isBlank(strPartNumber);
	}

	/**
	 * A text line: coded blank, or without a kind code and without a part.
	 */
	public boolean isBlank()
	{
		return isCode(CODE_BLANK) || (NString.isBlank(getQuantityCode()) && NString.isBlank(strPartNumber));
	}

	public boolean isKit()
	{
		return isCode(CODE_KIT);
	}

	public boolean isKitComponentOrLamp(boolean bIncludeLamps)
	{
		// Lamps count only when bIncludeLamps is set.
		return isCode(CODE_COMPONENT) || (bIncludeLamps && isCode(CODE_LAMP));
	}

	public boolean isAcc()
	{
		return isCode(CODE_ACCESSORY);
	}

	public boolean isLot()
	{
		return isCode(CODE_LOT);
	}

	public boolean isAdder()
	{
		return isCode(CODE_ADDER);
	}

	public boolean isOverage()
	{
		return isCode(CODE_OVERAGE);
	}

	public boolean isProfit()
	{
		return isCode(CODE_PROFIT);
	}

	public boolean isOption()
	{
		return isCode(CODE_OPTION);
	}

	public boolean isOptionWin()
	{
		return isCode(CODE_OPTION_WIN);
	}

	public boolean isOptionLost()
	{
		return isCode(CODE_OPTION_LOST);
	}

	public boolean isOptionAbandoned()
	{
		return isCode(CODE_OPTION_ABANDONED);
	}

	public boolean isOptionPending()
	{
		return isCode(CODE_OPTION_PENDING);
	}

	public boolean isOptionAny()
	{
		// The won, lost, abandoned and pending codes are option headers as well.
		return isOption() || isOptionWin() || isOptionLost() || isOptionAbandoned() || isOptionPending();
	}
}
