package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECTROLE;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;

/**
 * Finds parties of any kind for the address selection. The category (strRole) is "Recent", one
 * kind ("Customers", "Contacts", "Manufacturers", "Representatives", "Companies") or a customer
 * role; a named search is a category too. Only active parties are found.
 */
public class AnyWrapperFactory extends WrapperFactory
{
	/**
	 * strRole and strAction are switched on these strings. Any other value is taken as a customer
	 * role.
	 */
	public static final String RECENT = "Recent", CUSTOMERS = "Customers", CONTACTS = "Contacts", MANUFACTURERS = "Manufacturers",
		REPRESENTATIVES = "Representatives", COMPANIES = "Companies";

	/**
	 * "Recent" is what was updated in this many days.
	 */
	static final int RECENT_DAYS = 30;

	String strRole;

	public AnyWrapperFactory(UserContext context, String strTerritoryID, String strRole)
	{
		super(context, strTerritoryID);
		this.strRole = strRole;
	}

	/**
	 * The kinds, then the customer roles.
	 */
	public String[] getSearchCategories() throws SQLException
	{
		// A role spelled like a kind is caught by the kind's case in searchFor and searchAction,
		// never as a role.
		ArrayList<String> al = new ArrayList<String>(Arrays.asList(RECENT, CUSTOMERS, CONTACTS, MANUFACTURERS, REPRESENTATIVES, COMPANIES));
		for (CHSC_PROJECTROLE role : CHSC_PROJECTROLE.getAll(context.getAnyConnection()))
			al.add(role.getRole());
		return al.toArray(new String[al.size()]);
	}

	/**
	 * The parties of the factory's category that match the pattern; for "Recent" (or no category)
	 * those of every kind.
	 */
	public Wrapper[] searchFor(String strPattern) throws SQLException
	{
		// A blank category searches every kind, the same as "Recent". It also keeps the switch
		// from getting a null string.
		String strCategory = NString.isBlank(strRole) ? RECENT : strRole;
		switch (strCategory)
		{
			case RECENT:
				ArrayList<Wrapper> al = new ArrayList<Wrapper>();
				// Results come grouped by kind in this order, each group in its factory's own
				// order.
				al.addAll(Arrays.asList(getCustomers(null).searchFor(strPattern)));
				al.addAll(Arrays.asList(searchContacts(strPattern)));
				al.addAll(Arrays.asList(getManufacturers().searchFor(strPattern)));
				al.addAll(Arrays.asList(getRepresentatives().searchFor(strPattern)));
				al.addAll(Arrays.asList(getCompanies().searchFor(strPattern)));
				return al.toArray(new Wrapper[al.size()]);
			case CUSTOMERS:
				return getCustomers(null).searchFor(strPattern);
			case CONTACTS:
				return searchContacts(strPattern);
			case MANUFACTURERS:
				return getManufacturers().searchFor(strPattern);
			case REPRESENTATIVES:
				return getRepresentatives().searchFor(strPattern);
			case COMPANIES:
				return getCompanies().searchFor(strPattern);
			default:
				// Any other category is a customer role, filtered on the main or alternate role.
				return getCustomers(strCategory).searchFor(strPattern);
		}
	}

	/**
	 * All the parties of a category; "Recent" gives the customers, then the contacts, updated
	 * lately.
	 */
	public Wrapper[] searchAction(String strAction) throws SQLException
	{
		// The blank check keeps a null out of the string switch, which would throw.
		if (NString.isBlank(strAction))
			return new Wrapper[0];
		switch (strAction)
		{
			case RECENT:
				// Counts from the database clock: 30 days before the database time.
				Date dateFrom = DateUtil.addDays(context.getDBTime(), -RECENT_DAYS);
				ArrayList<Wrapper> al = new ArrayList<Wrapper>(Arrays.asList(getCustomers(null).searchUpdatedSince(dateFrom)));
				// Contacts are added after the customers and have no company, so each takes its
				// own work address.
				for (CHSC_CONTACTS cont : CHSC_CONTACTS_Factory.getInstance().getContactsByLastUpdateDate(context, dateFrom, context.getDBTime()))
					al.add(new ContactWrapper(context, cont, null));
				return al.toArray(new Wrapper[al.size()]);
			case CUSTOMERS:
				return getCustomers(null).searchAction(SHOW_ALL);
			case CONTACTS:
				// "%" matches every contact whose last, first or company name is not null.
				return searchContacts("%");
			case MANUFACTURERS:
				return getManufacturers().searchAction(SHOW_ALL);
			case REPRESENTATIVES:
				return getRepresentatives().searchAction(SHOW_ALL);
			case COMPANIES:
				return getCompanies().searchAction(SHOW_ALL);
			default:
				// Any other action goes to the customer factory, where it is matched as a role.
				return getCustomers(null).searchAction(strAction);
		}
	}

	CustomerWrapperFactory getCustomers(String strCustomerRole)
	{
		// Each call builds a new factory over the same workgroup with active only set, so no state
		// is shared between searches.
		return new CustomerWrapperFactory(context, strTerritoryID, strCustomerRole, true, false, null, CustomerWrapperFactory.RS_ALL);
	}

	ManufacturerWrapperFactory getManufacturers()
	{
		return new ManufacturerWrapperFactory(context, strTerritoryID, true, false, CustomerWrapperFactory.RS_ALL);
	}

	RepresentativeWrapperFactory getRepresentatives()
	{
		return new RepresentativeWrapperFactory(context, strTerritoryID, true);
	}

	CompanyWrapperFactory getCompanies()
	{
		return new CompanyWrapperFactory(context, strTerritoryID, true);
	}

	/**
	 * The contacts (not suppressed) whose first, last or company name matches the pattern.
	 */
	Wrapper[] searchContacts(String strPattern) throws SQLException
	{
		// The one pattern is bound three times, once per LIKE.
		ArrayList<Object> alValues = new ArrayList<Object>(Arrays.asList(strPattern, strPattern, strPattern));
		// A null Supress counts as not suppressed; only 'Y' is left out.
		return load("SELECT " + CHSC_CONTACTS.getSelectListS() + " FROM CHSC_CONTACTS WHERE (LastName LIKE ? OR FirstName LIKE ? OR CompanyName LIKE ?)"
			+ " AND COALESCE(Supress, 'N') <> 'Y' ORDER BY LastName, FirstName", alValues,
			rset -> new ContactWrapper(context, new CHSC_CONTACTS(rset), null));
	}
}
