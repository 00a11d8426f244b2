/*
 * Backs a combo and multi-select browse control whose choices are distributor records flagged as
 * parents. bind loads every distributor, keeps the parents in the customers array and registers
 * each parent ID as available. The item accessors read that array, so bind must run before
 * getItemCount, getItemStringValue or getNativeValue. The combo lookups and the browse search each
 * open their own transaction from the bound control data and query the distributor factory again
 * rather than reading the cached array. Failures in those lookups are logged and yield an empty
 * list or null instead of being thrown.
 */
package ingen.oasis.customers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class ParentCompany_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse
{
	/**
	 * Parent distributors captured by bind, in factory order; null until bind has run.
	 */
	CHSC_DISTRIBUTORS[]	customers;
	int				nType = 0;

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getSimilarList(java.lang.String, int)
	 */
	@Override
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount)
	{
		ArrayList<String>	al = new ArrayList<String>();

		try( UserContext context = getControlData().getContext().startTransaction())
		{
			// The pattern gets a trailing % before the like-query, e.g. "Ac" is sent as "Ac%";
			// non-parent matches are dropped below.
			CHSC_DISTRIBUTORS[] mfgs = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorsLike(context, strPattern + "%", 0);
			for (CHSC_DISTRIBUTORS m: mfgs)
			{
				if (m.isParent())
				{
					al.add(m.getDistributorName());
				}
			}
			// Lowers both names before comparing, so "acme" sorts before "Beta", whereas raw
			// character order would put "Beta" first.
			al.sort(new Comparator<String>() {

				@Override
				public int compare(String o1, String o2)
				{
					return o1.toLowerCase().compareTo(o2.toLowerCase());
				}
			});
		} catch (Exception ex)
		{
			// A failure is logged and whatever names were gathered so far are returned, possibly
			// unsorted.
			Debug.getInstance().log(ex);
		}
		return al;
	}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#getValidDisplay(java.lang.String)
	 */
	@Override
	public String getValidDisplay(String strDisplay)
	{
		String str = null;

		try (UserContext context = getControlData().getContext().startTransaction())
		{
			// Tries the text as a name, then as a display ID, then as a distributor ID, stopping
			// at the first hit; the canonical name is returned, or null if none matches or the
			// lookup fails.
			CHSC_DISTRIBUTORS m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strDisplay);
			if (m == null) m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strDisplay);
			if (m == null) m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDisplay);
			if (m != null)
			{
				str = m.getDistributorName();
			}
		} catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return str;
	}

	/* (non-Javadoc)
	 * @see ingen.oasis.core.awi.IComboModel#translateDisplayToCode(java.lang.String)
	 */
	@Override
	public String translateDisplayToCode(String strDisplay)
	{
		String str = null;

		try (UserContext context = getControlData().getContext().startTransaction())
		{
			// Same name-then-display-ID lookup as getValidDisplay but without the raw-ID fallback,
			// and it yields the distributor ID rather than the name.
			CHSC_DISTRIBUTORS m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(context, strDisplay);
			if (m == null) m = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByDisplayID(context, strDisplay);
			if (m != null)
			{
				str = m.getDistributorID();
			}
		} catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return str;
	}

	@Override
	public void bind(IControlData cd, int nRow) throws Exception
	{
		super.bind(cd, nRow);

		// Loads every distributor with a null filter and type 0, keeping only parents; each kept
		// ID is also added to the available set.
		CHSC_DISTRIBUTORS[] all = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(cd.getContext(), null, 0);
		ArrayList<CHSC_DISTRIBUTORS> parents = new ArrayList<CHSC_DISTRIBUTORS>();

		for (CHSC_DISTRIBUTORS d: all)
		{
			if (d.isParent())
			{
				parents.add(d);
				addAvailable(d.getDistributorID());
			}
		}
		// Each bind replaces the cache, so a rebind reflects current data.
		this.customers = parents.toArray(new CHSC_DISTRIBUTORS[parents.size()]);
	}

	@Override
	public int getItemCount()
	{
		// With no parents the control still shows one placeholder row, which the accessors below
		// report as "None".
		if(customers.length == 0)
			return 1;
		
		return customers.length;
	}

	@Override
	public String getItemStringValue(int n)
	{
		// Row 0 of an empty list is the "None" placeholder; every other index goes straight to the
		// array.
		if(customers.length == 0 && n == 0)
			return "None";
		
		return customers[n].getDistributorName();
	}

	
	@Override
	public Object getNativeValue(int n)
	{
		// The placeholder's native value is the literal "None" rather than a distributor ID.
		if(customers.length == 0 && n == 0)
			return "None";
		
		return customers[n].getDistributorID();
	}

	public String getDialogTitle()
	{
		return "Select customer ...";
	}

	/**
	 * Offered filters are every project role name, then "Active Only", then "Resell Ok" for rep
	 * applications; if the role lookup fails the fixed entries are still returned.
	 */
	public List<String> getFilterList()
	{
		ArrayList<String>	al = new ArrayList<String>();
		
		try (UserContext context = getControlData().getContext().startTransaction()) {
			CHSC_PROJECTROLE[] roles = CHSC_PROJECTROLE.getAll(context.getAnyConnection());
			for (CHSC_PROJECTROLE r: roles)
			{
				al.add(r.getRole());
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		al.add("Active Only");
		if (Specialization.getApplication().isRep()) al.add("Resell Ok");
		
		return al;
	}

	public List<String> getSelectedFilterList()
	{
		ArrayList<String>	al = new ArrayList<String>();

		String str = Specialization.getApplication().getDirectCustomer();
		// The application's direct-customer role is preselected only when no model data is set
		// yet; "Active Only" is always preselected.
		if (getModelData() == null && !NString.blank(str))
		{
			al.add(str);
		}
		
		al.add("Active Only");

		return al;
	}

	/* (non-Javadoc)
	 * @see norian.iui.IMultiSelectModelWithBrowse#getSimilar(java.util.List, java.lang.String)
	 */
	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str)
	{
		ArrayList<IMultiSelectModelSelectable>	al = new ArrayList<IMultiSelectModelSelectable>();
		boolean		bResellOk;
		int			nTypeL;

		// One list carries both the fixed flags and the chosen role names; "Active Only" selects
		// type 0 for the lookup, otherwise -1 is passed.
		bResellOk = list.contains("Resell Ok");

		if (list.contains("Active Only"))
		{
			nTypeL = 0;
		} else
		{
			nTypeL = -1;
		}
		try (UserContext context = getControlData().getContext().startTransaction())
		{
			CHSC_DISTRIBUTORS[] dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorsLike(context, str, nTypeL);
			for (CHSC_DISTRIBUTORS dist: dists)
			{
				// A distributor is kept only if resale is not required or it allows resale, and
				// its role appears in the selected list.
				if ((!bResellOk || dist.isResellOk()))
				{
					if (list.contains(dist.getRole()))
					{
						al.add(new Selectable(dist));
					}
				}
			}
		} catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return al;
	}
	

	/**
	 * Adapts one distributor to a browse row: the value is its name, the headline adds the role
	 * and an "INACTIVE - " prefix when not active, and the two lines come from its sold lines.
	 */
	public class Selectable implements IMultiSelectModelSelectable
	{
		CHSC_DISTRIBUTORS dist;

		public Selectable(CHSC_DISTRIBUTORS dist)
		{
			this.dist = dist;
		}

		public String getValue()
		{
			return dist.getDistributorName();
		}

		public String getHeadline()
		{
			if (dist.isActive())
			{
				return dist.getDistributorName() + " (" + dist.getRole() + ")";
			} else
			{
				return "INACTIVE - " + dist.getDistributorName() + " (" + dist.getRole() + ")";
			}
		}

		public String getLine1()
		{
			return dist.getSoldLine1();
		}

		public String getLine2()
		{
			return dist.getSoldLine2();
		}
	}

}
