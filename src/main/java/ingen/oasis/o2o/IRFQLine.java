package ingen.oasis.o2o;

import java.math.BigDecimal;

/**
 * A line of an O2O request for quote.
 */
public interface IRFQLine
{
	public void setMyLineUID(BigDecimal bdUID);

	public void setQuantity(BigDecimal bdQuantity);

	public void setFixtureType(String strType);

	/** The sender's ID of the line's manufacturer. */
	public String getMyManufacturerID();

	public void setMyManufacturerID(String strManufacturerID);

	public void setCatalogNumber(String strCatalogNumber);

	public void setDescription(String strDescription);

	public void setNotes(String strNotes);

	/**
	 * The price the requester aims for on the line.
	 */
	public void setTargetPrice(BigDecimal bdPrice);

	/**
	 * The part quantity is text; the unit quantity count is a number.
	 */
	public void setPartQuantity(String strPartQuantity);

	public void setUnitQuantityCount(BigDecimal bdCount);
}
