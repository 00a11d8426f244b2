// Stand-in for the norian.email library: reads a message from the XML that XMLWriter writes.
package norian.email.mw;

import java.io.File;
import java.util.Base64;
import java.util.Date;

import norian.email.IMessage;
import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;
import norian.email.mw.sm.SMessageItem;
import norian.io.RWFile;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class XMLReader
{
	static XMLReader one;

	public static synchronized XMLReader getInstance()
	{
		if (one == null)
			one = new XMLReader();
		return one;
	}

	public IMessage read(File file) throws Exception
	{
		return read(new String(RWFile.readBytes(file), "UTF-8"));
	}

	/** The message, or null when the text is blank. */
	public IMessage read(String strXML) throws Exception
	{
		IXMLNode n = DocReader.getInstance().parse(strXML, false);

		if (n == null)
			return null;

		SMessage msg = new SMessage();

		for (IXMLNode nChild : n.getChildren())
		{
			String str = nChild.getNodeValue();

			switch (nChild.getNodeName())
			{
				case "Subject":
					msg.setSubject(str);
					break;
				case "From":
					msg.setFrom(getAddress(nChild));
					break;
				case "To":
					msg.addTo(getAddress(nChild));
					break;
				case "CC":
					msg.addCC(getAddress(nChild));
					break;
				case "BCC":
					msg.addBCC(getAddress(nChild));
					break;
				case "DateSent":
					msg.setDateSent(new Date(Long.parseLong(str)));
					break;
				case "DateReceived":
					msg.setDateReceived(new Date(Long.parseLong(str)));
					break;
				case "Content":
					msg.setContent(nChild.getAttributeValue("type", "text/plain"), str == null ? "" : str);
					break;
				case "Item":
					SMessageItem item = msg.addItem();

					item.setFileName(nChild.getAttributeValue("fileName"));
					item.setContentId(nChild.getAttributeValue("contentId"));
					item.setContent(null, Base64.getDecoder().decode(str == null ? "" : str.trim()));
					break;
			}
		}
		return msg;
	}

	static SAddress getAddress(IXMLNode n)
	{
		return new SAddress(n.getNodeValue(), n.getAttributeValue("name"), n.getAttributeValue("company"));
	}
}
