package ingen.oasis.o2o;

/**
 * One manufacturer of an O2O quote breakout, with its lines.
 */
public interface IQuoteBreakoutManufacturer
{
	/**
	 * Only this manufacturer's lines of the breakout.
	 */
	public IQuoteBreakoutLine[] getLines();
}
