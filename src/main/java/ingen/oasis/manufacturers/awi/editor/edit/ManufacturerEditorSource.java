/*
 * Backs a manufacturer editor form, where the editor framework reads and writes fields by string
 * key through getValue and setValue. Each key is routed to one of several stores: the manufacturer
 * record, its tag attachments, per-PO-type lead-time rows, the phone list, workgroups, or the P2P
 * settings. setContext has to come before setURI, because setURI uses the context to load the
 * manufacturer and, for URIs containing "P2PSetup", to build the P2PManufacturer that the P2P keys
 * use. Phones and workgroups wait in fields until save writes them, while tag attachments and lead
 * times are saved and committed as soon as setValue runs. actionPerformed handles the Save,
 * DeleteManufacturer and SaveP2P commands.
 */
package ingen.oasis.manufacturers.awi.editor.edit;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.PhoneUtils;
import ingen.oasis.p2p.api.P2PManufacturer;
import ingen.oasis.p2p.awi.ManufacturersModel;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_PO_TYPE;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class ManufacturerEditorSource implements IControlDataForEditor, ActionListener
{
	/**
	 * Used for every database call, commit and user stamp, so it must be set before setURI or any
	 * get or set.
	 */
	UserContext context;
	String strURI;
	/**
	 * Set only when the phone list changes in setValue, and cleared by save.
	 */
	boolean bDirty = false;
	/**
	 * Null until setURI or getManufacturer fills it. After any other lookup it is a new blank
	 * record, so the null checks in getValue hold only before that.
	 */
	CHSC_MANUFACTURERS mfg;
	/**
	 * Built only in setURI when the URI contains "P2PSetup". The four P2P keys, SaveP2P and
	 * getSelectedManufacturerData all go through it.
	 */
	P2PManufacturer p2pr;
	ManufacturersModel model;
	
	/**
	 * Loaded lazily by getPhones, replaced by setValue("phones"), and written by save when not
	 * null.
	 */
	ArrayList<IPhone> alPhones;
	HashMap<String,ArrayList<CHSC_PO>> alOrders;
	ArrayList<CHSC_PO> checkPOs;
	ArrayList<CHSC_QUOTE> checkQuotes;
	HashMap<String,ArrayList<CHSC_QUOTE>> alQuotes;
	ArrayList<IAttachment> alOrderAttach;
	ArrayList<IAttachment> alQuoteAttach;
	String dayType = null;
	static SimpleDateFormat mdf = new SimpleDateFormat("E MMM dd, yyyy");
	
	/**
	 * Semicolon-separated workgroups from setValue. When not null, getValue returns it instead of
	 * the stored list, and save writes it.
	 */
	private String workgroups;

	@Override
	public void setContext(UserContext context)
	{
		this.context = context;
	}

	@Override
	public UserContext getContext()
	{
		return this.context;
	}

	@Override
	public void setURI(String uri) throws Exception 
	{
		this.strURI = uri;
		// The first transaction object behind the URI is cast to a manufacturer; any other type
		// throws ClassCastException to the caller.
		URIToObject uto = new URIToObject(strURI);
		mfg = (CHSC_MANUFACTURERS)uto.getFirstTransactionDBO(context);
		if (NString.contains(strURI, "P2PSetup")) this.p2pr = new P2PManufacturer(context, mfg);
	}
	
	@Override
	public String getURI()
	{
		return this.strURI;
	}

	public CHSC_MANUFACTURERS getManufacturer() throws SQLException 
	{
		// With nothing loaded, a new unsaved record is created, so later reads and writes target
		// it and isNew stays true until it is saved.
		if (this.mfg == null)
			this.mfg = CHSC_MANUFACTURERS_Factory.getInstance().newCHSC_MANUFACTURERS(context);
		return this.mfg;
	}
	
	public boolean hasManufacturer()
	{
		return (this.mfg !=null);
	}
	
	@Override
	public Object getValue(String key, int rowIndex) 
	{
		Object value = null;
		try
		{
			// For a form with no manufacturer yet, workgroups defaults to every territory ID,
			// joined into one semicolon-separated string.
			if (this.mfg==null && NString.equals(key, "workgroups"))
			{
				List<String> alWorkgroups = new ArrayList<String>();
				CHSC_TERRITORY [] trtys = CHSC_TERRITORY.getAllRows(context);
				for (CHSC_TERRITORY trty : trtys)
					alWorkgroups.add(trty.getTerritoryID());
				value = NString.getSemiColonSeperated(alWorkgroups);
			}
			else if (this.mfg==null && NString.equals(key, "FormCode"))
			{
				// This fixed code is returned only while no manufacturer exists; afterwards
				// FormCode falls through to the column lookup.
				value = "F2018";
			}
			else if (key!=null)
			{
				// Keys starting with TAG_ read a tag attachment, so "TAG_Color" reads tag "Color".
				// A missing attachment leaves the value null.
				if (NString.equals("TAG_", NString.left(key, 4)))
				{
					String strTag = key.substring(4);

					CHSC_MANUFACTURER_ATTACHMENTS att = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment(context, getManufacturer().getManufacturerID(), strTag);
					if (att != null) value = att.getTagValue();
				}
				else switch (key)
				{
				case "phoneData":
					value = getPhoneData(rowIndex);
					break;
				case "phones":
					value = getPhones();
					break;
				case "phonesFactory":
					value = this.getManufacturer();
					break;
			
				case "workgroups":
					// A pending workgroups string wins over the stored list. If both are blank,
					// the user's assigned territory ID is shown.
					value = (this.workgroups!=null) ? this.workgroups : NString.getSemiColonSeperated(this.getWorkgroups());
					if (value == null || NString.isBlank(value.toString())) value = this.context.getAssignedTerritoryID();
					break;
				case "SendRawData":	
					String strSendRawData = this.getManufacturer().get(key);
					value = NString.convertStringToBoolean(strSendRawData);
					break;
				case "Active":
					String strActive = this.getManufacturer().get(key);
					// A null column makes this switch throw NullPointerException, which is logged
					// and returns null. Codes other than the five listed also leave the value
					// null.
					switch (strActive)
					{
					case "Y":
						value = "Active";
						break;
					case "N":
						value = "Inactive";
						break;
					case "P":
						value = "Parent";
						break;
					case "S":
						value = "Parent (shown)";
						break;
					case "R":
						value = "Reference";
						break;
					}
					break;
				case "DefaultLampManufacturer":
					value = NString.convertBooleanToString(this.getManufacturer().isDefaultLampManufacturer());
					break;
				case "MiscSubmittalManufacturer":
					value = NString.convertBooleanToString(this.getManufacturer().isMiscSubmittalCatalog());
					break;
				case "ProjectLeadTime":
					// Lead-time keys map to PO types 1 through 7 in the order listed, and setValue
					// uses the same mapping. With no row for a type, an empty string is shown.
					CHSC_MANUFACTURERS_PO_TYPE type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(this.context.getAnyConnection(), this.getManufacturer().getManufacturerID() , 1);
					value = (type != null) ? type.getLeadTime() : "";
					break;
				case "StockLeadTime":
					type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(this.context.getAnyConnection(), this.getManufacturer().getManufacturerID() , 2);
					value = (type != null) ? type.getLeadTime() : "";
					break;
				case "EDILead":
					type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(this.context.getAnyConnection(), this.getManufacturer().getManufacturerID() , 3);
					value = (type != null) ? type.getLeadTime() : "";
					break;
				case "DailyLead":
					type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(this.context.getAnyConnection(), this.getManufacturer().getManufacturerID() , 4);
					value = (type != null) ? type.getLeadTime() : "";
					break;
				case "SampleLead":
					type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(this.context.getAnyConnection(), this.getManufacturer().getManufacturerID() , 5);
					value = (type != null) ? type.getLeadTime() : "";
					break;
				case "InventoryRestockLead":
					type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(this.context.getAnyConnection(), this.getManufacturer().getManufacturerID() , 6);
					value = (type != null) ? type.getLeadTime() : "";
					break;
				case "DistributorSaleLead":
					type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(this.context.getAnyConnection(), this.getManufacturer().getManufacturerID() , 7);
					value = (type != null) ? type.getLeadTime() : "";
					break;
				case "manufacturers":
					// The model is built once with the context passed in and reused on later
					// calls.
					value = getManufacturersModel(this.context);
					break;
				case "PricingActive":
					value = this.p2pr.isPricingActive();
					break;
				case "ForecastActive":
					value = this.p2pr.isForecastActive();
					break;
				case "RFQActive":
					value = this.p2pr.isRFQActive();
					break;
				case "OrderSendActive":
					value = this.p2pr.isOrderSendActive();
					break;
				default:
					// Any other key is read as a manufacturer column by name, with null turned
					// into "".
					value = getValueFromMfgObject(key);
					break;
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure is logged and the value found so far is returned, usually null.
			Debug.getInstance().log(ex);
		}
		return value;
	}

	@Override
	public void setValue(String key, int rowIndex, Object value) 
	{
		try
		{
			if (NString.equals("TAG_", NString.left(key, 4)))
			{
				String strTag = key.substring(4);
				String strValue = "";
				if (value != null) strValue= value.toString();
				
				CHSC_MANUFACTURER_ATTACHMENTS att = CHSC_MANUFACTURER_ATTACHMENTS.getTagAttachment(context, getManufacturer().getManufacturerID(), strTag);
				// A blank value only clears an existing attachment, never creates one. This branch
				// stamps local time, while the other branches stamp database time.
				if (NString.isBlank(strValue))
				{
					if (att != null && !NString.equals(strValue, att.getTagValue()))
					{
						att.setTagValue(strValue);
						att.setUpdateDate(new Date());
						att.setUpdateUserID(context.getUserID());
						att.setDescription(strTag + " = " + strValue);
						att.save(context.getAnyConnection());
						context.commit();
					}
				}
				else if (att != null)
				{
					if (!NString.equals(strValue, att.getTagValue()))
					{
						// A "true" or "false" text is passed through the boolean converters so it
						// is stored in the form convertBooleanToString produces. Every tag branch
						// saves and commits at once, outside the Save command.
						if (NString.equals("true", strValue) || NString.equals("false", strValue))
						{
							boolean flag = NString.convertStringToBoolean(strValue);
							strValue = NString.convertBooleanToString(flag);
						}
						att.setTagValue(strValue);
						att.setUpdateDate(context.getDBTime());
						att.setUpdateUserID(context.getUserID());
						att.setDescription(strTag + " = " + strValue);
						att.save(context.getAnyConnection());
						context.commit();
					}
				}
				else
				{
					if (NString.equals("true", strValue) || NString.equals("false", strValue))
					{
						boolean flag = NString.convertStringToBoolean(strValue);
						strValue = NString.convertBooleanToString(flag);
					}
					// No attachment exists yet, so a new one is created against the current
					// manufacturer with both create and update stamps.
					att = new CHSC_MANUFACTURER_ATTACHMENTS(this.context, getManufacturer());
					att.setTagKey(strTag);
					att.setTagValue(strValue);
					att.setCreateDate(context.getDBTime());
					att.setUpdateDate(context.getDBTime());
					att.setCreateUserID(context.getUserID());
					att.setUpdateUserID(context.getUserID());
					att.setDescription(strTag + " = " + strValue);
					att.save(context.getAnyConnection());
					context.commit();
				}
			}
			 else switch(key)
			 {
				case "phones":
					if (value!=null)
					{
						@SuppressWarnings("unchecked")
						ArrayList<IPhone> al = (ArrayList<IPhone>)value;
						// A null list is ignored. The form turns dirty when no list was loaded yet
						// or when PhoneUtils reports a difference from the held list.
						if (this.alPhones==null||PhoneUtils.isDifferent(this.alPhones, al))
							this.bDirty = true;
						this.alPhones = al;
					}
					break;
				case "workgroups":
					// Only held here; nothing reaches the database until save.
					this.workgroups = (String)value;
					break;
				case "DefaultLampManufacturer":
					// A value that is not a Boolean throws ClassCastException, which is logged
					// below.
					this.getManufacturer().setDefaultLampManufacturer(context, (Boolean)value);
					break;
				case "MiscSubmittalManufacturer":
					this.getManufacturer().setMiscSubmittalCatalog(context, (Boolean)value);
					break;	
				case "ProjectLeadTime":
					// Lead times are written and committed right away through savePoType.
					this.savePoType(value, 1);
					break;
				case "StockLeadTime":
					this.savePoType(value, 2);
					break;
				case "EDILead":
					this.savePoType(value, 3);
					break;
				case "DailyLead":
					this.savePoType(value, 4);
					break;
				case "SampleLead":
					this.savePoType(value, 5);
					break;
				case "InventoryRestockLead":
					this.savePoType(value, 6);
					break;
				case "DistributorSaleLead":
					this.savePoType(value, 7);
					break;
				case "PricingActive":
					// Values that are not Boolean are ignored for the P2P flags.
					if (value instanceof Boolean)
					{
						Boolean flag = (Boolean)value;
						this.p2pr.setPricingActive(flag);
					}
					break;
				case "ForecastActive":
					if (value instanceof Boolean)
					{
						Boolean flag = (Boolean)value;
						this.p2pr.setForecastActive(flag);
					}
					break;
				case "RFQActive":
					if (value instanceof Boolean)
					{
						Boolean flag = (Boolean)value;
						this.p2pr.setRFQActive(flag);
					}
					break;
				case "OrderSendActive":
					if (value instanceof Boolean)
					{
						Boolean flag = (Boolean)value;
						this.p2pr.setOrderSendActive(flag);
					}	
					break;
				default:
					// Booleans become the converter's string and Integers their decimal text.
					// Anything else must be a String, or the cast fails and is logged.
					if (value instanceof Boolean)
						this.getManufacturer().setByName(key, NString.convertBooleanToString((Boolean)value));
					else if (value instanceof Integer)
						this.getManufacturer().setByName(key, String.valueOf((Integer)value));
					else
						this.getManufacturer().setByName(key, (String)value);
					break;
			 }
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	/**
	 * Only an existing row for the manufacturer and PO type is updated; with no row or a null
	 * value nothing happens. The value must be a String holding an int, so "14" stores 14, while
	 * "" throws NumberFormatException to setValue's catch, where it is logged.
	 */
	private void savePoType(Object newValue, int poType) throws SQLException
	{
		CHSC_MANUFACTURERS_PO_TYPE type = CHSC_MANUFACTURERS_PO_TYPE.getForManufacturerPOType(this.context.getAnyConnection(), this.getManufacturer().getManufacturerID() , poType);
		if (type != null && newValue != null)
		{
			type.setLeadTime(Integer.parseInt((String) newValue));
			type.save(this.context.getAnyConnection());
			context.commit();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if (e != null)
			{
				if (e.getActionCommand().equals("Save"))
				{
					// The control registry is asked for its values before the IDs are read and
					// saved.
					e.getEnvironment().getControlRegistry().getValues();
					String mfgId = getManufacturer().getManufacturerID();
					// DisplayID goes through the column lookup, which turns null into "".
					String displayId = getValue("DisplayID", -1).toString();
					
					// A blank ID shows a banner and nothing is saved. A blank DisplayID is filled
					// from the manufacturer ID.
					if(NString.isBlank(mfgId)) {
						e.getEnvironment().getControlRegistry().setControlValue("BannerErrorMessage", "ManufacturerID cannot be blank");
						return;
					} else if(!NString.isBlank(mfgId) && NString.isBlank(displayId)) {
						this.setValue("DisplayID", -1, mfgId);
					}
					
					// The duplicate check runs only for unsaved records, so editing an existing
					// manufacturer skips it. On a duplicate the banner is shown and nothing is
					// saved.
					if(getManufacturer().isNew() && mfgIdAlreadyTaken(mfgId)) {
						e.getEnvironment().getControlRegistry().setControlValue("BannerErrorMessage", "Duplicate ManufacturerID. Manufacturer with ManufacturerID already exists.");
					} else {
						save();
						context.commit();
						// The next page is built from the saved manufacturer's URI.
						URICreator uric = new URICreator(getManufacturer());	
						e.getEnvironment().setNextPage("ManufacturerEditorGeneral:" + uric.getURI());
					}
				}
				else if (e.getActionCommand().equals("DeleteManufacturer"))
				{
					// The record is deleted and committed before returning to the index page.
					getManufacturer().delete(context.getAnyConnection());
					context.commit();
					e.getEnvironment().setNextPage("ManufacturersIndex");
				}
				else if (e.getActionCommand().equals("SaveP2P"))
				{
					e.getEnvironment().getControlRegistry().getValues();
					// This needs the P2PManufacturer that setURI builds only for "P2PSetup" URIs.
					this.p2pr.save(context);
					context.commit();
					e.getEnvironment().getControlRegistry().setControlValue("BannerErrorMessage", "Updated Manufacturer P2P Setup");
					e.getEnvironment().reloadFrame();
				}
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	@Override
	public String isDataValid() 
	{
		// Always null: no checks are made here, and the ID checks live in actionPerformed.
		return null;
	}

	@Override
	public boolean isDirty() 
	{
		// Reflects phone changes only; field and tag edits do not set it.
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
	public boolean save() throws Exception 
	{
		// The manufacturer row is written first. Phones and workgroups follow only if they were
		// loaded or set, then the dirty flag is cleared and everything is committed.
		getManufacturer().save(context.getAnyConnection());
		if (this.alPhones!=null)
			getManufacturer().savePhones(context.getAnyConnection(), alPhones);
		if (this.workgroups != null)
			getManufacturer().saveWorkgroups(context, this.workgroups);
		bDirty = false;
		context.commit();
		return true;
	}
	
	public ArrayList<CHSC_ATTACHMENT_KEYS> getUserKeys() throws SQLException
	{
		// The key array is copied into a new mutable list.
		CHSC_ATTACHMENT_KEYS[] keys = CHSC_ATTACHMENT_KEYS.getManufacturerKeys(this.context.getAnyConnection());
		ArrayList<CHSC_ATTACHMENT_KEYS> alkeys = new ArrayList<CHSC_ATTACHMENT_KEYS>();
		alkeys.addAll(Arrays.asList(keys));
		return alkeys;
	}

	public List<String> getWorkgroups() throws SQLException
	{
		// Read from the database on every call, with no caching.
		List<String> alWorkgroups = getManufacturer().getWorkgroups(context.getAnyConnection());
		return alWorkgroups;
	}
	
	public ArrayList<IPhone> getPhones() throws Exception
	{
		// After the first load the same list is returned, including any list stored by setValue.
		if (this.alPhones==null)
			this.alPhones = getManufacturer().getPhoneNumbers(context.getAnyConnection());
		return this.alPhones;
	}
	/**
	 * rowIndex must be a valid index into the phone list. The extension is appended unless it is
	 * blank, "." or "-", so number "5550100" with extension "12" gives "5550100 12". With no list,
	 * an empty string is returned.
	 */
	private Object getPhoneData(int rowIndex) throws Exception
	{
		ArrayList<IPhone> phones = getPhones();
		if (phones != null)
		{
			IPhone phone = phones.get(rowIndex);
			StringBuilder phoneData = new StringBuilder();
			
			phoneData.append(phone.getPhoneNumber());
			if (NString.isBlank(phone.getExtension()) || phone.getExtension().equals(".") || phone.getExtension().equals("-")) {
				//IGNORE THIS CASE
			} else {
				phoneData.append(" ").append(phone.getExtension());
			}
			
			return phoneData.toString();
		}
		return "";
	}

	private Object getValueFromMfgObject(String key) throws SQLException 
	{
		// A null column comes back as "", so callers such as the DisplayID check can call
		// toString.
		Object value = this.getManufacturer().get(key);
		if (value == null ) return "";
		return value;
	}

	public ManufacturersModel getManufacturersModel(UserContext context) throws Exception
	{
		if (model == null) this.model = new ManufacturersModel(context);
		return this.model;
	}
	
	
	/**
	 * Null unless the URI contained "P2PSetup".
	 */
	public P2PManufacturer getSelectedManufacturerData()
	{
		return this.p2pr;
	}
	
	public boolean mfgIdAlreadyTaken(String mfgId) throws SQLException {
		boolean bFound = false;
		// Returns true when the factory finds any manufacturer with this ID.
		CHSC_MANUFACTURERS mfgById = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(this.context, mfgId);
		if(mfgById != null) {
			bFound = true;
		}
		return bFound;
	}

}
