/*
 * Lists the names of manufacturers marked for web advertising in a combo. bind rebuilds the name
 * list on each call from the factory, keeping only records whose web-advertise flag equals "Y".
 * The combo methods read that list directly, with no placeholder row, and the name doubles as the
 * native value. Model data is ignored.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class WebPortalManufacturer_model implements IComboModel
{
	ArrayList<String>	al;
	
	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getItemCount()
	 */
	@Override
	public int getItemCount()
		{
		// No "None" row is added, so when nothing qualifies the count is zero.
		return al.size();
		}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getItemStringValue(int)
	 */
	@Override
	public String getItemStringValue(int index)
		{
		return al.get(index);
		}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getNativeValue(int)
	 */
	@Override
	public Object getNativeValue(int index)
		{
		// The native value is the display name itself rather than an ID.
		return this.getItemStringValue(index);
		}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#bind(ingen.oasis.core.awi.IControlData, int)
	 */
	@Override
	public void bind(IControlData controlData, int row) throws Exception
		{
		CHSC_MANUFACTURERS	mfgs[];

		// A fresh list on every bind discards names from a previous bind.
		al	=  new ArrayList<String>();
		
		try
			{
			// The factory call receives the control's context directly, without starting a
			// transaction.
			mfgs	=  CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(controlData.getContext(), true);
			
			for ( CHSC_MANUFACTURERS m : mfgs )
				if ( NString.equals(m.getWebAdvertise(), "Y") )
					al.add(m.getManufacturerName());
			}
		catch (Exception ex)
			{
			// A failure is logged, and the list keeps the names added before it, so the combo may
			// be partial or empty.
			Debug.getInstance().log(ex);
			}
		}

	
	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#setModelData(java.lang.String)
	 */
	@Override
	public void setModelData(String model)
		{
		// model data is not used by this model
		}

	}
