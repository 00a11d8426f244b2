/*
 * Captures a quote's header, line parts, customers, specifiers and sales accounts, either from a
 * live quote set or from a saved CHSC_QUOTE_SNAPSHOT row. getJSON nests each part's toJObject
 * under the keys Header, Lines, Customers, Specifiers and SalesAccounts, and the row constructor
 * reads those same keys back. save stores that JSON in a new row for the set's quote, together
 * with the action, the database time and the user.
 */
package ingen.oasis.quotes2.data.snapshot;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.quotes2.data.CHSC_QUOTE_SNAPSHOT;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

/**
 * A quote as it was at one moment: its header, lines, customers, specifiers and sales accounts.
 * It is taken from a quote set and saved as the JSON text of a CHSC_QUOTE_SNAPSHOT row, or read
 * back from one.
 */
public class QuoteSnapshot
{
	/**
	 * The print action is kept in its own column of the row, not in the JSON.
	 */
	String strAction;
	/**
	 * Null when read from a row without text or without a Header object, and getJSON then leaves
	 * the Header key out.
	 */
	Header header;
	/**
	 * The lists start empty, so a snapshot read from blank text or missing arrays returns empty
	 * lists, not null.
	 */
	ArrayList<Line> alLines = new ArrayList<Line>();
	ArrayList<Customer> alCustomers = new ArrayList<Customer>();
	ArrayList<Specifier> alSpecifiers = new ArrayList<Specifier>();
	ArrayList<SalesAccount> alSalesAccounts = new ArrayList<SalesAccount>();

	/**
	 * Reads a saved snapshot; one without text has no header and no lists.
	 */
	public QuoteSnapshot(CHSC_QUOTE_SNAPSHOT snapshot) throws Exception
	{
		// The action is read before the blank check, so a row without snapshot text still keeps
		// it.
		strAction = snapshot.getPrintAction();
		if (NString.isBlank(snapshot.getSnapshot()))
		{
			return;
		}
		JObject jo = new JObject(snapshot.getSnapshot());
		if (jo.getObjectForKey("Header") != null)
		{
			header = new Header(jo.getObjectForKey("Header"));
		}
		JArray ja = jo.getArrayForKey("Lines");
		// The null check in the loop condition leaves the list empty when its array key is absent.
		for (int n = 0; ja != null && n < ja.getSize(); n++)
		{
			alLines.add(new Line(ja.getObject(n)));
		}
		ja = jo.getArrayForKey("Customers");
		for (int n = 0; ja != null && n < ja.getSize(); n++)
		{
			alCustomers.add(new Customer(ja.getObject(n)));
		}
		ja = jo.getArrayForKey("Specifiers");
		for (int n = 0; ja != null && n < ja.getSize(); n++)
		{
			alSpecifiers.add(new Specifier(ja.getObject(n)));
		}
		ja = jo.getArrayForKey("SalesAccounts");
		for (int n = 0; ja != null && n < ja.getSize(); n++)
		{
			alSalesAccounts.add(new SalesAccount(ja.getObject(n)));
		}
	}

	/**
	 * Takes the quote set as it is now, for the action (e.g. "CustomerCopy").
	 */
	public QuoteSnapshot(UserContext context, IQuoteTransactionSet set, String strAction) throws Exception
	{
		this.strAction = strAction;
		header = new Header(set.getQuote());
		for (IQuoteTransactionSetRow row : set.getRows())
		{
			alLines.add(new Line(row.getManufacturerID(), row.getPartNumber()));
		}
		for (IQuoteCustomer qc : set.getCustomerList())
		{
			alCustomers.add(new Customer(qc.getDistributorID()));
		}
		for (ICustomerWithRole cwr : set.getSpecifiers())
		{
			alSpecifiers.add(new Specifier(cwr.getRole(), cwr.getDistributorID()));
		}
		// Sales accounts are asked for by passing the set's own quote back to the set.
		for (ISalesAccountCredit sac : set.getSalesAccounts(set.getQuote()))
		{
			alSalesAccounts.add(new SalesAccount(sac.getAccountID()));
		}
	}

	public String getAction()
	{
		return strAction;
	}

	public Header getHeader()
	{
		return header;
	}

	public ArrayList<Line> getLines()
	{
		return alLines;
	}

	public ArrayList<Customer> getCustomer()
	{
		return alCustomers;
	}

	public ArrayList<Specifier> getSpecifier()
	{
		return alSpecifiers;
	}

	public ArrayList<SalesAccount> getSalesAccount()
	{
		return alSalesAccounts;
	}

	public String getJSON()
	{
		JObject jo = new JObject();
		if (header != null)
		{
			jo.set("Header", header.toJObject());
		}
		// Each list is written as an array even when empty, so only the Header key can be missing
		// from the text.
		JArray ja = new JArray();
		for (Line line : alLines)
		{
			ja.add(line.toJObject());
		}
		jo.set("Lines", ja);
		ja = new JArray();
		for (Customer customer : alCustomers)
		{
			ja.add(customer.toJObject());
		}
		jo.set("Customers", ja);
		ja = new JArray();
		for (Specifier specifier : alSpecifiers)
		{
			ja.add(specifier.toJObject());
		}
		jo.set("Specifiers", ja);
		ja = new JArray();
		for (SalesAccount account : alSalesAccounts)
		{
			ja.add(account.toJObject());
		}
		jo.set("SalesAccounts", ja);
		return jo.getJSON();
	}

	/**
	 * Saves the snapshot for the set's quote, dated now and by the context's user.
	 */
	public void save(UserContext context, IQuoteTransactionSet set) throws Exception
	{
		// The row is keyed by the quote's DBID and QuoteID, tying the snapshot to the set's
		// current quote.
		CHSC_QUOTE_SNAPSHOT s = new CHSC_QUOTE_SNAPSHOT(set.getQuote().getDBID(), set.getQuote().getQuoteID());
		s.setSnapshotDate(context.getDBTime());
		s.setPrintAction(strAction);
		s.setPrintingUserID(context.getUserID());
		// The JSON is built at save time, so it reflects the lists as they are now.
		s.setSnapshot(getJSON());
		s.save(context.getAnyConnection());
	}
}
