/*
 * Backs a page where a user edits their own security settings: the password, a two-factor flag and
 * API bearer tokens. setURI resolves the user, and may end one token session when the URI carries
 * a remove request. getValue and setValue map page field keys to user data and to the cached list
 * of active API sessions. actionPerformed handles the "Save" action by copying control values into
 * fields and calling save, and the "GenerateAPIBearer" action by creating a new API session. The
 * user, the session cache and the message strings are shared across these calls for the life of
 * the instance.
 */
package ingen.oasis.users.awi.security;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.nww.BearerToken;
import ingen.oasis.core.awi.nww.login.twofactor.TwoFactorUtil;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.session.SESSION_ACTIVITY;
import ingen.oasis.core.session.SecurityValidator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * Every data method checks that user is non-null first, so a URI that resolves to no user leaves
 * the editor inert.
 */
public class UserSecuritySource implements IControlDataForEditor, ActionListener {
	UserContext context;
	String strURI;
	boolean bDirty = false;
	CHSC_USERS user;

    /**
     * Filled by actionPerformed from the page controls just before save reads them.
     */
    String strCurrentPassword;
    String strNewPassword;
    String strConfirmNewPassword;
    
    String strTwoFactor;
    
    /**
     * Result messages stay on the instance between calls until they are overwritten, so a later
     * page render still shows them.
     */
    String strPasswordMessage;
    String strTwoFactorMessage;
	String strBearerTokenMessage;
    
    /**
     * Stays null until getValidAPITokens loads it, and is never reloaded after that.
     */
    ArrayList<OSW_SESSION_USER> alUserSessions;
    
	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public UserContext getContext() {
		return this.context;
	}

	@Override
	public void setURI(final String str) throws Exception {
		strURI = str;
		URIToObject uto = new URIToObject(strURI);
		// If the URI resolves to no user, user stays null and the token removal below is skipped.
		user = (CHSC_USERS)uto.getFirstTransactionDBO(getContext());
		
		if (user != null) {
			// A URI ending in ":removeToken:<sessionID>" terminates that API token session
			if (strURI.contains(":removeToken:") && hasSecurityAccess()) {
				// For example, "base:removeToken:42" splits into "base" and "42". A suffix that is
				// not numeric makes parseInt throw out of setURI.
				String[] strs = strURI.split(":removeToken:"); 

				if (strs.length==2) {
					int nSessionID = Integer.parseInt(strs[1]);
					
					if (nSessionID != -1) {
						OSW_SESSION_USER session = OSW_SESSION_USER.getUserSession(getContext().getAnyConnection(), user.getUserID(), nSessionID);
						
						if (session != null) {
							// The session row is kept and marked terminated, then committed at
							// once, so removal does not wait for save.
							session.setStatus(OSW_SESSION_USER.STATUS_TERMINATED);
							session.save(getContext().getAnyConnection());
							getContext().commit();
							
							strBearerTokenMessage = "Bearer token: " + session.getTokenName() + " removed"; 
						}
					}
				}
				
			}
		}
		
		 
	}

	@Override
	public String getURI() {
		return strURI;
	}

	public boolean hasUser(){
		return this.user != null;
	}

	@Override
	public Object getValue(final String str, final int nRow) {
		Object o = null;
		
		try {
			if (user != null && str != null) {
				if (NString.contains(str, "tokenName")) {
					// Keys look like "tokenName-17". Stripping the prefix leaves 17, and -1 acts
					// as a value that matches nothing.
					final int nSessionID = Integer.parseInt(str.replace("tokenName-", ""));
					if (nSessionID != -1) {
						
						// Reads the cached list directly, so token keys only resolve after
						// getValidAPITokens has filled it. Any exception is logged below and the
						// method returns null.
						for(OSW_SESSION_USER session : alUserSessions) {
							if (session.getSessionID() == nSessionID) {
								o = session.getTokenName();
								break;
							}
						}
					}
				} else if (NString.contains(str, "tokenDate")) {
					int nSessionID = Integer.parseInt(str.replace("tokenDate-", ""));
					if (nSessionID != -1) {
						for(OSW_SESSION_USER session : alUserSessions) {
							if (session.getSessionID() == nSessionID) {
								o = session.getExpirationDate();
								break;
							}
						}
					}
				} else	
					switch (str)
					{
						case "FullName":
									o = user.getFullName();
									break;
						case "UserID":
									o = user.getUserID();
									break;
						case "TwoFactor":
									// Defaults to "N" when the user has no TWO_FACTOR preference
									// row.
									o = "N";
									CHSC_USERPREFERENCES pref = CHSC_USERPREFERENCES.getPreference(getContext().getAnyConnection(), user.getUserID(), "TWO_FACTOR");
									if (pref!=null)
										o = pref.getVarValue();
									break;
						case "BearerTokenMessage":
									// Returns an empty string rather than null when no token
									// action has set a message yet.
									if (strBearerTokenMessage == null) {
										o = "";
									} else { 
										o = strBearerTokenMessage;
									}
									break;
					}
			}
		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		} 
		
		return o;
	}

