package ingen.oasis.core.preferences;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

/**
 * What the preference areas share: each value is read and written in a transaction of the area's
 * context; numbers and flags are kept as text ("Y"/"N" for flags). A failure is logged and the
 * default is returned.
 */
abstract class Area implements IArea
{
	UserContext context;

	Area(UserContext context)
	{
		this.context = context;
	}

	/**
	 * The stored value, null when none is stored.
	 */
	abstract String read(Connection conn, String strKey) throws SQLException;

	abstract void write(Connection conn, String strKey, String strValue) throws SQLException;

	@Override
	public String get(String strKey, String strDefault)
	{
		// Any failure is logged and gives the default, so a caller cannot tell a failed read from
		// no value.
		try (UserContext c = context.startTransaction())
		{
			String str = read(c.getAnyConnection(), strKey);
			return (str == null) ? strDefault : str;
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return strDefault;
		}
	}

	@Override
	public int get(String strKey, int nDefault)
	{
		String str = get(strKey, (String) null);
		if (NString.isBlank(str))
			return nDefault;
		try
		{
			// Surrounding spaces are ignored: " 42 " gives 42; "4.2" or "x" gives the default.
			return Integer.parseInt(str.trim());
		}
		catch (NumberFormatException ex)
		{
			return nDefault;
		}
	}

	@Override
	public boolean get(String strKey, boolean bDefault)
	{
		String str = get(strKey, (String) null);
		if (NString.isBlank(str))
			return bDefault;
		return NString.convertStringToBoolean(str);
	}

	@Override
	public void set(String strKey, String strValue)
	{
		try (UserContext c = context.startTransaction())
		{
			write(c.getAnyConnection(), strKey, strValue);
			// Committed only after the write succeeds; a null value removes the stored one.
			c.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	@Override
	public void set(String strKey, int nValue)
	{
		set(strKey, Integer.toString(nValue));
	}

	@Override
	public void set(String strKey, boolean bValue)
	{
		set(strKey, bValue ? "Y" : "N");
	}
}
