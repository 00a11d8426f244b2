package ingen.oasis.interapp.objects.types;

import ingen.oasis.interapp.objects.DBOToken;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

/**
 * An object type given by its row class, how a row is loaded from its IDs and how the IDs are read
 * from a row.
 */
public class OasisObjectType implements IOasisObjectType
{
	/**
	 * Any exception thrown here reaches callers of getDBO as an SQLException.
	 */
	public interface Loader
	{
		DBObject load(UserContext context, String strDBID, int nID, int nSubID) throws Exception;
	}

	/**
	 * Gives the IDs that getToken puts in a URI.
	 */
	public interface Keys
	{
		/** Returns { database ID, ID, sub ID } of the row. */
		Object[] getKeys(DBObject dbo);
	}

	String strName;
	int nParentType;
	/**
	 * How many numeric IDs follow the database ID in the URI.
	 */
	int nIDs;
	/**
	 * Rows that are instances of this class belong to this type.
	 */
	Class<?> cls;
	Loader loader;
	Keys keys;

	public OasisObjectType(String strName, int nParentType, int nIDs, Class<?> cls, Loader loader, Keys keys)
	{
		this.strName = strName;
		this.nParentType = nParentType;
		this.nIDs = nIDs;
		this.cls = cls;
		this.loader = loader;
		this.keys = keys;
	}

	@Override
	public String getName()
	{
		return strName;
	}

	@Override
	public int getParentType()
	{
		return nParentType;
	}

	@Override
	public int getIDCount()
	{
		return nIDs;
	}

	@Override
	public boolean isType(DBObject dbo)
	{
		// isInstance is false for null, so a null row has no type.
		return cls.isInstance(dbo);
	}

	@Override
	public DBOToken getToken(DBObject dbo)
	{
		if (!isType(dbo))
			return null;
		Object[] ao = keys.getKeys(dbo);
		// The database ID goes through String.valueOf, so a null one becomes "null"; missing IDs
		// are 0 and present ones must be Numbers.
		return new DBOToken(strName, String.valueOf(ao[0]),
			ao.length > 1 ? ((Number)ao[1]).intValue() : 0,
			ao.length > 2 ? ((Number)ao[2]).intValue() : 0);
	}

	@Override
	public String getURI(String strDBID, int nID, int nSubID)
	{
		// Always the encoded form.
		return new DBOToken(strName, strDBID, nID, nSubID).getURI(true);
	}

	/**
	 * A type without a loader (attachments) is loaded through the object it belongs to, so it gives
	 * null here. A failure other than an SQLException is passed on inside one.
	 */
	@Override
	public DBObject getDBO(UserContext context, String strDBID, int nID, int nSubID) throws SQLException
	{
		if (loader == null)
			return null;
		try
		{
			return loader.load(context, strDBID, nID, nSubID);
		}
		catch (SQLException ex)
		{
			// Passed on as is, so it is not wrapped a second time below.
			throw ex;
		}
		catch (Exception ex)
		{
			throw new SQLException(ex);
		}
	}
}
