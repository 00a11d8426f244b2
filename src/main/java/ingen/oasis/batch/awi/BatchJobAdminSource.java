/*
 * Backs an editor page that has one control, "defaultDatabase", whose value is read from and
 * written to TileJobSetting under the user context. getValue fetches the stored value for that
 * control. A "Save" action reads the control straight from the registry, stores it and moves to
 * the "Home" page, while any other command only navigates Home. The IData methods report valid,
 * not dirty and saved, so the value is persisted only through the action. setContext must be
 * called first, because both reading and saving pass the context to TileJobSetting.
 */
package ingen.oasis.batch.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.tile.batchjob.TileJobSetting;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.Debug;

/**
 * Data source for editing the default batch job database
 */
public class BatchJobAdminSource implements IControlDataForEditor, ActionListener
{
	UserContext context;
	String strURI;
	ArrayList<JobModel> alJobs;
	JobModel jm;
	CycleModel cm;
    
	boolean bDirty = false;
	/**
	 * Used both as the switch label in getValue and as the registry control name in handleSave, so
	 * it must match the control name on the page; being a final field initialised with a literal
	 * makes it a constant that is allowed as a case label.
	 */
	private final String DEFAULT_DATABASE_FIELD = "defaultDatabase";
	
    public void setContext(UserContext context)
    {
    	this.context = context;
    }

    public UserContext getContext()
    {
    	return context;
    }

	/**
	 * @see ingen.oasis.core.awi.IDataSourceForEditor#setURI(java.lang.String)
	 */
    public void setURI(String strURI) throws Exception
    {
    	this.strURI = strURI;
    }

    public JobModel getJobModel()
    {
    	return jm;
    }

    public CycleModel getCycleModel()
    {
    	return cm;
    }

    public String getURI()
    {
    	return strURI;
    }

	/**
	 * @see ingen.oasis.core.awi.IControlDataSource#getValue(java.lang.String, int)
	 */
    public Object getValue(String strControlName, int nRow)
    {
    	Object value = null;
    	try
    	{
    		// Any other control name leaves value null; a null name makes the switch throw, which
    		// is logged, and null is returned.
    		switch (strControlName)
    		{
    		case DEFAULT_DATABASE_FIELD:
    			value = getDefaultDatabase();
    			break;
    		}
     	}
    	catch (Exception ex)
    	{
    		Debug.getInstance().log(ex);
    	}
    	
    	return value;
    }
  
    /**
	 * @see ingen.oasis.core.awi.IControlDataSource#setValue(java.lang.String, int, java.lang.Object)
	 */
    public void setValue(String strControlName, int nRow, Object value)
    {
    	
    }
    
    /**
     * @see ingen.oasis.core.awi.event.ActionListener#actionPerformed(ingen.oasis.core.awi.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
    	// Events with no command are ignored, so no navigation happens for them.
    	if ((null == e) || (null == e.getActionCommand()))
    		return;
    	
    	try
    	{
        	switch (e.getActionCommand())
        	{
        	case "Save":
        		handleSave(e.getEnvironment().getControlRegistry());
        		// Navigation happens only after handleSave returns; if saving throws, the user is
        		// notified and stays on the page.
        		e.getEnvironment().setNextPage("Home");
        		break;
        		
        	default:
        		e.getEnvironment().setNextPage("Home");
        		break;
        	}
    	}
    	catch (Exception ex)
    	{
    		context.notify(e, "Error saving default database", ex);
    	}
    }
    
	/**
	 * @see ingen.oasis.core.awi.IData#isDataValid()
	 */
	public String isDataValid()
	{
		return null;
	}
	
	/**
	 * @see ingen.oasis.core.awi.IData#isDirty()
	 */
	public boolean isDirty()
	{
		return false;
	}

	/**
	 * @see ingen.oasis.core.awi.IData#startChanges()
	 */
	public void startChanges()
	{
		
	}

	/**
	 * @see ingen.oasis.core.awi.IData#endChanges()
	 */
	public void endChanges()
	{
		
	}

	/**
	 * @see ingen.oasis.core.awi.IData#save()
	 */
	public boolean save() throws Exception
	{
		return true;
	}

	private void handleSave(IControlRegistry controlRegistry) throws Exception
	{
		// The value is taken from the registry rather than through setValue, which ignores all
		// input.
		String defaultDatbase = controlRegistry.getControlValueString(DEFAULT_DATABASE_FIELD);
		TileJobSetting.setDefaultDatabase(context, defaultDatbase);
	}
	
	/**
	 * @return the default database
	 * @throws Exception 
	 */
	private Object getDefaultDatabase() throws Exception 
	{	
		return TileJobSetting.getDefaultDatabase(context);
	}
}