	@Override
	public void setValue(final String str, final int nRow, final Object o) {
		if (user!=null){
			try {
				if (NString.contains(str, "tokenName")) {
					final int nSessionID = Integer.parseInt(str.replace("tokenName-", ""));					
					if (nSessionID != -1) {						
						// Goes through getValidAPITokens, which loads the cache if needed, so only
						// the user's active API sessions can be renamed.
						for(OSW_SESSION_USER session : getValidAPITokens()) {
							if (session.getSessionID() == nSessionID) {
								// Writes and commits only on a real change, so the saved message
								// appears only when a name actually changed.
								if (!NString.equals(session.getTokenName(), (String)o)) {
									session.setTokenName((String)o);
									session.save(getContext().getAnyConnection());
									getContext().commit();
									
									strBearerTokenMessage = "Bearer token changes saved";
								}
								
								break;
							}
						}
					}
				} else if (NString.contains(str, "tokenDate")) {
					int nSessionID = Integer.parseInt(str.replace("tokenDate-", ""));
					
					if (nSessionID != -1) {
						for(OSW_SESSION_USER session : getValidAPITokens()) {
							if (session.getSessionID() == nSessionID) {
								
								// This saves when a date is given where none was stored, or when a
								// stored date differs. Changing a stored date to null also saves,
								// because equals(null) is false. A null date over a null date is
								// no change.
								if (
										(o!=null && session.getExpirationDate() == null)
										|| 
										(session.getExpirationDate() != null && !session.getExpirationDate().equals((Date)o))
									) {
									
									session.setExpirationDate((Date)o);
									session.save(getContext().getAnyConnection());
									getContext().commit();
									
									strBearerTokenMessage = "Bearer token changes saved";
								}
								
								break;
							}
						}
					}
				}
			
			} catch (Exception e) {
				Debug.getInstance().log(e);
			}
		}
		 
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e!=null) {
			if (e.getActionCommand().equals("Save") && user != null) {
				try {
                    // Called before the control values below are read, so the reads see what the
                    // page submitted.
                    e.getEnvironment().getControlRegistry().getValues();
                    
                    strCurrentPassword = NString.trim(e.getEnvironment().getControlRegistry().getControlValueString("CurrentPassword"));
                    strNewPassword = NString.trim(e.getEnvironment().getControlRegistry().getControlValueString("NewPassword"));
                    strConfirmNewPassword = NString.trim(e.getEnvironment().getControlRegistry().getControlValueString("ConfirmNewPassword"));
                    strTwoFactor = NString.trim(e.getEnvironment().getControlRegistry().getControlValueString("TwoFactor"));
                    
                    // save fills the message fields, which are then pushed back into the page
                    // controls.
                    save();
                
                    e.getEnvironment().getControlRegistry().setControlValue("PasswordMessage",strPasswordMessage);
                    e.getEnvironment().getControlRegistry().setControlValue("TwoFactorMessage",strTwoFactorMessage);
                    e.getEnvironment().getControlRegistry().setControlValue("BearerTokenMessage",strBearerTokenMessage);
                    e.getEnvironment().getControlRegistry().setValues();
                    
                    // getBaseURI drops any ":removeToken:<id>" suffix, so the next page load does
                    // not run the token removal in setURI again.
                    e.getEnvironment().setNextPage(getBaseURI());
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			} else if (e.getActionCommand().equals("GenerateAPIBearer") && user != null) {
				try {
					// The user's activity record supplies the machine name shown as "API:
					// <machine>" on the new token.
					SESSION_ACTIVITY sa = SESSION_ACTIVITY.getSession(getContext().getAnyConnection(), user.getUserID());
					
					OSW_SESSION_USER session = new OSW_SESSION_USER(getContext().getAnyConnection(), user.getUserID());
					session.setCreateDate(new Date());
					session.setUpdateDate(new Date());
					// Expiry is today plus USER_LOGIN_EXPIRATION days from the WEB global
					// preferences, with 30 as the default. For example, a token created on day 0
					// expires on day 30.
					session.setExpirationDate(DateUtil.getDateNDaysFromDate(new Date(), getContext().getGlobalPreferences("WEB").get("USER_LOGIN_EXPIRATION", 30)));
					session.setHitCount(1);
					session.setTerritoryID(user.getTerritoryID());
					session.setExternalHost("API: " + sa.getMachine());
					
					// The token is built with the new session's ID, so the session object must
					// exist first. The encoded token is then stored on that session before it is
					// saved.
					BearerToken token = new BearerToken(getContext(), user, session.getSessionID(), true);
					
					session.setToken(token.getEncodedToken());
					session.setStatus(OSW_SESSION_USER.STATUS_ACTIVE);
					session.setTokenKind(OSW_SESSION_USER.TOKEN_KIND_API);
					session.save(getContext().getAnyConnection());
					
					getContext().commit();
					
					// Reloads the current URI so the new token appears in the session list.
					e.getEnvironment().setNextPage(getURI());
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		}
		
	}

	@Override
	public String isDataValid() {
		return null;
	}

	@Override
	public boolean isDirty() {
		return bDirty;
	}

	@Override
	public void startChanges() {

	}

	@Override
	public void endChanges() { 

	}

	@Override
	public boolean save() throws Exception {
        // Stays true when the password fields are blank. It becomes false only when an attempted
        // password change fails, and that also blocks any two-factor change below.
        boolean bDoSave = true;
        
		if (NString.blank(strCurrentPassword) || NString.blank(strNewPassword) || NString.blank(strConfirmNewPassword)) {
            strPasswordMessage = "No change.";
        }
        else if (NString.equals(strNewPassword,strConfirmNewPassword)) {
			// Derives the stored form from the user ID and the typed current password, then
			// compares it with the password on file.
			String strPass1 = CHSC_USERS.getPass1(user.getUserID(),strCurrentPassword);

			if (NString.equals(strPass1,user.getPassword())) {
				// New passwords must be at least 6 characters and must differ from the current
				// one.
				if (strNewPassword.length() < 6) {
					bDoSave = false;
					strPasswordMessage = "New Password must be 6 characters or longer."; 
				} else if (NString.equals(strCurrentPassword,strNewPassword)) {
					bDoSave = false;
					strPasswordMessage = "New Password cannot be the same as your Current Password.";
				} else {
					// Setting NoPassword to "N" records that the account now has a password.
					user.setNoPassword("N");
					user.setPassword(strNewPassword);
					user.save(getContext().getAnyConnection());

					strPasswordMessage = "Your password has been successfully changed.";
				}
			} else {
				bDoSave = false;
				strPasswordMessage = "'Current Password' does not match your password on file.";
			}
		} else {
			bDoSave = false;
            strPasswordMessage = "'New Password' and 'Confirm New Password' values do not match.";
		}
        
		// A two-factor choice is applied only when the field is non-blank and two-factor is not
		// enforced globally for this user.
		if (!NString.blank(strTwoFactor) && !hasGlobalTwoFactor()) {
			CHSC_USERPREFERENCES pref = CHSC_USERPREFERENCES.getPreference(getContext().getAnyConnection(), user.getUserID(), "TWO_FACTOR");

			if (pref == null) {
				pref = new CHSC_USERPREFERENCES();
				pref.setUserID(user.getUserID());
				pref.setVarName("TWO_FACTOR");
			}
			
			if (!NString.equals(strTwoFactor,pref.getVarValue())) {
				if (bDoSave) {
					pref.setVarValue(strTwoFactor);
					pref.save(getContext().getAnyConnection());
					
					// A changed two-factor flag also resets the user's two-factor data preference
					// to {"InitialSetup": "Y"}, creating that row if it is missing.
					CHSC_USERPREFERENCES userPref = CHSC_USERPREFERENCES.getPreference(getContext().getAnyConnection(), user.getUserID(), TwoFactorUtil.getInstance().getTwoFactorDataString());
					
					if (userPref==null) {
						userPref = new CHSC_USERPREFERENCES();
						userPref.setUserID(user.getUserID());
						userPref.setVarName(TwoFactorUtil.getInstance().getTwoFactorDataString());
					}
					
					userPref.setVarValue("{\"InitialSetup\": \"Y\"}");
					userPref.save(getContext().getAnyConnection());
					
					// Values other than "Y" or "N" are still saved, but leave the two-factor
					// message unchanged.
					if (NString.equals(strTwoFactor,"Y")) {
						strTwoFactorMessage = "Two Factor Authentication has been activated for your account."; 
					} else if (NString.equals(strTwoFactor,"N")) {
						strTwoFactorMessage = "Two Factor Authentication has been deactivated for your account.";
					}
				} else {
					strTwoFactorMessage = "Value not saved.";
				}
			} else {
				strTwoFactorMessage = "No change.";
			}
		}
		
		// Commits and returns true on every path, including failed validation. By then only the
		// writes that passed their checks have been made.
		getContext().commit();
		bDirty = false;
		return true;
	}
	
	public boolean hasSecurityAccess() {

		if (user!=null && getContext()!=null) {
			// Access is granted to the user themselves or to anyone with the "Users=Admin" right.
			if (NString.equals(user.getUserID(),getContext().getUserID())) {
				return true;
			}
			else if (SecurityValidator.getInstance().hasAccess(getContext(), "Users=Admin")) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean hasGlobalTwoFactor() {
		if (user!=null && getContext()!=null) {
			return user.isGlobalTwoFactor(getContext());
		}

		return false;
	}

	public ArrayList<OSW_SESSION_USER> getValidAPITokens() throws SQLException {
		// Loaded from the database once per instance, so later renames and date edits reuse the
		// same objects.
		if (alUserSessions ==null) {
			alUserSessions = OSW_SESSION_USER.getActiveAPISessions(getContext().getAnyConnection(), user.getUserID());		
		}
		
		return alUserSessions;
	}
	
	
	public String getBaseURI() {
		String uri = getURI();
		
		// For example, "base:removeToken:5" becomes "base". A URI without the marker is returned
		// unchanged.
		if (uri.contains(":removeToken:")) {
			String[] strs = uri.split(":removeToken:");
			if (strs.length>1) {
				uri = strs[0];
			}
		}
		
		return uri;
	}
}
