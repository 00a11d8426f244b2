package ingen.oasis.pricing.pricehistory;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The prices of one quote or order line of a part: its sell price, the manufacturer's O price it
 * was quoted against (quotes only), its commission and its cost.
 */
public class PartHistory_row
{
	BigDecimal bdSell;
	BigDecimal bdMFGOPrice;
	BigDecimal bdCommission;
	BigDecimal bdCost;

	/**
	 * Reads the columns sell, MFG O price, commission and cost, in that order.
	 */
	PartHistory_row(ResultSet rset) throws SQLException
	{
		bdSell = rset.getBigDecimal(1);
		bdMFGOPrice = rset.getBigDecimal(2);
		bdCommission = rset.getBigDecimal(3);
		bdCost = rset.getBigDecimal(4);
	}

	public BigDecimal getSell()
	{
		return bdSell;
	}

	public BigDecimal getMFGOPrice()
	{
		return bdMFGOPrice;
	}

	public BigDecimal getCommission()
	{
		return bdCommission;
	}

	public BigDecimal getCost()
	{
		return bdCost;
	}
}
