// Stand-in for the norian.email library: the library's front, which a program may replace by its own subclass.
package norian.email;

import norian.email.mw.XMLReader;

public class EMail
{
	static EMail one;

	public static synchronized void setFactory(EMail em)
	{
		one = em;
	}

	public static synchronized EMail getInstance()
	{
		if (one == null)
			one = new EMail();
		return one;
	}

	/** A message from the XML that norian.email.mw.XMLWriter wrote. */
	public IMessage str2msg(String strXML) throws Exception
	{
		return XMLReader.getInstance().read(strXML);
	}
}
