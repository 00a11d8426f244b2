/*
 * Merges two states into one. The event date is the first state's, and the last event date is the
 * second's. The scalar getters prefer the first state's non-null value. The set getters return a
 * fresh union of both states' sets.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.State;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Combined extends State
{
	State state1;
	State state2;

	public Combined(State state1, State state2)
	{
		// The label joins both state names with a hyphen unless they are equal: CREATED with
		// NEWBID gives CREATED-NEWBID, while QUOTE with QUOTE stays QUOTE.
		super(state1.getEventDate(), state1.getState().equals(state2.getState()) ? state1.getState() : state1.getState() + "-" + state2.getState());

		this.state1 = state1;
		this.state2 = state2;
	}

	/**
	 * Returns second only when first is null, so an empty first string still wins.
	 */
	String getNonNull(String first, String second)
	{
		if (first != null)
			return first;

		return second;
	}

	@Override
	public String getQuoterUserID()
	{
		return getNonNull(state1.getQuoterUserID(), state2.getQuoterUserID());
	}

	@Override
	public String getVerticalMarket()
	{
		return getNonNull(state1.getVerticalMarket(), state2.getVerticalMarket());
	}

	@Override
	public Set<String> getBrands()
	{
		HashSet<String> brands = new HashSet<String>();

		brands.addAll(state1.getBrands());
		brands.addAll(state2.getBrands());

		return brands;
	}

	@Override
	public Set<String> getSpecifiers() throws Exception
	{
		HashSet<String> specifiers = new HashSet<String>();

		specifiers.addAll(state1.getSpecifiers());
		specifiers.addAll(state2.getSpecifiers());

		return specifiers;
	}

	@Override
	public Set<String> getDirectCustomers() throws Exception
	{
		HashSet<String> directCustomers = new HashSet<String>();

		directCustomers.addAll(state1.getDirectCustomers());
		directCustomers.addAll(state2.getDirectCustomers());

		return directCustomers;
	}

	@Override
	public Set<String> getSalesAccounts() throws Exception
	{
		HashSet<String> salesAccounts = new HashSet<String>();

		salesAccounts.addAll(state1.getSalesAccounts());
		salesAccounts.addAll(state2.getSalesAccounts());

		return salesAccounts;
	}

	@Override
	public Date getLastEventDate()
	{
		return state2.getLastEventDate();
	}
}
