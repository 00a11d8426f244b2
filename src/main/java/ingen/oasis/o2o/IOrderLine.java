/*
 * Declares the values of one new-order line: the quantities, the product by manufacturer, catalog
 * number and description, the price, commission and overage terms, notes and part quantities. Of
 * these, only the sender's manufacturer ID can be read back.
 */
package ingen.oasis.o2o;

import java.math.BigDecimal;

/**
 * A line of an O2O new order.
 */
public interface IOrderLine
{
	public void setMyLineUID(BigDecimal bdUID);

	public void setQuantity(BigDecimal bdQuantity);

	public void setReleaseQuantity(BigDecimal bdQuantity);

	public void setFixtureType(String strType);

	/** The sender's ID of the line's manufacturer. */
	public String getMyManufacturerID();

	public void setMyManufacturerID(String strManufacturerID);

	public void setCatalogNumber(String strCatalogNumber);

	public void setDescription(String strDescription);

	public void setNetPrice(BigDecimal bdPrice);

	public void setCommissionRate(BigDecimal bdRate);

	public void setOverage(BigDecimal bdOverage);

	public void setOverageSplit(BigDecimal bdSplit);

	public void setNotes(String strNotes);

	public void setMFGQuote(String strQuote);

	/**
	 * Part quantity is taken as text, while unit quantity count is a number.
	 */
	public void setPartQuantity(String strPartQuantity);

	public void setUnitQuantityCount(BigDecimal bdCount);
}
