/*
 * Keeps the registered object types in one list and looks them up by URI name, by token, by
 * database object or by stored type number. The constructor registers the built-in types. Each
 * type gets a name, a stored number, how many numeric IDs its URI uses, its row class, a loader
 * taking (context, string ID, ID1, ID2) and a function giving the values of a token. Tokens and
 * URIs are built by finding the type first, then delegating to it. Attachments are reached through
 * their transaction: the transaction number finds the transaction type, its row is loaded, and the
 * attachment is searched among that row's attachments.
 */
package ingen.oasis.interapp.objects;

import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.objects.types.IOasisObjectType;
import ingen.oasis.interapp.objects.types.OasisObjectType;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.taxes.TAX_ACCOUNT;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_LOCATION_BIN;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_DEPARTMENT;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;

/**
 * The object types that URIs name, with the type numbers stored in transaction and attachment rows
 * (1 quote, 2 order, 3 submittal, 8 manufacturer, 9 customer, 12 project bid package, 31 conversation
 * message, 32 tile metric, as the given SQL and the row classes use them). The
 * scripts of the pages reach it as "otr".
 */
public class ObjectTypeRegistry
{
	/** URI name of an attachment; it follows the object it belongs to. */
	public static final String ATTACHMENT = "att";

	/**
	 * Created on the first getInstance call and kept for the life of the program.
	 */
	static ObjectTypeRegistry one;
	/**
	 * Every lookup scans this list in order and returns the first match, so registration order
	 * decides ties.
	 */
	ArrayList<IOasisObjectType> alTypes = new ArrayList<IOasisObjectType>();

	public static ObjectTypeRegistry getInstance()
	{
		if (one == null)
			one = new ObjectTypeRegistry();
		return one;
	}

