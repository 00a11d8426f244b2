/*
 * Serves a contact viewer and editor by turning string keys into display values and writing edited
 * values back to a contact record resolved from a URI. setContext must be called before setURI,
 * because setURI and every lookup use the context's connection. getValue and setValue first check
 * the key for the prefixes "TAG_", "tokenName" and "tokenDate", then match exact key names, and
 * otherwise fall back to the contact's generic get or setByName. The contact, its phone list and
 * its API sessions are cached in fields, and save writes the contact and any cached phones before
 * committing. A range suffix in the URI (":week" through ":all") drives the history lookup and the
 * show more and show less links.
 */
package ingen.oasis.contacts.awi.editor;

import ingen.oasis.contacts.awi.ContactPartnerTypeEnum;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IControlRegistry;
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
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_USERS;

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

public class ContactViewerSource implements IControlDataForEditor
{
	/**
	 * Supplies the connection for every lookup and save and the commit calls, so it must be set
	 * before any data access.
	 */
	UserContext context;
	String strURI;
	/**
	 * The contact being shown; it is set by setURI, or created empty by getContact when nothing
	 * has been loaded yet.
	 */
	CHSC_CONTACTS cnt;
	/**
	 * Cached phone list, loaded lazily by getPhones or replaced through setValue "Phones"; save
	 * writes phones only when this is non-null.
	 */
	ArrayList<IPhone> alPhones;
	/**
	 * Only setValue "Phones" sets this flag and only save clears it, so edits to other fields do
	 * not mark the source dirty.
	 */
	boolean bDirty = false;
	/**
	 * Filled only as a side effect of getCompanyURI, so getValue "Company" returns null until that
	 * method has run.
	 */
	String strCompany;
	/**
	 * Holds one of "Week", "Month", "Quarter", "Year" or "All", chosen by setPageType from the
	 * URI; it stays null until then.
	 */
	String dayType = null;
	/**
	 * Prints the abbreviated day name, abbreviated month, two-digit day and four-digit year; used
	 * by getLastDateShown.
	 */
	static SimpleDateFormat mdf = new SimpleDateFormat("E MMM dd, yyyy");
	
	/**
	 * Cache filled by getValidAPITokens; getValue's token branches read this field directly, so
	 * getValidAPITokens has to be called before those keys are requested.
	 */
	ArrayList<OSW_SESSION_CONTACT> alContactSessions;
	
	/**
	 * Returns an empty string rather than null when no contact can be obtained.
	 */
	public String getFullName()
	{
		String str = "";
		if (this.getContact() != null)
		{
			str = this.getContact().getFullName();
		}
		return str;
	}
	
	/**
	 * Copies the contact attachment key rows into a new list that callers can change.
	 */
	public ArrayList<CHSC_ATTACHMENT_KEYS> getUserKeys() throws SQLException
	{
		CHSC_ATTACHMENT_KEYS keys[] = CHSC_ATTACHMENT_KEYS.getContactKeys(context.getAnyConnection());
		
		ArrayList<CHSC_ATTACHMENT_KEYS> alkeys = new ArrayList<CHSC_ATTACHMENT_KEYS>();
		alkeys.addAll(Arrays.asList(keys));
		return alkeys;
	}

	@Override
	public void setContext(UserContext context) {
		this.context = context;
	}

	@Override
	public UserContext getContext ()
	{
		return context;
	}
	
	public boolean hasContact()
	{
		return this.getContact() != null;
	}
	
	@Override
	public void setURI (String uri) throws Exception
	{
		strURI = uri;
		// Resolves the URI to its first transaction database object and casts it to a contact, so
		// a URI for another object type throws ClassCastException; the cached phones and sessions
		// are not reset here.
		URIToObject uto = new URIToObject(strURI);
		cnt = (CHSC_CONTACTS) uto.getFirstTransactionDBO(context);
	}
	
	@Override
	public String getURI ()
	{
		return this.strURI;
	}
	
