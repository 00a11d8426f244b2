/*
 * Lets a user edit a contact that belongs to a customer (distributor) record. setURI resolves the
 * contact and customer from the URI and can terminate one API session named in it. actionPerformed
 * then saves both records, dissociates the contact, or issues a new API bearer session. getValue
 * and setValue map form keys to tag attachments, API session names and expiry dates, and the
 * customer's accounting and CSR contact links. State shared across calls is the customer, a status
 * message and a lazily loaded list of active API sessions; setURI must run before any value access
 * that uses the customer.
 */
package ingen.oasis.customers.awi.editor;

import ingen.oasis.contacts.awi.editor.edit.ContactEditorSource;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.BearerToken;
import ingen.oasis.core.preferences.OSW_SESSION_CONTACT;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACT_ATTACHMENTS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class CustomerContactEditorSource extends ContactEditorSource {

	/**
	 * The save command must match exactly, but the dissociate command only has to contain this
	 * key, so any command string that includes "dissociateContact" triggers dissociation.
	 */
	private final static String SAVE_ACTION_KEY = "save";
	private final static String DISSOCIATE_KEY = "dissociateContact";

	/**
	 * Assigned only in setURI, when the URI holds a distributor object; it stays null until then.
	 */
	private CHSC_DISTRIBUTORS customer;
	/**
	 * Returned through the BearerTokenMessage key; it is set after a token is removed or a token's
	 * name or date changes.
	 */
	String strBearerTokenMessage;
	/**
	 * Filled only by getValidAPITokens and never reset in this class, so it holds the sessions
	 * loaded the first time that method ran.
	 */
	ArrayList<OSW_SESSION_CONTACT> alContactSessions;

	@Override
    public void actionPerformed(ActionEvent event) {
        if (event != null) {

        	if (event.getActionCommand().equals(SAVE_ACTION_KEY)) {
				//UPDATE THE VALUES FROM THE FORM SO THAT BROKER VALIDATION HAS ACCESS TO VALUES
				try {
					event.getEnvironment().getControlRegistry().getValues();

					// Linking the contact to the customer before super.save means the saved
					// contact carries this customer's distributor ID.
					getContact().setDistributorID(customer.getDistributorID());
					super.save();
					//WE COULD HAVE CHANGED different parts of the URI depending on what they want to save, so redirect with new URI
					customer.save(getContext().getAnyConnection());
					getContext().commit();
					event.getEnvironment().setNextPage("CustomerEditorContacts:" + new URICreator(customer).getURI());
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}

			} else if (event.getActionCommand().contains(DISSOCIATE_KEY)) {
				try {

					dissociateContact(getContact(), getContext());

					event.getEnvironment().setNextPage("CustomerEditorContacts:" + new URICreator(getCustomer()).getURI());
				} catch (SQLException ex) {
					Debug.getInstance().log(ex);
				}

			} else if (event.getActionCommand().equals("GenerateAPIBearer") && getContact() != null) {
				try {
					//first create a session
					//create a bearerToken
					//save session to DB
					OSW_SESSION_CONTACT session = new OSW_SESSION_CONTACT(getContext().getAnyConnection(), getContact().getDBID(), getContact().getContactID());
					session.setCreateDate(new Date());
					session.setUpdateDate(new Date());
					// Expiry is today plus the WEB preference CONTACT_LOGIN_EXPIRATION in days,
					// with 30 as the default passed to get; for example, 30 gives a date 30 days
					// from now.
					session.setExpirationDate(DateUtil.getDateNDaysFromDate(new Date(), getContext().getGlobalPreferences("WEB").get("CONTACT_LOGIN_EXPIRATION", 30)));
					session.setHitCount(1);
					session.setTerritoryID(getContact().getCreateTerritoryID());
					session.setExternalHost("API: Contact " + getContact().getDBID() + ":" + getContact().getContactID());
					// The token is built from this session's ID, and its encoded form is stored on
					// the session before the single save and commit.
					BearerToken token = new BearerToken(getContext(), getContact(), session.getSessionID(), true);
					session.setToken(token.getEncodedToken());
					session.setStatus(OSW_SESSION_CONTACT.STATUS_ACTIVE);
					session.save(getContext().getAnyConnection());
					getContext().commit();
					event.getEnvironment().setNextPage(getURI());
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
        }
    }

	@Override
	public void setURI(final String uri) throws Exception {
		strURI = uri;
		URIToObject uto = new URIToObject(strURI);
		// Each object token in the URI is resolved in turn; a contact goes to cnt and a
		// distributor to customer.
		for (int idx = 0; idx < uto.getObjectTokens().size(); idx++) {
			DBObject dbo = uto.getTransactionDBO(getContext(), idx);
			if (dbo instanceof CHSC_CONTACTS) {
				cnt = (CHSC_CONTACTS) dbo;

				//if they passed in remove bearerToken key, then remove it.
				if (cnt != null && strURI.contains(":removeToken:")) {
					String[] strs = strURI.split(":removeToken:");
					if (strs.length == 2) {
						int nSessionID = Integer.parseInt(strs[1]);
						if (nSessionID != -1) {
							// The lookup is scoped to this contact's DB ID and contact ID; when it
							// returns null, nothing is changed.
							OSW_SESSION_CONTACT session = OSW_SESSION_CONTACT.getContactSession(getContext().getAnyConnection(), cnt.getDBID(), cnt.getContactID(), nSessionID);

							if (session != null) {
								session.setStatus(OSW_SESSION_CONTACT.STATUS_TERMINATED);
								session.save(getContext().getAnyConnection());
								getContext().commit();
								strBearerTokenMessage = "Bearer token: " + session.getTokenName() + " removed";
							}
						}
					}
				}
			} else if (dbo instanceof CHSC_DISTRIBUTORS) {
				customer = (CHSC_DISTRIBUTORS) dbo;
            }
		}
	}


    @Override
    public Object getValue(final String key, final int nRow) {
    	try {
    		// Keys starting with "TAG_" name a tag attachment by the rest of the key; for example,
    		// "TAG_REGION" reads tag "REGION".
    		if (NString.equals("TAG_", NString.left(key, 4))) {
				String strTag = key.substring(4);
				CHSC_CONTACT_ATTACHMENTS att = CHSC_CONTACT_ATTACHMENTS.getTagAttachment(getContext(), getContact().getDBID(), getContact().getContactID(), strTag);
				if (att != null) {
					return att.getTagValue();
				}
			} else if (NString.contains(key, "tokenName" )) {
				// A key such as "tokenName-17" gives session 17. Only the cached list is searched,
				// so getValidAPITokens must have run first.
				int nSessionID = Integer.parseInt(key.replace("tokenName-", ""));
				if (nSessionID != -1) {
					OSW_SESSION_CONTACT session;
					for (Iterator iterator = alContactSessions.iterator(); iterator.hasNext(); ) {
						session = (OSW_SESSION_CONTACT) iterator.next();
						if(session.getSessionID() == nSessionID)
							return session.getTokenName();
					}
				}

			} else if (NString.contains(key, "tokenDate" )) {
				int nSessionID = Integer.parseInt(key.replace("tokenDate-", ""));
				if (nSessionID != -1) {
					OSW_SESSION_CONTACT session;
					for (Iterator iterator = alContactSessions.iterator(); iterator.hasNext(); ) {
						session = (OSW_SESSION_CONTACT) iterator.next();
						if(session.getSessionID() == nSessionID)
							return session.getExpirationDate();
					}
				}

			} else {
				switch (key) {
					case "IsAccountingContact":
						return isAccountingContact(getContact(), customer);
					case "IsCSRContact":
						return isCsrContact(getContact(), customer);
					case "BearerTokenMessage":
						return (strBearerTokenMessage == null ? "" : strBearerTokenMessage);
					default:
						break;
				}
			}

		} catch (Exception ex) {
    		Debug.getInstance().log(ex);
		}
    	return super.getValue(key, nRow);
    }

    @Override
    public void setValue(final String key, final int nRow, final Object value) {
    	try {
			if (NString.equals("TAG_", NString.left(key, 4))) {
				try {
					String strTag = key.substring(4);
					String strValue = "";
					if (value != null)
						strValue = value.toString();
					CHSC_CONTACT_ATTACHMENTS att = CHSC_CONTACT_ATTACHMENTS.getTagAttachment(getContext(), getContact().getDBID(), getContact().getContactID(), strTag);
					// A non-blank value updates the attachment when it differs or creates a new
					// one. A blank value overwrites an existing attachment with blank rather than
					// deleting it, and does nothing when there is no attachment.
					if (!NString.blank(strValue)) {
						if (att != null) {
							if (!NString.equals(strValue, att.getTagValue())) {
								att.setTagValue(strValue);
								att.setUpdateDate(new Date());
								att.setUpdateUserID(getContext().getUserID());
								att.setDescription(strTag + " = " + strValue);
								att.save(getContext().getAnyConnection());
							}
						} else {
							att = new CHSC_CONTACT_ATTACHMENTS(getContext(), getContact());
							att.setTagKey(strTag);
							att.setTagValue(strValue);
							Date date = new Date();
							att.setCreateDate(date);
							att.setUpdateDate(date);
							att.setCreateUserID(getContext().getUserID());
							att.setUpdateUserID(getContext().getUserID());
							att.setDescription(strTag + " = " + strValue);
							att.save(getContext().getAnyConnection());
						}
					} else if (att != null) {
						if (!NString.equals(strValue, att.getTagValue())) {
							att.setTagValue(strValue);
							att.setUpdateDate(new Date());
							att.setUpdateUserID(getContext().getUserID());
							att.setDescription(strTag + " = " + strValue);
							att.save(getContext().getAnyConnection());
						}
					}
				} catch (SQLException ex) {
					Debug.getInstance().log(ex);
				}
			} else if (NString.contains(key, "tokenName" )) {
				try {
					int nSessionID = Integer.parseInt(key.replace("tokenName-", ""));
					if (nSessionID != -1) {
						OSW_SESSION_CONTACT session;
						// Unlike getValue, this loads the session cache if it is empty. It saves
						// and commits only when the name differs, so an unchanged name leaves the
						// message as it was.
						for (Iterator iterator = getValidAPITokens().iterator(); iterator.hasNext(); ) {
							session = (OSW_SESSION_CONTACT) iterator.next();
							if(session.getSessionID() == nSessionID) {
								// A value that is not a String fails the cast; the exception is
								// caught and logged.
								if (!NString.equals(session.getTokenName(), (String) value)) {
									session.setTokenName((String) value);
									session.save(getContext().getAnyConnection());
									getContext().commit();
									strBearerTokenMessage = "Bearer token changes saved";
								}
								break;
							}
						}
					}
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}

			} else if (NString.contains(key, "tokenDate" )) {
				try {
					int nSessionID = Integer.parseInt(key.replace("tokenDate-", ""));
					if (nSessionID != -1) {
						OSW_SESSION_CONTACT session;
						for (Iterator iterator = getValidAPITokens().iterator(); iterator.hasNext(); ) {
							session = (OSW_SESSION_CONTACT) iterator.next();
							if(session.getSessionID() == nSessionID) {
								// A change is detected when a date is given for a session that has
								// none, or when the session's date differs from the value. A null
								// value clears an existing date, and null over null is no change.
								if ((value != null && session.getExpirationDate() == null)
									|| (session.getExpirationDate() != null && !session.getExpirationDate().equals((Date) value))) {
									session.setExpirationDate((Date) value);
									session.save(getContext().getAnyConnection());
									getContext().commit();
									strBearerTokenMessage = "Bearer token changes saved";
								}
								break;
							}
						}
					}
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}

			} else {
				switch (key) {
					case "IsAccountingContact":
						// Unboxing a null value throws, and the outer catch logs it. Only the
						// in-memory customer changes here; the save action writes it.
						setIsAccountingContact(getContact(), customer, (boolean) value);
						break;
					case "IsCSRContact":
						setIsCsrContact(getContact(), customer, (boolean) value);
						break;
					case "WebExpiresOn":
						// Values that are not a Date are ignored rather than passed to the
						// superclass.
						if (value instanceof Date) {
							getContact().setWebExpiresOn((Date) value);
						}
						break;
					default:
						// Every other key is handled by ContactEditorSource.
						super.setValue(key, nRow, value);
				}
			}
    	} catch (Exception ex) {
    		Debug.getInstance().log(ex);
    	}

	}

    public CHSC_DISTRIBUTORS getCustomer() {
		return customer;
	}

	public boolean isNewContact() {
		// A contact counts as new when its full name is blank.
		return NString.isBlank(getContact().getFullName());
	}


	private boolean isAccountingContact(CHSC_CONTACTS contact, CHSC_DISTRIBUTORS customer) {
		// Both the contact ID and the DB ID must match the customer's accounting contact.
		return contact.getContactID() == customer.getAccountingContactID() && NString.equals(contact.getDBID(), customer.getAccountingContactDBID());
	}

	private boolean isCsrContact(CHSC_CONTACTS contact, CHSC_DISTRIBUTORS customer) {
		return contact.getContactID() == customer.getDefaultContactID() && NString.equals(contact.getDBID(), customer.getDefaultContactDBID());
	}

	/**
	 * Setting true always takes over the link. Setting false clears it, to a null DB ID and ID -1,
	 * only when this contact currently holds it, so unchecking never removes another contact.
	 */
	private void setIsAccountingContact(CHSC_CONTACTS contact, CHSC_DISTRIBUTORS customer, boolean isAccounting) {
		if (isAccounting) {
			customer.setAccountingContactDBID(contact.getDBID());
			customer.setAccountingContactID(contact.getContactID());
		} else if (isAccountingContact(contact,customer) && !isAccounting) {
			customer.setAccountingContactDBID(null);
			customer.setAccountingContactID(-1);
		}
	}

	/**
	 * Same rules as setIsAccountingContact, applied to the customer's default (CSR) contact
	 * fields.
	 */
	private void setIsCsrContact(CHSC_CONTACTS contact, CHSC_DISTRIBUTORS customer, boolean isCsr) {
		if (isCsr) {
			customer.setDefaultContactDBID(contact.getDBID());
			customer.setDefaultContactID(contact.getContactID());
		} else if (isCsrContact(contact, customer) && !isCsr) {
			customer.setDefaultContactDBID(null);
			customer.setDefaultContactID(-1);
		}
	}

    private void dissociateContact(CHSC_CONTACTS contact, UserContext context) throws SQLException {
    	// Clears the distributor link and company name, then saves and commits at once,
    	// independently of the save action.
    	contact.setDistributorID(null);
    	contact.setCompanyName(null);
    	contact.save(context.getAnyConnection());
    	context.commit();
	}


	@Override
	public ArrayList<CHSC_ATTACHMENT_KEYS> getUserKeys() throws SQLException {
		// Loads the contact attachment keys and returns them as a new modifiable list.
		CHSC_ATTACHMENT_KEYS keys[] = CHSC_ATTACHMENT_KEYS.getContactKeys(getContext().getAnyConnection());
		ArrayList<CHSC_ATTACHMENT_KEYS> alkeys = new ArrayList<CHSC_ATTACHMENT_KEYS>();
		alkeys.addAll(Arrays.asList(keys));
		return alkeys;
	}


	@Override
	public ArrayList<OSW_SESSION_CONTACT> getValidAPITokens() throws Exception {
		// The first call queries the active API sessions for the current contact; later calls
		// return the same list even after sessions change.
		if (alContactSessions == null) {
			alContactSessions = OSW_SESSION_CONTACT.getActiveAPISessions(getContext().getAnyConnection(), getContact().getDBID(), getContact().getContactID());
		}
		return alContactSessions;
	}

	@Override
	public String getBaseURI() {
		String uri = getURI();

		// Removes the ":removeToken:<id>" suffix; for example, "<uri>:removeToken:42" becomes
		// "<uri>". A URI without text after the marker splits into one part and is returned
		// unchanged.
		if (uri.contains(":removeToken:")) {
			String[] strs = uri.split(":removeToken:");
			if (strs.length > 1) {
				uri = strs[0];
			}

		}
		return uri;
	}
}
