/*
 * Searches manufacturers for a selection list and builds one JSON object per match. process reads
 * the searchtext, role and type query parameters and passes them to getManufacturers.
 * getManufacturers picks a search on a ManufacturerWrapperFactory and optionally keeps only
 * resellable manufacturers. It turns each hit into JSON with the static getManufacturerObject. The
 * reply carries CompanyList, the role, the search type, select options and a rowcount, and search
 * errors are logged but still yield this reply with the rows built so far.
 */
package ingen.oasis.manufacturers.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.ContactWrapper;
import ingen.oasis.supervisor.dlg.business.ManufacturerWrapperFactory;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class ManufacturerSelection extends BaseAxiosApi
{
		private String SEARCH_KEY 	= "searchtext";
		private String ROLE_KEY 	= "role";
		private String TYPE_KEY 	= "type";

		@Override
		public JObject process(
			APIContext 					ctx, 
			IMonitor					mon,
			JObject						jResponse,
			JObject 					jRequest,
			MimeMessage 				mm
		) throws Exception
		{	
			try
			{
				String strSearch 	= getSearchKey(ctx);
				String strRole 		= getRoleKey(ctx);
				String strType 		= getTypeKey(ctx);
			
			return getManufacturers(ctx, strSearch, strRole, strType);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log("Error getting manufacturers........");
				Debug.getInstance().log(ex);
			}
			
			// Reached only when reading parameters or assembling the reply threw. The incoming
			// response gets an error key instead of a list.
			jResponse.set("error", "Error getting manufacturers........");
			return jResponse; 
		}


		private JObject getManufacturers(APIContext ctx, String strSearch, String strRole, String strType) throws SQLException 
		{
			JObject			response = new JObject();
			JArray 			jManufacturers = new JArray();
			// Stays Find for a text or initial search and becomes the role name when the role
			// search runs.
			String 			strSearchType = "Find";
			JArray 			jSelectOptions = new JArray(); 

		try
		{
			ManufacturerWrapperFactory fact = new ManufacturerWrapperFactory(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID(), true, false, 3);
			Wrapper[] ws = null;
			// Search text wins over role: with both given, only searchFor runs. A role of Default
			// counts as no role and falls through to searchInitial.
			if(!NString.blank(strSearch))
				ws = fact.searchFor(strSearch);
			else if(!NString.blank(strRole) && !NString.equals(strRole, "Default"))
			{
				ws = fact.searchAction(strRole);
				strSearchType = strRole;
			}
			else
				ws = fact.searchInitial();

			if (ws != null)
			{
				int i = 0;
				for (Wrapper wrap : ws)
				{
					CHSC_MANUFACTURERS 	mfg = (CHSC_MANUFACTURERS) wrap.getDBO(ctx.getUserContext());
					if (mfg != null)
					{
						// A type containing resell in any case, such as Resell or RESELLER, keeps
						// only manufacturers whose BuySellOk is Y. Any other or missing type keeps
						// all of them.
						if(strType != null && strType.toLowerCase().contains("resell"))
						{
							if(StringExtras.isEqualNULL(mfg.getBuySellOk(), "Y"))
							{
								JObject customer = ManufacturerSelection.getManufacturerObject(ctx, wrap, mfg, i, false);
								jManufacturers.add(customer);
								// i counts only rows actually added, so index values stay
								// contiguous from 0 even when rows are filtered out.
								i++;
							}
						}
						else
						{
							JObject customer = ManufacturerSelection.getManufacturerObject(ctx, wrap, mfg, i, false);
							jManufacturers.add(customer);
							i++;
						}
					}
				}
			}
			// Added only when the search completed without an exception, so a failed search
			// returns an empty SelectOptions.
			jSelectOptions.add("Show All");
		}	
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
			response.set(("CompanyList"), jManufacturers);
			response.set(("SelectedRole"), strRole);
			response.set(("SearchType"), strSearchType);
			response.set(("SelectOptions"), jSelectOptions);
			response.set(("rowcount"), jManufacturers.getSize());
			return response;
		}



		private String getSearchKey(APIContext ctx) 
		{
			String strURI = getQueryParam(ctx, SEARCH_KEY);
			if(!NString.blank(strURI))
			{
				// Stars become SQL wildcards, and a trailing wildcard makes it a prefix match:
				// ac*me becomes ac%me%. A blank value is returned unchanged.
				strURI = strURI.replace('*', '%');
				strURI = strURI + '%';
			}

			return strURI;
		}

		private String getRoleKey(APIContext ctx) 
		{
			String strURI = getQueryParam(ctx, ROLE_KEY);
			return strURI;
		}

		private String getTypeKey(APIContext ctx) 
		{
			return getQueryParam(ctx, TYPE_KEY);
		}

		/**
		 * Builds the JSON for one manufacturer from its wrapper (name, role, address) and its
		 * database row (IDs, notes, order terms). With bContacts true, contacts are listed and
		 * ShowContacts is false. With false, which both calls in this class pass, ContactList is
		 * empty and ShowContacts is true. i becomes the row's index.
		 */
		public static JObject getManufacturerObject (
			APIContext 				ctx,
			Wrapper 				wrap,
			CHSC_MANUFACTURERS 		mfg,
			int						i, 
			boolean 				bContacts) throws Exception
		{
			Styles 					styles = Styles.getInstance();
			JObject 				customer = new JObject();
			customer.set(("CompanyName"), wrap.getName());
			customer.set(("Type"), "Manufacturer");
			customer.set(("ManufacturerID"), mfg.getManufacturerID());
			// ManufacturerID and CompanyID carry the same value, so clients reading either key get
			// the manufacturer ID.
			customer.set(("CompanyID"), mfg.getManufacturerID());
			customer.set(("Role"), wrap.getRole());
			customer.set(("City"), wrap.getCity());
			customer.set(("Country"), wrap.getCountry());
			customer.set(("Line1"), wrap.getLine1());
			customer.set(("Line2"), wrap.getLine2());
			customer.set(("State"), wrap.getState());
			customer.set(("Zip"), wrap.getZip());
			customer.set(("InternalNotes"), mfg.getInternalNotes());
			customer.set(("OrderEntryNotes"), mfg.getOrderEntryNotes());

			JObject 				jOrderTerms = new JObject();
			// Percentages and money amounts go through the Styles formatters, while OverageCap,
			// ResellOk, Currency, LandingFactor and AllowanceType are passed on as read.
			jOrderTerms.set(("StandardCommission"), styles.PFormat(mfg.getStdCommission()));
			jOrderTerms.set(("OverageSplit"), styles.PFormat(mfg.getOverageSplit()));
			jOrderTerms.set(("OverageCap"), mfg.getOverageCap());
			jOrderTerms.set(("ResellOk"), mfg.getBuySellOk());
			jOrderTerms.set(("Currency"), mfg.getCurrency());

			jOrderTerms.set(("LandingFactor"), mfg.getStdLanding());
			jOrderTerms.set(("SmallOrderFee"), styles.CFormat(mfg.getSmallOrderFee()));
			jOrderTerms.set(("MinimumOrder"), styles.CFormat(mfg.getMinAmount()));
			jOrderTerms.set(("MinimumPartsOrder"), styles.CFormat(mfg.getMinPartsAmount()));
			jOrderTerms.set(("AllowanceType"), mfg.getAllowanceType());
			jOrderTerms.set(("AllowanceAmount"), styles.CFormat(mfg.getAllowanceAmount()));
			customer.set(("OrderTerms"), jOrderTerms);
			customer.set(("hasOrderEntryNotes"), !NString.isBlank(mfg.getOrderEntryNotes()));

			JArray		alContacts = new JArray();

			if(bContacts)
			{
				Vector<Wrapper> contacts = wrap.getContacts();
				if (contacts != null)
				{
					int 			nIndex = 0;
					for (Wrapper con : contacts)
					{
						ContactWrapper		contact = (ContactWrapper) con;
						JObject 				jContact = new JObject();
						CHSC_CONTACTS 		dbCont = (CHSC_CONTACTS) contact.getDBO(ctx.getUserContext());
			
						// As in getContacts, a contact without a database row adds an empty object
						// and does not advance nIndex.
						if(dbCont != null)
						{
							jContact.set( ("ContactID"), dbCont.getContactID());
							jContact.set( ("ContactDBID"), dbCont.getDBID());
							jContact.set( ("Type"), "Contact");
							jContact.set( ("ContactName"), contact.getName());
							jContact.set( ("FullName"), dbCont.getFullName());
							jContact.set( ("Notes"), contact.getNotes());
							jContact.set( ("Role"), contact.getRole());
							jContact.set( ("Email"), dbCont.getEMail());
							jContact.set( ("CompanyName"), dbCont.getCompanyName());

								jContact.set( ("selected"), false);
								jContact.set( ("index"), nIndex++);
						}
							alContacts.add(jContact);
						}
					}
				customer.set(("ShowContacts"), false);
				}
			else
				customer.set(("ShowContacts"), true);

			customer.set(("selected"), false); 
			customer.set(("index"), i);
			customer.set(("ContactList"), alContacts);

			return customer;
		}
	}
