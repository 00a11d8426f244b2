// Stand-in for the norian.mime library: one part of a multipart body, its headers and (for a file) its content on disk.
package norian.mime;

import java.io.File;
import java.util.LinkedHashMap;

public class MimePart
{
	LinkedHashMap<String, String> hmHeaders = new LinkedHashMap<String, String>();
	String strFileName;
	File file;

	/** The header's value (name case ignored); null when the part has no such header. */
	public String getParameter(String strName)
	{
		for (String strKey : hmHeaders.keySet())
			if (strKey.equalsIgnoreCase(strName))
				return hmHeaders.get(strKey);
		return null;
	}

	/** The file name the client sent; null for a plain form field. */
	public String getFileName()
	{
		return strFileName;
	}

	/** The uploaded content in a temporary file; null for a plain form field. */
	public File getFile()
	{
		return file;
	}
}
