package ingen.oasis.interapp.objects;

import java.util.ArrayList;

/**
 * Parses the first object of a URI into a token.
 */
public class DboTokenUtil
{
	/**
	 * Returns null for a blank URI or one that names no known object.
	 */
	public static DBOToken getToken(String strURI)
	{
		ArrayList<DBOToken> al = new URIToObject(strURI).getObjectTokens();
		// Any later objects in the URI, such as an attachment after its transaction, are dropped.
		return al.isEmpty() ? null : al.get(0);
	}
}
