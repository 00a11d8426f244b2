/*
 * Maps service names to a class name and a security setting, and creates a fresh IPublicService on
 * each lookup by loading that class. Callers can check isNoSecurity or isExternal by name. For a
 * name that was never registered, those checks return false and getService throws
 * ClassNotFoundException.
 */
package ingen.oasis.interapp.publicservice;

import java.util.HashMap;

import norian.util.NString;

public class PublicServiceRegistry
{
	static PublicServiceRegistry one;
	
	HashMap<String, Service> hm = new HashMap<String, Service>();

	/**
	 * Declared as an inner, non-static class, so each Service belongs to the registry instance
	 * that created it.
	 */
	public class Service
	{
		String strClass;
		String strSecurity;
		
		public Service(String strClass, String strSecurity)
		{
			this.strClass = strClass;
			this.strSecurity = strSecurity;
		}
		
		public String getServiceClassName()
		{
			return strClass;
		}
		public boolean isDefaultSecurity()
		{
			return NString.equals(strSecurity, "");
		}
		public boolean isNoSecurity()
		{
			return NString.equals(strSecurity, "none");
		}
		public boolean isExternalSecurity()
		{
			// This is a substring match, so any setting containing "external", such as
			// "external-sso", counts; a null setting counts as not external.
			return strSecurity != null && strSecurity.contains("external");
		}
	}
	
	public static PublicServiceRegistry getInstance()
	{
		if (one == null)
			one = new PublicServiceRegistry();
		return one;
	}
	
	public void register(String strName, String strClass, String strSecurity)
	{
		// Registering a name that already exists replaces its entry.
		hm.put(strName, new Service(strClass, strSecurity));
	}
	
	public boolean isNoSecurity(String strName)
	{
		boolean b = false;
		Service service = hm.get(strName);
		if (service != null)
			b = service.isNoSecurity();
		return b;
	}	
	public boolean isExternal(String strName)
	{
		boolean b = false;
		Service service = hm.get(strName);
		if (service != null)
			b = service.isExternalSecurity();
		return b;
	}	
	public IPublicService getService(String strName)
		throws ClassNotFoundException,
				InstantiationException,
				IllegalAccessException
	{
		IPublicService ret;
		
		Service service = hm.get(strName);
		if (service == null)
			throw new ClassNotFoundException("Unknown Service Name: " + strName);
		Class c = this.getClass().getClassLoader().loadClass(service.getServiceClassName());
		// Class.newInstance needs an accessible no-argument constructor; a class that does not
		// implement IPublicService fails here with ClassCastException.
		ret = (IPublicService)c.newInstance();
		return ret;
	}
}
