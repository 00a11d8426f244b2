/*
 * Supplies the project roles for a specifier-role picker, both as a combo list and as a
 * multi-select with prefix search. bind loads all roles from the database and registers each one
 * as an available choice. The combo methods then read that array behind a leading "*any" entry.
 * getSimilar matches typed text against the same array and loads the roles itself if bind has not
 * run.
 */
package ingen.oasis.specifiers.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLE;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

public class SpecifierRole_model extends DefaultMultiSelectModel
	implements IComboModel, IMultiSelectModelWithBrowse
	{
	UserContext context;
	/**
	 * Filled by bind or, lazily, by getSimilar; the combo methods assume it is already set.
	 */
	CHSC_PROJECTROLE[] roles;
	
	@Override
	public void bind(IControlData cd, int nRow) throws Exception
		{
		super.bind(cd, nRow);
		context = cd.getContext();
		Connection conn = context.getAnyConnection();
		roles = CHSC_PROJECTROLE.getAll(conn);
		for(CHSC_PROJECTROLE r: roles)
			addAvailable(r.getRole());
		}
	
	@Override
	public int getItemCount()
		{
		// One more than the role count because index 0 is the "*any" entry; for example, three
		// roles give four items, and item 2 maps to roles[1].
		return roles.length + 1;
		}

	@Override
	public String getItemStringValue(int index)
		{
		if(index == 0) return "*any";
		return roles[index - 1].getRole();
		}

	@Override
	public Object getNativeValue(int index)
		{
		// Choosing "*any" yields null as the native value, while its display text is "*any".
		if(index == 0) return null;
		return roles[index - 1].getRole();
		}

	public String getDialogTitle()
		{
		return "Select specifier role ...";
		}

	public List<String> getFilterList()
		{
		ArrayList<String> al = new ArrayList<>();
		return al;
		}

	public List<String> getSelectedFilterList()
		{
		ArrayList<String> al = new ArrayList<>();
		return al;
		}

	public List<IMultiSelectModelSelectable> getSimilar(List<String> filterList, String strValue)
		{
		ArrayList<IMultiSelectModelSelectable> al = new ArrayList<>();
		// Any exception is logged, and whatever matched so far is returned, so a failure yields a
		// partial or empty list.
		try(UserContext context = getControlData().getContext().startTransaction())
			{
			if(roles == null)
				roles = CHSC_PROJECTROLE.getAll(context.getAnyConnection());
			// Matching is a case-insensitive prefix test after percent signs are removed, so "ar%"
			// becomes "AR" and matches every role that starts with those letters.
			strValue = NString.removeChars(strValue.toUpperCase(), "%");
			for(CHSC_PROJECTROLE s: roles)
				{
				if((s.getRole() != null) && s.getRole().toUpperCase().startsWith(strValue))
					al.add(new Selectable(s));
				}
			}
		catch(Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		return al;
		}
	
	/**
	 * Wraps a role for the multi-select list, showing the role name as both value and headline,
	 * with no detail lines.
	 */
	public class Selectable implements IMultiSelectModelSelectable
		{
		CHSC_PROJECTROLE s;
		
		public Selectable(CHSC_PROJECTROLE s)
			{
			this.s = s;
			}
		
		public String getValue()
			{
			return s.getRole();
			}

		public String getHeadline()
			{
			return s.getRole();
			}

		public String getLine1()
			{
			return null;
			}

		public String getLine2()
			{
			return null;
			}
		}
	}
