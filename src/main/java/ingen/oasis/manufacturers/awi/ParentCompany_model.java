/*
 * Fills a combo with parent manufacturers behind a leading "None" row. bind fetches the parents
 * through the control's context and keeps that context. The combo methods then shift every index
 * down by one to skip the placeholder, showing names and yielding IDs.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

public class ParentCompany_model extends DefaultMultiSelectModel implements IComboModel
{
	/**
	 * The context is taken from the control data at bind time and held for the life of the model.
	 */
	UserContext					context;
	CHSC_MANUFACTURERS[]		mfgs;
		
		/* (non-Javadoc)
		 * @see ingen.oasis.core.awi.IComboModel#bind(ingen.oasis.core.awi.IControlData, int)
		 */
	@Override
	public void bind(IControlData controlData, int row) throws Exception
		{
		super.bind(controlData, row);

		context	=  controlData.getContext();
		// Available entries are manufacturer IDs, while the combo rows show names.
		mfgs	=  CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturers(context);
		for ( CHSC_MANUFACTURERS m : mfgs )
			this.addAvailable(m.getManufacturerID());
		}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getItemCount()
	 */
	@Override
	public int getItemCount()
		{
		// One extra row holds "None" at index 0, so two parents give a count of three.
		return mfgs.length + 1;
		}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getItemStringValue(int)
	 */
	@Override
	public String getItemStringValue(int index)
			{
			// Index 1 maps to mfgs[0].
			if ( index == 0 )
				return "None";
			else
				return mfgs[index - 1].getManufacturerName();
			}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getNativeValue(int)
	 */
	@Override
	public Object getNativeValue(int index)
			{
			if ( index == 0 )
				return "None";
			else
				return mfgs[index - 1].getManufacturerID();
			}

	}
