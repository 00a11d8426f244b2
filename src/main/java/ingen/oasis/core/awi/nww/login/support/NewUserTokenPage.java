package ingen.oasis.core.awi.nww.login.support;

import ingen.oasis.core.awi.nww.SupportToken;

/**
 * The page a new user's link opens (PageID=NewUserPortal&amp;Token=...): a valid new user token
 * signs the user in and goes on to set a password.
 */
public class NewUserTokenPage extends SupportTokenPage
{
	@Override
	protected boolean isAccepted(SupportToken token)
	{
		// Only new user tokens are accepted; a user's support token is refused here.
		return token.isCreateUser();
	}

	@Override
	protected String getDestination()
	{
		// A new user goes to set a password before anything else.
		return "UI?PageID=ChangePassword";
	}
}