	/**
	 * Package-private, so outside the package the registry is reached only through getInstance.
	 */
	ObjectTypeRegistry()
	{
		register(new OasisObjectType("quote", 1, 1, CHSC_QUOTE.class,
			(c, s, n, n2) -> CHSC_QUOTE_Factory.getInstance().getQuote(c, s, n),
			d -> new Object[] { ((CHSC_QUOTE)d).getDBID(), ((CHSC_QUOTE)d).getQuoteID() }));
		register(new OasisObjectType("po", 2, 1, CHSC_PO.class,
			(c, s, n, n2) -> CHSC_PO_Factory.getInstance().getPO(c, s, n),
			d -> new Object[] { ((CHSC_PO)d).getDBID(), ((CHSC_PO)d).getPOID() }));
		register(new OasisObjectType("invoice", 4, 1, CHSC_INVOICE.class,
			(c, s, n, n2) -> CHSC_INVOICE_Factory.getInstance().getInvoice(c, s, n),
			d -> new Object[] { ((CHSC_INVOICE)d).getDBID(), ((CHSC_INVOICE)d).getInvoiceID() }));
		register(new OasisObjectType("submittal", 3, 1, CHSC_SUBMITTAL.class,
			(c, s, n, n2) -> CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(c, s, n),
			d -> new Object[] { ((CHSC_SUBMITTAL)d).getDBID(), ((CHSC_SUBMITTAL)d).getSubmittalID() }));
		// The loader uses only the string ID and ignores ID1. The token values pad the ID with 0,
		// so a customer's URI carries a trailing 0.
		register(new OasisObjectType("customer", 9, 1, CHSC_DISTRIBUTORS.class,
			(c, s, n, n2) -> CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(c, s),
			d -> new Object[] { ((CHSC_DISTRIBUTORS)d).getDistributorID(), 0 }));
		// Takes no numeric IDs; the string slot holds the manufacturer ID, giving a URI such as
		// "manufacturer:<ID>".
		register(new OasisObjectType("manufacturer", 8, 0, CHSC_MANUFACTURERS.class,
			(c, s, n, n2) -> CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(c, s),
			d -> new Object[] { ((CHSC_MANUFACTURERS)d).getManufacturerID() }));
		register(new OasisObjectType("contact", 5, 1, CHSC_CONTACTS.class,
			(c, s, n, n2) -> CHSC_CONTACTS_Factory.getInstance().getContact(c, s, n),
			d -> new Object[] { ((CHSC_CONTACTS)d).getDBID(), ((CHSC_CONTACTS)d).getContactID() }));
		register(new OasisObjectType("user", 6, 0, CHSC_USERS.class,
			(c, s, n, n2) -> CHSC_USERS.getUser(c, s),
			d -> new Object[] { ((CHSC_USERS)d).getUserID() }));
		register(new OasisObjectType("representative", 7, 0, CHSC_REPRESENTATIVES.class,
			(c, s, n, n2) -> CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(c, s),
			d -> new Object[] { ((CHSC_REPRESENTATIVES)d).getRepresentativeID() }));
		register(new OasisObjectType("workgroup", 10, 0, CHSC_TERRITORY.class,
			(c, s, n, n2) -> CHSC_TERRITORY.getTerritory(c, s),
			d -> new Object[] { ((CHSC_TERRITORY)d).getTerritoryID() }));
		register(new OasisObjectType("report", 11, 1, CHSC_REPORT.class,
			(c, s, n, n2) -> CHSC_REPORT_Factory.getInstance().getReport(c, s, n),
			d -> new Object[] { ((CHSC_REPORT)d).getDBID(), ((CHSC_REPORT)d).getReportID() }));
		// Uses both numeric IDs, project then package, as in "phase:DB0001:7:2".
		register(new OasisObjectType("phase", 12, 2, CHSC_PROJECTBIDPACKAGE.class,
			(c, s, n, n2) -> CHSC_PROJECTBIDPACKAGE.getProjectBid(c.getAnyConnection(), s, n, n2),
			d -> new Object[] { ((CHSC_PROJECTBIDPACKAGE)d).getDBID(), ((CHSC_PROJECTBIDPACKAGE)d).getProjectID(),
				((CHSC_PROJECTBIDPACKAGE)d).getPackageID() }));
		register(new OasisObjectType("department", 13, 0, CHSC_DEPARTMENT.class,
			(c, s, n, n2) -> CHSC_DEPARTMENT.getDepartment(c.getAnyConnection(), s),
			d -> new Object[] { ((CHSC_DEPARTMENT)d).getDepartmentID() }));
		register(new OasisObjectType("resell", 14, 0, CHSC_BUYSELL_COMPANY.class,
			(c, s, n, n2) -> CHSC_BUYSELL_COMPANY.getACompany(c, s),
			d -> new Object[] { ((CHSC_BUYSELL_COMPANY)d).getBSID() }));
		register(new OasisObjectType("samples", 15, 1, SMPL_ITEM.class,
			(c, s, n, n2) -> SMPL_ITEM.getSampleKit(c, s, n),
			d -> new Object[] { ((SMPL_ITEM)d).getDBID(), ((SMPL_ITEM)d).getSampleKitID() }));
		register(new OasisObjectType("bin", 16, 1, SMPL_LOCATION_BIN.class,
			(c, s, n, n2) -> SMPL_LOCATION_BIN.getSampleBin(c.getAnyConnection(), s, n),
			d -> new Object[] { ((SMPL_LOCATION_BIN)d).getDBID(), ((SMPL_LOCATION_BIN)d).getBinLocationID() }));
		register(new OasisObjectType("location", 17, 0, CHSC_LOCATION.class,
			(c, s, n, n2) -> CHSC_LOCATION.getLocation(c.getAnyConnection(), s),
			d -> new Object[] { ((CHSC_LOCATION)d).getLocationID() }));
		register(new OasisObjectType("account", 18, 0, CHSC_ACCOUNT.class,
			(c, s, n, n2) -> CHSC_ACCOUNT_Factory.getInstance().getAccountByID(c, s),
			d -> new Object[] { ((CHSC_ACCOUNT)d).getAccountID() }));
		register(new OasisObjectType("taxaccount", 21, 0, TAX_ACCOUNT.class,
			(c, s, n, n2) -> TAX_ACCOUNT.getTaxAccount(c.getAnyConnection(), s),
			d -> new Object[] { ((TAX_ACCOUNT)d).getTaxAccountID() }));
		register(new OasisObjectType("payment", 22, 1, CHSC_PAYMENT.class,
			(c, s, n, n2) -> CHSC_PAYMENT.getPayment(c, s, n),
			d -> new Object[] { ((CHSC_PAYMENT)d).getDBID(), ((CHSC_PAYMENT)d).getPaymentID() }));
		register(new OasisObjectType("pricelist", 19, 1, CHSC_MANUFACTURER_PARTS_LIST.class,
			(c, s, n, n2) -> CHSC_MANUFACTURER_PARTS_LIST.getList(c, s, n),
			d -> new Object[] { ((CHSC_MANUFACTURER_PARTS_LIST)d).getDBID(),
				((CHSC_MANUFACTURER_PARTS_LIST)d).getPartsListIDN() }));
		// The stored number comes from the row class rather than a literal, so conversation
		// message rows and this lookup share one value.
		register(new OasisObjectType("cm", CONVERSATION_MESSAGE.PARENT_TYPE, 2, CONVERSATION_MESSAGE.class,
			(c, s, n, n2) -> CONVERSATION_MESSAGE_Factory.getInstance().getMessage(c, s, n, n2),
			d -> new Object[] { ((CONVERSATION_MESSAGE)d).getDBID(), ((CONVERSATION_MESSAGE)d).getConversationID(),
				((CONVERSATION_MESSAGE)d).getMessageID() }));
		register(new OasisObjectType("metric", METRIC.PARENT_TYPE, 1, METRIC.class,
			(c, s, n, n2) -> METRIC.getMetric(c.getAnyConnection(), s, n),
			d -> new Object[] { ((METRIC)d).getDBID(), ((METRIC)d).getMetricID() }));
		// An attachment is loaded through the object before it in the URI (getAttachmentDBO), so
		// its type has no loader of its own.
		register(new OasisObjectType(ATTACHMENT, 20, 2, IAttachment.class, null,
			d -> new Object[] { ((IAttachment)d).getDBID(), ((IAttachment)d).getParentID(),
				((IAttachment)d).getAttachmentID() }));
	}

