package ingen.oasis.interapp.supervisor;

/**
 * A customer named on a quote or order in a role (specifier, architect, ...), with its contact,
 * sales user and influence.
 */
public interface ICustomerWithRole
{
	/**
	 * The role as text, e.g. specifier or architect.
	 */
	public String getRole();

	public String getDistributorID();

	public String getFreeFormDescription();

	/**
	 * Read together with getContactID to name the contact.
	 */
	public String getContactDBID();

	public int getContactID();

	public String getSalesUserID();

	public int getSalesInfluence();
}
