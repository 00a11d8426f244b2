/*
 * Records a state dated at an attachment's creation date, taking all quote details from the
 * preceding transition state.
 */
package ingen.oasis.core.ml.qr2.states;

import ingen.oasis.core.ml.qr2.ProjectModel;
import ingen.oasis.swing.attachments.IAttachment;

public class Attachment extends BasisIsPreviousState
{
	IAttachment att;

	public Attachment(ProjectModel pm, IAttachment att, String strState)
	{
		super(pm, att.getCreateDate(), strState);

		this.att = att;
	}
}
