/*
 * Backs a manufacturer picker that serves both as a combo box and as a multi-select with a browse
 * dialog. bind loads the manufacturer list once per instance, keeping only those accepted by
 * isShowing, and feeds their names into the available list. The combo methods then index that
 * cached array, showing names and yielding manufacturer IDs. Typed text is checked and converted
 * through fresh factory lookups, each run in its own transaction and screened by the same
 * isShowing filter. The browse dialog instead filters by the filter labels the user ticks and
 * wraps each match in a Selectable.
 */
package ingen.oasis.manufacturers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

/**
 * Selects a manufacturer; the native value is the manufacturer ID.
 */
public class Manufacturer_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse
{
	/**
	 * Cached manufacturers that passed isShowing, filled on the first bind and reused by later
	 * binds on the same instance; zero length means no manufacturer qualified.
	 */
	CHSC_MANUFACTURERS[]	mfgsALL;
		
		/* (non-Javadoc)
		 * @see ingen.oasis.core.awi.IComboModel#bind(ingen.oasis.core.awi.IControlData, int)
		 */
	@Override
	public void bind(IControlData controlData, int row) throws Exception
	{
		super.bind(controlData, row);
		
		// Loading happens only once, so a change to the model data after the first bind does not
		// refilter this list.
		if ( mfgsALL == null )
			{
			try (UserContext context = getControlData().getContext().startTransaction())
				{
				ArrayList<CHSC_MANUFACTURERS> alMfgs = new ArrayList<CHSC_MANUFACTURERS>();
				
				// Every manufacturer from the factory goes through isShowing, which also turns
				// blank model data into active-only.
				for ( CHSC_MANUFACTURERS mfg : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, false) )
					if ( isShowing(mfg) )
						alMfgs.add(mfg);
				
				if ( !alMfgs.isEmpty() )
					{
					// The presized array lets toArray fill it in place, and an empty result gets a
					// zero-length array so the combo methods can detect the empty case.
					mfgsALL	=  new CHSC_MANUFACTURERS[alMfgs.size()];
					mfgsALL	= alMfgs.toArray(mfgsALL);
					}
				else
					mfgsALL	=  new CHSC_MANUFACTURERS[0];
				
				for ( CHSC_MANUFACTURERS mfg : mfgsALL )
					{
					// Available entries are manufacturer names, not IDs, matching what the combo
					// rows show.
					if ( mfg != null )
						this.addAvailable(mfg.getManufacturerName());
					}
				}
			catch (Exception ex)
				{
				// A failed load is only logged, and bind still returns normally.
				Debug.getInstance().log(ex);
				}
			}
		}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getItemCount()
	 */
	@Override
	public int getItemCount()
		{
		// With no manufacturers the combo still shows one row, the "None" placeholder at index 0.
		if ( mfgsALL.length == 0 )
			return 1;
		
		return mfgsALL.length;
		}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getItemStringValue(int)
	 */
	@Override
	public String getItemStringValue(int index)
		{
		if ( ( mfgsALL.length == 0 ) && ( index == 0 ) )
			return "None";
		
		// Otherwise the index maps straight into mfgsALL with no offset, unlike the parent-company
		// and product-type models, which reserve index 0.
		return mfgsALL[index].getManufacturerName();
		}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getNativeValue(int)
	 */
	@Override
	public Object getNativeValue(int index)
		{
		if ( ( mfgsALL.length == 0 ) && ( index == 0 ) )
			return "None";
		
		// The native value is the manufacturer ID while the display is the name; in the empty case
		// the literal "None" is returned as the native value.
		return mfgsALL[index].getManufacturerID();
		}

	@Override
	public ArrayList<String>	getSimilarList(String strPattern, int nMaxCount)
		{
		ArrayList<String>	al	= new ArrayList<String>();
		CHSC_MANUFACTURERS[] mfgs;
		
		try (UserContext context = this.getControlData().getContext().startTransaction() )
			{
			// The trailing percent sign makes a starts-with wildcard match, so "Ac" is searched as
			// "Ac%".
			mfgs	=  CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersLike(context, strPattern + "%");
			for ( CHSC_MANUFACTURERS m : mfgs )
				if ( isShowing(m) )
					al.add(m.getManufacturerName());
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		
		// Errors are logged, and whatever was collected before them, possibly nothing, is
		// returned.
		return al;
		}
	
	/* (non-Javadoc)
	 * @see norian.iui.IMultiSelectModel#getValidDisplay(java.lang.String)
	 */
	@Override
	public String getValidDisplay(String strDisplay)
		{
		String				result	=  null;
		CHSC_MANUFACTURERS	m;
		
		try (UserContext context = this.getControlData().getContext().startTransaction() )
			{
			// Tries the text as a name, then as a display ID, then through the plain
			// getManufacturer lookup, stopping at the first hit.
			m	=  CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(context, strDisplay);
			if ( m == null )
				m	=  CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByDisplayID(context, strDisplay);
			if ( m == null )
				m	=  CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strDisplay);
			
			if ( m != null )
				{
				// A manufacturer that exists but fails isShowing yields null, the same as one that
				// was not found.
				if ( isShowing(m) )
					result	=  m.getManufacturerName();
				}
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		
		return result;
		}
	
	/* (non-Javadoc)
	 * @see norian.iui.IMultiSelectModel#translateDisplayToCode(java.lang.String)
	 */
	@Override
	public String translateDisplayToCode(String strDisplay)
		{
		String				result	=  null;
		CHSC_MANUFACTURERS	m;
		
		try (UserContext context = this.getControlData().getContext().startTransaction() )
			{
			// Unlike getValidDisplay, the name and display-ID lookups use the active-only factory
			// calls; only the final fallback can return an inactive record, and isShowing then
			// screens it.
			m	=  CHSC_MANUFACTURERS_Factory.getInstance().getActiveManufacturerByName(context, strDisplay);
			if ( m == null )
				m	=  CHSC_MANUFACTURERS_Factory.getInstance().getActiveManufacturerByDisplayID(context, strDisplay);
			if ( m == null )
				m	=  CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strDisplay);
			
			if ( m != null )
				{
				if ( isShowing(m) )
					result	=  m.getManufacturerID();
				}
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		
		return result;
		}
	
	/**
	 * Return true to show <i>mfg</i>, else false (don't show).
	 * Can be overridden.
	 * 
	 * @param mfg
	 * @return
	 */
	protected boolean	isShowing(CHSC_MANUFACTURERS mfg)
		{
		// Model data is a colon-separated list of ALL, ACTIVEONLY or PARENTSONLY, matched
		// case-insensitively. Each recognized token overwrites show, so the last one wins:
		// "all:activeonly" shows only active manufacturers, and data with no recognized token
		// shows nothing.
		boolean	show	=  false;
		
		// Blank model data is replaced with "activeonly" on this model itself, so later calls see
		// it as set.
		if ( NString.isBlank(this.getModelData()) )
			this.setModelData("activeonly");
		
		for ( String token : NString.splitByColon(this.getModelData()) ) 
			switch (token.toUpperCase())
				{
				case "ALL"	:
					show	=  true;
					break;
					
				case "ACTIVEONLY"	:
					show	= mfg.isActive();
					break;
					
				case "PARENTSONLY"	:
					show	=  mfg.isParent();
					break;
				}
		
		return show;
		}

	/* (non-Javadoc)
	 * @see norian.iui.IMultiSelectModel#setValues(java.lang.String)
	 */
	@Override
	public void setValues(String str)
		{
		// Existing selections are cleared first, so a null string leaves nothing selected.
		super.getSelected().clear();
		
		if ( str != null )
			{
			// Stored values are semicolon-separated codes, and each is turned into its display
			// form before being selected; for example, "12;34" selects the displays of codes 12
			// and 34.
			for ( String strValue : NString.tokenize(str, ";") )
				{
				strValue	=  this.translateCodeToDisplay(strValue);
				this.addSelected(strValue);
				}
			}
		}

	public String getDialogTitle()
		{
		return "Select manufacturer ...";
		}

	public List<String> getFilterList()
		{
		// These labels must match the strings getSimilar looks for in the ticked list.
		ArrayList<String>	al	=  new ArrayList<String>();
		
		al.add("Active Only");
		al.add("Parents Only");
		
		return al;
		}

	public List<String> getSelectedFilterList()
		{
		ArrayList<String>	al	=  new ArrayList<String>();
		
		// Active Only starts ticked in the browse dialog.
		al.add("Active Only");
		
		return al;
		}

	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str)
		{
		ArrayList<IMultiSelectModelSelectable>	al	=  new ArrayList<IMultiSelectModelSelectable>();
		CHSC_MANUFACTURERS						mfgs[];
		
		try (UserContext context = this.getControlData().getContext().startTransaction() )
			{
			// The search text goes to the factory unchanged, unlike getSimilarList, which appends
			// a wildcard; only the ticked filters apply here, not isShowing.
			mfgs	=  CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersLike(context, str);
			
			for ( CHSC_MANUFACTURERS mfg : mfgs )
				if ( ( mfg.isActive() || !list.contains("Active Only"))
						&& ( mfg.isParent() || !list.contains("Parents Only")) )
					al.add(new Selectable(mfg));
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		
		return al;
		}

	/**
	 * Adapts one manufacturer for the browse dialog's result list.
	 */
	public class Selectable implements IMultiSelectModelSelectable
		{
		CHSC_MANUFACTURERS	mfg;
		
		public Selectable(CHSC_MANUFACTURERS mfg)
			{
			this.mfg	=  mfg;
			}


		public String getValue()
			{
			// Inactive manufacturers get a prefix so they stand out in the list, while the
			// headline always shows the bare name.
			if ( mfg.isActive() )
				return mfg.getManufacturerName();
			else
				return "INACTIVE - " + mfg.getManufacturerName();
			}

		public String getHeadline()
			{
			return mfg.getManufacturerName();
			}


		public String getLine1()
			{
			return mfg.getMailLine1();
			}


		public String getLine2()
			{
			return mfg.getMailLine2();
			}


		}
	
	}
