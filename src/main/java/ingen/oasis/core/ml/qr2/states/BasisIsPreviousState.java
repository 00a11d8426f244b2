/*
 * Provides a state that holds no quote details of its own. Every getter asks the ProjectModel for
 * the transition state before this one and forwards to it, so values chain backward through the
 * history until a state supplies them. When there is no previous state, the ID getters return null
 * and the set getters return an empty set.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.ProjectModel;
import ingen.oasis.core.ml.qr2.State;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class BasisIsPreviousState extends State
{
	ProjectModel pm;

	public BasisIsPreviousState(ProjectModel pm, Date date, String strState)
	{
		super(date, strState);

		this.pm = pm;
	}

	@Override
	public String getQuoterUserID()
	{
		String quoterUserID = null;

		State statePrev = pm.getPreviousTransitionState(this);

		if (statePrev != null)
			quoterUserID = statePrev.getQuoterUserID();

		return quoterUserID;
	}

	@Override
	public String getVerticalMarket()
	{
		String verticalMarket = null;

		State statePrev = pm.getPreviousTransitionState(this);

		if (statePrev != null)
			verticalMarket = statePrev.getVerticalMarket();

		return verticalMarket;
	}

	@Override
	public Set<String> getBrands()
	{
		// The empty set is used only when there is no previous state; otherwise the previous
		// state's set is returned directly, without copying it here.
		Set<String> brands = new HashSet<>();

		State statePrev = pm.getPreviousTransitionState(this);

		if (statePrev != null)
			brands = statePrev.getBrands();

		return brands;
	}

	@Override
	public Set<String> getSpecifiers() throws Exception
	{
		Set<String> specifiers = new HashSet<>();

		State statePrev = pm.getPreviousTransitionState(this);

		if (statePrev != null)
			specifiers = statePrev.getSpecifiers();

		return specifiers;
	}

	@Override
	public Set<String> getDirectCustomers() throws Exception
	{
		Set<String> directCustomers = new HashSet<>();

		State statePrev = pm.getPreviousTransitionState(this);

		if (statePrev != null)
			directCustomers = statePrev.getDirectCustomers();

		return directCustomers;
	}

	@Override
	public Set<String> getSalesAccounts() throws Exception
	{
		Set<String> salesAccounts = new HashSet<>();

		State statePrev = pm.getPreviousTransitionState(this);

		if (statePrev != null)
			salesAccounts = statePrev.getSalesAccounts();

		return salesAccounts;
	}
}
