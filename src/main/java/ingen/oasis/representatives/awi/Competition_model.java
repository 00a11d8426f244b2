/*
 * Choice model listing every split agency by name, with no "any" entry, so index n maps straight
 * to agents[n]. The array is filled by bind, so the count and values are valid only after bind.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;

public class Competition_model extends DefaultMultiSelectModel implements IComboModel
{
	CHSC_SPLIT_AGENCIES[] agents;

	@Override
	public int getItemCount()
	{
		return agents.length;
	}

	@Override
	public String getItemStringValue(int n)
	{
		return agents[n].getAgencyName();
	}

	public Object getNativeValue(int n)
	{
		// The native value is the agency name, the same as the displayed string.
		return agents[n].getAgencyName();
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		super.bind(cd, nRow);
		agents = CHSC_SPLIT_AGENCIES.getAll(cd.getContext().getAnyConnection());
		for(CHSC_SPLIT_AGENCIES agent : agents)
			addAvailable(agent.getAgencyName());
	}
}
