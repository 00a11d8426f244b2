/*
 * Supplies the location list for a combo box and a multi-select control with a browse dialog. bind
 * loads every location row and, depending on the model data options, first adds a text entry. That
 * leaves the item list holding an optional String followed by location rows, which
 * getItemStringValue maps to display text. getSimilar serves the browse dialog by looking up
 * matching locations in a separate transaction and wrapping each one in a Selectable. The filter
 * lists are always empty.
 */
package ingen.oasis.workgroup.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_LOCATION;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

@SuppressWarnings({"unused","WeakerAccess"})
public class Location_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse
{
	// When present, the default entry String sits at index 0 and the location rows follow it, so
	// the list is typed as Object.
	ArrayList<Object> alLocation=new ArrayList<>();

public Location_model()
	{super();}

//******************************
//** IComboModel
//******************************

@Override
public int getItemCount()
	{return alLocation.size();}

@Override
public String getItemStringValue(int n)
	{String str;
	 // The default entry is a plain String; only location rows need to be asked for their ID.
	 if (alLocation.get(n) instanceof CHSC_LOCATION)
		{CHSC_LOCATION loc=(CHSC_LOCATION) alLocation.get(n);
		 str=loc.getLocationID();}
	 else
		{str=(String) alLocation.get(n);}
	 return str;}	

@Override
public void bind(IControlData cd, int nRow) throws Exception
	{super.bind(cd, nRow);
	 Connection conn=cd.getContext().getAnyConnection();
	 CHSC_LOCATION[] locations=CHSC_LOCATION.getAllRows(conn);
	 String strDefaultEntry="all";  // null means no default entry, otherwise the text of the first entry
	 // Comma-separated options are applied in order, so a later option overrides an earlier one.
	 // For example, "no-default-entry,default=None" ends with the entry "None".
	 if (getModelData() != null)
		{for (String str : NString.splitBy(getModelData(),','))
			{if (str.equals("no-default-entry"))
				strDefaultEntry=null;
			 else if (str.startsWith("default="))
				strDefaultEntry=str.substring(8);}}
	 
	 // The default entry is listed but not registered through addAvailable, so only location IDs
	 // can be picked as values.
	 if (strDefaultEntry != null) alLocation.add(strDefaultEntry);
	 for (CHSC_LOCATION t : locations)
		{alLocation.add(t);
		 addAvailable(t.getLocationID());}}

@Override
public Object getNativeValue(int n)
	{return getItemStringValue(n);}

//********************************
//** IMultiSelectModelWithBrowse
//********************************

public String getDialogTitle()
	{return "Select location ...";}

public List<String> getFilterList()
	{ArrayList<String> al=new ArrayList<>();
	 return al;}

public List<String> getSelectedFilterList()
	{ArrayList<String> al=new ArrayList<>();
	 return al;}

public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str)
	{ArrayList<IMultiSelectModelSelectable> al=new ArrayList<>();
	 // The transaction context is closed automatically. A failed lookup is logged and yields
	 // whatever was collected, possibly nothing.
	 try (UserContext context=getControlData().getContext().startTransaction())
		{CHSC_LOCATION[] locations=CHSC_LOCATION.getLocationLike(context.getAnyConnection(), str);
		 for (CHSC_LOCATION location : locations)
			{al.add(new Selectable(location));}}
	  catch (Exception ex)
	 	{Debug.getInstance().log(ex);}
	 return al;}

//*****************
//** Selectable
//*****************

public class Selectable implements IMultiSelectModelSelectable
	{CHSC_LOCATION location;
	 /**
	  * Wraps one location for the browse dialog, showing its ID as both value and headline and no
	  * further lines.
	  */
	 public Selectable(CHSC_LOCATION location)
		{super();
		 this.location=location;}

	//*****************************************
	//** IMultiSelectModelSelectable
	//*****************************************

	public String getValue()
		{return location.getLocationID();}

	public String getHeadline()
		{return location.getLocationID();}

	public String getLine1()
		{return null;}

	public String getLine2()
		{return null;}}}
