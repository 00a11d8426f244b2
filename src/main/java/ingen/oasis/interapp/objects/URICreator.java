package ingen.oasis.interapp.objects;

import istad.sql.DBObject;

import java.util.ArrayList;

import norian.util.Debug;

/**
 * Builds an object URI, e.g. "quote:DB0001:42:att:DB0001:42:7", from objects added in order.
 * URIToObject reads it back.
 */
public class URICreator
{
	/**
	 * Tokens in the order added; getURI joins them in that order.
	 */
	ArrayList<DBOToken> alTokens = new ArrayList<DBOToken>();

	public URICreator()
	{
	}

	public URICreator(DBObject dbo)
	{
		add(dbo);
	}

	/**
	 * An object of no registered type is logged and left out.
	 */
	public void add(DBObject dbo)
	{
		DBOToken token = ObjectTypeRegistry.getInstance().getToken(dbo);
		// A null dbo with no token is not logged, so add(null) leaves the list unchanged without a
		// message.
		if (token != null)
			alTokens.add(token);
		else if (dbo != null)
			Debug.getInstance().log("URICreator: no object type for " + dbo.getClass().getName());
	}

	/**
	 * Adds an object by its stored type number and IDs, as kept in transaction and attachment rows.
	 */
	public void add(int nType, String strDBID, int nID, int nSubID)
	{
		DBOToken token = ObjectTypeRegistry.getInstance().getToken(nType, strDBID, nID, nSubID);
		if (token != null)
			alTokens.add(token);
		else
			Debug.getInstance().log("URICreator: unknown object type " + nType);
	}

	public String getURI()
	{
		return getURI(false);
	}

	/**
	 * Same as getURI, with the database IDs URL encoded.
	 */
	public String getEncodedURI()
	{
		return getURI(true);
	}

	String getURI(boolean bEncoded)
	{
		StringBuilder sb = new StringBuilder();
		for (DBOToken token : alTokens)
		{
			// The ':' goes only between tokens, so there is no leading or trailing separator; with
			// no tokens the URI is "".
			if (sb.length() > 0)
				sb.append(':');
			sb.append(token.getURI(bEncoded));
		}
		return sb.toString();
	}
}
