/*
 * Builds a state from a stored quote snapshot record. The constructor parses the record into a
 * QuoteSnapshot and picks the state label from the record's print action. Every getter reads from
 * that parsed snapshot, not from the ProjectModel or another state. The header-based getters
 * return null when the snapshot has no header, and the set getters skip blank IDs.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.State;
import ingen.oasis.quotes2.data.CHSC_QUOTE_SNAPSHOT;
import ingen.oasis.quotes2.data.snapshot.Customer;
import ingen.oasis.quotes2.data.snapshot.Line;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;
import ingen.oasis.quotes2.data.snapshot.SalesAccount;
import ingen.oasis.quotes2.data.snapshot.Specifier;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import norian.util.NString;

public class Snapshot extends State
{
	CHSC_QUOTE_SNAPSHOT s;
	QuoteSnapshot qs;
	String strAction;
	String strActionUserID;

	public Snapshot(CHSC_QUOTE_SNAPSHOT snapshot) throws Exception
	{
		// This provisional SNAPSHOT label remains only for a StatusChange snapshot without a
		// header; every other case replaces it below.
		super(snapshot.getSnapshotDate(), "SNAPSHOT");

		this.s = snapshot;
		this.qs = new QuoteSnapshot(snapshot);
		
		// Any print action not listed falls through to the INIT label and action text.
		switch (snapshot.getPrintAction())
		{
			case "CustomerCopy":
				this.strAction = "Quote Customer";
				super.setState(STATE_QUOTE_CUSTOMER);
				break;

			case "RFQ":
				this.strAction = "RFQ";
				super.setState(STATE_RFQ);
				break;

			case "SpecRegistration":
				this.strAction = "Spec Reg";
				super.setState(STATE_SPEC_REG);
				break;
				
			case "StatusChange":
				this.strAction = "State Change";
				
				if (qs.getHeader() != null)
					super.setState(STATE_SNAPSHOT + qs.getHeader().getStatus());

				break;

			case "INIT":
			default:
				this.strAction = "INIT";
				super.setState(STATE_INIT);
		}

		// The printing user is recorded whatever the print action is.
		strActionUserID = snapshot.getPrintingUserID();
	}

	@Override
	public String getQuoterUserID()
	{
		return qs.getHeader() == null ? null : qs.getHeader().getQuoterUserID();
	}

	@Override
	public String getVerticalMarket()
	{
		return qs.getHeader() == null ? null : qs.getHeader().getVerticalMarket();
	}

	@Override
	public Set<String> getBrands()
	{
		Set<String> brands = new HashSet<String>();

		for (Line line : qs.getLines())
			if (!NString.blank(line.getManufacturerID()))
				brands.add(line.getManufacturerID());

		return brands;
	}

	@Override
	public Set<String> getSpecifiers()
	{
		Set<String> specifiers = new HashSet<String>();

		for (Specifier specifier : qs.getSpecifier())
			if (!NString.blank(specifier.getDistributorID()) && isSpecifier(specifier.getRole()))
				specifiers.add(specifier.getDistributorID());

		return specifiers;
	}

	@Override
	public Set<String> getDirectCustomers() throws SQLException
	{
		Set<String> directCustomers = new HashSet<String>();

		for (Customer customer : qs.getCustomer())
			if (!NString.blank(customer.getDistributorID()))
				directCustomers.add(customer.getDistributorID());

		return directCustomers;
	}

	@Override
	public Set<String> getSalesAccounts()
	{
		Set<String> salesAccounts = new HashSet<String>();

		for (SalesAccount account : qs.getSalesAccount())
			if (!NString.blank(account.getAccountID()))
				salesAccounts.add(account.getAccountID());

		return salesAccounts;
	}
}
