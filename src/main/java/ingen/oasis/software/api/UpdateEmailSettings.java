/*
 * Stores a user's e-mail settings: the connector configuration, the account address and the
 * message signature. It reads the EmailConnector object inside "emailData" and builds the same
 * "EMail" XML document that the test-send handler builds for that connector. That document is
 * saved as the user preference "ingen.connector". It then creates or updates the user's phone
 * entry of kind "EMail" with the address, and the "istad_swing_Message_Signature" preference with
 * the signature. The reply is a new object with Saved=true; on any exception, only ErrorMessage is
 * set on the passed-in response.
 */
package ingen.oasis.software.api;

import ingen.oasis.inbox.connector.Util;
import ingen.oasis.inbox.connector.office365.Connector;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.supervisor.CHSC_USER_PHONE;

import java.io.StringWriter;
import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class UpdateEmailSettings extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            JObject jData = getRequest(jRequest);
            JObject jUpdate = jData.getObjectForKey("emailData");
            return updateResell(ctx, jUpdate);

        } catch (Exception ex) {
            Debug.getInstance().log("Error updating email settings........");
            Debug.getInstance().log(ex);
            jResponse.set("ErrorMessage", "Error updating email settings");
            return jResponse;

        }
    }

    /**
     * There are two commits. The connector preference is committed first; the phone entry and
     * signature are committed together at the end. A failure in between leaves the new connector
     * stored but not the address or signature.
     */
    public JObject updateResell(APIContext ctx, JObject jUpdate) throws SQLException, Exception {
        JObject jResponse = new JObject();
        boolean bSaved = false;

        // jUpdate carries EmailConnector and Signature as sibling keys. If EmailConnector is
        // missing, the calls below fail and process reports the error.
        JObject jEmailConnector = jUpdate.getObjectForKey("EmailConnector");
        String strXML = null;
        switch (jEmailConnector.getStringForKey("Connector")) {
            case "Microsoft Office 365":
                Connector officeConnector = new Connector();
                XMLNode nodeOfficeRoot = new XMLNode();
                nodeOfficeRoot.setNodeName("EMail");
                IXMLNode nodeOffice;
                nodeOffice = nodeOfficeRoot.addNew();
                nodeOffice.setNodeName("Name");
                nodeOffice.setNodeValue(officeConnector.getName());

                IXMLNode nodeOfficeToken;
                nodeOfficeToken = nodeOfficeRoot.addNew();
                nodeOfficeToken.setNodeName("token");
                nodeOfficeToken.setNodeValue(jEmailConnector.getStringForKey("Token"));

                Util.set(nodeOfficeRoot, "AutoCC", jEmailConnector.getStringForKey("AutoCC"));
                Util.set(nodeOfficeRoot, "AutoBCC", jEmailConnector.getStringForKey("AutoBCC"));

                StringWriter swOffice = new StringWriter();
                DocWriter.getInstance().write(swOffice, nodeOfficeRoot);
                strXML = swOffice.toString();
                break;

            case "Microsoft Exchange":
                ingen.oasis.inbox.connector.exchange.Connector exchangeConnector = new ingen.oasis.inbox.connector.exchange.Connector();
                XMLNode nodeExchangeRoot = new XMLNode();
                nodeExchangeRoot.setNodeName("EMail");
                IXMLNode nodeExchange;
                nodeExchange = nodeExchangeRoot.addNew();
                nodeExchange.setNodeName("Name");
                nodeExchange.setNodeValue(exchangeConnector.getName());

                Util.set(nodeExchangeRoot, "Server", jEmailConnector.getStringForKey("Server"));

                Util.set(nodeExchangeRoot, "EmailAddress", jEmailConnector.getStringForKey("EmailAddress"));
                Util.set(nodeExchangeRoot, "User", jEmailConnector.getStringForKey("User"));
                Util.set(nodeExchangeRoot, "Password", jEmailConnector.getStringForKey("Password"));
                Util.set(nodeExchangeRoot, "Domain", jEmailConnector.getStringForKey("Domain"));


                Util.set(nodeExchangeRoot, "AutoCC", jEmailConnector.getStringForKey("AutoCC"));
                Util.set(nodeExchangeRoot, "AutoBCC", jEmailConnector.getStringForKey("AutoBCC"));
                Util.set(nodeExchangeRoot, "Debug", jEmailConnector.getStringForKey("Debug"));

                StringWriter swExchange = new StringWriter();
                DocWriter.getInstance().write(swExchange, nodeExchangeRoot);
                strXML = swExchange.toString();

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
                nodeGmailToken.setNodeValue(jEmailConnector.getStringForKey("Token"));

                Util.set(nodeGmailRoot, "AutoCC", jEmailConnector.getStringForKey("AutoCC"));
                Util.set(nodeGmailRoot, "AutoBCC", jEmailConnector.getStringForKey("AutoBCC"));

                StringWriter swGmail = new StringWriter();
                DocWriter.getInstance().write(swGmail, nodeGmailRoot);
                strXML = swGmail.toString();
                break;

            default:
                // An unrecognised connector still saves, with this literal text stored as the
                // preference value in place of XML.
                strXML = "Email not configured";
                break;
        }
        // Every branch above assigns strXML, so this check only skips the save when the assigned
        // text is blank.
        if (!NString.blank(strXML)) {
            // The preference is looked up by user ID and name, and a new row bound to the user is
            // created only when none exists.
            CHSC_USERPREFERENCES userPref = CHSC_USERPREFERENCES.getPreference(ctx.getConnection(), ctx.getUserContext().getUserID(), "ingen.connector");
            if (userPref == null) {
                userPref = new CHSC_USERPREFERENCES();
                userPref.setVarName("ingen.connector");
                userPref.setUserID(ctx.getUserContext().getUserID());
            }

            userPref.setVarValue(strXML);

            userPref.save(ctx.getConnection());

            ctx.getUserContext().commit();
        }

        // The account's e-mail address is kept as a user phone entry of kind "EMail"
        CHSC_USER_PHONE ph = CHSC_USER_PHONE.getPhoneByKind(ctx.getConnection(), ctx.getUserContext().getUserID(), "EMail");
        if (ph == null) {
            // Sequence -100 and kind "EMail" are set only on creation, so an existing entry keeps
            // its sequence.
            ph = (CHSC_USER_PHONE) ctx.getUserContext().getUser().newPhone();
            ph.setSequence(-100);
            ph.setKind("EMail");
        }
        // The number and the "." extension are overwritten on every call. This save is not
        // committed until the commit after the signature.
        ph.setPhoneNumber(jEmailConnector.getStringForKey("EmailAddress"));
        ph.setExtension(".");
        ph.save(ctx.getConnection());


        // Follows the same lookup-or-create pattern as the connector preference, but the signature
        // value comes from jUpdate, not EmailConnector.
        CHSC_USERPREFERENCES sigPref = CHSC_USERPREFERENCES.getPreference(ctx.getConnection(), ctx.getUserContext().getUserID(), "istad_swing_Message_Signature");
        if (sigPref == null) {
            sigPref = new CHSC_USERPREFERENCES();
            sigPref.setVarName("istad_swing_Message_Signature");
            sigPref.setUserID(ctx.getUserContext().getUserID());
        }
        sigPref.setVarValue(jUpdate.getStringForKey("Signature"));
        sigPref.save(ctx.getConnection());
        ctx.getUserContext().commit();

        bSaved = true;
        jResponse.set("Saved", bSaved);

        return jResponse;
    }
}
