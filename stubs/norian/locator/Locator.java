// Stand-in for the norian.locator library: finds the servers that the settings resource norian/locator/Locator.properties names ("<server>.<key>=value").
package norian.locator;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import norian.util.Debug;

public class Locator
{
	static Locator one;
	Properties props = new Properties();
	HashMap<String, String> hmParameters = new HashMap<String, String>();

	public static synchronized Locator getInstance()
	{
		if (one == null)
			one = new Locator();
		return one;
	}

	Locator()
	{
		try (InputStream is = Locator.class.getResourceAsStream("/norian/locator/Locator.properties"))
		{
			if (is != null)
				props.load(is);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	/** Says what is asking (for example O4=WEB): "<server>@<value>.<key>" settings then win over "<server>.<key>". */
	public synchronized void addParameter(String strKey, String strValue)
	{
		hmParameters.put(strKey, strValue);
	}

	/** The named server's settings; null when the settings name no such server. */
	public synchronized ServerProperties locateServer(String strServer)
	{
		Properties propsServer = new Properties();
		copy(strServer + ".", propsServer);
		for (String strValue : hmParameters.values())
			copy(strServer + "@" + strValue + ".", propsServer);
		return propsServer.isEmpty() ? null : new ServerProperties(propsServer);
	}

	void copy(String strPrefix, Properties propsTo)
	{
		for (String strKey : props.stringPropertyNames())
			if (strKey.startsWith(strPrefix))
				propsTo.setProperty(strKey.substring(strPrefix.length()), props.getProperty(strKey));
	}
}
