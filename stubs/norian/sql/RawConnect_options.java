// Stand-in for the norian.sql library: the options a new JDBC connection is opened with.
package norian.sql;

public class RawConnect_options
{
	String strApplicationName;
	String strConnectionName;
	boolean bAutoCommit = true;

	public void setApplicationName(String strValue)
	{
		strApplicationName = strValue;
	}

	public String getApplicationName()
	{
		return strApplicationName;
	}

	public void setConnectionName(String strValue)
	{
		strConnectionName = strValue;
	}

	public String getConnectionName()
	{
		return strConnectionName;
	}

	public void setAutoCommit(boolean bValue)
	{
		bAutoCommit = bValue;
	}

	public boolean isAutoCommit()
	{
		return bAutoCommit;
	}
}
