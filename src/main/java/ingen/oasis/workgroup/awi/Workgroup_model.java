/*
 * Supplies the workgroup (territory) list for a combo box and a multi-select control with a browse
 * dialog. bind can first add a default text entry, set by the model data options. Users with
 * access right (2, 16) then get every territory; other users get their assigned territory plus
 * those granted through their user-territory access rows. getItemStringValue maps the optional
 * String and the territory rows to display text. getSimilar feeds the browse dialog with
 * territories matching a text, each wrapped in a Selectable.
 */
package ingen.oasis.workgroup.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import norian.iui.IMultiSelectModelSelectable;
import norian.iui.IMultiSelectModelWithBrowse;
import norian.util.Debug;
import norian.util.NString;

@SuppressWarnings({"unused","WeakerAccess"})
public class Workgroup_model extends DefaultMultiSelectModel implements IComboModel, IMultiSelectModelWithBrowse
{
	// Index 0 holds the default entry String when one exists, followed by territory objects; the
	// mixed contents make the element type Object.
	ArrayList<Object> alTrty=new ArrayList<>();

public Workgroup_model()
	{super();}

//******************************
//** IComboModel
//******************************

@Override
public int getItemCount()
	{return alTrty.size();}

@Override
public String getItemStringValue(int n)
	{String str;
	 // Only territory rows need their ID read; the default entry is already text.
	 if (alTrty.get(n) instanceof CHSC_TERRITORY)
		{CHSC_TERRITORY trty=(CHSC_TERRITORY) alTrty.get(n);
		 str=trty.getTerritoryID();}
	 else
		{str=(String) alTrty.get(n);}
	 return str;}
	
@Override
public void bind(IControlData cd, int nRow) throws Exception
	{super.bind(cd, nRow);
	 UserContext context=cd.getContext();
	 Connection conn=context.getAnyConnection();
	 String strDefaultEntry="all";  // null means no default entry, otherwise the text of the first entry
	 // Options apply in order and the last wins. For example, "default=Any" yields "Any" after
	 // substring(8), while "no-default-entry" alone yields no first entry.
	 if (getModelData() != null)
		{for (String str : NString.splitBy(getModelData(),','))
			{if (str.equals("no-default-entry"))
				strDefaultEntry=null;
			 else if (str.startsWith("default="))
				strDefaultEntry=str.substring(8);}}
	 // The default entry is added before any territory, so it always comes first.
	 if (strDefaultEntry != null) alTrty.add(strDefaultEntry);
	 CHSC_TERRITORY[] trtys;
	 // with this access all workgroups are listed, otherwise only the assigned one and those the user may access
	 if (context.hasAccess(2, 16))
		 trtys=CHSC_TERRITORY.getAllReadOnly(conn);
	 else
		{List<CHSC_TERRITORY> al = new ArrayList<>();
		 // The assigned territory comes first. Access rows that point to it are skipped so it is
		 // not listed twice; e.g. assigned "A" with access rows A and B gives A, B.
		 CHSC_TERRITORY trty=CHSC_TERRITORY.getTerritory(context, context.getAssignedTerritoryID());
		 al.add(trty);
		 for (CHSC_USERTERRITORYACCESS uta : CHSC_USERTERRITORYACCESS.getUserAccess(conn,context.getUserID()))
			 {if (!NString.equals(uta.getTerritoryID(),trty.getTerritoryID()))
				{CHSC_TERRITORY otherTrty=CHSC_TERRITORY.getTerritory(context,uta.getTerritoryID());
				 al.add(otherTrty);}}
		 // toArray fills the array sized to the list, so trtys holds exactly the collected
		 // territories.
		 trtys=new CHSC_TERRITORY[al.size()];
		 trtys=al.toArray(trtys);}
	 // Only territory IDs go through addAvailable; the default text is shown but never becomes an
	 // available value.
	 for (CHSC_TERRITORY t : trtys)
		{alTrty.add(t);
		 addAvailable(t.getTerritoryID());}}

@Override
public Object getNativeValue(int n)
	{return getItemStringValue(n);}

//********************************
//** IMultiSelectModelWithBrowse
//********************************

public String getDialogTitle()
	{return "Select workgroup ...";}

public List<String> getFilterList()
	{ArrayList<String> al=new ArrayList<>();
	 return al;}

public List<String> getSelectedFilterList()
	{ArrayList<String> al=new ArrayList<>();
	 return al;}

public List<IMultiSelectModelSelectable> getSimilar(List<String> list, String str)
	{ArrayList<IMultiSelectModelSelectable> al=new ArrayList<>();
	 // Unlike the department and location models, the lookup takes the transaction context rather
	 // than a connection. Failures are logged and the partial list is returned.
	 try (UserContext context=getControlData().getContext().startTransaction())
		{CHSC_TERRITORY[] trtys=CHSC_TERRITORY.getTerritoryLike(context, str);
		 for (CHSC_TERRITORY trty : trtys)
			{al.add(new Selectable(trty));}}
	  catch (Exception ex)
	 	{Debug.getInstance().log(ex);}
	 return al;}

//*****************
//** Selectable
//*****************

public class Selectable implements IMultiSelectModelSelectable
	{CHSC_TERRITORY trty;
	 /**
	  * Wraps one territory for the browse dialog, with its ID as both value and headline and no
	  * detail lines.
	  */
	 public Selectable(CHSC_TERRITORY trty)
		{super();
		 this.trty=trty;}

	//*****************************************
	//** IMultiSelectModelSelectable
	//*****************************************

	public String getValue()
		{return trty.getTerritoryID();}

	public String getHeadline()
		{return trty.getTerritoryID();}

	public String getLine1()
		{return null;}

	public String getLine2()
		{return null;}}}
