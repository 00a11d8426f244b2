package ingen.oasis.interapp.quotes;

import istad.chs.data._CHSC_QUOTELINE;

import java.math.BigDecimal;
import java.util.List;

/**
 * One line of a quote set: a part, kit, lamp, accessory, option, lot, adder or text line, with the
 * order rows made from it.
 */
public interface IQuoteTransactionSetRow
{
	public IQuoteTransactionSet getTransactionSet();

	public _CHSC_QUOTELINE getQuoteLine();

	public int getLineUID();

	public String getType();

	public void setType(String strType);

	public String getManufacturerID();

	public void setManufacturerID(String strManufacturerID);

	public String getPartNumber();

	public void setPartNumber(String strPartNumber);

	public void setDescription(String strDescription);

	public String getLineNote();

	public void setLineNote(String strNote);

	public String getLineINote();

	public void setLineINote(String strNote);

	public BigDecimal getQuantity();

	public void setQuantity(BigDecimal bdQuantity);

	/**
	 * The manufacturer's target price for the line.
	 */
	public void setMFGTarget(BigDecimal bdTarget);

	public BigDecimal getSellForLevel(int nLevel);

	/** The kit line this component or lamp belongs to, or null. */
	public IQuoteTransactionSetRow getKit();

	/**
	 * Order rows made from this line.
	 */
	public List<?> getPORows();

	public boolean isPart();

	public boolean isKit();

	/**
	 * bIncludeLamps decides whether lamps count too.
	 */
	public boolean isKitComponentOrLamp(boolean bIncludeLamps);

	public boolean isAcc();

	public boolean isAdder();

	public boolean isLot();

	public boolean isOverage();

	public boolean isProfit();

	public boolean isBlank();

	public boolean isSell();

	public boolean isResell();

	public boolean isOption();

	/**
	 * True for an option line whatever its outcome; the four below tell the outcome.
	 */
	public boolean isOptionAny();

	public boolean isOptionWin();

	public boolean isOptionLost();

	public boolean isOptionAbandoned();

	public boolean isOptionPending();
}
