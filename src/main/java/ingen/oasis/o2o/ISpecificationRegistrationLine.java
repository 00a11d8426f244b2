package ingen.oasis.o2o;

/**
 * A line of an O2O specification registration.
 */
public interface ISpecificationRegistrationLine
{
	/** The sender's ID of the line's manufacturer. */
	public String getMyManufacturerID();
}
