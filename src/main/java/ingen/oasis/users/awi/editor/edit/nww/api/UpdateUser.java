/*
 * Applies an edit-user request to a stored user record. process reads the record URI from the
 * query string and hands the request's "updateData" section to updateUser. updateUser loads the
 * user, copies general, contact, security, workgroup, covering, note and token data onto the user
 * and related rows, then saves them. The user is saved before two-factor settings, territory
 * access, coverings, phones and the commission account are written. Security tokens are built by
 * getBits and getSecurityValues, and two-factor preferences by setTwoFactor.
 */
package ingen.oasis.users.awi.editor.edit.nww.api;

import ingen.oasis.core.awi.nww.login.LoginUtil;
import ingen.oasis.core.awi.nww.login.twofactor.TwoFactorUtil;
import ingen.oasis.core.preferences.OSW_SESSION_USER;
import ingen.oasis.core.session.UserSecurity;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.chs.supervisor.CHSC_USER_COVERING;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * API endpoint that updates one user. It keeps no per-request state, and its only field is the
 * query parameter key.
 */
public class UpdateUser extends BaseAxiosApi {
	/**
	 * Name of the query parameter that holds the URI of the user to edit, read by getURI.
	 */
	private String URI_KEY = "uri";

	public UpdateUser() {
		super();
	}

