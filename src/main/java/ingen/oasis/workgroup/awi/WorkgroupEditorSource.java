/*
 * Acts as the editor data source for a single territory (workgroup). setContext must come before
 * setURI, because setURI loads the territory through that context, and every other method needs
 * the loaded territory. getValue and setValue map field names to the territory, except the phone
 * list, which is read lazily and cached in alPhones. Dirty state combines the territory's own flag
 * with bDirty, which tracks only phone changes. save writes the territory and also the phones if
 * they were read or set.
 */
package ingen.oasis.workgroup.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.PhoneUtils;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

@SuppressWarnings("WeakerAccess")
public class WorkgroupEditorSource implements IControlDataForEditor, ActionListener
{
	UserContext context;
	String strURI;
	CHSC_TERRITORY territory;
	ArrayList<IPhone> alPhones;
	/**
	 * Covers only the phone list; edits to territory fields are tracked by the territory itself.
	 */
	Boolean bDirty = false;

public WorkgroupEditorSource()
	{super();}

@Override @SuppressWarnings("Duplicates")
public String isDataValid()
	{String str=null;
	return str;}

@Override
public boolean isDirty()
	{return territory.isDirty() || bDirty;}

@Override
public void startChanges(){}

@Override
public void endChanges(){}

@Override
public boolean save() throws Exception
	{territory.save(context.getAnyConnection());
	 // If the phone list was never read or set, the stored phone numbers are left untouched.
	 if (alPhones != null) territory.savePhones(context.getAnyConnection(),alPhones);
	 bDirty=false;
	 return true;}

@Override
public void setContext(UserContext context)
	{this.context=context;}

@Override
public UserContext getContext()
	{return context;}

@Override
public void setURI(String str) throws Exception
	{strURI=str;
	 String[] astr=NString.tokenize(str,":");
	 // The URI must split into exactly two parts. For example, "prefix:ABC" loads territory "ABC";
	 // any other shape keeps the previous territory.
	 if (astr != null && astr.length == 2)
		{territory=CHSC_TERRITORY.getTerritory(context,astr[1]);}}

@Override
public String getURI()
	{return strURI;}

@Override @SuppressWarnings("Duplicates")
public Object getValue(String str, int nRow)
	{Object o=null;
	 try
		{if (territory != null && str != null) switch (str)
			{case "AttachmentFactory":
			 case "PhonesFactory":
				 // Both factory keys receive the territory itself rather than a field value.
				 o = territory; break;
			 case "Phones":
				 if (alPhones == null)
					alPhones = territory.getPhoneNumbers(context.getAnyConnection());
			 	 // Returns a shallow copy, so the caller's edits do not change the cached list,
			 	 // and setValue can later compare the two with PhoneUtils.isDifferent.
			 	 o = alPhones.clone();
				 break;
			 case "TerritoryID": o = territory.getTerritoryID(); break;
			 case "DefaultBSID": o=territory.get(str); break;
			 default: o=territory.get(str);
			}}
	 catch (Exception ex)
		{Debug.getInstance().log(ex);}
	 return o;}

@Override @SuppressWarnings({"unchecked","Duplicates"})
public void setValue(String str, int nRow, Object o)
	{if (territory != null  && str != null) switch (str)
		{case "Phones":
			if (o != null)
				{ArrayList<IPhone> al = (ArrayList<IPhone>) o;
				 // A list that was never loaded counts as changed, so setting phones before
				 // reading them always marks the source dirty.
				 if (alPhones == null ||
					 PhoneUtils.isDifferent(alPhones, al))
					 bDirty = true;
				 alPhones = al;}
			 break;
		 case "DefaultBSID":
			 String bsid=(String) o;
			 // The "(default)" choice is stored as an empty string.
			 if (bsid.equals("(default)")) bsid="";
			 territory.setByName(str,bsid);
			 break;
		 default: territory.setByName(str,(String)o);}}

@Override // ActionListener
public void actionPerformed(ActionEvent e)
	{}
}
