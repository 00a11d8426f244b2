/*
 * Resolves the signed-in user for a request from a bearer token or, on pages, from a posted login
 * form. API requests use getAPIUserContext, which reads the token through getCookie and refuses
 * API-type tokens on internal ajax endpoints. Page requests use getUserContext, which falls back
 * to a password login and then issues a fresh token into the page context.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.system.AgencyUserContext;
import ingen.oasis.core.system.ExternalUserContext;
import ingen.oasis.core.system.UserLogin;
import ingen.oasis.interapp.api.APIRegistry;

import istad.chs.UserContext;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;

import norian.json.JObject;
import norian.util.NString;
import norian.web.widgets.PageContext;
import norian.web.widgets.QueryStringParser;

public class UIServlet_UserContext_Factory {
	/**
	 * Shared instance, created on the first getInstance call unless setInstance has already stored
	 * one.
	 */
	static UIServlet_UserContext_Factory one;
	public static UIServlet_UserContext_Factory getInstance() {
		if (one == null) one = new UIServlet_UserContext_Factory();
		return one;
	}
	
	public static void setInstance(UIServlet_UserContext_Factory i) {
		one = i;
	}
	
	public UserContext getAPIUserContext(HttpServletRequest request, JObject jRequest) throws Exception {
		UserContext context = null;
		
		// on the api, use the authentication header.
		String strBearer = getCookie(request, "Authorization");

		// A missing token or the literal "none" gives a null context, not an error.
		if (! NString.blank(strBearer) && ! NString.equals(strBearer, "none")) {
			BearerToken token = new BearerToken(strBearer);
			if (token.isValid()) {
				// API and contact-API tokens are refused when the ajax parameter names an endpoint
				// the registry marks internal.
				if ((token.isAPI() || token.isContactAPI()) && isInternalAPI(request)) {
					throw new Exception("No access to API.");
				}
				context = token.getAPILogin(request.getRemoteAddr());

			}
			else {
				// An invalid token that has not expired falls through and returns null; only
				// expiry is reported.
				if (token.isExpired()) {
					throw new Exception("Expired login. The provided API bearer token has expired.");
				}
			}
		}
		
		return context;
	}
	
	public String getCookie(HttpServletRequest request, String strK) {
		// The Authorization header wins over any cookie, whatever strK is; the cookie named strK
		// is read only when the header is blank or "none".
		String strV = request.getHeader("Authorization");
		if (! NString.blank(strV) && ! NString.equals(strV, "none")) return strV;


		// With no cookies at all the header value is returned as read, which may be blank or
		// "none".
		if (request.getCookies() == null) return strV;

		for (Cookie cookie : request.getCookies()) {
			if (cookie.getName().equals(strK)) {
				strV = cookie.getValue();
				return strV;
			}
		}
		return strV;
	}
	
	public boolean isInternalAPI(HttpServletRequest request) {
		QueryStringParser q = new QueryStringParser(request.getQueryString());
		String strRequest = q.getValue("ajax");

		if (! NString.blank(strRequest)) {
			return APIRegistry.getInstance().isInternal(strRequest);
		}
		return false;
	}

	public UserContext getUserContext(PageContext pc) throws Exception {
		UserContext uc = null;

		try {
			// Determine from cookies, post parameters, etc. if we have an identified user.
			String strJWT = pc.getBearerToken();
			if (! NString.blank(strJWT) && ! NString.equals(strJWT, "none")) {
				BearerToken token = new BearerToken(strJWT);
				if (token.isValid()) {
					try {
						uc = token.getLogin(pc.getRemoteAddr());
						if(uc!=null) LoginEvent.getInstance().continueLogin(pc, uc);
					}
					catch (Exception ex) {
						// Access-denied and locked-account failures clear the token so it is not
						// presented again; any other failure goes on to the outer catch.
						if (NString.contains(ex.getMessage(), "User does not have access") 
								|| NString.contains(ex.getMessage(), "User account is locked")) 
						{
							pc.setBearerToken("",0);
						}
						else {
							throw ex;
						}
					}
				}
				else {
					pc.setBearerToken("",0);
				}
			}

			if (uc == null) {
				String strSubAction = pc.getParameter("SubAction");
				if (strSubAction != null && strSubAction.equals("LoginForm")) {
					// Password login runs only when no token produced a user and the form posted
					// SubAction=LoginForm.
					uc = UserLogin.getInstance().get1stLogin(pc, pc.getParameter("TF_EMAIL"), pc.getParameter("TF_Password"), 2, pc.getRemoteAddr(), false);
					if (uc != null) {
						if(uc instanceof AgencyUserContext) {
							AgencyUserContext ac = (AgencyUserContext) uc;
							// The new token is stored both as the page's bearer token and on the
							// context, so later requests take the token path.
							BearerToken token = new BearerToken(ac, ac.getUser(), ac.getSessionID(), false);
							pc.setBearerToken(token.getEncodedToken(), token.getUserExpireDays());
							ac.setSessionToken(token.getEncodedToken());
							ac.setSessionExpiration(token.getExpireDate());
						}else if(uc instanceof ExternalUserContext) {
							ExternalUserContext ec = (ExternalUserContext) uc;
							BearerToken token = new BearerToken(ec, ec.getContact(), ec.getSessionID(), false);
							pc.setBearerToken(token.getEncodedToken(), token.getContactExpireDays());
							ec.setSessionToken(token.getEncodedToken());
							ec.setSessionExpiration(token.getExpireDate());
						}
					}
				}
			}
		}
		catch (Exception cex) {
			// Known login failures are swallowed and uc is returned as it stood, normally null, so
			// the page is shown as anonymous; other exceptions are rethrown.
			if (cex.getMessage().contains("Login expired. Please contact ") 
					|| cex.getMessage().contains("Customer entry is not active") 
					|| NString.contains(cex.getMessage(), "User does not have access")
					|| cex.getMessage().contains("Customer Portal not activated")
					|| cex.getMessage().contains("User account is locked")
					|| cex.getMessage().contains("Incorrect password.")) 
			{
				// fall through. Don't throw an exception.
			}
			else throw cex;
		}
		
		return uc;
	}
}
