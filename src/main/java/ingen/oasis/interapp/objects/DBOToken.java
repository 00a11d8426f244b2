package ingen.oasis.interapp.objects;

import ingen.oasis.interapp.objects.types.IOasisObjectType;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

import norian.util.Internet;

/**
 * One object named in a URI: its type name (e.g. "quote"), its database ID and up to two numeric
 * IDs, as in "quote:DB0001:42" or "phase:DB0001:7:2".
 */
public class DBOToken
{
	String strType;
	String strDBID;
	int nID1;
	/**
	 * IDs a type does not use are stored as passed; getURI leaves them out.
	 */
	int nID2;

	public DBOToken(String strType, String strDBID, int nID1, int nID2)
	{
		this.strType = strType;
		this.strDBID = strDBID;
		this.nID1 = nID1;
		this.nID2 = nID2;
	}

	public String getType()
	{
		return strType;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getID1()
	{
		return nID1;
	}

	public int getID2()
	{
		return nID2;
	}

	/**
	 * Loads the object through its registered type; null when the type is unknown or the row is
	 * gone.
	 */
	public DBObject getDBO(UserContext context) throws SQLException
	{
		IOasisObjectType type = ObjectTypeRegistry.getInstance().getOasisObjectType(this);
		if (type == null)
			return null;
		// The type decides which of the IDs it reads; e.g. a manufacturer uses only the database
		// ID.
		return type.getDBO(context, strDBID, nID1, nID2);
	}

	/**
	 * The token as URI elements, with as many IDs as its type uses.
	 */
	public String getURI()
	{
		return getURI(false);
	}

	/**
	 * With bEncoded the database ID is URL encoded, so a URI built from it survives a page URL.
	 */
	public String getURI(boolean bEncoded)
	{
		IOasisObjectType type = ObjectTypeRegistry.getInstance().getOasisObjectType(this);
		// An unknown type writes both IDs, so nothing the token holds is lost, e.g. "foo:DB1:5:0".
		int nIDs = (type == null) ? 2 : type.getIDCount();
		StringBuilder sb = new StringBuilder(strType);
		// Only the database ID is encoded; the numeric IDs need no encoding.
		sb.append(':').append(bEncoded ? Internet.url_encode(strDBID) : strDBID);
		if (nIDs > 0)
			sb.append(':').append(nID1);
		if (nIDs > 1)
			sb.append(':').append(nID2);
		return sb.toString();
	}

	@Override
	public String toString()
	{
		return getURI();
	}
}
