/*
 * Adapts a single customer record to the editor's data-source interface so a read-only customer
 * page can pull display values by field name. setURI resolves the customer from a URI and can also
 * switch the customer's auto-email flag when the URI carries an enable or disable marker. getValue
 * routes each field name to a formatter, a search-tag lookup, a sales report or the raw record
 * value, and logs failures instead of throwing. A second group of methods reads and rewrites a
 * period marker in the URI (week, month, quarter, year, all) that drives the history view and its
 * show-more and show-less links.
 */
package ingen.oasis.customers.awi.editor;

import ingen.oasis.attachments.awi.list.ListFilters;
import ingen.oasis.attachments.awi.list.List_model;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.customers.awi.editor.history.CustomerHistory;
import ingen.oasis.customers.awi.editor.model.SearchTags_model;
import ingen.oasis.customers.enums.CustomerActiveStatus;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.reports.mosr.awi.ClickFilter;
import ingen.oasis.reports.mosr.awi.Generator;
import ingen.oasis.reports.mosr.awi.Generator_orders;
import ingen.oasis.reports.mosr.awi.ReportParameters;
import ingen.oasis.reports.mosr.awi.TableData;
import ingen.oasis.reports.mosr.awi.TableModel;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.contacts.CHSC_CONTACT_ATTACHMENTS;
import istad.chs.contacts.CHSC_SALES_STAGE;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_CUSTOMER_RANK;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_ALTERNATEROLE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_REPPED_BY;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.script.ScriptException;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

/**
 * setContext has to run before setURI, because setURI and almost every lookup read the database
 * through the stored context.
 */
