package ingen.oasis.swing.usertags;

/**
 * A search tag as the user entered it: its key and value.
 */
public class UserTagValuePair
{
	String strKey;
	String strValue;

	/**
	 * Both parts are kept as given, with no trimming or checks.
	 */
	public UserTagValuePair(String strKey, String strValue)
	{
		this.strKey = strKey;
		this.strValue = strValue;
	}

	public String getKey()
	{
		return strKey;
	}

	public String getValue()
	{
		return strValue;
	}
}
