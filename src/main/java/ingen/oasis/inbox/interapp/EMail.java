package ingen.oasis.inbox.interapp;

import ingen.oasis.core.preferences.OldUserArea;

import istad.chs.UserContext;

/**
 * The program's own e-mail front: it knows the mail connector each user set up.
 */
public class EMail extends norian.email.EMail
{
	static final String CONNECTOR_KEY = "ingen.connector";

	/**
	 * The user's connector settings XML ("Email not configured" when the user chose none), or null
	 * when the user never set one up.
	 */
	public String getConfiguredConnector(UserContext context, String strUserID) throws Exception
	{
		// The default is null, so a user with no saved preference gets null rather than a
		// placeholder.
		return new OldUserArea(context, strUserID).get(CONNECTOR_KEY, (String)null);
	}
}
