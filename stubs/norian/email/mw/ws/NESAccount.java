// Stand-in for the norian.email library: the maker's mail web service; delivers the message through the local SMTP server that the settings name.
package norian.email.mw.ws;

import istad.util.Preferences;
import norian.email.IMessage;
import norian.email.IMessageSender;
import norian.email.mw.JavaMail.JavaMailAccount;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class NESAccount implements IMessageSender
{
	String	strCode;
	String	strMailBox;
	Class<?>	classIdentity;

	/** The access code of the account on the service. */
	public void setCode(String strCode)
	{
		this.strCode = strCode;
	}

	/** The service's mail box the message goes out from. */
	public void setMailBox(String strMailBox)
	{
		this.strMailBox = strMailBox;
	}

	/** The class that sends, named to the service. */
	public void setIdentityClass(Class<?> classIdentity)
	{
		this.classIdentity = classIdentity;
	}

	/**
	 * Delivers the message through the SMTP server that the settings SMTPServer and SMTPPort name
	 * (a local server such as GreenMail), sent from SMTPFrom when the message names no sender.
	 */
	public boolean send(IMessage msg) throws Exception
	{
		String strServer = Preferences.get("SMTPServer", null);

		if (NString.isBlank(strServer))
			throw new Exception("The mail service is not set up (no SMTPServer setting)");
		IXMLNode nSettings = DocReader.getInstance().parse("<EMail/>", false);

		nSettings.addNew("Server", strServer);
		nSettings.addNew("Port", Preferences.get("SMTPPort", "25"));
		nSettings.addNew("EmailAddress", Preferences.get("SMTPFrom", null));
		return new JavaMailAccount(nSettings).send(msg);
	}
}
