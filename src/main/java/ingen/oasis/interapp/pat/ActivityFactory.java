/*
 * Turns a class name into IActivity instances and loads the JSON grammar stored beside that class.
 * Both the loaded Class and the parsed grammar are cached in fields after first use, so each
 * factory looks each of them up once.
 */
package ingen.oasis.interapp.pat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import norian.json.JObject;

public class ActivityFactory
{
	String strClass;
	/**
	 * Set lazily by getInstance from strClass, and null until the first call.
	 */
	Class c;
	
	JObject jGrammar;
	
	public ActivityFactory(String strClass)
	{
		this.strClass = strClass;
	}
	public IActivity getInstance() throws Exception
	{
		IActivity activity = null;
		if (c == null)
			c = this.getClass().getClassLoader().loadClass(strClass);
		// A new object is built on every call through the public no-argument constructor; only the
		// Class lookup is reused.
		Object o = c.getDeclaredConstructor().newInstance();
		// If the loaded class does not implement IActivity, the method returns null rather than
		// throwing.
		if (o instanceof IActivity)
			activity = (IActivity)o;
		return activity;
	}
	public JObject getGrammarJSON()
		throws Exception
	{
		if (jGrammar == null)
		{
			// grammar is a .json resource next to the activity class
			String strXMLR = strClass.replace('.', '/') + ".json";
			// For example, a.b.Foo becomes the resource path a/b/Foo.json, resolved through the
			// same class loader.
			URL url = this.getClass().getClassLoader().getResource(strXMLR);
			try (InputStream is = url.openStream())
			{
				try (InputStreamReader isr = new InputStreamReader(is))
				{
					jGrammar = new JObject(isr);
				}
			}	
		}
		return jGrammar;
  	}
}
