/*
 * Supplies the department list for a combo box and a multi-select control with a browse dialog.
 * bind reads every department row and can put a text entry first, depending on the options in the
 * model data. The item list therefore mixes one optional String with department rows, and
 * getItemStringValue turns either kind into the text shown. The browse dialog calls getSimilar,
 * which runs a LIKE-style department lookup inside its own transaction and wraps each hit in a
 * Selectable. The filter lists are always empty.
 */
package ingen.oasis.workgroup.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

@SuppressWarnings({"unused","WeakerAccess"})
public class Department_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse
{
	// Index 0 holds the default entry String when there is one; the department rows follow it,
	// which is why the element type is Object.
	ArrayList<Object> alDept=new ArrayList<>();

public Department_model()
	{super();}

@Override // IComboModel
public int getItemCount()
	{return alDept.size();}

@Override
public String getItemStringValue(int n)
	{String str;
	 // The default entry is a plain String, so only department rows need the ID lookup.
	 if (alDept.get(n) instanceof CHSC_DEPARTMENT)
		{CHSC_DEPARTMENT dept=(CHSC_DEPARTMENT) alDept.get(n);
		 str=dept.getDepartmentID();}
	 else
		{str=(String) alDept.get(n);}
	 return str;}

@Override
public void bind(IControlData cd, int nRow) throws Exception
	{super.bind(cd, nRow);
	 Connection conn=cd.getContext().getAnyConnection();
	 CHSC_DEPARTMENT[] departments=CHSC_DEPARTMENT.getAllRows(conn);
	 String strDefaultEntry="all";  // null means no default entry, otherwise the text of the first entry
	 // Options are read left to right and the last one wins. For example, "default=Any" gives
	 // "Any" (substring(8) drops "default="), while "default=Any,no-default-entry" gives no entry.
	 if (getModelData() != null)
		{for (String str : NString.splitBy(getModelData(),','))
			{if (str.equals("no-default-entry"))
				strDefaultEntry=null;
			 else if (str.startsWith("default="))
				strDefaultEntry=str.substring(8);}}
	 
	 // The default text is shown as an item but never passed to addAvailable, so only real
	 // department IDs become available values.
	 if (strDefaultEntry != null) alDept.add(strDefaultEntry);
	 for (CHSC_DEPARTMENT t : departments)
		{alDept.add(t);
		 addAvailable(t.getDepartmentID());}}

@Override
public Object getNativeValue(int n)
	{return getItemStringValue(n);}

//********************************
//** IMultiSelectModelWithBrowse
//********************************

public String getDialogTitle()
	{return "Select department ...";}

public List<String> getFilterList()
	{ArrayList<String> al=new ArrayList<>();
	 return al;}

public List<String> getSelectedFilterList()
	{ArrayList<String> al=new ArrayList<>();
	 return al;}

public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str)
	{ArrayList<IMultiSelectModelSelectable> al=new ArrayList<>();
	 // The try-with-resources closes the transaction context. Any exception is logged and the list
	 // built so far is returned, which may be empty.
	 try (UserContext context=getControlData().getContext().startTransaction())
		{CHSC_DEPARTMENT[] departments=CHSC_DEPARTMENT.getDepartmentLike(context.getAnyConnection(), str);
		 for (CHSC_DEPARTMENT department : departments)
			{al.add(new Selectable(department));}}
	  catch (Exception ex)
	 	{Debug.getInstance().log(ex);}
	 return al;}

//*****************
//** Selectable
//*****************

public class Selectable implements IMultiSelectModelSelectable
	{CHSC_DEPARTMENT dept;
	 /**
	  * Wraps one department for the browse dialog; both value and headline are its ID, and there
	  * are no detail lines.
	  */
	 public Selectable(CHSC_DEPARTMENT dept)
		{super();
		 this.dept=dept;}

	//*****************************************
	//** IMultiSelectModelSelectable
	//*****************************************

	public String getValue()
		{return dept.getDepartmentID();}

	public String getHeadline()
		{return dept.getDepartmentID();}

	public String getLine1()
		{return null;}

	public String getLine2()
		{return null;}}}
