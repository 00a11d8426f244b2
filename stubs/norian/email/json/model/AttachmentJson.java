// Stand-in for the norian.email library: an attachment of a message from the web client, a file named by its uri.
package norian.email.json.model;

import java.io.File;

import norian.email.IMessageItem;
import norian.json.JObject;

public class AttachmentJson implements IMessageItem
{
	int		nID;
	int		nMessageID;
	String	strFileName;
	String	strUri;
	boolean	bDontSend;

	public AttachmentJson()
	{
	}

	public AttachmentJson(JObject jo)
	{
		nID = jo.getIntegerForKey("id", 0);
		nMessageID = jo.getIntegerForKey("messageID", 0);
		strFileName = jo.getStringForKey("fileName");
		strUri = jo.getStringForKey("uri");
		bDontSend = jo.getBooleanForKey("dontSend");
	}

	public JObject getJson()
	{
		JObject jo = new JObject();

		jo.set("id", nID);
		jo.set("messageID", nMessageID);
		jo.set("fileName", strFileName);
		jo.set("uri", strUri);
		jo.set("dontSend", bDontSend);
		return jo;
	}

	public int getID()
	{
		return nID;
	}

	public void setMessageID(int nMessageID)
	{
		this.nMessageID = nMessageID;
	}

	public void setFileName(String strFileName)
	{
		this.strFileName = strFileName;
	}

	public void setUri(String strUri)
	{
		this.strUri = strUri;
	}

	public void setDontSend(boolean bDontSend)
	{
		this.bDontSend = bDontSend;
	}

	public boolean isDontSend()
	{
		return bDontSend;
	}

	public String getFileName()
	{
		return strFileName;
	}

	public String getContentId()
	{
		return null;
	}

	/** The file at the uri (a path on this machine). */
	public Object getContent(boolean bForSending)
	{
		return strUri == null ? null : new File(strUri);
	}
}
