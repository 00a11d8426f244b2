/*
 * Marks a submittal-creation state dated at the submittal's creation date, with quote details
 * forwarded from the preceding state.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.ProjectModel;

import istad.chs.submittals.CHSC_SUBMITTAL;

public class SubmittalState extends BasisIsPreviousState
{
	CHSC_SUBMITTAL sub;

	public SubmittalState(ProjectModel pm, CHSC_SUBMITTAL sub)
	{
		super(pm, sub.getCreateDate(), STATE_CREATE_SUBMITTAL);

		this.sub = sub;
	}
}
