package ingen.oasis.o2o;

import istad.chs.UserContext;

/**
 * Maps the IDs another database uses (for manufacturers, representatives, customers) to this
 * database's own IDs.
 */
public interface IMapper
{
	/** This database's manufacturer ID for the sender's manufacturer ID; null when not mapped. */
	public String getManufactuerID(UserContext context, String strDBID, String strExternalManufacturerID) throws Exception;

	/** This database's representative ID for the sending party; null when not mapped. */
	public String getRepresentativeID(UserContext context, String strDBID, IParty party) throws Exception;

	/** This database's customer (distributor) ID for the sending party; null when not mapped. */
	public String getCustomerID(UserContext context, String strDBID, IParty party) throws Exception;
}
