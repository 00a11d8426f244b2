package ingen.oasis.documents;

import istad.chs.UserContext;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import norian.util.Debug;
import norian.util.NString;

/**
 * Loads the print templates: the workgroup's own version of a template when it keeps one (see
 * DocumentFactory_Workgroup), else the one that ships with the program.
 */
public class Document
{
	/**
	 * The template strName of the user's workgroup, else the resource strName beside the class of
	 * the caller.
	 */
	public static istad.print.templates.Document getDocument(UserContext context, Object caller, String strName) throws Exception
	{
		// Passing a null territory makes load fall back to the user's assigned workgroup.
		return getDocument(context, caller, strName, null);
	}

	/**
	 * The template strName of the workgroup strTerritoryID (the user's workgroup when null), else
	 * the resource strName beside the class of the caller.
	 */
	public static istad.print.templates.Document getDocument(UserContext context, Object caller, String strName, String strTerritoryID) throws Exception
	{
		// The resource is looked up beside the runtime class of caller, so a subclass in another
		// package looks in its own package. A null caller throws NullPointerException here.
		return load(context, caller.getClass(), strName, strTerritoryID);
	}

	/**
	 * The template strName of the user's workgroup, else the one kept with the documents (before
	 * templates lived beside the classes that print them).
	 */
	public static istad.print.templates.Document getDocumentOld(UserContext context, String strName) throws Exception
	{
		// Anchoring on Document.class makes relative names resolve in this package.
		return load(context, Document.class, strName, null);
	}

	static istad.print.templates.Document load(UserContext context, Class<?> c, String strName, String strTerritoryID) throws Exception
	{
		// Only null falls back to the assigned territory. A blank ID is passed on, and the
		// workgroup lookup then returns null.
		if (strTerritoryID == null)
			strTerritoryID = context.getAssignedTerritoryID();
		String strXML = null;
		// Any failure reading the workgroup copy is logged and swallowed, so printing falls
		// through to the shipped template.
		try
		{
			strXML = new DocumentFactory_Workgroup().getDocumentString(context, strTerritoryID, null, strName);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		// A blank workgroup copy counts as missing, not as an empty template.
		if (NString.isBlank(strXML))
			strXML = loadResource(c, strName);
		return new istad.print.templates.Document(strXML);
	}

	static String loadResource(Class<?> c, String strName) throws Exception
	{
		// A name without a leading slash resolves against the package of c. The stream is closed
		// even when reading fails.
		try (InputStream is = c.getResourceAsStream(strName))
		{
			if (is == null)
				throw new Exception("Print template not found: " + strName + " (beside " + c.getName() + ")");
			// Templates are decoded as UTF-8 whatever the platform default is.
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
