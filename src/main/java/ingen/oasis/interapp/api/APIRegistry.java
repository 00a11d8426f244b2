package ingen.oasis.interapp.api;

import istad.chs.UserContext;

import java.util.HashMap;

import norian.json.JObject;
import norian.web.widgets.QueryStringParser;

/** Central registry of available APIs, mapping API names to their definitions.
*/
public class APIRegistry
{
	static APIRegistry one;
	HashMap<String,API> hm=new HashMap<String,API>();

	public static APIRegistry getInstance()
	{
		if(one==null)
		{
			one=new APIRegistry();
		}
		return one;
	}

	public void register(String strName,String strClass, String strSecurity,boolean bRateLimited,String strLogging)
	{
		// Registering a name again replaces its earlier definition.
		hm.put(strName,new API(strClass,strSecurity,bRateLimited,strLogging));
	}

	public boolean isNoSecurity(String strName)
	{
		// Unknown names report false for the security checks and for rate limiting.
		boolean result=false;
		API api=hm.get(strName);
		if(api!=null)
		{
			result = api.isNoSecurity();
		}
		return result;
	}

	public boolean isExternal(String strName)
	{
		boolean result=false;
		API api=hm.get(strName);
		if(api!=null)
		{
			result = api.isExternalSecurity();
		}
		return result;
	}

	public boolean isInternal(String strName)
	{
		boolean result=false;
		API api=hm.get(strName);
		if(api!=null)
		{
			result = api.isInternalSecurity();
		}
		return result;
	}

	/** Get the API definition registered under the given name
	*/
	public API getAPIDefinition(String strName)
	{
		return hm.get(strName);
	}

	public IProcessAPI getAPIProcess(String strName) throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		API api=hm.get(strName);
		// An unknown name is reported the same way as a class that cannot be loaded.
		if(api==null) throw new ClassNotFoundException("Unknown API Name: "+strName);
		Class cls=this.getClass().getClassLoader().loadClass(api.getAPIClassName());
		// A new instance is made on every call, so the class needs an accessible no-argument
		// constructor.
		return (IProcessAPI)cls.newInstance();
	}

	/** Processes a JSON request by parsing the method from the query string as &ajax=APIname, finding
* the registered API for the given name, and invoking the called method.
* */
	public JObject process(UserContext contextT,JObject jRequest,String strQueryString) throws Exception
	{
		JObject jResponse=new JObject();
		// A bare API name is turned into a query; for example, "Search" becomes "ajax=Search".
		if(!strQueryString.contains("ajax="))
		{
			strQueryString="ajax="+strQueryString;
		}
		QueryStringParser q=new QueryStringParser(strQueryString);
		String strRequest=q.getValue("ajax");
		// try-with-resources closes the transaction even when the API throws.
		try(UserContext context=contextT.startTransaction())
		{
			APIContext ctx = new APIContext(null,null,q,context);
			// Copy the query string values into the request
			for(String strKey : q.getKeys()){
				jRequest.set(strKey,q.getValue(strKey));
			}
			IProcessAPI proc=getAPIProcess(strRequest);
			if(proc!=null)
			{
				jResponse=proc.process(ctx,new MonitorNow(strRequest),jResponse,jRequest,null);
			}
		}
		return jResponse;
	}

	public boolean isRateLimited(String strID)
	{
		boolean result=false;
		API api=hm.get(strID);
		if(api!=null)
		{
			result = api.isRateLimited();
		}
		return result;
	}


}
