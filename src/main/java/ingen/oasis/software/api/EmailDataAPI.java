/*
 * Builds the JSON block a client uses to show and edit a user's mail-connector settings. process
 * wraps what setEmailData fills under "EmailData". setEmailData reads the user's stored connector
 * XML, their e-mail contact record and their signature preference. It lists each valid registered
 * connector as a choice after a blank "Please select" entry. Connector fields are filled from the
 * XML only by the registered connector whose name equals the stored Name, and a stored connector
 * that is no longer valid resets the fields to their defaults.
 */
package ingen.oasis.software.api;

import ingen.oasis.inbox.connector.ConnectorRegistry;
import ingen.oasis.inbox.connector.IConnector;
import ingen.oasis.inbox.connector.Util;
import ingen.oasis.inbox.interapp.EMail;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.supervisor.CHSC_USER_PHONE;

import java.io.StringReader;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class EmailDataAPI extends BaseAxiosApi {
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jResp = new JObject();
		JObject jEmailData = new JObject();

		setEmailData(ctx, jEmailData);

		jResp.set("EmailData", jEmailData);

		return jResp;
	}
	
	public void setEmailData(APIContext ctx, JObject jEmailData) throws Exception {
		
		// Exchange   https://mail.domain.com/EWS/Exchange.asmx
		
		norian.email.EMail.setFactory(new EMail());
    	EMail em = (EMail) EMail.getInstance();    	
		String strXML = em.getConfiguredConnector(ctx.getUserContext(), ctx.getUserContext().getUserID());
		
		// A blank result or the "Email not configured" text both count as no configuration and are
		// parsed as empty XML.
		if (NString.blank(strXML) || NString.equals(strXML,"Email not configured")) {
			strXML = "";
		}
		
		// node may be null, so every read from the XML below is guarded by a null check; Name then
		// stays "".
		IXMLNode node = DocReader.getInstance().parse(new StringReader(strXML)); 
		String strName = "";		
		if (node != null) {
			strName = Util.get(node,"Name","");
		}
		
		String strEmail = "";
		// The address comes from the user's contact record of kind "EMail", not from the connector
		// XML, and serves as the default EmailAddress.
		CHSC_USER_PHONE ph = CHSC_USER_PHONE.getPhoneByKind(ctx.getConnection(), ctx.getUserContext().getUserID(), "EMail");
		if (ph != null) {
			strEmail = ph.getPhoneNumber();
		}		
		jEmailData.set("UserEMail", strEmail);

		// Defaults used when no registered connector matches the stored Name; only the branch for
		// the matching connector overwrites them.
		JObject jEmailConnector = new JObject();
		jEmailConnector.set("Connector",strName);
		jEmailConnector.set("Server", "https://mail.domain.com/EWS/Exchange.asmx");
		jEmailConnector.set("EmailAddress",strEmail);
		jEmailConnector.set("User","");
		jEmailConnector.set("Password","");
		jEmailConnector.set("Domain","");
		jEmailConnector.set("Debug","N");
		jEmailConnector.set("HasToken",false);
		jEmailConnector.set("Token","");
		jEmailConnector.set("AutoCC","");
		jEmailConnector.set("AutoBCC","");
		jEmailConnector.set("ConnectorMessage","");
				
		JArray jEmailOptions = new JArray();			

		// The blank option always comes first with value "", so the list is never empty even when
		// no connector is valid.
		JObject jBlankEmail = new JObject();
		jBlankEmail.set("text", "Please select");
		jBlankEmail.set("value", "");
		jEmailOptions.add(jBlankEmail);
		
		for (IConnector c : ConnectorRegistry.getInstance().getConnectors()) {
										
			if (c.isValid()) {
				
				JObject jEmail = new JObject();
				jEmail.set("text", c.getName());
				jEmail.set("value",c.getName());
				jEmailOptions.add(jEmail);
				
				// For this connector type the server, address, credentials, domain, debug flag and
				// auto CC/BCC are copied, each falling back to the same default as above when the
				// XML lacks it.
				if (c instanceof ingen.oasis.inbox.connector.exchange.Connector) {
					if ((node != null) && (NString.equals(strName,c.getName()))) {
						jEmailConnector.set("Server", Util.get(node,"Server","https://mail.domain.com/EWS/Exchange.asmx"));
						jEmailConnector.set("EmailAddress",Util.get(node,"EmailAddress",""));
						jEmailConnector.set("User",Util.get(node,"User",""));
						jEmailConnector.set("Password",Util.get(node,"Password",""));
						jEmailConnector.set("Domain",Util.get(node,"Domain",""));
						jEmailConnector.set("Debug",Util.get(node,"Debug","N"));
						jEmailConnector.set("AutoCC", Util.get(node,"AutoCC",""));
						jEmailConnector.set("AutoBCC", Util.get(node,"AutoBCC",""));
					}
				}
				
				// HasToken is true only when the stored "token" (lowercase key) is not blank; for
				// example, a token of "" gives HasToken false.
				if (c instanceof ingen.oasis.inbox.connector.office365.Connector) {
					if ((node != null) && (NString.equals(strName,c.getName()))) {
						String strToken = Util.get(node,"token","");
						boolean bHasToken = !NString.blank(strToken);
						jEmailConnector.set("Token", strToken);
						jEmailConnector.set("HasToken",bHasToken);
						jEmailConnector.set("AutoCC", Util.get(node,"AutoCC",""));
						jEmailConnector.set("AutoBCC", Util.get(node,"AutoBCC",""));
					}
				}
				
				// Same handling as the branch above, applied to this token-based connector type.
				if (c instanceof ingen.oasis.inbox.connector.gmail.Connector) {
					if ((node != null) && (NString.equals(strName,c.getName()))) {
						String strToken = Util.get(node,"token","");
						boolean bHasToken = !NString.blank(strToken);
						jEmailConnector.set("Token", strToken);
						jEmailConnector.set("HasToken",bHasToken);
						jEmailConnector.set("AutoCC", Util.get(node,"AutoCC",""));
						jEmailConnector.set("AutoBCC", Util.get(node,"AutoBCC",""));
					}
				}
			}
			else {				
				// The stored connector is registered but invalid: it is not offered as an option,
				// and Connector becomes "" with all fields back to their defaults.
				if (NString.equals(strName, c.getName())) {
					jEmailConnector.set("Connector",""); // No longer valid
					jEmailConnector.set("Server", "https://mail.domain.com/EWS/Exchange.asmx");
					jEmailConnector.set("EmailAddress",strEmail);					
					jEmailConnector.set("User","");
					jEmailConnector.set("Password","");
					jEmailConnector.set("Domain","");
					jEmailConnector.set("Debug","N");
					jEmailConnector.set("HasToken",false);
					jEmailConnector.set("Token","");
					jEmailConnector.set("AutoCC","");
					jEmailConnector.set("AutoBCC","");
					jEmailConnector.set("ConnectorMessage","");
				}
			}
		}
		
		jEmailData.set("EmailConnectorOptions",jEmailOptions);
		jEmailData.set("EmailConnector",jEmailConnector);
		
		
		String strSignature = "";
		// A missing preference leaves the signature as "".
		CHSC_USERPREFERENCES signature = CHSC_USERPREFERENCES.getPreference(ctx.getConnection(), ctx.getUserContext().getUserID(),"istad_swing_Message_Signature");
		if (signature != null) {
			strSignature = signature.getVarValue();
		}
		jEmailData.set("Signature", strSignature);
	}

}
