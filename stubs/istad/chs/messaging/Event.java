// Stand-in for the istad.chs.messaging library: an event the user is told about, with its header, message and the page that shows it.
package istad.chs.messaging;

public class Event
{
	String strHeader;
	String strMessage;
	String strURL;

	public String getHeader()
	{
		return strHeader;
	}

	public void setHeader(String strHeader)
	{
		this.strHeader = strHeader;
	}

	public String getMessage()
	{
		return strMessage;
	}

	public void setMessage(String strMessage)
	{
		this.strMessage = strMessage;
	}

	public String getURL()
	{
		return strURL;
	}

	public void setURL(String strURL)
	{
		this.strURL = strURL;
	}
}
