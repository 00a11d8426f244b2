/*
 * Represents the CREATED state and reads every detail directly from the ProjectModel's quote
 * transaction set instead of from an earlier state. Each set getter builds a new set on every call
 * from the rows, specifiers, customers or sales account credits. Blank IDs are skipped, and
 * duplicate IDs collapse into one entry.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.ProjectModel;
import ingen.oasis.core.ml.qr2.State;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import norian.util.NString;

public class CreateState extends State
{
	ProjectModel pm;

	public CreateState(ProjectModel pm, Date date)
	{
		super(date, STATE_CREATE);

		this.pm = pm;
	}

	@Override
	public String getQuoterUserID()
	{
		return pm.getQuoteTransactionSet().getQuote().getQuoterUserID();
	}

	@Override
	public String getVerticalMarket()
	{
		return pm.getQuoteTransactionSet().getQuote().getVerticalMarket();
	}

	@Override
	public Set<String> getBrands()
	{
		Set<String> brands = new HashSet<>();

		for (IQuoteTransactionSetRow row : pm.getQuoteTransactionSet().getRows())
			if (!NString.blank(row.getManufacturerID()))
				brands.add(row.getManufacturerID());

		return brands;
	}

	@Override
	public Set<String> getSpecifiers() throws Exception
	{
		Set<String> specifiers = new HashSet<>();

		// An entry is kept only if it has a non-blank distributor ID and a role that isSpecifier
		// accepts, so entries with the direct or indirect customer role are dropped.
		for (ICustomerWithRole cwr : pm.getQuoteTransactionSet().getSpecifiers())
			if (!NString.blank(cwr.getDistributorID()) && isSpecifier(cwr.getRole()))
				specifiers.add(cwr.getDistributorID());

		return specifiers;
	}

	@Override
	public Set<String> getDirectCustomers() throws Exception
	{
		Set<String> directCustomers = new HashSet<>();

		for (IQuoteCustomer qc : pm.getQuoteTransactionSet().getCustomerList())
			if (!NString.blank(qc.getDistributorID()))
				directCustomers.add(qc.getDistributorID());

		return directCustomers;
	}

	@Override
	public Set<String> getSalesAccounts() throws Exception
	{
		Set<String> salesAccounts = new HashSet<>();

		// Sales accounts are looked up for the transaction set's own quote.
		for (ISalesAccountCredit sac : pm.getQuoteTransactionSet().getSalesAccounts(pm.getQuoteTransactionSet().getQuote()))
			if (!NString.blank(sac.getAccountID()))
				salesAccounts.add(sac.getAccountID());

		return salesAccounts;
	}
}
