package ingen.oasis.core.preferences;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The preferences of one area of one session of a user; they are kept apart from the user's lasting ones.
 */
public class UserSessionArea extends Area
{
	String strUserID;
	int nSessionID;
	String strArea;

	public UserSessionArea(UserContext context, String strUserID, int nSessionID, String strArea)
	{
		super(context);
		this.strUserID = strUserID;
		this.nSessionID = nSessionID;
		this.strArea = strArea;
	}

	@Override
	String read(Connection conn, String strKey) throws SQLException
	{
		// This uses the same store as UserArea, but keyed by this session. A session value sits
		// beside the lasting one at session 0 rather than replacing it, as long as nSessionID is
		// not 0.
		return OASIS_PREFERENCES.getValue(conn, strUserID, nSessionID, strArea, strKey);
	}

	@Override
	void write(Connection conn, String strKey, String strValue) throws SQLException
	{
		// Only this session's value is written; the lasting value of the same key is left as it
		// is.
		OASIS_PREFERENCES.setValue(conn, strUserID, nSessionID, strArea, strKey, strValue);
	}

	/**
	 * Removes the value, so reading it gives the default again.
	 */
	public void resetSessionPreference(String strKey)
	{
		set(strKey, (String) null);
	}
}
