package ingen.oasis.interapp.objects.types;

import ingen.oasis.interapp.objects.DBOToken;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

/**
 * One kind of object that URIs can name: its URI name, the type number stored in transaction and
 * attachment rows, and how its rows are loaded.
 */
public interface IOasisObjectType
{
	/** The name that starts the object in a URI, e.g. "quote". */
	String getName();

	/** The type number stored as ParentType / TransactionType, e.g. 1 for a quote. */
	int getParentType();

	/** How many numeric IDs follow the database ID in the URI (0 to 2). */
	int getIDCount();

	/**
	 * True when the row belongs to this type.
	 */
	boolean isType(DBObject dbo);

	/** The token naming this object, or null when it is not of this type. */
	DBOToken getToken(DBObject dbo);

	/**
	 * The URI of one object of this type, e.g. "quote:DB0001:42".
	 */
	String getURI(String strDBID, int nID, int nSubID);

	/**
	 * Loads the row named by the database ID and IDs; may give null.
	 */
	DBObject getDBO(UserContext context, String strDBID, int nID, int nSubID) throws SQLException;
}
