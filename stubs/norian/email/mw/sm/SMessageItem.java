// Stand-in for the norian.email library: an item of a simple message, kept as a file or as bytes.
package norian.email.mw.sm;

import java.io.File;

import norian.email.IMessage;
import norian.email.IMessageItem;

public class SMessageItem implements IMessageItem
{
	IMessage	msg;
	String		strContentType;
	String		strFileName;
	String		strContentId;
	Object		content;
	boolean		bTemporary = false;

	public SMessageItem(IMessage msg)
	{
		this.msg = msg;
	}

	public void setContent(String strContentType, File file)
	{
		this.strContentType = strContentType;
		this.content = file;
		if (strFileName == null && file != null)
			strFileName = file.getName();
	}

	public void setContent(String strContentType, byte[] ab)
	{
		this.strContentType = strContentType;
		this.content = ab;
	}

	public void setFileName(String strFileName)
	{
		this.strFileName = strFileName;
	}

	public void setContentId(String strContentId)
	{
		this.strContentId = strContentId;
	}

	/** Marks the item's file as made by a reader, so that the message's cleanupFiles deletes it. */
	public void setTemporary(boolean b)
	{
		bTemporary = b;
	}

	public boolean isTemporary()
	{
		return bTemporary;
	}

	public String getContentType()
	{
		return strContentType;
	}

	public String getFileName()
	{
		return strFileName;
	}

	public String getContentId()
	{
		return strContentId;
	}

	public Object getContent(boolean bForSending)
	{
		return content;
	}
}
