/*
 * Holds one table row: a user identifier, the work group found for it, and one count per data-set
 * key, filled by UserActivityTableModel.update.
 */
package ingen.oasis.reports.awi.tile.activity;

import java.util.HashMap;

public class UserActivityData
{
	private String userName ;
	private String workGroup ;
	private HashMap<String, Integer> hmCounts ;
	
	public UserActivityData( String userName, String workGroup)
	{
		this.userName = userName;
		this.workGroup = workGroup;
		this.hmCounts = new HashMap<>() ;
	}
	
	public String getUserName()
	{
		return userName ;
	}
	
	public String getWorkGroup()
	{
		return workGroup ;
	}
	
	public void setUserName( String userName )
	{
		this.userName = userName ;
	}
	
	public void setWorkGroup( String workGroup )
	{
		this.workGroup = workGroup ;
	}
	
	/**
	 * Returns 0 when no count was stored for the key, so a user missing from one data set shows
	 * zero instead of failing.
	 */
	public int getDataSetSpecificCount( String strDataSource )
	{
		int nCount = 0 ;
		
		if( null != hmCounts.get( strDataSource ) )
		{
			nCount = ( hmCounts.get( strDataSource ) ).intValue() ;
		}
		return nCount ;
	}
	
	/**
	 * Returns the live map, so changes made through it change this row.
	 */
	public HashMap<String, Integer> getHmCounts()
	{
		return hmCounts ;
	}
	
	public void putHmCounts( String strKeyName, int nCount )
	{
		 hmCounts.put( strKeyName, nCount ) ;
	}
	
	@Override
	public String toString()
	{
		String result = userName + ":\n";
		for(String strKey : getHmCounts().keySet())
		{
			result += strKey + ":" + getHmCounts().get(strKey) + "\n";
		}
		return result;
	}
}
