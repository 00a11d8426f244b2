/*
 * Holds one key/value search tag as two mutable strings; UserSearchTagModel collects these and
 * matches them against stored tag attachments.
 */
package ingen.oasis.supervisor.searchtags;

public class UserSearchTag 
{
	String strKey;
	String strValue;
	
	public UserSearchTag(String strKey, String strValue)
	{
		this.strKey = strKey;
		this.strValue = strValue;			
	}

	public String getKey() { return strKey; }
	public void setKey(String strKey) { this.strKey = strKey; }
	public String getValue() { return strValue; }
	public void setValue(String strValue) { this.strValue = strValue; }	
}
