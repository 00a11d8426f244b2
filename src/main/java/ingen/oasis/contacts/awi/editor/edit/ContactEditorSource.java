/*
 * Backs a contact editor page. It loads a contact from a URI, serves field values to controls by
 * key, writes edited values back, and handles the Save, cancel-creation and bearer-token actions.
 * setURI loads the contact and may terminate an API session named after ":removeToken:". getValue
 * and setValue check the key prefixes TAG_, tokenName and tokenDate first, then switch on field
 * names. save persists the contact and any cached phone list, then commits. Phones and active API
 * sessions are cached in fields on first use, and the history range comes from URI markers that
 * setPageType reads.
 */
package ingen.oasis.contacts.awi.editor.edit;

import ingen.oasis.contacts.awi.ContactPartnerTypeEnum;
import ingen.oasis.contacts.awi.editor.PersonHistory;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.nww.BearerToken;
import ingen.oasis.core.preferences.OSW_SESSION_CONTACT;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.PhoneUtils;
import ingen.oasis.supervisor.software.sessions.SessionModel;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACT_ATTACHMENTS;
import istad.chs.contacts.CHSC_SALES_STAGE;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;
import istad.chs.samples.SMPL_ITEM_SHOWNTO;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class ContactEditorSource implements IControlDataForEditor, ActionListener
{

  /**
   * Supplies connections, the user ID and commits; setContext must run before any method that
   * touches the database.
   */
  UserContext context;
  protected String strURI;
  /**
   * The contact being edited: set by setURI when the URI resolves to a contact, otherwise created
   * on demand by getContact.
   */
  protected CHSC_CONTACTS cnt;
  /**
   * Cached phone list; null means not loaded yet, and save writes phones only when this is
   * non-null.
   */
  ArrayList<IPhone> alPhones;
  /**
   * Set only by a differing phone list in setValue and cleared by a successful save, so isDirty
   * reports phone edits only.
   */
  boolean bDirty = false;
  /**
   * Last company name read through the "Company" key.
   */
  String strCompany;
  /**
   * History range ("Week", "Month", "Quarter", "Year" or "All") set by setPageType; it stays null
   * until then, and getLastDateShown throws NullPointerException on a null switch.
   */
  String dayType=null;
  /**
   * Shared formatter giving an abbreviated day name, abbreviated month, two-digit day and
   * four-digit year.
   */
  static SimpleDateFormat mdf = new SimpleDateFormat("E MMM dd, yyyy");
  /**
   * Status text for the last token removal or token edit, read back through the
   * "BearerTokenMessage" key.
   */
  String strBearerTokenMessage;
  /**
   * Active API sessions cached by getValidAPITokens; the token keys in getValue read this list
   * without loading it.
   */
  ArrayList<OSW_SESSION_CONTACT> alContactSessions;

  /**
   * Returns an empty string when getContact yields null, which happens only if creating a blank
   * contact failed.
   */
  public String getFullName() {
    String str = "";
    if (getContact() != null) {
      str = getContact().getFullName();
    }
    return str;
  }

  /**
   * Copies the contact attachment keys into a mutable list so callers can add or remove entries.
   */
  public ArrayList<CHSC_ATTACHMENT_KEYS> getUserKeys() throws SQLException {
    CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getContactKeys(context.getAnyConnection());
    ArrayList<CHSC_ATTACHMENT_KEYS> alkeys = new ArrayList();
    alkeys.addAll(Arrays.asList(keys));
    return alkeys;
  }

  @Override
  public void setContext(UserContext context) {
    this.context = context;
  }

  @Override
  public UserContext getContext() {
    return this.context;
  }

  public boolean hasContact() {
    return getContact() != null;
  }

  @Override
  public void setURI(String str) throws Exception {
    this.strURI = str;
    URIToObject uto = new URIToObject(strURI);
    DBObject dbo = uto.getFirstTransactionDBO(context);
    if (dbo != null) {
      if (dbo instanceof CHSC_CONTACTS) {
        this.cnt = (CHSC_CONTACTS) dbo;
        // For "X:removeToken:42" the split gives ["X", "42"], so session 42 of this contact is
        // marked terminated, saved and committed at once; a non-numeric ID throws
        // NumberFormatException to the caller.
        if (cnt != null && strURI.contains(":removeToken:")) {
          String[] strs = strURI.split(":removeToken:");
          if (strs.length == 2) {
            int nSessionID = Integer.parseInt(strs[1]);
            // An ID of -1 is skipped, so no session lookup is made.
            if (nSessionID != -1) {
              OSW_SESSION_CONTACT session = OSW_SESSION_CONTACT.getContactSession(getContext().getAnyConnection(), cnt.getDBID(), cnt.getContactID(), nSessionID);
              if (session != null) {
                session.setStatus(OSW_SESSION_CONTACT.STATUS_TERMINATED);
                session.save(getContext().getAnyConnection());
                getContext().commit();
                strBearerTokenMessage = "Bearer token: "+session.getTokenName()+" removed";
              }
            }

          }
        }
      }
    }
  }

  @Override
  public String getURI() {
    return this.strURI;
  }

  /**
   * Creates a blank contact on first use when none was loaded; on SQLException it logs and returns
   * null, which is why callers test for null.
   */
  public CHSC_CONTACTS getContact() {
    if (this.cnt == null) {
      try {
        this.cnt = new CHSC_CONTACTS(context, true);
      } catch (SQLException ex) {
        Debug.getInstance().log(ex);
      }
    }

    return this.cnt;
  }

  /**
   * Returns null for a null key, an unknown tag or session, or any exception, because every
   * failure is caught and logged at the end.
   */
  @Override
  public Object getValue(String key, int nRow) {
    Object value = null;
    try {
      if (this.getContact() != null && key != null) {
        // A key such as "TAG_Region" reads the attachment tag "Region" of this contact.
        if (NString.equals("TAG_", NString.left(key, 4))) {
          String strTag = key.substring(4);
          CHSC_CONTACT_ATTACHMENTS att = CHSC_CONTACT_ATTACHMENTS.getTagAttachment(context, this.getContact().getDBID(), this.getContact().getContactID(), strTag);
          if (att != null) {
            value = att.getTagValue();
          }
        }
        else {
          // A key such as "tokenName-17" parses to session 17. alContactSessions must be filled by
          // getValidAPITokens first; otherwise the loop throws, the exception is logged and null
          // is returned.
          if (NString.contains(key, "tokenName")) {
            int nSessionID = Integer.parseInt(key.replace("tokenName-", ""));
            if (nSessionID != -1) {
              for (OSW_SESSION_CONTACT session : alContactSessions) {
                if (session.getSessionID() == nSessionID) {
                  value = session.getTokenName();
                  break;
                }
              }
            }
          }
          else if (NString.contains(key, "tokenDate")) {
            // Same lookup as tokenName, but returns the session's expiration date.
            int nSessionID = Integer.parseInt(key.replace("tokenDate-", ""));
            if (nSessionID != -1) {
              for (OSW_SESSION_CONTACT session : alContactSessions) {
                if (session.getSessionID() == nSessionID) {
                  value = session.getExpirationDate();
                  break;
                }
              }
            }
          }
          else {
            switch(key){
              case "Photo":
                // The photo and phones-factory controls receive the contact object itself, not a
                // field value.
                value = this.getContact();
                break;
              case "PhonesFactory":
                value = this.getContact();
                break;
              case "sessions": {
                SessionModel sm = new SessionModel();
                // The model includes all sessions only when the URI carries "sessions=all".
                sm.addContact(context, this.getContact(),!isShowAllSessions());
                value = sm;
                break;
              }
              case "URI":
                value = getURI();
                break;
              case "StageID": {
                // The stored stage is a numeric string turned into the stage description; a
                // non-numeric value or a missing stage throws, and the result is null.
                String strStage = this.getContact().get(key);
                int nStage = Integer.parseInt(strStage);
                CHSC_SALES_STAGE stage = CHSC_SALES_STAGE.getByCode(context.getAnyConnection(), nStage);
                value = stage.getDescription();

                break;
              }
              case "Phones":
                // Returns a shallow copy, so edits in the control do not touch the cached list;
                // setValue then compares the two lists to decide dirtiness.
                value = this.getPhones().clone();
                break;
              case "Group":
                value = this.getContact().getContactGroup();
                break;
              case "WorkCityStateZip": {
                // City "Austin", state "TX" and zip "78701" give "Austin/TX/78701"; with a blank
                // zip the result is "Austin/TX/", keeping the trailing slash.
                String strCityStateZip = "";
                if (!NString.blank(this.getContact().getWorkCity())) {
                  strCityStateZip += this.getContact().getWorkCity() + "/";
                }
                if (!NString.blank(this.getContact().getWorkState())) {
                  strCityStateZip += this.getContact().getWorkState() + "/";
                }
                if (!NString.blank(this.getContact().getWorkZip())) {
                  strCityStateZip += this.getContact().getWorkZip();
                }

                value = strCityStateZip;
                break;
              }
              case "HomeCityStateZip": {
                String strHomeCityStateZip = "";
                if (!NString.blank(this.getContact().getHomeCity())) {
                  strHomeCityStateZip += this.getContact().getHomeCity() + "/";
                }
                if (!NString.blank(this.getContact().getHomeState())) {
                  strHomeCityStateZip += this.getContact().getHomeState() + "/";
                }
                if (!NString.blank(this.getContact().getHomeZip())) {
                  strHomeCityStateZip += this.getContact().getHomeZip();
                }
                value = strHomeCityStateZip;
                break;
              }

              case "partnerType":
                value = getPartnerType();
                break;
              case "Company":
                // The name is also cached in strCompany.
                value = this.getContact().getCompanyName(context);
                this.strCompany = this.getContact().getCompanyName(context);
                break;
              case "customer":
                // The customer, manufacturer and representative keys return a name only when the
                // contact holds that partner's ID; otherwise the result is null.
                if (isPartnerTypeCustomer()) {
                  CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, this.getContact().getDistributorID());
                  if (dist != null) {
                    value = dist.getUniqueName();
                  }
                }
                break;
              case "manufacturer":
                if (isPartnerTypeManufacturer()) {
                  CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, this.getContact().getManufacturerID());
                  if (mfg != null) {
                    value = mfg.getManufacturerName();
                  }
                }
                break;
              case "representative":
                if (isPartnerTypeRep()) {
                  CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, this.getContact().getRepresentativeID());

                  if (rep != null) {
                    value = rep.getRepresentativeName();
                  }
                }

                break;
              case "CompanyID":
                // Checks customer, then representative, then manufacturer, and returns the first
                // matching partner's ID.
                if (isPartnerTypeCustomer()) {
                  CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, this.getContact().getDistributorID());
                  if (dist != null) {
                    value = dist.getDistributorID();
                  }
                }
                else if (isPartnerTypeRep()) {
                  CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, this.getContact().getRepresentativeID());

                  if (rep != null) {
                    value = rep.getRepresentativeID();
                  }
                }
                else if (isPartnerTypeManufacturer()) {
                  CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, this.getContact().getManufacturerID());
                  if (mfg != null) {
                    value = mfg.getManufacturerID();
                  }
                }
                break;
              case "SalesUserIDFinal": {
                // Shows the user's full name when one is found and not blank; otherwise it shows
                // the raw user ID.
                String strUserID = this.getContact().get(key);
                CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
                if (user != null && !NString.blank(user.getFullName())) {
                  value = user.getFullName();
                }
                else {
                  value = strUserID;
                }
                break;
              }
              case "BearerTokenMessage":
                if (this.strBearerTokenMessage==null)
                  value = "";
                else
                value = this.strBearerTokenMessage;
                break;
              // Any other key reads the contact field of the same name.
              default:value = this.getContact().get(key);
            }
          }
        }
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return value;
  }

  public boolean isShowAllSessions() {
    // False until a URI is set.
    return strURI != null && strURI.contains("sessions=all");
  }

  /**
   * Loads the phones once; later calls return the same list until setValue replaces it.
   */
  public ArrayList<IPhone> getPhones() throws Exception {
    if (this.alPhones == null) {
      this.alPhones = this.getContact().getPhoneNumbers(context.getAnyConnection());
    }
    return this.alPhones;
  }

  /**
   * Wraps this contact's tag attachments in a mutable list typed as IAttachment.
   */
  public List<IAttachment> getUserTags() throws Exception {
    CHSC_CONTACT_ATTACHMENTS[] tags = CHSC_CONTACT_ATTACHMENTS.getKeys(context, this.getContact().getDBID(), this.getContact().getContactID());
    ArrayList<IAttachment> al = new ArrayList();
    al.addAll(Arrays.asList(tags));
    return al;
  }

  /**
   * Uses the same key dispatch as getValue. Tag and token edits are saved as soon as they are
   * made, while plain fields only change the in-memory contact until save runs.
   */
  @Override
  public void setValue(String key, int nRow, Object value) {

    if (this.getContact() != null) {
      if (NString.equals("TAG_", NString.left(key, 4))) {
        try {
          String strTag = key.substring(4);
          String strValue = "";
          if (value != null) {
            strValue = value.toString();
          }
          CHSC_CONTACT_ATTACHMENTS att = CHSC_CONTACT_ATTACHMENTS.getTagAttachment(context, this.getContact().getDBID(), this.getContact().getContactID(), strTag);
          // A non-blank value updates an existing tag when the value differs, or creates a new tag
          // record. A blank value clears an existing tag when it differs, and does nothing when no
          // record exists. This branch makes no commit.
          if (!NString.blank(strValue)) {
            // if there is value data to save
            if (att != null) {
              // if there is a tag record
              if (!NString.equals(strValue, att.getTagValue())) {
                // if there is a change in the value - save it
                att.setTagValue(strValue);
                att.setUpdateDate(new Date());
                att.setUpdateUserID(context.getUserID());
                att.setDescription(strTag + " = " + strValue);
                att.save(context.getAnyConnection());
              }
             // if there is a tag record and the value is the same do nothing
            }
            else {
              // if there is no tag record but there is a value then create and save the attachment
              att = new CHSC_CONTACT_ATTACHMENTS(context, this.getContact());
              att.setTagKey(strTag);
              att.setTagValue(strValue);
              Date date = new Date();
              att.setCreateDate(date);
              att.setUpdateDate(date);
              att.setCreateUserID(context.getUserID());
              att.setUpdateUserID(context.getUserID());
              att.setDescription(strTag + " = " + strValue);
              att.save(context.getAnyConnection());

            }
          }
         else  {
           // the value is blank
            if (att != null) {
              // if there is an att but no value then remove the value
              if (!NString.equals(strValue, att.getTagValue())) {
                // if there is a change in the value - save it
                att.setTagValue(strValue);
                att.setUpdateDate(new Date());
                att.setUpdateUserID(context.getUserID());
                att.setDescription(strTag + " = " + strValue);
                att.save(context.getAnyConnection());
              }
             // if there is a tag record and the value is the same do nothing
            }
          }
        } catch (SQLException ex) {
          Debug.getInstance().log(ex);
        }
      } else if (NString.contains(key, "tokenName")) {
        try {
          int nSessionID = Integer.parseInt(key.replace("tokenName-", ""));
          if (nSessionID != -1) {
            for (OSW_SESSION_CONTACT session : getValidAPITokens()) {
              if (session.getSessionID() == nSessionID) {
                if (!NString.equals(session.getTokenName(),(String)value)) {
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

      }
      else if (NString.contains(key, "tokenDate")) {
        try {
          int nSessionID = Integer.parseInt(key.replace("tokenDate-", ""));
          if (nSessionID != -1) {
            for (OSW_SESSION_CONTACT session : getValidAPITokens()) {
              if (session.getSessionID() == nSessionID) {
                // Saves when a date is set where none was stored, or when the stored date differs
                // from the new one; a stored date changed to null also saves, while null to null
                // does not.
                if ((value!=null && session.getExpirationDate()==null)||(session.getExpirationDate()!=null && !session.getExpirationDate().equals((Date)value))) {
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

      }
      else {
        switch (key) {
          case "Phones":
            if (value != null) {
              // The list is replaced even when unchanged. Dirtiness comes from a missing cached
              // list or a PhoneUtils difference.
              ArrayList<IPhone> al = (ArrayList) value;
              if (alPhones==null || PhoneUtils.isDifferent(alPhones, al)) {
                bDirty = true;
              }
              alPhones = al;
            }
            break;
          case "StageID":
            // Only a sales stage object is accepted; other value types leave the stage unchanged.
            if (value instanceof CHSC_SALES_STAGE) {
              CHSC_SALES_STAGE stage = (CHSC_SALES_STAGE) value;
              this.getContact().setStageID(stage.getStageID());
            }                        
            break;
          case "Supress":
            if (value instanceof Boolean) {
              Boolean b = (Boolean) value;
              // Booleans are stored on the contact in their string form.
              this.getContact().setSupress(NString.convertBooleanToString(b));
            }
            break;
          case "WorkSameAsBusiness":
            if (value instanceof Boolean) {
              Boolean b = (Boolean) value;
              this.getContact().setWorkSameAsBusiness(NString.convertBooleanToString(b));
            }
            break;
          case "WebExpiresOn":
            if (value instanceof Date) {
              this.getContact().setWebExpiresOn((Date) value);
            }
            break;
          default:
            // Any other key sets the named contact field; a non-String value throws
            // ClassCastException, which this method does not catch.
            this.getContact().setByName(key, (String) value);
            break;
        }
      }
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e != null) {

      if (e.getActionCommand().equals("Save")) {
        try {
          // Reads the registry's values, then applies the partner choice, then saves. The finally
          // block sends the user to the general editor page for this contact even when saving
          // failed.
          e.getEnvironment().getControlRegistry().getValues();
          setPartnerType(e.getEnvironment().getControlRegistry());
          this.save();
        } catch (Exception ex) {
          Debug.getInstance().log(ex);
        } finally {
          URICreator uric = new URICreator(this.getContact());
          e.getEnvironment().setNextPage("ContactEditorGeneral:" + uric.getURI());
        }
      } else if (e.getActionCommand().equals("cancelcreation")) {
        try {
          // Deletes the contact and commits, then returns to the contact list; on SQLException the
          // page does not change.
          this.getContact().delete(context.getAnyConnection());
          context.commit();

          e.getEnvironment().setNextPage("Contacts");

        } catch (SQLException ex) {
          Debug.getInstance().log(ex);
        }
      } else if (e.getActionCommand().equals("GenerateAPIBearer")) {
        if (getContact() != null) {
          try {
            // The session is built first so its ID can be embedded in the bearer token before the
            // token is stored on it.
            OSW_SESSION_CONTACT session = new OSW_SESSION_CONTACT(getContext().getAnyConnection(), this.getContact().getDBID(), this.getContact().getContactID());
            session.setCreateDate(new Date());
            session.setUpdateDate(new Date());
            // Expiry is today plus the WEB preference CONTACT_LOGIN_EXPIRATION, with 30 days as
            // the default, so a missing preference gives a token valid for 30 days.
            session.setExpirationDate(DateUtil.getDateNDaysFromDate(new Date(), getContext().getGlobalPreferences("WEB").get("CONTACT_LOGIN_EXPIRATION", 30)));
            session.setHitCount(1);
            session.setTerritoryID(getContact().getCreateTerritoryID());
            session.setExternalHost("API: Contact " + this.getContact().getDBID() + ":" + this.getContact().getContactID());
            BearerToken token = new BearerToken(getContext(), getContact(), session.getSessionID(), true);
            session.setToken(token.getEncodedToken());
            session.setStatus(OSW_SESSION_CONTACT.STATUS_ACTIVE);
            session.save(getContext().getAnyConnection());
            getContext().commit();
            // Reloads the current URI after the commit so the page shows the new token.
            e.getEnvironment().setNextPage(this.getURI());

          } catch (Exception ex) {
            Debug.getInstance().log(ex);
          }
        }
      }
    }

  }

  /**
   * Collects the sample kits shown to this contact, keeping the first kit for each part number.
   * Kits that cannot be found are skipped.
   */
  public ArrayList<SMPL_ITEM> getSamples() throws SQLException {
    ArrayList<SMPL_ITEM> al = new ArrayList();

    SMPL_ITEM_SHOWNTO[] shown = SMPL_ITEM_SHOWNTO.getAllForContact(context.getAnyConnection(), this.getContact().getDBID(), this.getContact().getContactID());
    for (SMPL_ITEM_SHOWNTO show : shown) {
      SMPL_ITEM item = SMPL_ITEM.getSampleKit(context, show.getDBID(), show.getSampleKitID());
      if (item != null) {
        boolean isInList = false;
        for (SMPL_ITEM itm : al) {
          // no duplicates
          if (itm.getPartNumber().equals(item.getPartNumber())) {
            isInList = true;

          }
        }
        if (!isInList) {
          al.add(item);
        }
      }
    }
    return al;
  }

  /**
   * Returns null when the item is null or has no current checkout.
   */
  public SMPL_ITEM_CHECKOUT getCheckout(SMPL_ITEM item) throws SQLException {
    SMPL_ITEM_CHECKOUT chk = null;
    if (item != null) {
      chk = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), item);
      if (chk != null) {
        return chk;
      }
    }
    return null;
  }

  /**
   * Null dates give null rather than an empty string.
   */
  public String formatDate(Date strDate) {
    if (strDate != null) {
      return DateUtil.getOasisDateStandard(strDate);
    } else {
      return null;
    }
  }

  /**
   * Makes no checks and returns null in every state.
   */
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

  /**
   * Saves the contact, then the cached phones if any, then commits once. bDirty is cleared only
   * after the commit succeeds, so a failure leaves it set.
   */
  @Override
  public boolean save() throws Exception {
    if (this.getContact() == null) {
      this.cnt = new CHSC_CONTACTS(context, true);
    }
    this.getContact().save(context.getAnyConnection());

    if (alPhones != null) {
      this.getContact().savePhones(context.getAnyConnection(), alPhones);
    }
    context.commit();
    bDirty = false;
    return true;
  }

  /**
   * The three partner tests each look only at whether their own ID is non-blank, so more than one
   * can be true at once.
   */
  public boolean isPartnerTypeCustomer() {
    return !NString.blank(this.getContact().getDistributorID());
  }

  public boolean isPartnerTypeRep() {
    return !NString.blank(this.getContact().getRepresentativeID());
  }

  public boolean isPartnerTypeManufacturer() {
    return !NString.blank(this.getContact().getManufacturerID());
  }
  
  /**
   * Runs the history lookup for the current dayType, so setPageType should run first.
   */
  public PersonHistory getHistory() {
      PersonHistory ph = new PersonHistory();
      ph.setData(this.context, this.getContact());
      ph.startLookup(dayType);
      return ph;
    }

  /**
   * Returns the start of the history window: "Month" formats the moment one month before now,
   * "All" returns the literal "All", and any other non-null range returns null.
   */
  public String getLastDateShown() {
    String date= null;
    Date endDate = null;
    Calendar cal = new GregorianCalendar();
    
    switch(dayType) {
      case "Week" :
        cal.add(Calendar.DATE,-7);
        endDate = cal.getTime();
        date=mdf.format(endDate);
        break;
      case "Month" :
        cal.add(Calendar.MONTH,-1);
        endDate = cal.getTime();
        date=mdf.format(endDate);
        break;
      case "Quarter" :
        cal.add(Calendar.MONTH,-3);
        endDate = cal.getTime();
        date=mdf.format(endDate);
        break;
      case "Year" :
        cal.add(Calendar.YEAR,-1);
        endDate = cal.getTime();
        date=mdf.format(endDate);
        break;
      case "All" :
        date = "All";
        break;
      default :
        break;
    }
    return date;
  }
  
  /**
   * Takes the first range marker found, checking week, month, quarter, year and all in that order.
   * With no marker it appends ":week", then reloads through setURI, which re-reads the contact and
   * repeats any removeToken handling.
   */
  public void setPageType() {
    String uri = getURI();
    if(uri.contains(":week") == true) {
      dayType = "Week";
    }
    else if(uri.contains(":month") == true) {
      dayType = "Month";
    }
    else if (uri.contains(":quarter") == true){
      dayType = "Quarter";
    }
    else if (uri.contains(":year") == true) {
      dayType = "Year";
    }
    else if (uri.contains(":all") == true) {
      dayType = "All";
    }
    else {
      uri = uri + ":week";
      dayType = "Week";
    }
    
    try {
      this.setURI(uri);
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }


  /**
   * Widens the range one step: week to month, month to quarter, quarter to year, year to all.
   * "All" is left unchanged, and a URI with no marker gets ":month", one step past the week
   * default that setPageType assumes.
   */
  public String getShowMoreURI() {
    String uri=this.getURI();
    if (uri.contains(":week")) {
      uri=uri.replace(":week", ":month");
    }
      else if (uri.contains(":month")) {
        uri=uri.replace(":month", ":quarter");
      }
     else if (uri.contains(":quarter")) {
        uri=uri.replace(":quarter", ":year");
      }
      else if (uri.contains(":year")) {
        uri=uri.replace(":year", ":all");
      }
     else if (!uri.contains(":all")){
      uri=uri+":month";
    } 
    return uri;
  }

  /**
   * Narrows the range one step; a week URI is returned unchanged, and a URI with no marker gets
   * ":week".
   */
  public String getShowLessURI() {
    String uri = this.getURI();
    if (uri.contains(":week"))
      ;
    else if (uri.contains(":month")) {
      uri = uri.replace(":month", ":week");
    }
    else if (uri.contains(":quarter")) {
      uri = uri.replace(":quarter", ":month");
    }
    else if (uri.contains(":year")) {
      uri = uri.replace(":year", ":quarter");
    }
    else if (uri.contains(":all")) {
      uri = uri.replace(":all", ":year");
    }
   else {
      uri = uri + ":week";
    }

    return uri;
  }

  /**
   * Swaps whichever range marker is present for ":all", or appends ":all" when none is present.
   */
  public String getAllURI() {
    String uri=getURI();
    if (uri.contains(":week")) {
      uri=uri.replace(":week", ":all");
    } else if (uri.contains(":month")){
      uri=uri.replace(":month", ":all");
    } else if (uri.contains(":quarter")){
      uri=uri.replace(":quarter", ":all");
    } else if (uri.contains(":year")){
      uri=uri.replace(":year", ":all");
    } else if (!uri.contains(":all")) {
      uri=uri+":all";
    }
    return uri;    
  }

  public String getDayType() {
    return dayType;
  }

  /**
   * Maps "C", "P" and "O" to "Combined", "Project" and "Order"; any other value, blank or null, is
   * returned unchanged.
   */
  public String getEmailGroupingTag(String strTagValue)  {
    String strGroupText = strTagValue;
    if (! NString.blank(strTagValue)){
      switch(strTagValue){
        case "C": strGroupText = "Combined";  break;
        case "P": strGroupText = "Project"; break;
        case "O": strGroupText = "Order"; break;
      }
    }
    return strGroupText; 
  }

  /**
   * The first non-blank ID wins, checked as customer, manufacturer, then representative.
   */
  private String getPartnerType() throws SQLException {
    if (isPartnerTypeCustomer()) {
      return ContactPartnerTypeEnum.CUSTOMER.getType();
    } else if (isPartnerTypeManufacturer()) {
      return ContactPartnerTypeEnum.MANUFACTURER.getType();
    } else if (isPartnerTypeRep()) {
      return ContactPartnerTypeEnum.REPRESENTATIVE.getType();
    } else {
      return ContactPartnerTypeEnum.NONE.getType();
    }
  }
  
  /**
   * Copies the selected partner control's display text into the company name and its native value
   * into the matching ID, clearing the other two IDs. Any other choice clears all three IDs and
   * blanks the company. A null partnerType throws here, and actionPerformed catches it before save
   * runs.
   */
  private void setPartnerType(IControlRegistry controlRegistry){
    String partnerType = controlRegistry.getControlValueString("partnerType");
    if(partnerType.equals("Customer")){
      IControl control = controlRegistry.getControl("customer");
      this.getContact().setCompanyName(control.getStringValue());
      this.getContact().setDistributorID((String)control.getNativeValue());
      this.getContact().setManufacturerID(null);
      this.getContact().setRepresentativeID(null);
    } else if(partnerType.equals("Representative")){
      IControl control = controlRegistry.getControl("representative");
      this.getContact().setCompanyName(control.getStringValue());
      this.getContact().setRepresentativeID((String)control.getNativeValue());
      this.getContact().setDistributorID(null);
      this.getContact().setManufacturerID(null);
    } else if(partnerType.equals("Manufacturer")){
      IControl control = controlRegistry.getControl("manufacturer");
      this.getContact().setCompanyName(control.getStringValue());
      this.getContact().setManufacturerID((String)control.getNativeValue());
      this.getContact().setRepresentativeID(null);
      this.getContact().setDistributorID(null);
    } else {
      this.getContact().setCompanyName("");
      this.getContact().setManufacturerID(null);
      this.getContact().setRepresentativeID(null);
      this.getContact().setDistributorID(null);    
    }
  }

  /**
   * Loads the active API sessions once per source, so later token edits work on these cached
   * objects.
   */
  public ArrayList<OSW_SESSION_CONTACT> getValidAPITokens() throws Exception {
    if (alContactSessions==null){
      alContactSessions = OSW_SESSION_CONTACT.getActiveAPISessions(getContext().getAnyConnection(), this.getContact().getDBID(), this.getContact().getContactID());
    }
    return alContactSessions;
  }

  /**
   * Strips a trailing removeToken part, so "A:removeToken:42" gives "A"; links built from it do
   * not run the session termination in setURI again.
   */
  public String getBaseURI() {
    String uri = getURI();
    if (uri.contains(":removeToken:")){
      String[] strs = uri.split(":removeToken:");
      if (strs.length>1) {
        uri = strs[0];
      }
    }
    return uri;
  }
}
