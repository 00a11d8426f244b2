package ingen.oasis.projects.awi.editor.model;

import istad.chs.supervisor.CHSC_USERS;

/**
 * A member of a project's sales team: the user holding one of its sales accounts, or the account
 * alone when no user holds it.
 */
public class UserDetail
{
	String strUserID;
	CHSC_USERS user;

	/**
	 * user must not be null; use the String constructor when no user holds the account.
	 */
	public UserDetail(CHSC_USERS user)
	{
		this.user = user;
		this.strUserID = user.getUserID();
	}

	public UserDetail(String strAccountID)
	{
		this.strUserID = strAccountID;
	}

	/**
	 * The user's ID, or the account's when no user was found.
	 */
	public String getUserID()
	{
		return strUserID;
	}

	public CHSC_USERS getUser()
	{
		return user;
	}

	public boolean isUserFound()
	{
		return user != null;
	}
}
