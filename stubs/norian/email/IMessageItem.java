// Stand-in for the norian.email library: an item (attachment) of a message.
package norian.email;

public interface IMessageItem
{
	String getFileName();

	String getContentId();

	/** The item's content: a File or the bytes, as the kind of item keeps it. */
	Object getContent(boolean bForSending) throws Exception;
}
