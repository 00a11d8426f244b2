// Stand-in for the norian.email library: an e-mail message as the readers and writers of the library see it.
package norian.email;

import java.util.Date;
import java.util.List;

public interface IMessage
{
	String getSubject();

	IAddress getFromAddress();

	List<IAddress> getToList();

	List<IAddress> getCCList();

	List<IAddress> getBCCList();

	Date getDateSent();

	Date getDateReceived();

	/** The MIME type of the body, "text/plain" or "text/html". */
	String getContentType();

	/** The body, a String of the content type. */
	Object getContent(boolean bForSending) throws Exception;

	List<IMessageItem> getItems();

	/** Deletes the temporary files that reading the message made for its items. */
	void cleanupFiles();
}
