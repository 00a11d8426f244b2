package ingen.oasis.o2o;

/**
 * An O2O specification registration: the products specified on a project, line by line.
 */
public interface ISpecificationRegistration extends IDocument
{
	/**
	 * Each line gives the sender's ID of its manufacturer.
	 */
	public ISpecificationRegistrationLine[] getLines();
}