	/**
	 * Returns the object built by updateUser on success. On any exception it rolls back the user
	 * context's transaction, logs the error and returns the passed-in jResponse with an "error"
	 * entry.
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		try {
			String strURI = getURI(ctx);

			JObject jData = getRequest(jRequest);

			JObject jUpdate = jData.getObjectForKey("updateData");

			return updateUser(ctx, jUpdate, strURI);

		} catch (Exception ex) {
			ctx.getUserContext().rollback();
			Debug.getInstance().log("Error creating user........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error creating user........");
		}
		return jResponse;
	}

	/**
	 * Returns {"Updated": false, "UserURL": ""} unless strURI is non-blank and its first
	 * transaction object is a CHSC_USERS. Otherwise it returns Updated true and a "?PageID=" link
	 * built from the saved user's URI. Exceptions from lookups or saves propagate to the caller.
	 */
	public JObject updateUser(APIContext ctx, JObject jUpdate, String strURI) throws SQLException, Exception {
		JObject jResponse = new JObject();
		JObject jGeneralData = jUpdate.getObjectForKey("GeneralData");
		JObject jContactData = jUpdate.getObjectForKey("ContactData");
		JObject jSecurity = jUpdate.getObjectForKey("SecurityData");
		JObject jWorkgroup = jUpdate.getObjectForKey("WorkgroupData");
		JObject jNotes = jUpdate.getObjectForKey("NotesData");
		JObject jCoverForUserData = jUpdate.getObjectForKey("CoverForUserData");
		JObject jAPITokenData = jUpdate.getObjectForKey("APITokenData");
		JObject jSupportTokenData = jUpdate.getObjectForKey("SupportTokenData");

		boolean bUpdated = false;
		String strUserURL = "";

		if (!NString.blank(strURI)) {
			URIToObject uto = new URIToObject(strURI);
			DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
			if (dbo != null && dbo instanceof CHSC_USERS) {

				CHSC_USERS user = (CHSC_USERS) dbo;
				// The user ID is replaced first, so the lock checks, account lookup and child rows
				// below all use the ID from the request.
				user.setUserID(jGeneralData.getStringForKey("UserID"));

				// Clears the user's tokens so the USER TYPE token and each security-area token
				// added below are written fresh from this request.
				user.deleteTokens(ctx.getConnection());
				user.setFirstName(jGeneralData.getStringForKey("FirstName"));
				user.setMiddleName(jGeneralData.getStringForKey("MiddleName"));
				user.setLastName(jGeneralData.getStringForKey("LastName"));
				user.setInitials(jGeneralData.getStringForKey("Initials"));
				user.setCSR(jGeneralData.getStringForKey("CSR"));
				user.setQuoter(jGeneralData.getStringForKey("Quoter"));
				user.setNoPassword(jGeneralData.getStringForKey("NoPassword"));
				user.setOutsideSales(jGeneralData.getStringForKey("Sales"));

				// Maps two flags to one value: EmailReminders Y with AutoAcknowledge Y gives "Y",
				// EmailReminders Y alone gives "K", and anything else gives "N".
				if (NString.equals(jGeneralData.getStringForKey("EmailReminders"), "Y")) {
					if (NString.equals(jGeneralData.getStringForKey("AutoAcknowledge"), "Y")) {
						user.setEMailReminders("Y");
					} else {
						user.setEMailReminders("K");
					}
				} else {
					user.setEMailReminders("N");
				}

				user.setTerritoryID(jGeneralData.getStringForKey("WorkgroupID"));
				user.setPassword(jGeneralData.getStringForKey("Password"));
				user.setActive(jGeneralData.getStringForKey("Active"));
				// The current lock state is read first, so lockUser or unLockUser runs only when
				// the requested Locked flag differs from it.
				boolean bIsLocked = LoginUtil.getInstance().isUserLocked(ctx.getConnection(), user.getUserID());

				if (NString.convertStringToBoolean(jGeneralData.getStringForKey("Locked"))) {
					if (!bIsLocked) {
						LoginUtil.getInstance().lockUser(ctx.getConnection(), user.getUserID());
					}
				} else {
					if (bIsLocked) {
						LoginUtil.getInstance().unLockUser(ctx.getConnection(), user.getUserID());
					}
				}

				user.setQuoterPercentOfCommission(jGeneralData.getBigDecimalForKey("QuotePercent"));
				Date hireDate = DateUtil.parseOasisDateStandard(jGeneralData.getStringForKey("HireDate"));
				user.setHireDate(hireDate);
				Date DOBDate = DateUtil.parseOasisDateStandard(jGeneralData.getStringForKey("DOB"));
				user.setDOB(DOBDate);
				// A termination date is taken only when Terminated is true; otherwise any stored
				// date is cleared.
				if (NString.convertStringToBoolean(jGeneralData.getStringForKey("Terminated"))) {
					Date terminationDate = DateUtil.parseOasisDateStandard(jGeneralData.getStringForKey("TerminationDate"));
					user.setTerminationDate(terminationDate);
				} else {
					user.setTerminationDate(null);
				}

				// user type
				String strUserType = jGeneralData.getStringForKey("UserType", "Legacy Only");
				// A missing UserType defaults to "Legacy Only". Any unrecognised label also falls
				// to the default case and gets the LEGACY token.
				switch (strUserType) {
					case "O4 Only":
						user.addToken(ctx.getConnection(), "USER TYPE", "O4 ONLY");
						break;
					case "Hybrid (O4 / Legacy)":
						user.addToken(ctx.getConnection(), "USER TYPE", "HYBRID");
						break;
					case "API Access":
						user.addToken(ctx.getConnection(), "USER TYPE", "API");
						break;
					case "OASIS Service":
						user.addToken(ctx.getConnection(), "USER TYPE", "SERVICES");
						break;
					case "Legacy Only":
					default:
						user.addToken(ctx.getConnection(), "USER TYPE", "LEGACY");
						break;
				}

				CHSC_ACCOUNT acct = null;

				if (acct == null) {
					// Looks up an existing account whose ID equals the user ID. This happens
					// before CommAccount from the request is applied.
					acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(ctx.getUserContext(), user.getUserID());
				}

				user.setAccountID(jGeneralData.getStringForKey("CommAccount"));

				// A new account is created only when none exists, no CommAccount was given and the
				// user is outside sales. Both IDs are then set to the user ID.
				if (acct == null &&  NString.blank(user.getAccountID()) && user.isOutsideSales()) {
					acct = CHSC_ACCOUNT_Factory.getInstance().newCHSC_ACCOUNT();
					acct.setAccountID(user.getUserID());
					user.setAccountID(user.getUserID());
				}

				// Commission, margin and overage percentages apply to an existing or newly created
				// account. When acct is null they are ignored.
				if (acct != null) {
					acct.setPercentOfCommission(jGeneralData.getBigDecimalForKey("PercentCommission"));
					acct.setPercentOfMargin(jGeneralData.getBigDecimalForKey("PercentMargin"));
					acct.setPercentOfOverage(jGeneralData.getBigDecimalForKey("PercentOverage"));

				}

				JObject jHomeAddress = jContactData.getObjectForKey("HomeAddress");
				user.setHomeLine1(jHomeAddress.getStringForKey("Line1"));
				user.setHomeLine2(jHomeAddress.getStringForKey("Line2"));
				user.setHomeCity(jHomeAddress.getStringForKey("City"));
				user.setHomeState(jHomeAddress.getStringForKey("State"));
				user.setHomeZip(jHomeAddress.getStringForKey("Zip"));
				user.setHomeCountry(jHomeAddress.getStringForKey("Country"));

				JArray jPhoneTypes = jContactData.getArrayForKey("PhoneTypes");
				// The user object itself serves as the phone factory. Phones are built here but
				// stored only after user.save.
				IPhoneFactory factory = (IPhoneFactory) user;

				ArrayList<IPhone> vPhones = new ArrayList<IPhone>();
				// Each entry's kind comes from the nested PhoneKind object's "id" field.
				for (int nPhone = 0; nPhone < jPhoneTypes.getSize(); nPhone++) {
					JObject jPhone = jPhoneTypes.getObject(nPhone);
					IPhone phone = factory.newPhone();
					JObject jPhoneKind = jPhone.getObjectForKey("PhoneKind");
					phone.setKind(jPhoneKind.getStringForKey("id"));
					phone.setPhoneNumber(jPhone.getStringForKey("Phone"));
					phone.setExtension(jPhone.getStringForKey("Ext"));
					vPhones.add(phone);
				}

				// Each security area's mode string is stored under the application value passed to
				// UserSecurity.getApplication. If the request has no section with that name,
				// getSecurityValues passes null.
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(1),
						getSecurityValues("OASIS", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(2),
						getSecurityValues("Workgroup", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(4),
						getSecurityValues("Users", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(8),
						getSecurityValues("Software", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(16),
						getSecurityValues("Attachments", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(32),
						getSecurityValues("Contacts", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(64),
						getSecurityValues("Manufacturers", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(128),
						getSecurityValues("Customers", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(256),
						getSecurityValues("Projects", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(512),
						getSecurityValues("Quotes", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(1024),
						getSecurityValues("Submittals", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(2048),
						getSecurityValues("PLU", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(8192),
						getSecurityValues("Orders", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(16384),
						getSecurityValues("Payments", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(1048576),
						getSecurityValues("Invoices", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(2097152),
						getSecurityValues("Sales Accounts", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(32768),
						getSecurityValues("Shipments", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(65536),
						getSecurityValues("Reports", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(131072),
						getSecurityValues("Inventory", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(262144),
						getSecurityValues("Calendar", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(524288),
						getSecurityValues("WWW", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(8388608),
						getSecurityValues("InBox", jSecurity));
				user.addToken(ctx.getConnection(), UserSecurity.getApplication(4194304),
						getSecurityValues("Samples", jSecurity));

				JArray jWorkgroupAccess = jWorkgroup.getArrayForKey("WorkgroupAccess");
				ArrayList<CHSC_USERTERRITORYACCESS> alAccess = new ArrayList<CHSC_USERTERRITORYACCESS>();
				ArrayList<CHSC_USERTERRITORYACCESS> alDeletedAccess = new ArrayList<CHSC_USERTERRITORYACCESS>();
				// Existing access rows are loaded once and matched to request entries by territory
				// ID.
				CHSC_USERTERRITORYACCESS[] aAccess = CHSC_USERTERRITORYACCESS.getUserAccess(ctx.getConnection(), user.getUserID());

				// Entries whose ID is not a known territory are skipped. Territories absent from
				// the request keep their current rows.
				for (int nWork = 0; nWork < jWorkgroupAccess.getSize(); nWork++) {
					JObject jWork = jWorkgroupAccess.getObject(nWork);
					CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), jWork.getStringForKey("ID"));
					if (trty != null) {
						CHSC_USERTERRITORYACCESS access = null;
						if (aAccess != null) {
							for (CHSC_USERTERRITORYACCESS a : aAccess) {
								if (NString.equals(a.getTerritoryID(), trty.getTerritoryID())) {
									access = a;
									break;
								}
							}
						}
						// A selected territory reuses its existing row or gets a new one, and is
						// queued for save. A deselected territory with a row is queued for delete.
						// A deselected territory without a row needs no change.
						if (jWork.getBooleanForKey("Selected")) {
							if (access == null) {
								access = new CHSC_USERTERRITORYACCESS();
							}
							access.setUserID(user.getUserID());
							access.setTerritoryID(trty.getTerritoryID());
							alAccess.add(access);
						} else if (access != null) {
							alDeletedAccess.add(access);
						}
					}
				}

				user.setInternalNotes(jNotes.getStringForKey("InternalNotes"));

				JArray jCovers = jCoverForUserData.getArrayForKey("CoveredUsers");
				ArrayList<CHSC_USER_COVERING> alCovers = new ArrayList<CHSC_USER_COVERING>();
				ArrayList<CHSC_USER_COVERING> alDeleteCovers = new ArrayList<CHSC_USER_COVERING>();
				CHSC_USER_COVERING[] covers = CHSC_USER_COVERING.getForUser(ctx.getConnection(), user.getUserID());

				// Works like the territory loop: covered users are matched by ID, selected ones
				// are queued for save (new rows are tied to this user), deselected existing ones
				// for delete, and unknown IDs are skipped.
				for (int nCov = 0; nCov < jCovers.getSize(); nCov++) {
					JObject jCov = jCovers.getObject(nCov);
					CHSC_USERS coveredUser = CHSC_USERS.getUser(ctx.getUserContext(), jCov.getStringForKey("ID"));
					if (coveredUser != null) {
						CHSC_USER_COVERING cover = null;
						if (covers != null) {
							for (CHSC_USER_COVERING c : covers) {
								if (NString.equals(c.getCoveredUserID(), coveredUser.getUserID())) {
									cover = c;
									break;
								}
							}
						}
						if (jCov.getBooleanForKey("Selected")) {
							if (cover == null) {
								cover = new CHSC_USER_COVERING(user);
							}
							cover.setCoveredUserID(coveredUser.getUserID());
							alCovers.add(cover);
						} else if (cover != null) {
							alDeleteCovers.add(cover);
						}
					}
				}

				// Only existing sessions are edited. Session IDs below zero and sessions not found
				// for this user are ignored.
				JArray jTokens = jAPITokenData.getArrayForKey("Tokens");
				for (int nToken = 0; nToken < jTokens.getSize(); nToken++) {
					JObject jToken = jTokens.getObject(nToken);
					int nSessionID = jToken.getIntegerForKey("SessionID");
					if (nSessionID > -1) {
						OSW_SESSION_USER session = OSW_SESSION_USER.getUserSession(ctx.getConnection(), user.getUserID(), nSessionID);
						if (session != null) {
							session.setTokenName(jToken.getStringForKey("Name"));
							Date expirationDate = DateUtil.parseOasisDateStandard(jToken.getStringForKey("ExpirationDate"));
							// An unparseable or empty expiration date leaves the stored expiration
							// unchanged, while the name and update time are always rewritten.
							if (expirationDate != null) {
								session.setExpirationDate(expirationDate);
							}
							session.setUpdateDate(ctx.getUserContext().getDBTime());
							session.save(ctx.getConnection());
						}
					}
				}

				// Support tokens are processed exactly like the API tokens above, but from the
				// SupportTokenData section.
				JArray jSupportTokens = jSupportTokenData.getArrayForKey("Tokens");
				for (int nToken = 0; nToken < jSupportTokens.getSize(); nToken++) {
					JObject jToken = jSupportTokens.getObject(nToken);
					int nSessionID = jToken.getIntegerForKey("SessionID");
					if (nSessionID > -1) {
						OSW_SESSION_USER session = OSW_SESSION_USER.getUserSession(ctx.getConnection(), user.getUserID(), nSessionID);
						if (session != null) {
							session.setTokenName(jToken.getStringForKey("Name"));
							Date expirationDate = DateUtil.parseOasisDateStandard(jToken.getStringForKey("ExpirationDate"));
							if (expirationDate != null) {
								session.setExpirationDate(expirationDate);
							}
							session.setUpdateDate(ctx.getUserContext().getDBTime());
							session.save(ctx.getConnection());
						}
					}
				}

				// The user row is saved before the dependent records, so the checks and writes
				// below see the updated user data.
				user.save(ctx.getConnection());

				// Two-factor is set only when the user qualifies under canEnableTwoFactor and no
				// global two-factor setting applies. setTwoFactor commits on its own.
				if (canEnableTwoFactor(ctx.getUserContext(), user)) {
					if (!hasGlobalTwoFactor(ctx.getUserContext(), user)) {
						String strTwoFactor = jGeneralData.getStringForKey("TwoFactor");
						setTwoFactor(ctx.getUserContext(), user, strTwoFactor);
					}
				}

				// Deletions run before saves. Because a territory is queued for only one of the
				// two lists, no row is both deleted and saved.
				if (!alDeletedAccess.isEmpty()) {
					for (CHSC_USERTERRITORYACCESS access : alDeletedAccess) {
						access.delete(ctx.getConnection());
					}
				}

				if (!alAccess.isEmpty()) {
					for (CHSC_USERTERRITORYACCESS access : alAccess) {
						access.save(ctx.getConnection());
					}
				}

				if (!alDeleteCovers.isEmpty()) {
					for (CHSC_USER_COVERING cover : alDeleteCovers) {
						cover.delete(ctx.getConnection());
					}
				}

				if (!alCovers.isEmpty()) {
					for (CHSC_USER_COVERING cover : alCovers) {
						cover.save(ctx.getConnection());
					}
				}

				// savePhones is not called when the request has no phones.
				if (!vPhones.isEmpty()) {
					factory.savePhones(ctx.getConnection(), vPhones);
				}

				// The account always takes the user ID and full name as its ID and description
				// before it is saved.
				if (acct != null) {
					acct.setAccountID(user.getUserID());
					acct.setDescription(user.getFullName());
					// A new account starts active and is saved here only for outside-sales users.
					if (acct.isNew()) {
						acct.setActive("Y");
						if (user.isOutsideSales()) {
							acct.save(ctx.getConnection());
						}
					}
					// Keeps the account's Active flag in step with the user's, each compared with
					// "Y" through isEqualNULL. For example, user "N" and account "Y" sets the
					// account to "N". When both match, the account is saved unchanged, so every
					// path through this block saves it.
					if (StringExtras.isEqualNULL(user.getActive(), "Y") != StringExtras.isEqualNULL(acct.getActive(), "Y")) {
						if (!StringExtras.isEqualNULL(user.getActive(), "Y")) {
							acct.setActive("N");
							acct.save(ctx.getConnection());
						} else {
							acct.setActive("Y");
							acct.save(ctx.getConnection());
						}
					} else if (StringExtras.isEqualNULL(user.getActive(), "Y") == StringExtras.isEqualNULL(acct.getActive(), "Y")) {
						acct.save(ctx.getConnection());
					}

				}
				bUpdated = true;
				URICreator uri = new URICreator(user);
				strUserURL = "?PageID=" + uri.getURI();
			}
		}

		// Updated and UserURL are always present, so callers can tell a missing or non-user URI
		// from a success.
		jResponse.set("Updated", bUpdated);
		jResponse.set("UserURL", strUserURL);

		return jResponse;
	}

	/**
	 * Returns the mode string for the first SecurityValues entry whose Section equals strArea, or
	 * null if none matches. For example, Section "Quotes" with Read and Update checked passes 6 to
	 * getMode.
	 */
	public String getSecurityValues(String strArea, JObject jSecurity) {
		String strVal = null;
		JArray jSecurityValues = jSecurity.getArrayForKey("SecurityValues");
		for (int nSec = 0; nSec < jSecurityValues.getSize(); nSec++) {
			JObject jSecure = jSecurityValues.getObject(nSec);
			if (NString.equals(jSecure.getStringForKey("Section"), strArea)) {
				strVal = UserSecurity.getMode(getBits(jSecure));
				break;
			}
		}
		return strVal;
	}

	/**
	 * Combines the permission checkboxes into a bit mask: Create 0x01, Read 0x02, Update 0x04,
	 * Delete 0x08, View All 0x10, Admin 0x20, Reports 0x40. For example, Create plus Delete gives
	 * 0x09, and no boxes gives 0.
	 */
	public int getBits(JObject jAccess) {
		int n = 0;
		if (jAccess.getBooleanForKey("Create"))
			n = n | 0x01;
		if (jAccess.getBooleanForKey("Reports"))
			n = n | 0x40;
		if (jAccess.getBooleanForKey("Read"))
			n = n | 0x02;
		if (jAccess.getBooleanForKey("Update"))
			n = n | 0x04;
		if (jAccess.getBooleanForKey("Delete"))
			n = n | 0x08;
		if (jAccess.getBooleanForKey("View All"))
			n = n | 0x10;
		if (jAccess.getBooleanForKey("Admin"))
			n = n | 0x20;
		return n;
	}

	/**
	 * Reads the "uri" query parameter named by URI_KEY.
	 */
	private String getURI(APIContext ctx) {
		return getQueryParam(ctx, URI_KEY);
	}

	/**
	 * True only when the user has a non-blank, valid email address, is active and hasAnyO4 returns
	 * true on any connection. Any exception during the checks is logged and treated as false.
	 */
	public boolean canEnableTwoFactor(UserContext context, CHSC_USERS user) {
		try {
			if (!NString.blank(user.getEMail())) {
				if (user.isValidEmailAddress()) {
					if (user.isActive()) {
						if (user.hasAnyO4(context.getAnyConnection())) {
							return true;
						}
					}
				}
			}
			return false;
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			return false;
		}
	}

	/**
	 * Null user or context yields false instead of a lookup.
	 */
	public boolean hasGlobalTwoFactor(UserContext context, CHSC_USERS user) {
        if(user!=null && context!=null){
        	return user.isGlobalTwoFactor(context);
        } else {
        	return false;
        }
	}

	/**
	 * Writes the TWO_FACTOR preference and the TwoFactorUtil data preference, then commits.
	 * Exceptions are logged and swallowed, so callers get no failure signal.
	 */
	public void setTwoFactor(UserContext context, CHSC_USERS user, String strValue) {
		try {
			CHSC_USERPREFERENCES pref = CHSC_USERPREFERENCES.getPreference(context.getAnyConnection(), user.getUserID(), "TWO_FACTOR");
			// A missing preference is created with the value "N", so a value other than Y or N
			// still stores "N" for a new preference.
			if (pref == null) {
				pref = new CHSC_USERPREFERENCES();
				pref.setUserID(user.getUserID());
				pref.setVarName("TWO_FACTOR");
				pref.setVarValue("N");
			}
			// Both Y and N reset the two-factor data preference to {"InitialSetup": "Y"}. The N
			// branch also saves and commits once inside the branch.
			if (NString.equals(strValue, "Y")) {
				//enabled
				pref.setVarValue("Y");
				CHSC_USERPREFERENCES userPref = CHSC_USERPREFERENCES.getPreference(context.getAnyConnection(), user.getUserID(), TwoFactorUtil.getInstance().getTwoFactorDataString());
				if (userPref == null) {
					userPref = new CHSC_USERPREFERENCES();
					userPref.setUserID(user.getUserID());
					userPref.setVarName(TwoFactorUtil.getInstance().getTwoFactorDataString());
				}
				userPref.setVarValue("{\"InitialSetup\": \"Y\"}");
				userPref.save(context.getAnyConnection());
			} else if (NString.equals(strValue, "N")) {
				//disabled
				pref.setVarValue("N");
				pref.save(context.getAnyConnection());
				CHSC_USERPREFERENCES userPref = CHSC_USERPREFERENCES.getPreference(context.getAnyConnection(), user.getUserID(), TwoFactorUtil.getInstance().getTwoFactorDataString());
				if (userPref == null) {
					userPref = new CHSC_USERPREFERENCES();
					userPref.setUserID(user.getUserID());
					userPref.setVarName(TwoFactorUtil.getInstance().getTwoFactorDataString());
				}
				userPref.setVarValue("{\"InitialSetup\": \"Y\"}");
				userPref.save(context.getAnyConnection());
				context.commit();
			}
			// Any other value saves the preference with its existing value unchanged.
			pref.save(context.getAnyConnection());
			context.commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
