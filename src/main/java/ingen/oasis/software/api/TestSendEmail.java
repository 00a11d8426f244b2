/*
 * Sends a test message through the mail connector the user picked, using the settings in the
 * request's "emailData" object. For Office 365, Exchange or Google Mail, it builds an "EMail" XML
 * configuration document, serializes it and asks that connector for a message sender. When it gets
 * a sender and a From address, it sends a fixed message to a support mailbox and then saves the
 * sender's access token to the user's own preference area. The outcome is reported in jResponse
 * under "Sent", plus "Error" or "Message". Any exception is logged and reported as Sent=false with
 * the exception's message.
 */
package ingen.oasis.software.api;

import ingen.oasis.core.preferences.OldUserArea;
import ingen.oasis.inbox.connector.Util;
import ingen.oasis.inbox.connector.office365.Connector;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.messaging.EmailSenderFactory;

import java.io.StringWriter;

import norian.email.IMessageSender;
import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class TestSendEmail extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            JObject jData = getRequest(jRequest);

            // If "emailData" is absent, nothing below runs and jResponse comes back without any
            // "Sent" key.
            JObject jEmailData = jData.getObjectForKey("emailData");

            if (jEmailData != null) {
                IMessageSender sender = null;

                // If the Connector lookup yields null, the string switch throws a
                // NullPointerException. The outer catch turns that into Sent=false.
                switch (jEmailData.getStringForKey("Connector")) {
                    case "Microsoft Office 365":
                        Connector officeConnector = new Connector();
                        // Each configuration document is an EMail root with a Name child set to
                        // the connector's own name, followed by connector-specific children.
                        // getSender receives this document as serialized XML.
                        XMLNode nodeOfficeRoot = new XMLNode();
                        nodeOfficeRoot.setNodeName("EMail");
                        IXMLNode nodeOffice;
                        nodeOffice = nodeOfficeRoot.addNew();
                        nodeOffice.setNodeName("Name");
                        nodeOffice.setNodeValue(officeConnector.getName());

                        IXMLNode nodeOfficeToken;
                        nodeOfficeToken = nodeOfficeRoot.addNew();
                        // The token-based connectors, Office 365 and Google Mail, get their token
                        // as a plain child node. The remaining optional fields are written through
                        // Util.set.
                        nodeOfficeToken.setNodeName("token");
                        nodeOfficeToken.setNodeValue(jEmailData.getStringForKey("Token"));

                        Util.set(nodeOfficeRoot, "AutoCC", jEmailData.getStringForKey("AutoCC"));
                        Util.set(nodeOfficeRoot, "AutoBCC", jEmailData.getStringForKey("AutoBCC"));

                        StringWriter swOffice = new StringWriter();
                        DocWriter.getInstance().write(swOffice, nodeOfficeRoot);
                        String strOfficeXML = swOffice.toString();
                        sender = officeConnector.getSender(strOfficeXML);
                        break;

                    case "Microsoft Exchange":
                        // Fully qualified because the simple name Connector already refers to the
                        // imported Office 365 class.
                        ingen.oasis.inbox.connector.exchange.Connector exchangeConnector = new ingen.oasis.inbox.connector.exchange.Connector();
                        XMLNode nodeExchangeRoot = new XMLNode();
                        nodeExchangeRoot.setNodeName("EMail");
                        IXMLNode nodeExchange;
                        nodeExchange = nodeExchangeRoot.addNew();
                        nodeExchange.setNodeName("Name");
                        nodeExchange.setNodeValue(exchangeConnector.getName());

                        // Exchange is configured with server, address and login credentials plus a
                        // Debug value, rather than a token.
                        Util.set(nodeExchangeRoot, "Server", jEmailData.getStringForKey("Server"));

                        Util.set(nodeExchangeRoot, "EmailAddress", jEmailData.getStringForKey("EmailAddress"));

                        Util.set(nodeExchangeRoot, "User", jEmailData.getStringForKey("User"));
                        Util.set(nodeExchangeRoot, "Password", jEmailData.getStringForKey("Password"));
                        Util.set(nodeExchangeRoot, "Domain", jEmailData.getStringForKey("Domain"));

                        Util.set(nodeExchangeRoot, "AutoCC", jEmailData.getStringForKey("AutoCC"));
                        Util.set(nodeExchangeRoot, "AutoBCC", jEmailData.getStringForKey("AutoBCC"));
                        Util.set(nodeExchangeRoot, "Debug", jEmailData.getStringForKey("Debug"));

                        StringWriter swExchange = new StringWriter();
                        DocWriter.getInstance().write(swExchange, nodeExchangeRoot);
                        String strExchangeXML = swExchange.toString();
                        sender = exchangeConnector.getSender(strExchangeXML);

                        break;

                    case "Google Mail":
                        ingen.oasis.inbox.connector.gmail.Connector gmailConnector = new ingen.oasis.inbox.connector.gmail.Connector();
                        XMLNode nodeGmailRoot = new XMLNode();
                        nodeGmailRoot.setNodeName("EMail");
                        IXMLNode nodeGmail;
                        nodeGmail = nodeGmailRoot.addNew();
                        nodeGmail.setNodeName("Name");
                        nodeGmail.setNodeValue(gmailConnector.getName());

                        IXMLNode nodeGmailToken;
                        nodeGmailToken = nodeGmailRoot.addNew();
                        nodeGmailToken.setNodeName("token");
                        nodeGmailToken.setNodeValue(jEmailData.getStringForKey("Token"));

                        Util.set(nodeGmailRoot, "AutoCC", jEmailData.getStringForKey("AutoCC"));
                        Util.set(nodeGmailRoot, "AutoBCC", jEmailData.getStringForKey("AutoBCC"));

                        StringWriter swGmail = new StringWriter();
                        DocWriter.getInstance().write(swGmail, nodeGmailRoot);
                        String strGmailXML = swGmail.toString();
                        sender = gmailConnector.getSender(strGmailXML);
                        break;

                    default:
                        // sender stays null here, so the null-sender branch below runs as well and
                        // replaces this Error text with "No email sender found".
                        jResponse.set("Sent", false);
                        jResponse.set("Error", "Unsupported Email Connector");
                        break;
                }
                if (sender != null) {
                    SMessage msg = new SMessage();
                    // The From address always comes from emailData's EmailAddress. For Exchange
                    // the same value also went into the configuration, but for token connectors it
                    // is used only here.
                    if (NString.blank(jEmailData.getStringForKey("EmailAddress"))) {
                        jResponse.set("Error", "No email address");
                        jResponse.set("Sent", false);
                    } else {
                        SAddress address = new SAddress();
                        address.setEMailAddress(jEmailData.getStringForKey("EmailAddress"));
                        msg.setFrom(address);
                        // The recipient, subject and body are fixed. Only the From address and the
                        // connector vary between tests.
                        msg.addTo(new SAddress("support@vendor.example"));
                        msg.setSubject("Test e-mail message");
                        msg.setContent("text/plain", "User is testing an email message in OASIS. Please reply.");
                        // If sending throws, the token is not saved and the catch below reports
                        // the failure.
                        sender.send(msg);

                        // Runs only after a successful send. The area is keyed by the current
                        // user's ID, so the token lands in that user's own preferences.
                        IArea area = new OldUserArea(ctx.getUserContext(), ctx.getUserContext().getUserID());
                        EmailSenderFactory.getInstance().saveNewAccessToken(ctx.getUserContext(), sender, area, false);
                        jResponse.set("Sent", true);
                        jResponse.set("Message", "Email was sent to OASIS support. Look for a reply in your email for account: "
                                + jEmailData.getStringForKey("EmailAddress"));
                    }
                } else {
                    jResponse.set("Error", "No email sender found");
                    jResponse.set("Sent", false);
                }

            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            // Sent and Error are overwritten here regardless of what the branches above set.
            jResponse.set("Sent", false);
            jResponse.set("Error", ex.getMessage());
        }
        return jResponse;
    }

}
