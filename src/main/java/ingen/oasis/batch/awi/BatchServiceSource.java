/*
 * Backs the batch service editor and its service lists. setup resolves a two-part URI,
 * "BatchServiceEditor:<ip>" or "BatchServiceViewer:<ip>", to a BATCH_SERVICE by IP address and
 * wraps it in a ServiceModel. The "Server" and "Processes" controls read and write that model, and
 * the "Ok" action copies control values and then saves the service. getServices builds a host-name
 * map of all services once and filters it by active flag for the online and inactive lists.
 * preload passes the page's frame instance so that a URI saved in session preferences can be
 * restored.
 */
package ingen.oasis.batch.awi;

import ingen.oasis.batch.data.BATCH_SERVICE;
import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IControlDataWPreload;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;

/**
 * Data source for batch service by ip address
 */
public class BatchServiceSource implements IControlDataForEditor, IControlDataWPreload, ActionListener
{
	UserContext context;
	String strURI;
	ServiceModel sm;
	HashMap<String, ServiceModel> hmServices;
    
	boolean bDirty = false;
	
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

    /**
     * Setup the source
     * 
     * @param nFrameInstance
     */
    public void setup(int nFrameInstance) throws Exception
    {
    	// Get URI from preferences if not passed in
    	if (NString.isBlank(strURI) || (strURI.equals("BatchServiceEditor")))
    		strURI = context.getSessionPreferences("BatchServiceSource:"+nFrameInstance).get("URI",null);
    	
    	String[] strs = NString.splitByColon(strURI);
    	// Exactly two parts are required, so the page name alone, or a URI with extra parts,
    	// leaves sm null.
    	if ((strs.length!=2) || !((strs[0].equals("BatchServiceEditor")) || (strs[0].equals("BatchServiceViewer"))))
    		return;
    	
    	// Find batch job service
        BATCH_SERVICE service = BATCH_SERVICE.getServiceByIPAddress(context.getAnyConnection(), strs[1]);
        // The URI is stored only after the service is found, so an unknown address does not
        // replace the stored URI.
        if (null != service)
        {
	        
			// Got a valid service
	        sm = new ServiceModel(context, service);
	        
        	// Store URI for future
        	context.getSessionPreferences("BatchServiceSource:"+nFrameInstance).set("URI", strURI);
        }
    }
    
    /**
     * Sets the source up for the frame instance of the page that loads it
     * 
     * @see ingen.oasis.core.awi.IControlDataWPreload#preload(ingen.oasis.core.awi.Environment)
     */
    public void preload(Environment env)
    {
    	try
    	{
    		// Exceptions are logged and not rethrown, so the page still loads when sm is null.
    		setup(env.getFrameInstance());
    	}
    	catch (Exception ex)
    	{
    		Debug.getInstance().log(ex);
    	}
    }
    
    public ServiceModel getServiceModel()
    {
    	return sm;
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
    		// If sm is null, the call throws, the exception is logged and null is returned.
    		switch (strControlName)
    		{
    		case "Server":
    			value = sm.getServer();
    			break;
    		case "Processes":
    			value = sm.getProcesses();
    			break;
    		}
     	}
    	catch (Exception ex)
    	{
    		Debug.getInstance().log(ex);
    	}
    	
    	return value;
    }
    
    public ArrayList<ServiceModel> getOnlineServices() throws SQLException
    {
    	return getServices(true);
    }

    public ArrayList<ServiceModel> getInactiveServices() throws SQLException
    {
    	return getServices(false);
    }

    public ArrayList<ServiceModel> getServices(boolean bActive) throws SQLException
    {
    	// The map is built on the first call and reused by later calls from this instance,
    	// whichever active flag they ask for.
    	if (null == hmServices)
    	{
    		hmServices = new HashMap<String, ServiceModel>();
			for (BATCH_SERVICE service : BATCH_SERVICE.getAllServices(context.getAnyConnection()))
			{
				String strName = service.getHostName();
				
				ServiceModel old = hmServices.get(strName);
				// When a host name repeats, a later row replaces the earlier one unless the later
				// row is inactive. For example, rows [active, inactive] keep the active one,
				// [inactive, active] keep the active one, and [inactive, inactive] keep the first.
				if ((null != old) && (!service.isActive(context.getAnyConnection())))
					continue;
	
				hmServices.put(strName, new ServiceModel(context, service));
			}
    	}
    	
    	// Build array list
    	ArrayList<ServiceModel> alServices = new ArrayList<ServiceModel>();
		// The list follows the key order returned by norian's getAndSortKeys, and each entry is
		// filtered by the model's own active flag.
		for (String strName : norian.util.HashMap.getAndSortKeys(hmServices))
		{
			ServiceModel sm = hmServices.get(strName);
			if (sm.isActive() == bActive)
				alServices.add(sm);
		}
		
		return alServices;
    }
    
	/**
	 * @see ingen.oasis.core.awi.IControlDataSource#setValue(java.lang.String, int, java.lang.Object)
	 */
    public void setValue(String strControlName, int nRow, Object value)
    {
    	try
    	{
    		switch (strControlName)
    		{
    		case "Server":
    			// Server is a boolean control, while Processes arrives as a string and is parsed;
    			// type or parse failures are only logged.
    			sm.setServer((Boolean)value);
    			break;
    		case "Processes":
    			sm.setProcesses(norian.math.Integer.parse((String)value));
    			break;
    		}
     	}
    	catch (Exception ex)
    	{
    		Debug.getInstance().log(ex);
    	}
    }
    
    /**
     * @see ingen.oasis.core.awi.event.ActionListener#actionPerformed(ingen.oasis.core.awi.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
    	// Only the "Ok" command is handled; other commands do nothing here.
    	if ((null == e) || (! NString.equals(e.getActionCommand(), "Ok")))
    		return;

    	try
    	{
    		// Get controls to local copy
    		e.getEnvironment().getControlRegistry().getValues();
    		
    		// Save data
    		save();
     	}
    	catch (Exception ex)
    	{
    		context.notify(e, "Error saving service", ex);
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
		bDirty = false;
		
		// Save data
		sm.service.save(context.getAnyConnection());
		
		return true;
	}
}
