// Stand-in for the norian.pref library: a named area of stored preferences (key/value settings).
package norian.pref;

public interface IArea
{
	String get(String strKey, String strDefault);

	int get(String strKey, int nDefault);

	boolean get(String strKey, boolean bDefault);

	void set(String strKey, String strValue);

	void set(String strKey, int nValue);

	void set(String strKey, boolean bValue);

	/** A float kept as its text. */
	default float get(String strKey, float fDefault)
	{
		String str = get(strKey, (String) null);
		try
		{
			return str == null || str.trim().length() == 0 ? fDefault : Float.parseFloat(str.trim());
		}
		catch (NumberFormatException ex)
		{
			return fDefault;
		}
	}

	default void set(String strKey, float fValue)
	{
		set(strKey, String.valueOf(fValue));
	}
}
