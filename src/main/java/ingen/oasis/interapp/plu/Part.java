package ingen.oasis.interapp.plu;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * A part of a price list with its prices worked out for the price list context it was looked up
 * in: book and base prices, quoted ("Q"), overageable, exception and other ("O") prices, and the
 * prices at the list's discount levels.
 */
public interface Part
{
	public String getPartNumber();

	public String getDescription();

	public String getMFGPart();

	public String getMFGWarehouse();

	public String getUPC();

	public String getProgram();

	public String getLeadTime();

	public String getStock();

	/**
	 * Quantities are kept as text, as the price list holds them.
	 */
	public String getUnitQuantity();

	public String getPartQuantity();

	public String getStandardCarton();

	public String getUnitWeight();

	public String getAdderCodes();

	public String getSubstitutionNotes();

	public String getQPricingNotes();

	public String getOPricingNotes();

	/**
	 * The last day the prices hold.
	 */
	public Date getEffectiveEnd();

	public BigDecimal getBookPrice();

	/**
	 * Commission at the book price.
	 */
	public BigDecimal getBookComm();

	public BigDecimal getBasePrice();

	public BigDecimal getBaseCommission();

	public BigDecimal getBaseCost();

	/**
	 * Cost to the buyer.
	 */
	public BigDecimal getCost();

	public BigDecimal getQPrice();

	public BigDecimal getQCommission();

	public BigDecimal getOverageablePrice();

	public BigDecimal getOverageableCommission();

	/**
	 * Share of the overage, with getOverageablePrice.
	 */
	public BigDecimal getOverageSplit();

	public BigDecimal getExceptionPrice();

	public BigDecimal getExceptionCommission();

	public BigDecimal getOPrice();

	public BigDecimal getOPriceCost();

	public BigDecimal getOCommission();

	public BigDecimal getAALPrice();

	public BigDecimal getAALCommission();

	/**
	 * Price at one of the list's discount levels.
	 */
	public BigDecimal getPriceAtLevel(int nLevel);

	/**
	 * Commission at the same discount level.
	 */
	public BigDecimal getCommissionAtLevel(int nLevel);

	/**
	 * Cost at the same discount level.
	 */
	public BigDecimal getCostAtLevel(int nLevel);

	/**
	 * Quantity on hand, read now with the user's context.
	 */
	public BigDecimal getCountOnHand(UserContext context) throws SQLException;

	/**
	 * True when the price list row behind the part has changed since it was loaded.
	 */
	public boolean isOutOfDate(Connection conn) throws SQLException;
}