public class CustomerViewerSource
		implements IControlDataForEditor, ActionListener
{
	UserContext context;
	String strURI;
	/**
	 * Only save() touches this flag, resetting it to false.
	 */
	boolean bDirty = false;
	CHSC_DISTRIBUTORS dist;
	ArrayList<IPhone> alPhones;
	HashMap<String,ArrayList<CHSC_PO>> alOrders;
	ArrayList<CHSC_PO> checkPOs;
	ArrayList<CHSC_QUOTE> checkQuotes;
	HashMap<String,ArrayList<CHSC_QUOTE>> alQuotes;
	ArrayList<IAttachment> alOrderAttach;
	ArrayList<IAttachment> alQuoteAttach;
	/**
	 * Period name taken from the URI by setPageType; it stays null until that method runs, and
	 * getHistory and getLastDateShown read it.
	 */
	String dayType = null;
        /**
         * Formats dates with an abbreviated weekday, abbreviated month, two-digit day and
         * four-digit year; getLastDateShown uses it.
         */
        static SimpleDateFormat mdf = new SimpleDateFormat("E MMM dd, yyyy");
	/**
	 * Serves as the tag key and the file name of the customer attachment that records whether auto
	 * email is disabled.
	 */
	static final String CFG_DISABLE_CUSTOMER = "AUTOEMAIL_DISABLE_CUSTOMER";
	/**
	 * Holds the action ("enableAE" or "disableAE") chosen the last time getValue answered
	 * "EnableDisableCustomer"; it stays empty until that lookup has run.
	 */
	String strDisable = "";
	/**
	 * Tag value "Y" marks auto email as disabled and "N" as enabled; null means no such attachment
	 * has been loaded or created yet.
	 */
	CHSC_DISTRIBUTOR_ATTACHMENTS autoEmailAtt;

	/**
	 * Loaded lazily by getSearchTagModel and reused for every later search-tag lookup.
	 */
	SearchTags_model tags;

	@Override
	public void setContext(UserContext context)
	{
		this.context = context;
	}
	
	@Override
	public UserContext getContext()
	{
		return context;
	}
	
	/**
	 * Keeps the raw URI first so the lookup uses it as given, then replaces the customer and its
	 * auto-email attachment; when no customer resolves, the attachment and the auto-email markers
	 * are left alone.
	 */
	@Override
	public void setURI(String uri) throws Exception
	{
		this.strURI = uri;
		URIToObject uto = new URIToObject(strURI);
		dist = (CHSC_DISTRIBUTORS) uto.getFirstTransactionDBO(context);
		if (dist != null)
		{
			try
			{
				autoEmailAtt = CHSC_DISTRIBUTOR_ATTACHMENTS.getTagAttachment(context,dist.getDistributorID(),CFG_DISABLE_CUSTOMER);
				// A marker in the URI is a one-shot command: the attachment is saved with the new
				// value, and the marker is then removed so that getURI and every link built from
				// it (show more, show less, all, setPageType) do not save the change again.
				if(strURI.contains("enableAE"))
				{
					this.setAutoEmail("enableAE");
					strURI = strURI.replaceAll(":enableAE", "");
				}
				else if(strURI.contains("disableAE"))
				{
					this.setAutoEmail("disableAE");
					strURI = strURI.replaceAll(":disableAE", "");
				}
			}
			catch(Exception ex)
			{
				// Errors from loading or saving the attachment are only logged, so the customer
				// still resolves and the page can render.
				Debug.getInstance().log(ex);
			}		
		}
	}
	
	@Override
	public String getURI()
	{
		return this.strURI;
	}

	public CHSC_DISTRIBUTORS getCustomer()
	{
		return dist;
	}
	
	/**
	 * Callers should check this before field getters such as getContacts or getWorkgroups, which
	 * dereference the customer directly.
	 */
	public boolean hasCustomer()
	{
		if(dist==null)
			return false;
		else
			return true;
	}
	
	/**
	 * Returns null when no customer is loaded or the name is null; any exception is logged, and
	 * the result is whatever had been assigned before the failure, usually null. nParm2 is used
	 * only as the phone index for "phoneData".
	 */
	@Override
	public Object getValue(String strFieldName, int nParm2)
	{
		Object result = null;
		try
		{
			if(dist==null || strFieldName==null)
				return result;

			// For example, "SearchTag_Region" looks up the tag key "Region" in the search-tag
			// model instead of reading a customer column.
			if(strFieldName.startsWith("SearchTag_"))
			{
				result = getSearchTagValue(strFieldName);
				return result;
			}

			//noinspection EnhancedSwitchMigration
			switch(strFieldName)
			{
                case "Active":
					result = getActiveDescription();
					break;
                case "OrderEntryNotes":
					result = getOrderEntryNotes();
					break;
                case "InternalNotes":
					result = getInternalNotes();
					break;
                case "TermText":
					result = getTermText();
					break;
                case "InvoiceTermText":
					result = getInvoiceTerms();
					break;
                case "parentCompany": result = getParentCustomer();
					break;
                case "phoneData": result = getPhoneData(nParm2);
					break;
                case "workgroups":
					result = getWorkgroups();
					break;
                // Turns the one-letter export code into a label; a blank or unrecognised code
                // shows "none".
                case "SendRawData": {
					String strSend = NString.trim(dist.get(strFieldName));
					//noinspection EnhancedSwitchMigration
					switch(strSend)
					{
						case "O":
							result = "O2O";
							break;
						case "E":
							result = "EDI";
							break;
						case "S":
							result = "Excel";
							break;
						case "X":
							result = "Excel2";
							break;
						default:
							result = "none";
							break;
					}
					break; /* customer Send Raw pick list */
					}
                case "CustomerRank": {
					String strRank = dist.get(strFieldName);
					// The numeric rank code is parsed from the stored string, and "-" is shown
					// when no rank matches that code.
					int nRank = norian.math.Integer.parse(strRank);
					CHSC_CUSTOMER_RANK rank = CHSC_CUSTOMER_RANK.getByCode(context.getAnyConnection(),nRank);
					if(rank!=null)
						result = rank.getDescription();
					else
						result = "-";
					break; /* customer rank */
					}
                // Prefers the user's display ID, falls back to the stored ID when no user matches,
                // and shows "-" only when the stored ID is blank.
                case "SalesUserID": {
					String strUserID = dist.get(strFieldName);
					CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
					if(user!=null)
						result = user.getDisplayID();
					else if(!NString.isBlank(strUserID))
						result = strUserID;
					else
						result = "-";
					break; /* rm id */
					}
                // "T" shows Taxable and "E" shows Exempt; any other trimmed value, blank included,
                // shows Unknown.
                case "TaxStatus": {
					String strStatus = NString.trim(dist.get(strFieldName));
					//noinspection EnhancedSwitchMigration
					switch(strStatus)
					{
						case "T":
							result = "Taxable";
							break;
						case "E":
							result = "Exempt";
							break;
						default:
							result = "Unknown";
							break;
					}
					break;  /* customer tax */
					}
                // Returns the customer object itself rather than a string, so the renderer can
                // pull the image from the record; "ContactPhoto" leaves the result null.
                case "Photo":
                    result = dist;
					break;
                case "ContactPhoto":
					break;
                case "URI":
					result = getURI();
					break;
                case "StageID": {
					String strStage = dist.get(strFieldName);
					// Integer.parseInt throws NumberFormatException on a blank or non-numeric
					// stage; the outer catch logs it and the field comes back null.
					int nStage = Integer.parseInt(strStage);
					CHSC_SALES_STAGE stage = CHSC_SALES_STAGE.getByCode(context.getAnyConnection(),nStage);
					result = stage.getDescription();
					break; /* sales stage */
					}
                case "Alias":
					result = dist.getAliasList(context.getAnyConnection());
					if(result==null)
						result = "-";
					break;
                case "AlternateRole": {
					String strRoles = getAlternateRoles();
					result = strRoles;
					break; /* customer alternate roles */
					}
                // Returns a TableModel rather than a string; see getSales for how the two report
                // types differ.
                case "YSales":
					result = getSales("YSales");
					break;
                case "MSales":
					result = getSales("MSales");
					break;
                // Besides producing the button label, this case records the matching action in
                // strDisable: a stored "Y" (disabled) offers enableAE, and anything else offers
                // disableAE.
                case "EnableDisableCustomer":
					if (this.autoEmailAtt != null && this.autoEmailAtt.getTagValue() != null && autoEmailAtt.getTagValue().equals("Y"))
					{
						result = "Enable Auto Email";
						strDisable="enableAE";
					}
					else {
						result = "Disable Auto Email";
						strDisable="disableAE";
					}
					break;
                // Any name not listed above is read straight from the customer record, with "-" in
                // place of null.
                default:
					result = getValueFromCustomerObject(strFieldName);
					break;
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}

		return result;
	}

	/**
	 * Joins the role names with ", ", for example "A, B"; with no roles, or a null array, it
	 * returns "None".
	 */
	private String getAlternateRoles() throws SQLException
	{
		String strRoles = "";
		CHSC_DISTRIBUTORS_ALTERNATEROLE[] roles = CHSC_DISTRIBUTORS_ALTERNATEROLE.getForCustomer(context.getAnyConnection(), dist.getDistributorID());
		if (roles!=null&&roles.length>0)
		{
			for(CHSC_DISTRIBUTORS_ALTERNATEROLE role: roles)
			{
				if(strRoles.length()>0)
					strRoles += ", ";
				strRoles += role.getRole();
			}
		}
		else  
		 	strRoles = "None";  
		return strRoles;
	}

	@Override
	public void setValue(String strFieldName, int nParm2, Object value)
	{

	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	}

	@Override
	public String isDataValid()
	{
		return null;
	}

	@Override
	public boolean isDirty()
	{
		return bDirty;
	}

	@Override
	public void startChanges()
	{
	}

	@Override
	public void endChanges()
	{
	}

	/**
	 * Writes the customer record through any connection from the context and clears the dirty
	 * flag; an exception from the write propagates before the flag is cleared.
	 */
	@Override
	public boolean save() throws Exception
	{
		dist.save(context.getAnyConnection());
		bDirty = false;
		return true;
	}
	
	/**
	 * Builds and loads the model once per instance for the current customer, so tag changes made
	 * elsewhere show up only on a new instance.
	 */
	public SearchTags_model getSearchTagModel() throws Exception 
	{
		if(this.tags==null)
		{
			this.tags = new SearchTags_model(context, this.getCustomer());
			this.tags.load();
		}
		return this.tags;
	}
	
	/**
	 * An exact key match wins. When there is no exact match, a trailing "_Y" or "_N" is stripped
	 * and the base tag is read instead: "_Y" returns the stored value as is, while "_N" returns
	 * "Y" when the stored value is "N" and "N" otherwise. A key with neither suffix and no match
	 * returns null.
	 */
	public Object getSearchTagValue(String strFieldName) throws Exception
	{
		Object result=null;
		SearchTags_model tm = this.getSearchTagModel();
		String strKey = NString.replace(strFieldName, "SearchTag_", "");
		int nRow = tm.getFirstRowIndexWithKey(strKey);
		if(nRow<0)
		{
			if(strKey.endsWith("_Y"))
			{
				strKey = NString.replace(strKey, "_Y", "");
				nRow = tm.getFirstRowIndexWithKey(strKey);
				result = tm.getRow(nRow).getRowValue();
			}
			else if(strKey.endsWith("_N"))
			{
				strKey = NString.replace(strKey, "_N", "");
				nRow = tm.getFirstRowIndexWithKey(strKey);
				if(NString.equals(tm.getRow(nRow).getRowValue(), "N"))
					result = "Y";
				else
					result = "N";
			}
			
		}
		else
		{
			result=tm.getRow(nRow).getRowValue();
		}
		
		return result;
	}

	/**
	 * Keeps only those customer attachments whose tag key matches a configured customer key name,
	 * in attachment order.
	 */
	public List<IAttachment> getUserTags() throws Exception
	{
		List<IAttachment> alKeys = new ArrayList<>();

		if(this.getCustomer() != null)
		{
			CHSC_ATTACHMENT_KEYS keys[] = CHSC_ATTACHMENT_KEYS.getCustomerKeys(context.getAnyConnection());
			CHSC_DISTRIBUTOR_ATTACHMENTS atts[] = CHSC_DISTRIBUTOR_ATTACHMENTS.getKeys(context, this.getCustomer().getDistributorID());
			for (CHSC_DISTRIBUTOR_ATTACHMENTS att : atts)
			{
				for (CHSC_ATTACHMENT_KEYS key : keys)
				{
					if (NString.equals(key.getKeyName(), att.getTagKey()))
					{
						alKeys.add(att);
						// Stopping at the first matching key stops an attachment from being added
						// twice when key names repeat.
						break;
					}
				}
			}
		}
		return alKeys;
	}
	
	/**
	 * Lists the territory IDs of every rep assignment for the customer, or "None" when there are
	 * none.
	 */
	public String getWorkgroups() throws SQLException
	{
		ArrayList<String> al = new ArrayList<>();
		CHSC_DISTRIBUTORS_REPPED_BY repped[] = CHSC_DISTRIBUTORS_REPPED_BY.getForDistributor(context.getAnyConnection(), dist.getDistributorID());
		for(CHSC_DISTRIBUTORS_REPPED_BY rep: repped)
			al.add(rep.getTerritoryID());
		if(al.isEmpty()) return "None";
		// Any single-quote characters in the comma-separated text are removed before it is shown.
		return NString.removeChars(NString.getCommaSeperated(al),"'");
	}
	
	/**
	 * A null date comes back as null rather than as an empty string.
	 */
	public String formatDate(Date date)
	{
		if(date!=null)
			return DateUtil.getOasisDateStandard(date);
		return null;
	}

	/**
	 * Loaded on first call and cached. If no customer is set, it returns null and tries again on
	 * the next call.
	 */
	public ArrayList<IPhone> getPhones() throws Exception
	{
		if(this.alPhones==null&&dist!=null)
			this.alPhones = dist.getPhoneNumbers(context.getAnyConnection());
		return this.alPhones;
	}
	
	/**
	 * Copies the fetched contact array into a new mutable list.
	 */
	public ArrayList<CHSC_CONTACTS> getContacts() throws SQLException
	{
		CHSC_CONTACTS contacts[] = CHSC_CONTACTS_Factory.getInstance().
				getCustomerContacts(context, dist.getDistributorID(), true);
		ArrayList<CHSC_CONTACTS> al = new ArrayList<>();
		al.addAll(Arrays.asList(contacts));
		return al;
	}
	
	/**
	 * Builds a URI of the form "contact:<encoded DBID>:<contact ID>". Only the DBID is
	 * URL-encoded, because the ID is an int.
	 */
	public String getContactURI(CHSC_CONTACTS contact)
	{
		return "contact:" + Internet.url_encode(contact.getDBID()) + ":"+contact.getContactID();
	}

	public String url_encode(String str)
	{
		return Internet.url_encode(str);
	}
	
	/**
	 * Produces text such as "A = 1; B = 2; ", keeping the trailing separator. Tags with a blank
	 * value are skipped, and no non-blank tags gives an empty string.
	 */
	public String getContactTags(CHSC_CONTACTS contact) throws SQLException
	{
		CHSC_CONTACT_ATTACHMENTS atts[] = CHSC_CONTACT_ATTACHMENTS.getKeys(context, contact.getDBID(), contact.getContactID());
		String result = "";
		for(CHSC_CONTACT_ATTACHMENTS att: atts)
		{
			if(!NString.blank(att.getTagValue()))
				result += att.getTagKey() + " = " + att.getTagValue() + "; ";
		}
		return result;
	}
	
	/**
	 * Sets up an order earnings report with one row for this customer. Any type other than
	 * "MSales" reports last year by month; "MSales" reports the current year by day.
	 */
	public TableModel getSales(String strType) throws Exception
	{
        ReportParameters rp = new ReportParameters(context);
        rp.set("Rows", "Customer");
        rp.set("Columns", "Month");

		// year
		int nYear = Calendar.getInstance().get(Calendar.YEAR);
		// If the clock reads year N, "YSales" (and "WSales") report year N-1.
		nYear--;
        rp.set("Year", String.valueOf(nYear));
		if(strType.equals("MSales"))
		{
			rp.set("Columns", "Day");
			nYear = Calendar.getInstance().get(Calendar.YEAR);
			rp.set("Year", String.valueOf(nYear));
		}
		else if(strType.equals("WSales"))
		{

		}
		
		// The report shows only earnings, not sales amounts or order counts.
		rp.set("ShowSales", "N");
        rp.set("ShowEarnings", "Y");
        rp.set("ShowCount", "N");
        
        ClickFilter cf = new ClickFilter(rp);
        // The click filter limits the report rows to this customer, using a "Customer=<id>=<name>"
        // selection.
        cf.toggleClick("Customer="+dist.getDistributorID()+"="+dist.getDistributorName());
//data
        Generator gen = new Generator_orders(context, rp);
        TableData data = gen.getData();
        TableModel model = new TableModel(data);
        return model;
	}
	
	/**
	 * A contact counts as the CSR only when both its contact ID and its DBID match the customer's
	 * default contact; an ID match alone is not enough.
	 */
	public boolean isCSR(CHSC_CONTACTS contact)
	{
		int nContactID = contact.getContactID();
		String strContactDBID = contact.getDBID();
		return (nContactID == dist.getDefaultContactID() 
				&& NString.equals(strContactDBID, dist.getDefaultContactDBID()));
	}
	
	public boolean isAccounting(CHSC_CONTACTS contact)
	{
		int nContactID = contact.getContactID();
		String strContactDBID = contact.getDBID();
		return (nContactID == dist.getAccountingContactID() 
				&& NString.equals(strContactDBID, dist.getAccountingContactDBID()));
	}

	/**
	 * Returns "CSR", "Accounting", "CSR, Accounting" or "" depending on which default contact
	 * slots the contact fills.
	 */
	public String getRoleString(CHSC_CONTACTS contact)
	{
		String role = "";
		if(this.isCSR(contact))
			role += "CSR";
		if(this.isAccounting(contact))
		{
			if(!NString.isBlank(role))
			{
				role += ", ";
			}
			role += "Accounting";
		}
		return role;
	}

	/**
	 * Builds an attachment list model with an empty filter for an order or a quote; any other
	 * object, null included, gives null.
	 */
	public List_model getAttModel(Object obj) throws Exception
	{
		List_model model = null;
		if(obj instanceof CHSC_PO)
		{
			CHSC_PO dbo = (CHSC_PO) obj;
			ListFilters lfs = new ListFilters("");
			model = new List_model(context, dbo, dbo, lfs);
		}
		else if(obj instanceof CHSC_QUOTE)
		{
			CHSC_QUOTE dbo = (CHSC_QUOTE) obj;
			ListFilters lfs = new ListFilters("");
			model = new List_model(context, dbo, dbo, lfs);
		}

		return model;
	}
        
	/**
	 * Creates a new history each call, looking up records for the current dayType, so setPageType
	 * should already have run.
	 */
	public CustomerHistory getHistory()
	{
            CustomerHistory history = new CustomerHistory();
            history.setData(this.context, this.dist);
            history.startLookup(this.dayType);
            return history;
	}
        
        /**
         * Returns the formatted start of the history window, counted back from now: 7 days for
         * Week, 1 month for Month, 3 months for Quarter and 1 year for Year. "All" gives the
         * literal "All", and any other non-null type gives null.
         */
        public String getLastDateShown()
        {
            String date = null;
            Date endDate = null;
            Calendar cal = new GregorianCalendar();
            switch (this.dayType)
            {
                case "Week":
                    cal.add(Calendar.DATE, -7);
                    endDate = cal.getTime();
                    date = mdf.format(endDate);
                    break;
                case "Month":
                    cal.add(Calendar.MONTH, -1);
                    endDate = cal.getTime();
                    date = mdf.format(endDate);
                    break;
                case "Quarter":
                    cal.add(Calendar.MONTH, -3);
                    endDate = cal.getTime();
                    date = mdf.format(endDate);
                    break;
                case "Year":
                    cal.add(Calendar.YEAR,  -1);
                    endDate = cal.getTime();
                    date = mdf.format(endDate);
                    break;
                case "All":
                    date = "All";
                    break;
                default:
                    break;
            }
            return date;
        }
        
        /**
         * The first marker found wins, checked in the order week, month, quarter, year, all. With
         * no marker, ":week" is appended and Week is used.
         */
        public void setPageType()
        {
            String uri = this.getURI();
            if(uri.contains(":week"))
            {
                this.dayType = "Week";
            }
            else if(uri.contains(":month"))
            {
                this.dayType = "Month";
            }
            else if(uri.contains(":quarter"))
            {
                this.dayType = "Quarter";
            }
            else if(uri.contains(":year"))
            {
                this.dayType = "Year";
            }
            else if(uri.contains(":all"))
            {
                this.dayType = "All";
            }
            else
            {
                uri = uri + ":week";
                this.dayType = "Week";
            }
            
            try
            {
                // Calls setURI again with the URI's current content, so the customer and its
                // auto-email attachment are reloaded from the database.
                this.setURI(uri);
            }
            catch(Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }
        
        /**
         * Widens the period one step: week to month, month to quarter, quarter to year, year to
         * all. A URI already at ":all" is unchanged, and a URI with no marker gets ":month".
         * String.replace changes every occurrence of the marker.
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
            else if(!uri.contains(":all"))
            {
                uri = uri + ":month";
            }
            return uri;
        }
        
        /**
         * Narrows the period one step: all to year, year to quarter, quarter to month, month to
         * week. A URI at ":week" is returned unchanged, and a URI with no marker gets ":week".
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
         * Replaces whichever period marker comes first in the check order with ":all", or appends
         * ":all" when there is no marker at all.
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
            else if(!uri.contains(":all"))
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
         * Escapes text so it can be placed inside an XML attribute value.
         */
        public String escapeString(String text) throws ScriptException
        {
            return JavaScriptEscapeRoutines.getInstance().toXMLAttribute(text);
        }
		/**
		 * Empty until getValue has been asked for "EnableDisableCustomer".
		 */
		public String getDisableAction()
		{
			return strDisable;
		}
	
		public CHSC_DISTRIBUTOR_ATTACHMENTS getAutoEmailAttachment()
		{
			return this.autoEmailAtt;
		}
	
		/**
		 * "enableAE" stores "N" and "disableAE" stores "Y" on the customer's auto-email
		 * attachment, then saves and commits right away. Any other string does nothing, and errors
		 * are logged rather than thrown.
		 */
		public void setAutoEmail(String strType)
	{
		try
		{
			if(strType.equals("enableAE"))
			{
				// The attachment is created only when none exists. Its description records the
				// state at creation and is not updated by later toggles.
				if(this.autoEmailAtt == null)
				{
					this.autoEmailAtt = new CHSC_DISTRIBUTOR_ATTACHMENTS(context,dist);
					this.autoEmailAtt.setTagKey(CFG_DISABLE_CUSTOMER);
					this.autoEmailAtt.setFileName(CFG_DISABLE_CUSTOMER);
					this.autoEmailAtt.setDescription("AutoEmail Disabled Workgroup = 'N'");
				}
				this.autoEmailAtt.setTagValue("N");
				this.autoEmailAtt.save(context.getAnyConnection());
				context.commit();
			}
			else if(strType.equals("disableAE"))
			{
				if(this.autoEmailAtt == null)
				{
					this.autoEmailAtt = new CHSC_DISTRIBUTOR_ATTACHMENTS(context,dist);
					this.autoEmailAtt.setTagKey(CFG_DISABLE_CUSTOMER);
					this.autoEmailAtt.setFileName(CFG_DISABLE_CUSTOMER);
					this.autoEmailAtt.setDescription("AutoEmail Disabled Workgroup = 'Y'");
				}
				this.autoEmailAtt.setTagValue("Y");
				this.autoEmailAtt.save(context.getAnyConnection());
				context.commit();
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	/**
	 * The index must be a valid position in the phone list. A null list gives "-".
	 */
	private Object getPhoneData(int index) throws Exception 
	{
		ArrayList<IPhone> phones = getPhones();
		if (phones != null)
		{
			IPhone phone = phones.get(index);
			StringBuilder phoneData = new StringBuilder();
			phoneData.append(phone.getPhoneNumber());
			// The extension is appended after a space unless it is blank or just "." or "-". For
			// example, number "100" with extension "7" gives "100 7", while extension "-" gives
			// "100".
			if (!NString.isBlank(phone.getExtension()) && !phone.getExtension().equals(".") && !phone.getExtension().equals("-"))
			{
				phoneData.append(" ").append(phone.getExtension());
			}
			return phoneData.toString();
		}
		return "-";
	}

	/**
	 * Shows the parent's name when the parent record is found, the raw parent ID when it is not,
	 * and "None" when no parent ID is stored.
	 */
	private Object getParentCustomer() throws SQLException 
	{
		String parentCustomerId = dist.get("ParentCompany");
		if (!NString.isBlank(parentCustomerId))
		{
			CHSC_DISTRIBUTORS parentCustomer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(getContext(), parentCustomerId);
			return parentCustomer == null ? parentCustomerId : parentCustomer.getDistributorName();
		}
		return "None";
	}

	/**
	 * Turns a null column value into "-" so that every fallback field shows something.
	 */
	private Object getValueFromCustomerObject(String strFieldName) 
	{
		Object value = getCustomer().get(strFieldName);
		if(value==null)
			return "-";
		return value;
	}

	/**
	 * A blank note returns null rather than "-", unlike the default field path. The term and
	 * invoice-term getters below follow the same rule.
	 */
	private Object getOrderEntryNotes() 
	{
		String notes = getCustomer().get("OrderEntryNotes");
		if (NString.isBlank(notes))
		{
			return null;
		}
		else
		{
			return notes;
		}
	}

	private Object getInternalNotes() 
	{
		String notes = getCustomer().get("InternalNotes");
		if (NString.isBlank(notes))
		{
			return null;
		}
		else
		{
			return notes;
		}
	}

	private Object getTermText() 
	{
		String notes = getCustomer().get("TermText");
		if (NString.isBlank(notes))
		{
			return null;
		}
		else
		{
			return notes;
		}
	}

	private Object getInvoiceTerms() 
	{
		String notes = getCustomer().get("InvoiceTermText");
		if (NString.isBlank(notes))
		{
			return null;
		}
		else
		{
			return notes;
		}
	}
	
	/**
	 * "Y", "N" and "P" map to the active, inactive and parent labels; any other value, null
	 * included, falls through to the parent-shown label.
	 */
	private Object getActiveDescription() 
	{
		String activeStatus = getCustomer().get("Active");
		if ("Y".equals(activeStatus))
		{
			return CustomerActiveStatus.ACTIVE.getGuiStatus();
		}
		else if ("N".equals(activeStatus))
		{
			return CustomerActiveStatus.INACTIVE.getGuiStatus();
		}
		else if ("P".equals(activeStatus))
		{
			return CustomerActiveStatus.PARENT.getGuiStatus();
		}
		else
		{
			return CustomerActiveStatus.PARENT_SHOWN.getGuiStatus();
		}
	}
}
