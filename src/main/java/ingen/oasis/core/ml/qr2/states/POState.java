/*
 * Marks a CREATEPO state at the purchase order's entry date, inheriting details from the preceding
 * state.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.ProjectModel;

import istad.chs.orders.CHSC_PO;

public class POState extends BasisIsPreviousState
{
	CHSC_PO po;

	public POState(ProjectModel pm, CHSC_PO po)
	{
		super(pm, po.getEntryDate(), STATE_CREATE_PO);

		this.po = po;
	}
}
