/*
 * Backs a role picker that is both a combo list and a multi-select with a browse dialog, all drawn
 * from project roles in the database. bind loads every role once into rolesAll and registers each
 * name as an available choice, and the combo methods then index that array. Lookup, prefix search
 * and browse each open their own transaction from the bound control data, so bind must have run;
 * each logs failures and returns an empty or null result instead of throwing.
 */
package ingen.oasis.contacts.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;

import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class Role_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse
{
	CHSC_PROJECTROLE rolesAll[];
	
	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		super.bind(cd, nRow);
		
		// Roles are fetched only while rolesAll is null, so a second bind reuses the array and
		// does not add the names to the available list again.
		if (rolesAll == null)
		{
			try (UserContext ctx = getControlData().getContext().startTransaction())
			{
				rolesAll = CHSC_PROJECTROLE.getAll(ctx.getAnyConnection());
				
				// populate the db items...
				if (rolesAll != null)
				{
					for (CHSC_PROJECTROLE role : rolesAll)
						addAvailable(role.getRole());
				}
			}
			catch(Exception ex)
			{
				// A failure is only logged; if it came from the query itself, rolesAll stays null
				// and the next bind tries the load again.
				Debug.getInstance().log(ex);
			}
		}
	}

	@Override
	public int getItemCount() {
		if (rolesAll.length == 0)
			return 1;
		return rolesAll.length;
	}

	@Override
	public String getItemStringValue(int i) {
		if (rolesAll.length == 0 && 0 == i)
			return "None";
		return rolesAll[i].getRole();
	}

	
	@Override
	public Object getNativeValue(int i) {
		// Unlike the other combo models, the native value here is the role name string, not the
		// role object.
		if (rolesAll.length == 0 && 0 == i)
			return "None";
		return rolesAll[i].getRole();
	}

	/**
	 * Wraps one role for the browse dialog; the value, the headline and both detail lines all show
	 * the role name.
	 */
	public class Selectable implements IMultiSelectModelSelectable
	{
		CHSC_PROJECTROLE role;
		
		public Selectable(CHSC_PROJECTROLE role)
		{
			this.role = role;
		}
		
		public String getValue() {
			return role.getRole();
		}

		public String getHeadline() {
			return role.getRole();
		}

		public String getLine1() {
			return role.getRole();
		}

		public String getLine2() {
			return role.getRole();
		}
	}
	
	@Override
	public ArrayList<String> getSimilarList(String strPattern, int nMaxCount) 
	{
    	ArrayList<String> al = new ArrayList<String>();
		
		try (UserContext ctx = getControlData().getContext().startTransaction())
		{
			// The pattern becomes a prefix match by appending %, so "Man" searches for "Man%".
			ArrayList<CHSC_PROJECTROLE> alRoles = CHSC_PROJECTROLE.getSimilar(ctx, strPattern + "%");

			// return list of values
			for (CHSC_PROJECTROLE role : alRoles)
				al.add(role.getRole());
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return al;
	}

	@Override
	public String getValidDisplay(String strDisplay) 
	{
		String result = null;
		try (UserContext ctx = getControlData().getContext().startTransaction())
		{
			// get the code..
			CHSC_PROJECTROLE role = CHSC_PROJECTROLE.getByCode(ctx.getAnyConnection(), strDisplay);
			if (role != null)
				result = role.getRole();
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return result;
	}

	@Override
	public String translateDisplayToCode(String strDisplay) 
	{
		String result = null;
		try (UserContext ctx = getControlData().getContext().startTransaction())
		{
			// get the role..
			CHSC_PROJECTROLE role = CHSC_PROJECTROLE.getByCode(ctx.getAnyConnection(), strDisplay);
			if (role != null)
				result = role.getRole();
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return result;
	}

	@Override
	public void setValues(String strCodes) {
		// The old selection is dropped first, then each ;-separated code is translated and added,
		// so "A;B" selects the display values of A and B in that order.
		super.getSelected().clear();
		if (strCodes != null)
		{
			for (String strValue : NString.tokenize(strCodes, ";"))
			{
				strValue = translateCodeToDisplay(strValue);
				addSelected(strValue);
			}
		}
	}

	/*
	 * IMultiSelectModelWithBrowse
	 */
	public String getDialogTitle() {
		return "Select Role ...";
	}


	public List<String> getFilterList() {
		return new ArrayList<>();
	}


	public List<String> getSelectedFilterList() {
		return new ArrayList<>();
	}

	
	public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String strPattern) {
		ArrayList<IMultiSelectModelSelectable> al = new ArrayList<>();
		
		try (UserContext ctx = getControlData().getContext().startTransaction())
		{
			ArrayList<CHSC_PROJECTROLE> alRoles = CHSC_PROJECTROLE.getSimilar(ctx, strPattern + "%");

			for (CHSC_PROJECTROLE role : alRoles)
				al.add(new Selectable(role));
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return al;
	}
}