	/**
	 * Lazily creates a new contact when none is loaded; if that fails with SQLException the error
	 * is logged and null is returned, which hasContact, getValue and setValue check for.
	 */
	public CHSC_CONTACTS getContact()
	{
		if (cnt == null)
		{
			try
			{
				cnt = new CHSC_CONTACTS(context,true);
			}
			catch (SQLException ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return cnt;
	}
	
	/**
	 * Returns null when there is no contact or the key is null, and also when any exception is
	 * thrown, since all exceptions are caught and logged at the end.
	 */
	@Override
	public Object getValue (String key, int nRow)
	{
		Object result = null;
		try
		{
			if (null != getContact() && null != key)
			{
				// For example "TAG_Region" looks up the contact attachment tagged "Region"; a
				// missing attachment or a blank value both show "-".
				if (NString.equals("TAG_",NString.left(key, 4)))
				{
					String strTag = key.substring(4);
					CHSC_CONTACT_ATTACHMENTS att = CHSC_CONTACT_ATTACHMENTS.getTagAttachment(context,getContact().getDBID(),getContact().getContactID(),strTag);
					if (att != null)
					{
						result = !NString.isBlank(att.getTagValue())?att.getTagValue():"-";
					}
					else
					{
						result = "-";
					}
				}
				else if (NString.contains(key, "tokenName"))
				{	
					// A key such as "tokenName-42" yields session 42; a non-numeric suffix throws
					// NumberFormatException, which is logged by the outer catch, and -1 matches
					// nothing.
					int nSessionID = Integer.parseInt(key.replace("tokenName-", ""));
					if (nSessionID != -1)
					{
						// Searches the cached sessions and takes the first one with a matching ID;
						// when none matches, the result stays null.
						for (OSW_SESSION_CONTACT session : this.alContactSessions)
						{
							if (session.getSessionID() == nSessionID)
							{
								result = session.getTokenName();
								break;
							}
						}
					}
					
				}				
				else if (NString.contains(key, "tokenDate"))
				{	
					int nSessionID = Integer.parseInt(key.replace("tokenDate-", ""));
					if (nSessionID != -1)
					{
						for (OSW_SESSION_CONTACT session : this.alContactSessions)
						{
							if (session.getSessionID() == nSessionID)
							{
								result = session.getExpirationDate();
								break;
							}
						}
					}
					
				}
				else
				{
					
					// Exact key names are handled here; any name not listed falls through to the
					// contact's own field lookup in the default case.
					switch(key){
					case "fullName":result = this.getFullName(); break;
					case "Notes":result = getNotes();break;
					case "company":result = getCompany();break;
					// Produces, for example, "Company: " followed by the partner type string from
					// getPartnerType.
					case "companyLabel": result = "Company: " + getPartnerType();break; 
					case "WebPassword": result = getWebPassword();break;
					case "phoneData": result = getPhoneData(nRow);break;
					case "FirstName": result = getValueFromContactObject(key);break;	
					case "Department": result = getValueFromContactObject(key); break;
					case "MiddleName": result = getValueFromContactObject(key);break;
					case "LastName": result = getValueFromContactObject(key);break;
					case "JobPosition": result = getValueFromContactObject(key);break;
					// Photo and PhonesFactory both hand the whole contact to the control, which
					// reads what it needs from it.
					case "Photo": result = getContact();break;
					case "PhonesFactory": result = getContact();break;
					// Returns at once rather than breaking; the flag is true unless the URI
					// contains "sessions=all".
					case "sessions":
							SessionModel sm = new SessionModel();
							sm.addContact(context, getContact(),!this.isShowAllSessions());
							return sm;
						
					case "URI":result = this.getURI();break;
					case "StageID":
						// Turns the stored stage code into its description; the result stays null
						// when no stage row matches the code.
						int nStage = this.getContact().getStageID();
						
						CHSC_SALES_STAGE stage = CHSC_SALES_STAGE.getByCode(context.getAnyConnection(), nStage);
						if (stage != null)
						{
							result = stage.getDescription();
						}
						break;
					case "Phones":
						// ArrayList.clone makes a shallow copy, so adding or removing entries in
						// the returned list does not change the cache; setValue "Phones" later
						// compares it against the cache.
						result = this.getPhones().clone();
						break;
					case "Group":
						result = this.getContactGroup();
						break;
					case "WorkCityStateZip":
						// Joins the non-blank parts with "/": city "Austin", a blank state and zip
						// "78701" give "Austin/78701", while a blank zip leaves a trailing slash,
						// as in "Austin/TX/".
						String strCityStateZip = "";
						if (!NString.blank(this.getContact().getWorkCity()))
							strCityStateZip += this.getContact().getWorkCity() + "/";
						if (!NString.blank(this.getContact().getWorkState()))
							strCityStateZip += this.getContact().getWorkState() + "/";
						if (!NString.blank(this.getContact().getWorkZip()))
							strCityStateZip += this.getContact().getWorkZip();
						result = strCityStateZip;
						break;
					case "HomeCityStateZip":
						String strHomeCityStateZip = "";
						if (!NString.blank(this.getContact().getHomeCity()))
							strHomeCityStateZip += this.getContact().getHomeCity() + "/";
						if (!NString.blank(this.getContact().getHomeState()))
							strHomeCityStateZip += this.getContact().getHomeState() + "/";
						if (!NString.blank(this.getContact().getHomeZip()))
							strHomeCityStateZip += this.getContact().getHomeZip();
						result = strHomeCityStateZip;
						break;
					case "partnerType":
						result = this.getPartnerType();
						break; 
					case "Company":
						// Reads the field that getCompanyURI fills, not the contact record.
						result = strCompany;
						break; 
					case "customer":
						// Gives a distributor name only when the contact has a distributor ID;
						// otherwise the result stays null.
						if (isPartnerTypeCustomer())
						{
							CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, this.getContact().getDistributorID());
							if (dist != null)
							{
								result = dist.getDistributorName();
							}
						}
						break;
					case "manufacturer":
						if (this.isPartnerTypeManufacturer())
						{
							CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, this.getContact().getManufacturerID());
							if (mfg != null)
							{
								result = mfg.getManufacturerName();
							}
						}
						break;
					case "representative":
						if (this.isPartnerTypeRep())
						{
							CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, this.getContact().getRepresentativeID());
							
							if (rep != null)
							{
								result = rep.getRepresentativeName();
							}
						}	
						break;
					// Checks customer first, then representative, then manufacturer, an order that
					// differs from getPartnerType when several IDs are set.
					case "CompanyID":
						if (this.isPartnerTypeCustomer())
						{
							CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, this.getContact().getDistributorID());
							if (dist != null)
							{
								result = dist.getDistributorID();
							}
						}
						else if (this.isPartnerTypeRep())
						{
							CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, this.getContact().getRepresentativeID());
							
							if (rep != null)
							{
								result = rep.getRepresentativeID();
							}
						}
						else if (this.isPartnerTypeManufacturer())
						{
							CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, this.getContact().getManufacturerID());
							if (mfg != null)
							{
								result = mfg.getManufacturerID();
							}
						}
						break;
					case "SalesUserIDFinal":
						result = this.getAssignedSales();
						break;
						
					case "Role":
						result = this.getRole();
						break;
					default : result = this.getValueFromContactObject(key);break;
					}
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return result;
	}
	/**
	 * Shows the assigned sales user's full name, or the user ID when the name is blank, or "-"
	 * when no user is found.
	 */
	private String getAssignedSales() throws SQLException {
		String strUserID = this.getContact().getSalesUserID();
		CHSC_USERS user = CHSC_USERS.getUser(this.context, strUserID);
		
		if (user != null)
			return !NString.isBlank(user.getFullName())?user.getFullName():user.getUserID();
		
		return "-";
	}	
	
	private String getRole() throws SQLException {
		String strRole = this.getContact().getRole();
		
		return !NString.isBlank(strRole)?strRole:"-";
	}		
	
	private Object getContactGroup ()
	{
		String contactGroup = this.getContact().getContactGroup();
		if (NString.isBlank(contactGroup))
		{
			return "-";
		}
		else
		{
			return contactGroup;
		}
	}
	
	/**
	 * Reads the stage code string straight from the field, parses it and returns its description;
	 * a non-numeric code throws NumberFormatException to the caller.
	 */
	private String getSalesStage(String key) throws SQLException, NumberFormatException
	{
		String salesStage = cnt.get(key);
		if (!NString.isBlank(salesStage))
		{
			int nStage = Integer.parseInt(salesStage);
			CHSC_SALES_STAGE stage = CHSC_SALES_STAGE.getByCode(context.getAnyConnection(), nStage);
			return stage.getDescription();
		}
		return null;
	}

	public boolean isShowAllSessions() 
	{
		// True only when a URI is set and it contains "sessions=all".
		return (this.strURI != null && this.strURI.contains("sessions=all")) ;
	}

	/**
	 * Loads the phones from the database on the first call and returns the same cached list after
	 * that.
	 */
	public ArrayList<IPhone> getPhones () throws Exception
	{
		if (alPhones == null)
		{
			this.alPhones = this.getContact().getPhoneNumbers(context.getAnyConnection());
		}
		return this.alPhones;
	}
	
	public List<IAttachment> getUserTags() throws Exception
	{
		// Builds a new list of the contact's attachment rows, typed as IAttachment.
		CHSC_CONTACT_ATTACHMENTS[] attachments = CHSC_CONTACT_ATTACHMENTS.getKeys(context,this.getContact().getDBID(),this.getContact().getContactID());
		ArrayList<IAttachment> al = new ArrayList<IAttachment>();
		al.addAll(Arrays.asList(attachments));
		return al;
	}
	
	@Override
	public void setValue(String key, int nRow, Object value) 
	{
		if (null != getContact())
		{	
			if (NString.equals("TAG_",NString.left(key, 4)))
			{
				try
				{
					String strTag = key.substring(4);
					String strValue = "";
					if (value != null)
						strValue = value.toString();
						
					CHSC_CONTACT_ATTACHMENTS att = CHSC_CONTACT_ATTACHMENTS.getTagAttachment(context,getContact().getDBID(),getContact().getContactID(),strTag);
					
					// A non-blank value updates an existing tag only when it changed, or creates a
					// new tag whose create and update dates share one instant; a blank value never
					// creates a tag but overwrites an existing one with an empty value.
					if (!NString.blank(strValue))
					{	
						if (att != null)
						{
							if (!NString.equals(strValue,att.getTagValue()))
							{
								att.setTagValue(strValue);
								att.setUpdateDate(new Date());
								att.setUpdateUserID(this.context.getUserID());
								att.setDescription(strTag + " = " + strValue);
								// Tag saves use the connection but issue no commit in this method,
								// unlike the token branches below.
								att.save(context.getAnyConnection());							
							}
						}
						else
						{
							att = new CHSC_CONTACT_ATTACHMENTS(context,getContact());
							att.setTagKey(strTag);
							att.setTagValue(strValue);
							Date date = new Date();
							att.setCreateDate(date);
							att.setUpdateDate(date);
							att.setCreateUserID(this.context.getUserID());
							att.setUpdateUserID(this.context.getUserID());
							att.setDescription(strTag + " = " + strValue);
							att.save(context.getAnyConnection());
						}
					}	
					else
					{
						if (att != null)
						{
							if (!NString.equals(strValue,att.getTagValue()))
							{
								att.setTagValue(strValue);
								att.setUpdateDate(new Date());
								att.setUpdateUserID(this.context.getUserID());
								att.setDescription(strTag + " = " + strValue);
								att.save(context.getAnyConnection());
							}
	
						}							
					}
				}
				catch (SQLException ex)
				{
					Debug.getInstance().log(ex);
				}				
			}
			else if (NString.contains(key, "tokenName")) //saves api token
			{
				try
				{
					int nSessionID = Integer.parseInt(key.replace("tokenName-", ""));
					if (nSessionID != -1)
					{
						// Uses getValidAPITokens so the session cache is loaded if needed, then
						// saves and commits right away when the name differs.
						for (OSW_SESSION_CONTACT session : this.getValidAPITokens())
						{
							if (session.getSessionID() == nSessionID)
							{
								// The value is cast to String, so any other type throws
								// ClassCastException, which the catch below logs.
								if (!NString.equals(session.getTokenName(), (String)value))
								{
									session.setTokenName((String)value);
									session.save(this.getContext().getAnyConnection());
									this.getContext().commit();
								}
									
								break;
							}
						}
					}
				}
				catch(Exception ex)
				{
					Debug.getInstance().log(ex);
				}
			}
			else if (NString.contains(key, "tokenDate")) //saves api date
			{
				try
				{
					int nSessionID = Integer.parseInt(key.replace("tokenDate-", ""));
					if (nSessionID != -1)
					{
						for (OSW_SESSION_CONTACT session : this.getValidAPITokens())
						{
							if (session.getSessionID() == nSessionID)
							{
								// Saves when a date is given where none was stored, or when the
								// stored date differs from the new value, which includes clearing
								// it with null; nothing happens when both are null.
								if ((value != null && session.getExpirationDate() == null) || ((session.getExpirationDate() != null && !session.getExpirationDate().equals((Date)value))) )
								{
									session.setExpirationDate((Date)value);
									session.save(this.getContext().getAnyConnection());
									this.getContext().commit();
								}
									
								break;
							}
						}
					}
				}
				catch(Exception ex)
				{
					Debug.getInstance().log(ex);
				}
			}			
			else
			{
				switch (key)
				{
					case "Phones":
						if (value != null)
						{
							ArrayList<IPhone> al = (ArrayList<IPhone>) value;
							// Marks the source dirty when no list was cached yet or PhoneUtils
							// reports a difference; the cached list is replaced in either case.
							if (alPhones == null || PhoneUtils.isDifferent(alPhones,al) )
							{
								this.bDirty = true;
							}
							this.alPhones = al;
						}
						break;
					case "StageID":
						// Accepts only a stage object and stores its ID; any other value is
						// ignored.
						if (value instanceof CHSC_SALES_STAGE)
						{
							CHSC_SALES_STAGE stage = (CHSC_SALES_STAGE) value;
							this.getContact().setStageID(stage.getStageID());
						}
						break;
					case "Supress":
						if (value instanceof Boolean)
						{
							Boolean b = (Boolean) value;
							// The Boolean is stored in its string form through
							// NString.convertBooleanToString.
							getContact().setSupress(NString.convertBooleanToString(b));
						}
						break;
						
					case "WorkSameAsBusiness":
						
						if (value instanceof Boolean)
						{
							Boolean b = (Boolean)value;
							this.getContact().setWorkSameAsBusiness(NString.convertBooleanToString(b));
						}
						
						break;
						
					case "WebExpiresOn":
						if (value instanceof Date)
						{
							this.getContact().setWebExpiresOn((Date)value);
						}
						
						break;
					default:
						// Casts the value to String; a non-String value throws ClassCastException,
						// which is not caught in setValue.
						this.getContact().setByName(key, (String) value);
						break;
				}	
			}
		}
	}
	
	/**
	 * Returns null for a null date; otherwise uses the standard date format from DateUtil.
	 */
	public String formatDate(Date strDate)
	{
		if (strDate != null)
		{
			return DateUtil.getOasisDateStandard(strDate);
		}
		return null;
	}

	@Override
	public String isDataValid() 
	{
		return null;
	}

	@Override
	public boolean isDirty()
	{
		return this.bDirty;
	}

	@Override
	public void startChanges()
	{	
	}

	@Override
	public void endChanges()
	{
	}
	
	@Override
	public boolean save () throws Exception
	{
		// getContact already tries to create a contact, so this runs only if that failed; trying
		// again here lets the SQLException reach the caller.
		if (this.getContact() == null)
		{
			this.cnt = new CHSC_CONTACTS(context,true);
		}
		getContact().save(context.getAnyConnection());
		// Phones are written only when they were loaded or set in this session, so an untouched
		// phone list is left alone.
		if (this.alPhones != null)
		{
			getContact().savePhones(context.getAnyConnection(), this.alPhones);
		}
		this.context.commit();
		
		this.bDirty = false;
		return true;
	}

	/**
	 * The partner type follows only from which ID is non-blank; when more than one is set, the
	 * order of the checks in each caller decides.
	 */
	public boolean isPartnerTypeCustomer()
	{
		return !NString.blank(this.getContact().getDistributorID());
	}
	
	public boolean isPartnerTypeRep()
	{
		return !NString.blank(this.getContact().getRepresentativeID());

	}
	
	public boolean isPartnerTypeManufacturer(){
		return !NString.blank(this.getContact().getManufacturerID());
	}

	/**
	 * Uses dayType, so setPageType should run first to select the range.
	 */
	public PersonHistory getHistory()
	{
		PersonHistory ph = new PersonHistory();
		ph.setData(context, getContact());
		ph.startLookup(dayType);
		return ph;
	}

	/**
	 * Steps back one period from now: "Week" subtracts 7 days and "Quarter" subtracts 3 months
	 * before formatting; "All" returns the literal "All".
	 */
	public String getLastDateShown()
	{
		String date = null;
		Date endDate = null;
		Calendar cal = new GregorianCalendar();
		switch (dayType){
			case "Week": cal.add(Calendar.DAY_OF_MONTH, -7); 
						endDate = cal.getTime();
						date = mdf.format(endDate);
				break;
			case "Month": 
						cal.add(Calendar.MONTH, -1);
						endDate = cal.getTime();
						date = mdf.format(endDate);
						
						break;
			case "Quarter": cal.add(Calendar.MONTH, -3);
						endDate = cal.getTime();
						date = mdf.format(endDate);
						break;
			case "Year":  cal.add(Calendar.YEAR, -1);
						endDate = cal.getTime();
						date = mdf.format(endDate);
						break;
			case "All": 
						date = "All";
		}
		return date;
		
	}
	
	/**
	 * The first range token found wins; when there is none, ":week" is appended and setURI reloads
	 * the contact from the new URI, replacing the current one.
	 */
	public void setPageType()
	{
		String uri = this.getURI();
		if (uri.contains(":week"))
		{
			
			dayType = "Week";
		}
		else if (uri.contains(":month"))
		{
			dayType = "Month";
		}
		else if (uri.contains(":quarter"))
		{
			dayType = "Quarter";
		}
		else if (uri.contains(":year"))
		{
			dayType = "Year";
		}
		else if (uri.contains(":all"))
		{
			dayType = "All";
		}
		else
		{
			uri = uri + ":week";
			dayType = "Week";
		}
		try
		{
			this.setURI(uri);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	/**
	 * Widens the range one step, for example ":month" becomes ":quarter"; ":all" stays the same,
	 * and a URI with no token gets ":month" because no token is treated as a week.
	 */
	public String getShowMoreURI()
	{	
		String uri = this.getURI();
		if (uri.contains(":week"))
		{
			uri = uri.replace(":week", ":month");
		}
		else if (uri.contains(":month"))
		{
			uri = uri.replace(":month", ":quarter");
		}
		else if (uri.contains(":quarter"))
		{
			uri = uri.replace(":quarter", ":year");
		}
		else if (uri.contains(":year"))
		{
			uri = uri.replace(":year", ":all");
		}
		else if (uri.contains(":all"))
		{
			
		}
		else
		{
			uri = uri + ":month";
		}
		return uri;
	}
	
	/**
	 * Narrows the range one step, for example ":year" becomes ":quarter"; ":week" stays the same,
	 * and a URI with no token gets ":week".
	 */
	public String getShowLessURI()
	{	
		String uri = this.getURI();
		if (uri.contains(":week"))
		{
		
		}
		else if (uri.contains(":month"))
		{
			uri = uri.replace(":month", ":week");
		}
		else if (uri.contains(":quarter"))
		{
			uri = uri.replace(":quarter", ":month");
		}
		else if (uri.contains(":year"))
		{
			uri = uri.replace(":year", ":quarter");
		}
		else if (uri.contains(":all"))
		{
			uri = uri.replace(":all", ":year");
		}
		else
		{
			uri = uri + ":week";
		}
		return uri;
	}
	
	/**
	 * Swaps whatever range token is present for ":all", or appends ":all" when there is none.
	 */
	public String getAllURI()
	{
		
			String uri = this.getURI();
			if (uri.contains(":week"))
			{
				uri = uri.replace(":week", ":all");
			}
			else if (uri.contains(":month"))
			{
				uri = uri.replace(":month", ":all");
			}
			else if (uri.contains(":quarter"))
			{
				uri = uri.replace(":quarter", ":all");
			}
			else if (uri.contains(":year"))
			{
				uri = uri.replace(":year", ":all");
			}
			else if (uri.contains(":all"))
			{
				
			}
			else
			{
				uri = uri + ":all";
			}
			return uri;
	}
	
	public String getDayType()
	{
		return this.dayType;
	}

	/**
	 * Maps the codes "C", "P" and "O" to their labels; other values, including blank ones, are
	 * returned unchanged.
	 */
	public String getEmailGroupingTag(String strTagValue)
	{
		String strGroupText = strTagValue;
		if (!NString.blank(strTagValue))
		{
			switch(strTagValue){
				case "C": strGroupText = "Combined"; break;
				case "P": strGroupText = "Project"; break;
				case "O": strGroupText = "Order"; break;
			}
		}
			
		return strGroupText;
	}
	
	/**
	 * Checks customer, then manufacturer, then representative, and returns the NONE type when no
	 * ID is set.
	 */
	private String getPartnerType() throws SQLException {
		if (this.isPartnerTypeCustomer())
		{	
			return  ContactPartnerTypeEnum.CUSTOMER.getType();
		}
		else if (this.isPartnerTypeManufacturer()){
			return ContactPartnerTypeEnum.MANUFACTURER.getType();
		}
		else if (this.isPartnerTypeRep())
		{
			return ContactPartnerTypeEnum.REPRESENTATIVE.getType();
		}
		else
		{
			return ContactPartnerTypeEnum.NONE.getType();
		}
	}

	/**
	 * Copies the chosen control's display text into the company name and its native value into the
	 * matching ID, and clears the other two IDs so only one partner type remains; a null
	 * partnerType value throws NullPointerException at equals.
	 */
	private void setPartnerType(IControlRegistry controlRegistry) {
		String partnerType = controlRegistry.getControlValueString("partnerType");
	
		if (partnerType.equals("Customer"))
		{
			IControl control = controlRegistry.getControl("customer");
			this.getContact().setCompanyName(control.getStringValue());
			this.getContact().setDistributorID((String) control.getNativeValue());
			this.getContact().setManufacturerID(null);
			this.getContact().setRepresentativeID(null);
		}
		else if (partnerType.equals("Representative"))
		{
			IControl control= controlRegistry.getControl("representative");
			this.getContact().setCompanyName(control.getStringValue());
			this.getContact().setRepresentativeID((String) control.getNativeValue());
			this.getContact().setDistributorID(null);
			this.getContact().setManufacturerID(null);
		}
		else if (partnerType.equals("Manufacturer"))
		{
			IControl control = controlRegistry.getControl("manufacturer");
			this.getContact().setCompanyName(control.getStringValue());
			this.getContact().setManufacturerID((String) control.getNativeValue());
			this.getContact().setRepresentativeID(null);
			this.getContact().setDistributorID(null);
		}
		else 
		{
			this.getContact().setCompanyName("");
			this.getContact().setManufacturerID(null);
			this.getContact().setRepresentativeID(null);
			this.getContact().setDistributorID(null);
		}
	}
	
	/**
	 * Shows "-" in place of null; empty strings are returned as they are.
	 */
	private Object getValueFromContactObject(String key) {
		Object value = this.getContact().get(key);
		if (value == null)
			return "-";

		return value;
	}
	
	/**
	 * Returns the partner company's name, or "-" when no ID is set or the lookup finds nothing.
	 */
	private Object getCompany() throws SQLException 
	{
		if (this.isPartnerTypeCustomer())
		{
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,getContact().getDistributorID());
			if (dist != null)
			{
				return dist.getDistributorName();
			}
		}
		else if (this.isPartnerTypeManufacturer())
		{
			CHSC_MANUFACTURERS manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,getContact().getManufacturerID());
			if (manufacturer != null)
			{
				return manufacturer.getManufacturerName();
			}
		}
		else if (this.isPartnerTypeRep()) 
		{
			CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context,getContact().getRepresentativeID());
			if( rep != null)
			{
				return rep.getRepresentativeName();
			}
		}

		return "-";
	}
	
	/**
	 * Besides building the company's URI, this stores the company name in the strCompany field;
	 * the local strURI hides the field of the same name.
	 */
	public String getCompanyURI() throws SQLException
	{
		String strURI = null;
		
		if (this.isPartnerTypeCustomer())
		{
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,getContact().getDistributorID());
			if (dist != null)
			{
				this.strCompany = dist.getCompanyName();
				URICreator uri = new URICreator(dist);
				strURI = uri.getURI();

			}
		}
		else if (this.isPartnerTypeManufacturer())
		{
			CHSC_MANUFACTURERS manufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,getContact().getManufacturerID());
			if (manufacturer != null)
			{
				this.strCompany = manufacturer.getCompanyName();
				URICreator uri = new URICreator(manufacturer);
				strURI = uri.getURI();
			}
		}
		else if (this.isPartnerTypeRep()) 
		{
			CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context,getContact().getRepresentativeID());
			if( rep != null)
			{
				this.strCompany = rep.getCompanyName();
				URICreator uri = new URICreator(rep);
				strURI = uri.getURI();
			}
		}

		return strURI;
	}	
	
	/**
	 * The index must lie within the phone list, or get throws an exception that getValue logs; for
	 * example, number "555-0100" with extension "12" gives "555-0100 12", while "." and "-"
	 * extensions are left out.
	 */
	private Object getPhoneData(int index) throws Exception 
	{
		ArrayList<IPhone> phones = this.getPhones();
		if (phones != null)
		{	
			IPhone phone = phones.get(index);
			
			StringBuilder phoneData = new StringBuilder();
			phoneData.append(phone.getPhoneNumber());
			if (!NString.isBlank(phone.getExtension()) && !phone.getExtension().equals(".") && !phone.getExtension().equals("-"))
			{	
				phoneData.append(" ").append(phone.getExtension());
			}
			return phoneData.toString();
		}
		return "-";
	}

	/**
	 * Adds an expiry note to a non-blank password: a result above Integer.MAX_VALUE gives the
	 * not-expired text before the int cast, zero or less gives the expired text, and any other
	 * value gives the day count.
	 */
	private Object getWebPassword() {
		String password = (String) this.getValueFromContactObject("WebPassword");
		if (!NString.isBlank(password) && !password.equals("-"))
		{
			StringBuilder passwordExpirationText = new StringBuilder(password);
			String expiration = (String) this.getValueFromContactObject("WebExpiresOn");
			if (!NString.isBlank(expiration) && !expiration.equals("-"))
			{	
				Date expirationDate = DateUtil.parseToDatabaseStandard(expiration);
				Date today = DateUtil.today();
				long daysUntilExpiration = DateUtil.daysBetweenDates(expirationDate,today);
				if (daysUntilExpiration > Integer.MAX_VALUE)
				{
					passwordExpirationText.append(" - This password is not expired");
				}
				else if (daysUntilExpiration <= 0)
				{
					passwordExpirationText.append(" - This password is exipred!");
				}
				else
				{
					passwordExpirationText.append(" - This password expires in " + (int)daysUntilExpiration + " days");
				}
			}
			
			return passwordExpirationText.toString();
		}
		
		return "-";
	}

	/**
	 * Returns null instead of "-" when the notes are blank, unlike most other fields.
	 */
	private Object getNotes() {

		String notes = this.getContact().get("Notes");
		
		if(NString.isBlank(notes))
			return null;
		else
			return notes;
	}

	/**
	 * Queries active API sessions once and returns the cached list after that, so later changes in
	 * the database are not seen.
	 */
	public ArrayList<OSW_SESSION_CONTACT> getValidAPITokens() throws Exception
	{
		if (this.alContactSessions == null)
		{
			alContactSessions = OSW_SESSION_CONTACT.getActiveAPISessions(this.getContext().getAnyConnection(),this.getContact().getDBID(),this.getContact().getContactID());
		}
		return alContactSessions;
	}
	
	/**
	 * Returns the text before the first ":removeToken:", for example "x:removeToken:7" gives "x";
	 * when the marker ends the URI, split drops the trailing empty part and the whole URI is
	 * returned.
	 */
	public String getBaseURI()
	{
		String uri = this.getURI();
		if (uri.contains(":removeToken:"))
		{
			String strs[] = uri.split(":removeToken:");
			if (strs.length > 1)
			{
				return strs[0];
			}
		}
		return uri;
	}

}
