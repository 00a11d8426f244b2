package ingen.oasis.interapp.supervisor;

/**
 * A representative assigned to a quote or order for a commission opportunity.
 */
public interface IAssignedRepresentative
{
	public String getRepresentativeID();

	/**
	 * The commission opportunity the representative is assigned to.
	 */
	public String getOpportunityID();
}
