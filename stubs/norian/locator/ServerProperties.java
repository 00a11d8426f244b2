// Stand-in for the norian.locator library: the settings of one server that the Locator found.
package norian.locator;

import java.util.Properties;

public class ServerProperties
{
	Properties props;

	ServerProperties(Properties props)
	{
		this.props = props;
	}

	/** The server's base URL; null when its settings name none. */
	public String getURL()
	{
		return props.getProperty("url");
	}

	/** Another of the server's settings; null when it is not set. */
	public String get(String strKey)
	{
		return props.getProperty(strKey);
	}
}
