package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A record that keeps attachments: it makes new ones that belong to it and lists those it has.
 */
public interface IAttachmentFactory
{
	/**
	 * A new, not yet saved attachment of this record.
	 */
	public IAttachment newAttachment(UserContext context) throws SQLException;

	/**
	 * The attachments the record has; fails with an SQLException when they can't be read.
	 */
	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException;
}
