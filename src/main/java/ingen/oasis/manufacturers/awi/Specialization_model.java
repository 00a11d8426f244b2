/*
 * Offers all specializations in a combo behind a "None" row, using each name as both the shown
 * text and the native value. bind loads the list while a transaction on the control's context is
 * open, and until then the combo has only the placeholder row.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.Specialization;

public class Specialization_model extends DefaultMultiSelectModel implements IComboModel
{
	private Specialization[] specializations;

	@Override
	public int getItemCount()
	{
		if (specializations == null)
		{
			return 1;
		}
		return 1 + specializations.length;
	}

	@Override
	public String getItemStringValue(int index)
	{
		if (index == 0)
		{
			return "None";
		}
		// Indices past 0 shift by one, so index 1 is the first specialization.
		return specializations[index-1].getName();
	}

	@Override
	public Object getNativeValue(int index)
	{
		if (index == 0)
		{
			return "None";
		}
		return specializations[index-1].getName();
	}

	@Override
	public void bind(IControlData controlData, int row) throws Exception
	{
		super.bind(controlData, row);
		try (UserContext newContext = controlData.getContext().startTransaction())
		{
			specializations = Specialization.getAllSpecializations();		}
	}
}
