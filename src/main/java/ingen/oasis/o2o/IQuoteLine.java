package ingen.oasis.o2o;

/**
 * A line of an O2O quote.
 */
public interface IQuoteLine
{
	/** The sender's ID of the line's manufacturer. */
	public String getMyManufacturerID();
}
