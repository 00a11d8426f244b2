/*
 * Wraps a state to relabel it by round. The label gains a PO flag and the round number bucketed to
 * a Fibonacci value. The date and every quote detail come unchanged from the wrapped state.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.State;

import java.util.Set;

import norian.math.Fibonacci;

public class RoundOf extends State
{
	State state;
	/**
	 * Stored as given; only the label uses the bucketed value.
	 */
	int nRound;

	public RoundOf(State state, boolean havePO, int nRound)
	{
		// state name + 'p' (PO exists) or 'r', then the round bucketed down to a Fibonacci number
		super(state.getEventDate(), state.getState() + (havePO ? 'p' : 'r') + (Fibonacci.getNearestLessThanEqualTo(nRound)));

		this.state = state;
		this.nRound = nRound;
	}

	@Override
	public String getQuoterUserID()
	{
		return state.getQuoterUserID();
	}

	@Override
	public String getVerticalMarket()
	{
		return state.getVerticalMarket();
	}

	@Override
	public Set<String> getBrands()
	{
		return state.getBrands();
	}

	@Override
	public Set<String> getSpecifiers() throws Exception
	{
		return state.getSpecifiers();
	}

	@Override
	public Set<String> getDirectCustomers() throws Exception
	{
		return state.getDirectCustomers();
	}

	@Override
	public Set<String> getSalesAccounts() throws Exception
	{
		return state.getSalesAccounts();
	}
}
