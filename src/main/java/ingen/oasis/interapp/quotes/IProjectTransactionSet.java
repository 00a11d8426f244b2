/*
 * Pairs a project row with its phases, each listing its own quotes.
 */
package ingen.oasis.interapp.quotes;

import istad.chs.projects.CHSC_PROJECT;

import java.util.List;

/**
 * A project with its phases.
 */
public interface IProjectTransactionSet
{
	public CHSC_PROJECT getProject();

	public List<? extends IPhaseTransactionSet> getPhases();
}
