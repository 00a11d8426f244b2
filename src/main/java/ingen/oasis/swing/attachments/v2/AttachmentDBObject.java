package ingen.oasis.swing.attachments.v2;

import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.types.IOasisObjectType;

import istad.sql.DBObject;

/**
 * Holds a record whose attachments are listed with it (a quote, a submittal of a bid package, ...),
 * so that the lists can say which record each attachment belongs to.
 */
public class AttachmentDBObject
{
	DBObject dbo;

	public AttachmentDBObject(DBObject dbo)
	{
		this.dbo = dbo;
	}

	public DBObject getObject()
	{
		return dbo;
	}

	/**
	 * The record as it shows itself.
	 */
	public String getDescription()
	{
		return (dbo == null) ? "" : dbo.toString();
	}

	/**
	 * The kind of record ("Quote", "Submittal", ...): the name URIs give its type.
	 */
	public String getType()
	{
		if (dbo == null)
			return "";
		IOasisObjectType type = ObjectTypeRegistry.getInstance().getOasisObjectType(dbo);
		// A record the registry has no type for falls back to its class's simple name.
		String strType = (type == null) ? dbo.getClass().getSimpleName() : type.getName();
		// Only the first letter is raised: "quote" shows as "Quote". An empty name is returned as
		// is, since charAt(0) would throw.
		return strType.isEmpty() ? strType : Character.toUpperCase(strType.charAt(0)) + strType.substring(1);
	}
}
