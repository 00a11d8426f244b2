// Stand-in for the norian.email library: keeps a message, with its items, as XML (the form XMLReader reads).
package norian.email.mw;

import java.io.File;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.io.RWFile;
import norian.io.TempFile;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class XMLWriter
{
	static XMLWriter one;

	public static synchronized XMLWriter getInstance()
	{
		if (one == null)
			one = new XMLWriter();
		return one;
	}

	public String getXML(IMessage msg) throws Exception
	{
		return DocWriter.getInstance().getString(getNode(msg));
	}

	/** Writes the message to a new temporary file; the caller deletes it. */
	public File write(IMessage msg) throws Exception
	{
		File file = TempFile.createTempFile("message", ".xml");

		DocWriter.getInstance().write(file, getNode(msg));
		return file;
	}

	public IXMLNode getNode(IMessage msg) throws Exception
	{
		IXMLNode n = new XMLNode("Message");

		n.addNew("Subject", msg.getSubject());
		addAddress(n, "From", msg.getFromAddress());
		addAddresses(n, "To", msg.getToList());
		addAddresses(n, "CC", msg.getCCList());
		addAddresses(n, "BCC", msg.getBCCList());
		addDate(n, "DateSent", msg.getDateSent());
		addDate(n, "DateReceived", msg.getDateReceived());
		Object o = msg.getContent(false);
		IXMLNode nContent = n.addNew("Content", o == null ? "" : o.toString());

		nContent.setAttribute("type", msg.getContentType());
		for (IMessageItem item : msg.getItems())
		{
			Object	content = item.getContent(true);
			byte[]	ab = content instanceof File ? RWFile.readBytes((File)content) : (byte[])content;
			IXMLNode nItem = n.addNew("Item", ab == null ? "" : Base64.getEncoder().encodeToString(ab));

			if (item.getFileName() != null)
				nItem.setAttribute("fileName", item.getFileName());
			if (item.getContentId() != null)
				nItem.setAttribute("contentId", item.getContentId());
		}
		return n;
	}

	static void addAddresses(IXMLNode n, String strName, List<IAddress> al)
	{
		for (IAddress addr : al)
			addAddress(n, strName, addr);
	}

	static void addAddress(IXMLNode n, String strName, IAddress addr)
	{
		if (addr != null)
		{
			IXMLNode nAddress = n.addNew(strName, addr.getEMail());

			if (addr.getFullName() != null)
				nAddress.setAttribute("name", addr.getFullName());
			if (addr.getCompanyName() != null)
				nAddress.setAttribute("company", addr.getCompanyName());
		}
	}

	static void addDate(IXMLNode n, String strName, Date date)
	{
		if (date != null)
			n.addNew(strName, String.valueOf(date.getTime()));
	}
}
