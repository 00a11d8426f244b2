package ingen.oasis.documents;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

import norian.util.NString;

/**
 * The documents (print templates, style sheets) a workgroup keeps as its own: files attached to
 * the workgroup under the document's file name. They take the place of the program's own.
 */
public class DocumentFactory_Workgroup
{
	/**
	 * The text of the workgroup's document strFileName, or strDefault when the workgroup has none.
	 */
	public String getDocumentString(UserContext context, String strTerritoryID, String strDefault, String strFileName) throws SQLException
	{
		// A blank territory or file name skips the lookup and returns strDefault, which may be
		// null.
		if (NString.isBlank(strTerritoryID) || NString.isBlank(strFileName))
			return strDefault;
		CHSC_TERRITORY_ATTACHMENTS att = CHSC_TERRITORY_ATTACHMENTS.getAttachment(context, strTerritoryID, strFileName);
		// A missing attachment and an attachment with no bytes both give strDefault.
		byte[] bytes = (att == null) ? null : att.getAttachment(context);
		// An empty byte array is not null, so it yields "" rather than strDefault.
		return (bytes == null) ? strDefault : new String(bytes, StandardCharsets.UTF_8);
	}
}
