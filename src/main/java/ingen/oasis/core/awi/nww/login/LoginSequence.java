package ingen.oasis.core.awi.nww.login;

import ingen.oasis.core.awi.nww.BearerToken;
import ingen.oasis.core.awi.nww.LoginEvent;
import ingen.oasis.core.awi.nww.login.twofactor.TwoFactorUtil;
import ingen.oasis.core.system.AgencyUserContext;
import ingen.oasis.core.system.ExternalUserContext;
import ingen.oasis.core.system.UserLogin;

import istad.chs.UserContext;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.PageContext;
import norian.web.widgets.QueryStringParser;

/**
 * Logs a user in, first through an existing bearer token and then by email and password, and
 * returns null on success or the error text to show. After a login it opens a transaction on the
 * user context, redirects agency and external users to different pages, and issues a new bearer
 * token when none was reused. A PageID from the referer header, when present, picks the page to
 * return to. The single instance is created on first use.
 */
public class LoginSequence {

	static LoginSequence one;

	public static LoginSequence getInstance() {
		if (one == null) {
			one = new LoginSequence();
		}
		return one;
	}

	/**
	 * A valid token that resolves to a login skips both the credential check and the creation of a
	 * new token.
	 */
	public String login(String email, String password, PageContext pc) throws Exception {
		UserContext context = null;
		boolean bCreateToken = true;
		String strJWT = pc.getBearerToken();
		// A token value of "none" is treated the same as no token.
		if (!NString.blank(strJWT) && !NString.equals(strJWT, "none")) {
			BearerToken token = new BearerToken(strJWT);
			if (token.isValid()) {
				try {
					context = token.getLogin(pc.getRemoteAddr());
					bCreateToken = false;
				} catch (Exception ex) {
					// Access-denied and locked-account errors clear the token cookie and fall
					// through to the credential login. Any other error is rethrown.
					if (NString.contains(ex.getMessage(), "User does not have access")
							|| NString.contains(ex.getMessage(), "User account is locked")) {
						pc.setBearerToken("", 0);
					} else {
						throw ex;
					}
				}
			} else {
				pc.setBearerToken("", 0);
			}
		}
		String errorMessage = null;
		String strQueryString = null;
		try {
			// The first referer key ending in "PageID" sets the return page, e.g. a referer of
			// "…UI?PageID=Reports" gives "UI?PageID=Reports". Parse errors are logged and ignored.
			if (!NString.blank(pc.getHeader("referer"))) {
				QueryStringParser qs = new QueryStringParser(pc.getHeader("referer"));
				if (qs.getKeys() != null && qs.getKeys().length > 0) {
					for (String strKey : qs.getKeys()) {
						if (strKey.endsWith("PageID")) {
							strQueryString = "UI?PageID=" + qs.getValue(strKey);
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		try {
			// Credentials are tried only when no context came from the token and both the email
			// and the password are non-blank.
			if (context == null && (!NString.isBlank(email) && !NString.isBlank(password))) {
				context = UserLogin.getInstance().get1stLogin(pc, email, password, 2, pc.getRemoteAddr(), true);
			}
		} catch (Exception ex) {
			// These known failures are returned as text for the dialog and recorded as a failed
			// login by user type. Any other exception propagates to the caller.
			if (NString.contains(ex.getMessage(), "User does not have access")
					|| NString.contains(ex.getMessage(), "Customer Portal not activated")
					|| NString.contains(ex.getMessage(), "User account is locked.")
					|| NString.contains(ex.getMessage(), "Incorrect password.")) {
				errorMessage = ex.getMessage();
				LoginEvent.getInstance().failedUserTypeLogin(pc, null);
				return errorMessage;
			} else {
				throw ex;
			}
		}
		// When no context was obtained, for example because a field was blank, the caller gets a
		// generic message and a failed login is logged.
		if (context == null) {
			errorMessage = "Incorrect email or password";
			LoginEvent.getInstance().failedLogin(pc, null);
		}
		if (context != null) {
			// The transaction context is closed by try-with-resources, and the finally block
			// closes the outer context too, so both are closed whether the login succeeds or
			// throws.
			try (UserContext contextT = context.startTransaction()) {
				if (contextT.isAgencyUser()) {
					loginAsOasisUser(contextT, pc, strQueryString);

					// The new token's encoded value and expiry are written both to the browser
					// cookie and to the session.
					if (bCreateToken) {
						AgencyUserContext ac = (AgencyUserContext) contextT;
						BearerToken token = new BearerToken(ac, ac.getUser(), ac.getSessionID(), false);
						pc.setBearerToken(token.getEncodedToken(), token.getUserExpireDays());
						ac.setSessionToken(token.getEncodedToken());

						ac.setSessionExpiration(token.getExpireDate());
					}
				} else {
					loginAsExternalUser(pc, contextT, strQueryString);

					if (bCreateToken) {
						ExternalUserContext ec = (ExternalUserContext) contextT;
						BearerToken token = new BearerToken(ec, ec.getContact(), ec.getSessionID(), false);
						pc.setBearerToken(token.getEncodedToken(), token.getContactExpireDays());

						ec.setSessionToken(token.getEncodedToken());
						ec.setSessionExpiration(token.getExpireDate());
					}
				}
				initBrowserSettings(contextT, pc);
			} catch (Exception ex) {
				throw ex;
			} finally {
				context.close();
			}
		}

		return errorMessage;
	}

	/**
	 * Each request header is copied into the "InitialBrowser" session preferences under its own
	 * name.
	 */
	private void initBrowserSettings(UserContext contextT, PageContext pc) throws Exception {
		IArea area = contextT.getSessionPreferences("InitialBrowser");
		for (String str : pc.getHeaders()) {
			area.set(str, pc.getHeader(str));
		}
	}

	private void loginAsExternalUser(PageContext pc, UserContext contextT, String strQueryString) throws Exception {
		LoginEvent.getInstance().newContactLogin(pc, contextT);

		// An empty target, or a return path that points to the Logout page, becomes the portal
		// home page.
		if (NString.blank(strQueryString) || strQueryString.contains("?PageID=Logout")) {
			strQueryString = "UI?PageID=PortalHome";
		}
		try {
			pc.sendRedirect(strQueryString);
		} catch (Exception ex) {
			// Only the "response already committed" redirect error is ignored, so the login still
			// completes if output was already sent.
			if (!NString.equals(ex.getMessage(),
					"Cannot call sendRedirect() after the response has been committed")) {
				throw ex;
			}
		}
	}

	private void loginAsOasisUser(UserContext contextT, PageContext pc, String strQueryString) throws Exception {
		LoginEvent.getInstance().newUserLogin(pc, contextT);
		if (NString.blank(strQueryString) || strQueryString.contains("?PageID=Logout")) {
			strQueryString = "UI?PageID=Home";
		}

		// With two-factor enabled, the destination is stored and the user is redirected to the
		// verification page only if sending the email reports success. Otherwise no redirect is
		// made here.
		if (TwoFactorUtil.getInstance().isTwoFactorAuthenticate(contextT)) {
			if (TwoFactorUtil.getInstance().sendTwoFactorEmail(contextT, pc)) {
				TwoFactorUtil.getInstance().setDestinationURI(strQueryString, contextT);
				pc.sendRedirect("UI?PageID=TwoFactorAuthentication");
			}

		} else {
			pc.sendRedirect(strQueryString);
		}
	}

}
