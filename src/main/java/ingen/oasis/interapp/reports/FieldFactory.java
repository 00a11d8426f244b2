package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * The fields of a report, read from a field list resource:
 * &lt;FieldList&gt;&lt;Field class="..."/&gt;...&lt;/FieldList&gt;, one IField class per entry.
 */
public class FieldFactory
{
	/**
	 * The list and resource of one factory; alFields stays null until the first getAllFields call
	 * builds it.
	 */
	UserContext context;
	URL url;
	ArrayList<IField> alFields;

	/**
	 * The resource path is absolute on the class path, e.g. "/ingen/oasis/quotes/grp/FieldList.xml".
	 */
	public FieldFactory(UserContext context, String strResource)
	{
		// The class-path lookup gives null when no resource has that path; getAllFields then logs
		// it and returns an empty list.
		this(context, FieldFactory.class.getResource(strResource));
	}

	public FieldFactory(UserContext context, URL url)
	{
		this.context = context;
		this.url = url;
	}

	/**
	 * Loaded once; a missing list, or a class that fails to load, is logged and leaves those fields
	 * out.
	 */
	public ArrayList<IField> getAllFields(UserContext context)
	{
		// Built only on the first call. Later calls return the same list, even an empty or partial
		// one after a failure, so a failed load is not retried.
		if (alFields == null)
		{
			alFields = new ArrayList<IField>();
			if (url == null)
			{
				Debug.getInstance().log("FieldFactory: field list not found");
				return alFields;
			}
			try (InputStream is = url.openStream())
			{
				// The whole resource is read as UTF-8 text before it is parsed.
				IXMLNode nRoot = DocReader.getInstance().parse(new String(is.readAllBytes(), StandardCharsets.UTF_8), false);
				if (nRoot != null && nRoot.getChildren() != null)
				{
					for (IXMLNode node : nRoot.getChildren())
					{
						String strClass = node.getAttributeValue("class");
						// An entry without a class attribute adds no field.
						if (NString.isBlank(strClass))
							continue;
						try
						{
							// Each class needs a no-argument constructor and must implement
							// IField. A failed load, construction or cast is logged and skips only
							// that entry. Fields keep the order of the list.
							alFields.add((IField)Class.forName(strClass).getDeclaredConstructor().newInstance());
						}
						catch (Exception ex)
						{
							Debug.getInstance().log(ex);
						}
					}
				}
			}
			catch (Exception ex)
			{
				// A read or parse error keeps the fields added before it.
				Debug.getInstance().log(ex);
			}
		}
		return alFields;
	}

	public IField getFieldByDisplayName(UserContext context, String strDisplayName)
	{
		for (IField field : getAllFields(context))
		{
			// The first field in list order with that display name wins; null when none matches.
			if (NString.equals(field.getDisplayName(), strDisplayName))
				return field;
		}
		return null;
	}
}
