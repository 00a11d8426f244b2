/*
 * Supplies an editor with a workgroup territory's fields and handles its Save action and its auto
 * email switch. setContext must come before setURI, which resolves the URI to the territory and
 * loads its AUTOEMAIL_DISABLE_WORKGROUP attachment; the other methods then read and write that
 * territory. A tag value of "Y" means auto email is disabled. getValue turns the tag into a button
 * label and records the opposite action. A URI containing "enableAE" or "disableAE" applies that
 * action when it is set.
 */
package ingen.oasis.workgroup.awi.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_TERRITORYSPLIT;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import norian.util.Debug;

public class WorkgroupEditorSource implements IControlDataForEditor, ActionListener
{
	UserContext context;
	String strURI;
	boolean bDirty=false;
	ArrayList<IPhone> alPhones;
	CHSC_TERRITORY territory;

	static final String CFG_DISABLE_WORKGROUP = "AUTOEMAIL_DISABLE_WORKGROUP"; 
	String strDisable = "";
	CHSC_TERRITORY_ATTACHMENTS autoEmailAtt;
	
	@Override
	public void setContext(UserContext context)
	{
		this.context=context;
	}

	@Override
	public UserContext getContext()
	{
		return context;
	}

	@Override
	public void setURI(String uri) throws Exception
	{
		strURI=uri;
		URIToObject uto=new URIToObject(strURI);
		territory=(CHSC_TERRITORY) uto.getFirstTransactionDBO(context);
		
		try {
			
			// If the URI names an action, the action is applied here and its suffix is stripped,
			// so getURI returns the plain URI: "x:disableAE" becomes "x" after the tag is set to
			// "Y". Any failure here is only logged.
			autoEmailAtt = CHSC_TERRITORY_ATTACHMENTS.getAttachmentTag(context, territory.getTerritoryID(), CFG_DISABLE_WORKGROUP);

			if (strURI.contains("enableAE")) {
				setAutoEmail("enableAE");
				strURI=strURI.replaceAll(":enableAE","");
			}else if (strURI.contains("disableAE")) {
				setAutoEmail("disableAE");
				strURI=strURI.replaceAll(":disableAE","");
			}
			
		}catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	@Override
	public String getURI()
	{
		return strURI;
	}

	public CHSC_TERRITORY getWorkgroup()
	{
		return territory;
	}
	
	public boolean hasWorkgroup()
	{
		return territory!=null;
	}
	
	@Override
	public Object getValue(String key, int row)
	{
		Object value=null;
		try
		{

			if(territory==null || key==null)
			{
				return value;
			}
			
			switch(key)
			{
			case "OutputHeader":
				value=territory.get(key);
				break;
			// Returns the territory object itself rather than a field value.
			case "Photo":
				value=territory;
				break;	
			case "EnableDisableWorkgroup":				
							
				// A "Y" tag means auto email is off, so the label offers to enable it and
				// getDisableAction then returns "enableAE". With no attachment or any other value,
				// the opposite is offered. getDisableAction reflects only the last call for this
				// key.
				if (autoEmailAtt != null && autoEmailAtt.getTagValue() != null && autoEmailAtt.getTagValue().equals("Y")) {
					value="Enable Auto Email";
					strDisable = "enableAE";
				}
				else {
					value="Disable Auto Email";
					strDisable = "disableAE";
		
				}
				break;
			default:
				value=territory.get(key);
				break;
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return value;
	}

	@Override
	public void setValue(String key, int row, Object value)
	{
		if (territory!=null)
		{
			switch(key)
			{
			default :
				// Every key is passed to setByName, so value must be a String or null.
				territory.setByName(key,(String) value);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e!=null)
		{
			if(e.getActionCommand().equals("Save"))
			{
				try
				{
					// Control values are copied into the territory before saving and pushed back
					// to the controls afterwards. A failed save is logged and returns without
					// leaving the page.
					e.getEnvironment().getControlRegistry().getValues();
					territory.save(e.getEnvironment().getContext().getAnyConnection());
					e.getEnvironment().getControlRegistry().setValues();
				}
				catch(Exception ex)
				{
					Debug.getInstance().log(ex);
					return;
				}
			}

			// Any other command, like a successful save, goes to the general editor page for this
			// territory.
			URICreator uric=new URICreator(territory);
			e.getEnvironment().setNextPage("WorkgroupEditorGeneral:"+uric.getEncodedURI());
			
		}

	}

	@Override
	public String isDataValid()
	{
		return null;
	}

	@Override
	public boolean isDirty()
	{
		return bDirty;
	}

	@Override
	public void startChanges()
	{
	}

	@Override
	public void endChanges()
	{
	}

	@Override
	public boolean save() throws Exception
	{
		territory.save(context.getAnyConnection());
		bDirty=false;
		return true;
	}


	public ArrayList<IPhone> getPhones() throws Exception
	{
		// Loaded once and cached, so later calls return the same list.
		if(alPhones==null)
		{
			alPhones=territory.getPhoneNumbers(context.getAnyConnection());
		}
		return alPhones;
	}

	public ArrayList<CHSC_TERRITORYSPLIT> getAccounts() throws SQLException
	{
		ArrayList<CHSC_TERRITORYSPLIT> al=new ArrayList<CHSC_TERRITORYSPLIT>();

		// Built fresh on each call from the territory's splits.
		CHSC_TERRITORYSPLIT[] alSplits=CHSC_TERRITORYSPLIT.getAllForTerritory(context.getAnyConnection(),territory.getTerritoryID());

		al.addAll(Arrays.asList(alSplits));

		return al;
	}
	
	public String getDisableAction() {
		return strDisable;
	}


	
	public CHSC_TERRITORY_ATTACHMENTS getAutoEmailAttachment () {
		

		return autoEmailAtt;
		
	}
	
	
	public void setAutoEmail (String strType ) {
		

		try {

			
			// "enableAE" stores tag "N" and "disableAE" stores "Y". Either one creates the
			// attachment on first use and commits the context after saving; any other value does
			// nothing.
			if (strType.equals("enableAE")) {
				if (autoEmailAtt == null) {
					 autoEmailAtt = new CHSC_TERRITORY_ATTACHMENTS(context,territory);
					autoEmailAtt.setTagKey(CFG_DISABLE_WORKGROUP);
					autoEmailAtt.setFileName(CFG_DISABLE_WORKGROUP);
					autoEmailAtt.setDescription("AutoEmail Disabled Workgroup = 'N'");
				}
				
				autoEmailAtt.setTagValue("N");
				autoEmailAtt.save(context.getAnyConnection());
				context.commit();
				
			}else if (strType.equals("disableAE")) {
				if (autoEmailAtt == null) {
					autoEmailAtt = new CHSC_TERRITORY_ATTACHMENTS(context,territory);
					autoEmailAtt.setTagKey(CFG_DISABLE_WORKGROUP);
					autoEmailAtt.setFileName(CFG_DISABLE_WORKGROUP);
					autoEmailAtt.setDescription("AutoEmail Disabled Workgroup = 'Y'");
				}

				autoEmailAtt.setTagValue("Y");
				autoEmailAtt.save(context.getAnyConnection());
				context.commit();
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}

	}
	

}