	/**
	 * A type registered again under an existing name replaces the earlier one.
	 */
	public void register(IOasisObjectType type)
	{
		// Removing the old type and then adding the new one moves the name to the end of the list.
		// Afterwards an earlier type with the same number or accepted class wins the number and
		// object lookups.
		IOasisObjectType typeOld = getOasisObjectType(type.getName());
		if (typeOld != null)
			alTypes.remove(typeOld);
		alTypes.add(type);
	}

	public IOasisObjectType getOasisObjectType(String strName)
	{
		for (IOasisObjectType type : alTypes)
		{
			// The name match is exact and case-sensitive; a null name matches nothing.
			if (type.getName().equals(strName))
				return type;
		}
		return null;
	}

	public IOasisObjectType getOasisObjectType(DBOToken token)
	{
		// A null token gives null rather than failing.
		return (token == null) ? null : getOasisObjectType(token.getType());
	}

	public IOasisObjectType getOasisObjectType(DBObject dbo)
	{
		for (IOasisObjectType type : alTypes)
		{
			// The first registered type that accepts the object is used.
			if (type.isType(dbo))
				return type;
		}
		return null;
	}

	/**
	 * The type of transaction stored under the number, e.g. 1 for quotes; null when unknown.
	 */
	public IOasisObjectType getOasisTransactionObjectType(int nType)
	{
		for (IOasisObjectType type : alTypes)
		{
			// The attachment type is skipped, so a number that also identifies attachments still
			// maps to a transaction type. For example, 12 gives "phase". When two transaction
			// types share a number, the earlier one wins.
			if (type.getParentType() == nType && !ATTACHMENT.equals(type.getName()))
				return type;
		}
		return null;
	}

	/**
	 * The type of the attachments of the transaction type; its URI takes the transaction's
	 * database ID and ID and the attachment ID.
	 */
	public IOasisObjectType getOasisAttachmentObjectType(int nTransactionType)
	{
		// Every transaction type shares the single "att" type. For example, 1 gives the attachment
		// type, while a number no type uses gives null.
		if (getOasisTransactionObjectType(nTransactionType) == null)
			return null;
		return getOasisObjectType(ATTACHMENT);
	}

	public DBOToken getToken(DBObject dbo)
	{
		IOasisObjectType type = getOasisObjectType(dbo);
		// Null for an object of no registered type.
		return (type == null) ? null : type.getToken(dbo);
	}

	public DBOToken getToken(int nType, String strDBID, int nID, int nSubID)
	{
		IOasisObjectType type = getOasisTransactionObjectType(nType);
		// The token is built without loading the row, so it may name a row that does not exist.
		// nSubID is kept even for one-ID types; DBOToken.getURI leaves it out for those.
		return (type == null) ? null : new DBOToken(type.getName(), strDBID, nID, nSubID);
	}

	/**
	 * The object's URI, e.g. "user:ADMIN", or null for an object of no registered type.
	 */
	public String getURI(DBObject dbo)
	{
		DBOToken token = getToken(dbo);
		// Encoded, so a database ID with URL-special characters survives inside a page URL.
		return (token == null) ? null : token.getURI(true);
	}

	public String getURI(int nType, String strDBID, int nID, int nSubID)
	{
		IOasisObjectType type = getOasisTransactionObjectType(nType);
		// Null for an unknown number; otherwise the type builds the URI from the three values.
		return (type == null) ? null : type.getURI(strDBID, nID, nSubID);
	}

	public DBObject getDBO(UserContext context, int nType, String strDBID, int nID, int nSubID) throws SQLException
	{
		IOasisObjectType type = getOasisTransactionObjectType(nType);
		if (type == null)
		{
			// An unknown number is logged and answered with null instead of an exception. An
			// SQLException thrown by the loader still propagates.
			Debug.getInstance().log("ObjectTypeRegistry: unknown object type " + nType);
			return null;
		}
		// For "att" this loader is null, but the number lookup above never returns that type.
		return type.getDBO(context, strDBID, nID, nSubID);
	}

	/**
	 * Looks the attachment up among the attachments of its transaction; null when the transaction
	 * is gone, takes no attachments or has none with the ID.
	 */
	public DBObject getAttachmentDBO(UserContext context, int nType, String strDBID, int nID, int nSubID,
		int nAttachmentID) throws SQLException
	{
		DBObject dbo = getDBO(context, nType, strDBID, nID, nSubID);
		// A missing transaction (null) also fails this test, as does a row that keeps no
		// attachments.
		if (!(dbo instanceof IAttachmentFactory))
			return null;
		// The search is linear and returns the first attachment whose ID matches.
		for (IAttachment att : ((IAttachmentFactory)dbo).getAttachments(context))
		{
			if (att.getAttachmentID() == nAttachmentID)
				return (DBObject)att;
		}
		return null;
	}
}
