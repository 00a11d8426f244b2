package ingen.oasis.o2o;

/**
 * A line of one manufacturer of an O2O quote breakout.
 */
public interface IQuoteBreakoutLine
{
	/** The sender's ID of the line's manufacturer. */
	public String getMyManufacturerID();
}
