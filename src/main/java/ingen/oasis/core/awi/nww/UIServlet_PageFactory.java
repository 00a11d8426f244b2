/*
 * Chooses the page object for a request. getPageObject first rewrites the requested page name by
 * user type. With no user context the name becomes "NotLoggedIn". An external user asking for
 * nothing or "Home" gets "PortalHome", and an agency user doing the same in a P2P-only setup gets
 * "ManufacturersIndex". It then shows the two-factor page to agency users for whom isTwoFactor
 * reports a pending verification, and otherwise asks PageRegistry for the page by name.
 * isTwoFactor also records a first-setup preference the first time it meets a user with no token
 * preference.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.FeatureRegistry;
import ingen.oasis.core.awi.nww.login.twofactor.TwoFactorPage;
import ingen.oasis.core.awi.nww.login.twofactor.TwoFactorUtil;
import ingen.oasis.core.awi.pages.PageRegistry;
import ingen.oasis.core.system.AgencyUserContext;
import ingen.oasis.core.system.ExternalUserContext;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

public class UIServlet_PageFactory {
	static UIServlet_PageFactory one;
	public static UIServlet_PageFactory getInstance() {
		if (one == null) one = new UIServlet_PageFactory();
		return one;
	}
	
	public static void setInstance(UIServlet_PageFactory i) {
		one = i;
	}
	
	public Page getPageObject(PageContext pc, UserContext uc, String strPage) throws Exception {
		Page pg  = null;
		if (uc == null) strPage = "NotLoggedIn";
		else if ((uc instanceof ExternalUserContext)
				&& (NString.isBlank(strPage) || NString.equals(strPage, "Home"))) {
			strPage = "PortalHome";
		}
		else if ((uc instanceof AgencyUserContext) 
				&& (NString.isBlank(strPage)  || NString.equals(strPage, "Home"))
				&& FeatureRegistry.getInstance().isP2POnly()) {
			strPage = "ManufacturersIndex";
		}
		// Only the post that signs in with the login form skips the two-factor page: its context holds
		// the new session token, while a context from the request's own token holds that token.
		if(uc instanceof AgencyUserContext && !(NString.equals("LoginForm", pc.getParameter("SubAction"))
				&& !NString.equals(pc.getBearerToken(), ((AgencyUserContext) uc).getSession().getToken())) && isTwoFactor(uc)) {
			pg = new TwoFactorPage();
		}else {
			pg = PageRegistry.getInstance().getPage(uc, strPage);
		}
		return pg;
	}
	
	/**
	 * Returns true only when two-factor applies to the user, a token preference exists, and its
	 * JSON has neither the completion status code nor InitialSetup "Y". Any exception is logged
	 * and counted as false, so an error never leads to the two-factor page.
	 */
	private boolean isTwoFactor(UserContext context) {
		try {
			if (!TwoFactorUtil.getInstance().isTwoFactorAuthenticate(context)) {
				return false;
			}
			
			CHSC_USERPREFERENCES userPref = TwoFactorUtil.getInstance().getTokenPreference(context);
			if(userPref == null) {
				userPref = TwoFactorUtil.getInstance().createTokenPreference(context);
				// The new preference is saved and committed in its own transaction. While its
				// InitialSetup value stays "Y", this method keeps returning false for the user.
				try (UserContext ucontext = context.startTransaction()) {
					userPref.setVarValue("{\"InitialSetup\": \"Y\"}");
					userPref.save(ucontext.getAnyConnection());
					ucontext.commit();
				}
				return false;
			}
			
			JObject jToken = new JObject(userPref.getVarValue());
			if(NString.equals(jToken.getStringForKey("StatusCode"),TwoFactorUtil.getInstance().getTwoFactorCompleteString())
					|| NString.equals(jToken.getStringForKey("InitialSetup"), "Y")) {
				return false;
			}
			return true;
		}catch(Exception ex) {
			Debug.getInstance().log(ex);
			return false;
		}
		
	}
}
