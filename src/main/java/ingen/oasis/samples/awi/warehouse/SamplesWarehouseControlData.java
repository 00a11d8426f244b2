/*
 * Backs the warehouse page that lists bins: getValue supplies the allBins list, the helpers look
 * up a bin's samples and manufacturer names, and actionPerformed handles addBin by creating a bin
 * from the binName and binDescription fields. Validation failures are kept as control names in
 * errors and shown by handleErrors, and setContext must precede any call that queries.
 */
package ingen.oasis.samples.awi.warehouse;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.swing.controls.Label;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_LOCATION_BIN;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class SamplesWarehouseControlData implements IControlData, ActionListener
{
	
	UserContext context;
	String strURI;
	/**
	 * Control names that failed validation; only added to, so they persist across actions.
	 */
	private ArrayList<String> errors;
	
	@Override
	public void setContext(UserContext context)
	{
		this.context = context;
	}

	@Override
	public UserContext getContext()
	{
		return context;
	}

	@Override
	public void setURI(String uri) throws Exception
	{
		strURI = uri;
	}

	@Override
	public String getURI()
	{
		return strURI;
	}

	@Override
	public Object getValue(String key, int row)
	{
		// Only allBins is known and returns the query result directly; an unknown key, a null key
		// or a failed query gives null.
		Object value = null;
		
		if(key != null)
			switch(key)
			{
				case "allBins":
					try
					{
						return SMPL_LOCATION_BIN.getAllBins(context.getAnyConnection());
					} catch (SQLException ex)
					{
						Debug.getInstance().log(ex);
					}
					break;
			}
		
		return value;
	}

	@Override
	public void setValue(String key, int row, Object value)
	{
		
	}
	
	/**
	 * Null when the bin is null or the query fails, with the failure logged.
	 */
	public SMPL_ITEM[] getAllSamplesInBin(SMPL_LOCATION_BIN bin)
	{
		try
		{
			if(bin == null)
				return null;
			return SMPL_LOCATION_BIN.getAllSamplesInBin(context, bin);
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}
	
	/**
	 * Creates a bin from the binName field, setting a description only when one is given, and
	 * returns true only once the save is committed. A blank name records binName as an error and
	 * creates nothing.
	 */
	public boolean addNewBin(IControlRegistry cr)
	{
		boolean complete = false;
		String binName = cr.getControlValueString("binName");
		String binDescription = cr.getControlValueString("binDescription");
		
		if(NString.blank(binName) == false)
		{
			try
			{
				SMPL_LOCATION_BIN bin = new SMPL_LOCATION_BIN(context);
				bin.setLocationName(binName);
				if(!NString.blank(binDescription))
					bin.setLocaitonDescription(binDescription);
				bin.save(context.getAnyConnection());
				context.commit();
				complete = true;
			} catch(SQLException ex)
			{
				Debug.getInstance().log(ex);
			}
		} else
		{
			//Errors
			if(NString.blank(binName))
			{
				if(errors == null)
					errors = new ArrayList<>();
				errors.add("binName");
			}
		}
		return complete;
	}
	
	public boolean isAdmin()
	{	
		return context.hasAccess(4194304, 32);
	}
	
	/**
	 * Same lookup as the bin page, except a null sample gives null rather than a placeholder; the
	 * raw manufacturer ID is the fallback when the lookup misses or fails.
	 */
	public String getManufacturerName(SMPL_ITEM smpl)
	{
		if(smpl != null)
		{
			try
			{
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, smpl.getManufacturerID());
				if(mfg != null)
					return mfg.getManufacturerName();
			} catch (SQLException ex)
			{
				Debug.getInstance().log(ex);
			}
			
			return smpl.getManufacturerID();
		}
		
		return null;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String type = null;
		if(e != null)
		{
			boolean complete = false;
			
			// Only addBin is handled; on success the current URI is loaded again as the next page.
			switch(e.getActionCommand())
			{
				case "addBin":
					type = " Add Bin";
					complete  = addNewBin(e.getEnvironment().getControlRegistry());
					if(complete)
						e.getEnvironment().setNextPage(getURI());
					break;
			}
		} 
		
		// type stays null for commands other than addBin, so only the fields are marked and no
		// caption is shown.
		if(errors != null && errors.size() > 0)
			handleErrors(e.getEnvironment().getControlRegistry(), type);
	}
	
	/**
	 * Colors each recorded control red and, when type is set, shows errorLabel in either Label
	 * kind; the leading space in type gives Cannot  Add Bin, Ensure Information Is Correct.
	 */
	public void handleErrors(IControlRegistry control, String type)
	{
		boolean showMainError = true;
		for(String error : errors)
		{
			if(control.getControl(error) != null)
			{
				control.getControl(error).setCaptionColor("red");
			} 
		}
		
		if(showMainError && !NString.blank(type))
		{
			if(control.getControl("errorLabel") instanceof Label)
			{
				Label lbl = (Label)control.getControl("errorLabel");
				lbl.setVisible(true);
				lbl.setCaption("Cannot " + type + ", Ensure Information Is Correct" );
			} else if(control.getControl("errorLabel") instanceof ingen.oasis.core.awi.nww.controls.Label)
			{
				ingen.oasis.core.awi.nww.controls.Label lbl = (ingen.oasis.core.awi.nww.controls.Label)control.getControl("errorLabel");
				lbl.setVisible(true);
				lbl.setCaption("Cannot " + type + ", Ensure Information Is Correct" );
			}
		}
	}
}
