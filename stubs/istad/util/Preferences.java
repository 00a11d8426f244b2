// Stand-in for the istad.util library: the program's settings, read from the class-path resource istad/util/Preferences.properties.
package istad.util;

import java.io.InputStream;
import java.util.Properties;

public class Preferences
{
	static Properties props;

	static synchronized Properties getProperties()
	{
		if (props == null)
		{
			props = new Properties();
			try (InputStream is = Preferences.class.getResourceAsStream("/istad/util/Preferences.properties"))
			{
				if (is != null)
					props.load(is);
			}
			catch (Exception ex)
			{
				norian.util.Debug.getInstance().log(ex);
			}
		}
		return props;
	}

	/** The setting, or strDefault when it is not set. */
	public static String get(String strKey, String strDefault)
	{
		return getProperties().getProperty(strKey, strDefault);
	}
}
