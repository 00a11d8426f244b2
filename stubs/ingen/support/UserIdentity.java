// Stand-in for the ingen.support library: who opens a support ticket, taken from the user's context.
package ingen.support;

import istad.chs.UserContext;

public class UserIdentity
{
	String	strDBID;
	String	strUserID;
	String	strFullName;
	String	strCompanyName;

	public UserIdentity(UserContext context)
	{
		strDBID = context.getDBID();
		strUserID = context.getUserID();
		strFullName = context.getFullName();
		strCompanyName = context.getCompanyName();
	}

	public String getDBID()
	{
		return strDBID;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public String getFullName()
	{
		return strFullName;
	}

	public String getCompanyName()
	{
		return strCompanyName;
	}

	@Override
	public String toString()
	{
		return strFullName + " (" + strUserID + ", " + strCompanyName + ", " + strDBID + ")";
	}
}
