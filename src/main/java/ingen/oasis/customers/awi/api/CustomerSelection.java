/*
 * Serves a customer lookup request. process reads the search text, role and type query parameters,
 * then getCustomers returns a new JSON object with the matching customers, the role choices, the
 * search mode and a row count. getRoleKey must run before getCustomers because it sets bBlankRole,
 * which is instance state that getCustomers reads to decide whether the role filters a text
 * search. The public static getCustomerObject turns one wrapper and its distributor record into a
 * customer JSON object, with contacts added when asked. Any exception in process is logged and
 * reported as an "error" field on the supplied response.
 */
package ingen.oasis.customers.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.ContactWrapper;
import ingen.oasis.supervisor.dlg.business.CustomerWrapperFactory;
import ingen.oasis.supervisor.dlg.business.Wrapper;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.sql.SQLException;
import java.util.Vector;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CustomerSelection extends BaseAxiosApi
{
	/**
	 * Caps how many customers are added to CompanyList; once reached, a Message reports the total
	 * number of wrappers found.
	 */
	private static final int MAX_RESULTS = 1000;
	

	private final String URI_KEY = "quoteuri";
	private final String SEARCH_KEY = "searchtext";
	private final String ROLE_KEY = "role";
	private final String TYPE_KEY = "type";
	/**
	 * Set only by getRoleKey when the role parameter is blank; lets a text search run without the
	 * configured default role.
	 */
	boolean bBlankRole = false;

	public CustomerSelection()
	{
		super();
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			// The search and role parameters are read first so that the wildcard conversion and
			// the default-role lookup are done before the search.
			String strSearch = getSearchKey( ctx );
			String strRole = getRoleKey( ctx );
			String strType = getTypeKey( ctx );
			return getCustomers( ctx, strSearch, strRole, strType );
		}
		catch( Exception ex )
		{
			Debug.getInstance().log( "Error getting customers........" );
			Debug.getInstance().log( ex );

			jResponse.set( "error", "Error getting customers........" );
			return jResponse;
		}
	}
	
	private JObject getCustomers( APIContext ctx, String strSearch, String strRole, String strType ) throws SQLException
	{
		JObject response = new JObject();

		JArray jCustomers = new JArray();
		
		String strSearchType = "Find";
		JArray jSelectOptions = new JArray();
		// If the role is still blank after the default lookup, no search runs and the response has
		// an empty list, no options and SearchType "Find".
		if ( !NString.isBlank( strRole ) )
		{
			try
			{
				CustomerWrapperFactory fact = null;
				// result-set filter passed to the factory, chosen by the requested type
				int nRS = 3;
				// The type maps to 1 for "resell", 2 for "commissioned" and 3 otherwise; the
				// checks run in that order, so a type containing both words gives 1.
				if ( NString.contains(strType, "resell") )
				{
					nRS = 1;
				}
				else if ( NString.contains(strType, "commissioned") )
				{
					nRS = 2;
				}
				
				// With a blank role and search text, the factory gets an empty role so the text
				// search is not limited to the configured default role.
				if ( bBlankRole &&  !NString.isBlank( strSearch ) )
				{
					fact = new CustomerWrapperFactory(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID(), "", true, false, null, nRS );
				}
				else
				{
					fact = new CustomerWrapperFactory(ctx.getUserContext(), ctx.getUserContext().getAssignedTerritoryID(), strRole, true, false, null, nRS );
				}

				Wrapper[] ws = null;
				// With search text, customers are found by text; without it, they are listed by
				// role, and SearchType reports the role instead of "Find".
				if ( !NString.isBlank( strSearch ) )
				{

					ws = fact.searchFor( strSearch );
				}
				else
				{
					ws = fact.searchAction( strRole );
					strSearchType = strRole;
				}

				if ( ws != null )
				{
					// nIndex counts only wrappers that have a distributor record, so it is each
					// customer's position in CompanyList and the cap counts added customers rather
					// than scanned wrappers.
					int nIndex = 0;
					for ( Wrapper wrap : ws )
					{
						// getDBO may return null
						CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) wrap.getDBO( ctx.getUserContext() );
						if ( dist != null )
						{
							JObject customer = getCustomerObject( ctx, wrap, dist, nIndex, false );
							jCustomers.add( customer );
							nIndex++;
						}
						
						if( nIndex == MAX_RESULTS)
						{
							// ws.length can include wrappers skipped for having no record, so the
							// reported total can exceed the number of listed customers.
							response.set( "Message", "Search returned '" + ws.length + "' results. Only showing the first 1000 entries." );
							break;
						}
					}
				}

				// The options list always starts with "Show All", followed by each project role
				// from the database.
				jSelectOptions.add( "Show All" );
				
				for ( CHSC_PROJECTROLE role : CHSC_PROJECTROLE.getAll( ctx.getConnection() ) )
				{
					jSelectOptions.add( role.getRole() );
				}
			}
			catch ( Exception ex )
			{
				// The failure is only logged; the response is still built from any customers and
				// options added before it.
				Debug.getInstance().log( ex );
			}
		}

		response.set( "CompanyList", jCustomers );
		response.set( "SelectedRole", strRole );
		response.set( "SearchType", strSearchType );
		response.set( "SelectOptions", jSelectOptions );
		response.set( "rowcount", jCustomers.getSize() );
		return response;
	}

	private String getSearchKey( APIContext ctx )
	{
		String strURI = getQueryParam( ctx, SEARCH_KEY );
		if ( !NString.isBlank( strURI ) )
		{
			// Converts a user wildcard to SQL LIKE syntax and makes the search a prefix match:
			// "ab*c" becomes "ab%c%". A blank value is returned unchanged.
			strURI = strURI.replace( '*', '%' ) + "%";
		}

		return strURI;
	}

	private String getRoleKey( APIContext ctx )
	{
		String strURI = getQueryParam( ctx, ROLE_KEY );
		// A blank role or "Default" is replaced by the configured direct-customer value. If that
		// lookup throws, the original blank or "Default" value is returned.
		if ( NString.isBlank( strURI ) || NString.equals( strURI, "Default" ) )
		{
			if ( NString.isBlank( strURI ) )
			{
				bBlankRole = true;
			}
			try
			{
				strURI = Specialization.getApplication().getDirectCustomerConfigured( ctx.getUserContext() );
			}
			catch ( Exception ex )
			{
				Debug.getInstance().log( ex );
			}
		}
		return strURI;
	}

	private String getTypeKey( APIContext ctx )
	{
		String strURI = getQueryParam( ctx, TYPE_KEY );
		return strURI;
	}
	
	/**
	 * Reads display fields from the wrapper and record fields from the distributor. nIndex is
	 * stored as the caller's position, and bContacts decides whether the contact list is filled.
	 */
	public static JObject getCustomerObject( APIContext ctx, Wrapper wrap, CHSC_DISTRIBUTORS dist, int nIndex, boolean bContacts ) throws Exception
	{
		JObject customer = new JObject();
		customer.set( "CompanyName", wrap.getName() );
		customer.set( "Email", dist.getEMail() );
		customer.set( "Type", "Customer" );
		// CustomerID and CompanyID both carry the distributor ID.
		customer.set( "CustomerID", dist.getDistributorID() );
		customer.set( "CompanyID", dist.getDistributorID() );
		customer.set( "Role", wrap.getRole() );
		customer.set( "City", wrap.getCity() );
		customer.set( "Country", wrap.getCountry() );
		customer.set( "Line1", wrap.getLine1() );
		customer.set( "Line2", wrap.getLine2() );
		customer.set( "State", wrap.getState() );
		customer.set( "Zip", wrap.getZip() );
		customer.set( "InternalNotes", dist.getInternalNotes() );
		customer.set( "OrderEntryNotes", dist.getOrderEntryNotes() );
		
		JObject jOrderTerms = new JObject();
		jOrderTerms.set( "ResellOk", dist.getBuySellOk() );
		jOrderTerms.set( "CreditHold", dist.getCreditHold() );
		String strTaxStatus = "";
		// Any tax status other than "T" or "E" is reported as "Unknown". A null status is also
		// reported as "Unknown".
		switch( String.valueOf( dist.getTaxStatus() ) )
		{
			case "T":
				strTaxStatus = "Taxable";
				break;
			case "E":
				strTaxStatus = "Exempt";
				break;
			default:
				strTaxStatus = "Unknown";
				break;
		}
		jOrderTerms.set( "TaxStatus", strTaxStatus );
		jOrderTerms.set( "Sales", dist.getSalesUserID() );
		customer.set( "OrderTerms", jOrderTerms );
		// True when the order entry notes are not blank.
		customer.set( "hasOrderEntryNotes", !NString.isBlank( dist.getOrderEntryNotes() ) );


		JArray alContacts = new JArray();

		int nContactIndex = 0;
		if ( bContacts )
		{
			Vector<Wrapper> contacts = wrap.getContacts();
			if ( contacts != null )
			{
				// A contact whose record is null still adds an empty JSON object but does not
				// advance the contact index, so index values stay consecutive over filled entries.
				for ( Wrapper con : contacts )
				{
					ContactWrapper contact = (ContactWrapper) con;
					JObject jContact = new JObject();
					CHSC_CONTACTS dbCont = (CHSC_CONTACTS)contact.getDBO( ctx.getUserContext() );
					
					if( dbCont != null )
					{
						jContact.set( "ContactID", dbCont.getContactID() );
						jContact.set( "ContactDBID", dbCont.getDBID() );
						jContact.set( "Type", "Contact" );
						jContact.set( "ContactName", contact.getName() );
						jContact.set( "FullName", dbCont.getFullName() );
						jContact.set( "Notes", contact.getNotes() );
						jContact.set( "Role", contact.getRole() );
						jContact.set( "Email", dbCont.getEMail() );
						jContact.set( "CompanyName", dbCont.getCompanyName() );
						jContact.set( "selected", false );
						jContact.set( "index", nContactIndex );
						nContactIndex++;
					}
					alContacts.add( jContact );
				}
			}

			// ShowContacts is false when contacts were loaded here and true when they were not.
			customer.set( "ShowContacts", false );
		}
		else
		{
			customer.set( "ShowContacts", true );
		}

		customer.set( "selected", false );
		customer.set( "index", nIndex );
		customer.set( "ContactList", alContacts );
		return customer;
	}

}
