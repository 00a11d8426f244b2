package ingen.oasis.o2o;

/**
 * Makes the parties of O2O documents.
 */
public interface IPartyFactory
{
	/** A new, empty party. */
	public IParty getParty();
}
