package ingen.oasis.core.awi.nww.login.support;

import ingen.oasis.core.awi.nww.BearerToken;
import ingen.oasis.core.awi.nww.DefaultPage;
import ingen.oasis.core.awi.nww.SupportToken;
import ingen.oasis.core.system.AgencyUserContext;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.PageContext;

/**
 * The page a support link opens (PageID=SupportPortal&amp;Token=...): a valid support token of a
 * user signs in to that user's support session and goes on to the home page; any other token
 * leaves the visitor at the login dialog with a message.
 */
public class SupportTokenPage extends DefaultPage
{
	@Override
	public void service(PageContext pc) throws Exception
	{
		String strMessage;
		try
		{
			strMessage = login(pc);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			// The exception's text is shown to the visitor as the page message.
			strMessage = ex.getMessage();
		}
		// A null message means the redirect has already been sent, so the login page is not drawn.
		if (strMessage != null)
		{
			setMessage(strMessage);
			super.service(pc);
		}
	}

	/**
	 * True for the kind of token this page accepts.
	 */
	protected boolean isAccepted(SupportToken token)
	{
		return token.isUser();
	}

	/**
	 * Where the signed-in user goes.
	 */
	protected String getDestination()
	{
		return "UI?PageID=Home";
	}

	/**
	 * Signs in and redirects; returns the message to show when that is not possible, null after
	 * the redirect.
	 */
	String login(PageContext pc) throws Exception
	{
		String strToken = pc.getParameter("Token");
		if (NString.isBlank(strToken))
			return "The link has no token.";

		SupportToken token = new SupportToken(strToken);
		// An invalid token and a token of the wrong kind get the same message.
		if (!token.isValid() || !isAccepted(token))
			return "The link is not valid or has expired.";

		UserContext context = token.getLogin(pc.getRemoteAddr());
		if (!(context instanceof AgencyUserContext))
			return "The link is not valid for this user.";

		// The transaction context is closed by the try, and the login context by the finally, even
		// when making the bearer token throws.
		try (UserContext contextT = context.startTransaction())
		{
			AgencyUserContext ac = (AgencyUserContext) contextT;
			BearerToken bearer = new BearerToken(ac, ac.getUser(), ac.getSessionID(), false);
			// The bearer token is set before the redirect so that the destination request arrives
			// signed in.
			pc.setBearerToken(bearer.getEncodedToken(), bearer.getUserExpireDays());
		}
		finally
		{
			context.close();
		}
		pc.sendRedirect(getDestination());
		return null;
	}
}
