package ingen.oasis.p2p.api.rfq;

import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.SessionContext;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import java.sql.Connection;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Checks O2O-Quote XML attachments for the representative, found by representative ID, and returns
 * the raw XML instead of JSON notes.
 */
public class RequestUpdateV2 implements IProcess {


    /**
    * Checks for RFQ response availability for a specific Rep that is logged into the SrvComm process
    */
    @Override
    public void process(SessionContext sc, JObject response, JObject joPayload) throws Exception {
        try (UserContext tempContext = sc.startTransaction()) {
            // Scan for any RFQ response CHSC_QUOTE_ATTACHMENT records for the Representative
            JArray jaO2OEntries = scanForResponseToSend(tempContext, sc.getRepresentativeID());
            if (!jaO2OEntries.isEmpty()) {
                response.set("responses", jaO2OEntries);
                // Context updates are only made in the called process, return occurs after scanForResponseToSend
            } else {
                // No responses
                response.set("responses", "none");
            }

        }
        catch (Exception ex) {
            Debug.getInstance().logStackTrace(ex);
            response.set("Error", ex.toString());
            response.set("responses", "error");
        }
    }

    /**
    * Return uncollected O2O Responses
    */
    private static JArray scanForResponseToSend(final UserContext context, final String strRepID) throws Exception {
        JArray jaO2OEntries = new JArray();
        Connection conn = null;
        // All quote attachments for the representative are loaded. The tag and content checks
        // below decide which of them are returned.
        ArrayList<IAttachment> alAttachments = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachmentsForRepresentative(context, strRepID);
        for (IAttachment attachment : alAttachments) {
            CHSC_QUOTE_ATTACHMENTS quoteAttachment = (CHSC_QUOTE_ATTACHMENTS)attachment;
            String strQuoteTag = quoteAttachment.getTagValue();
            // No need to process uncollected entries if they are already flagged as 'collected'
            if (!NString.equals(strQuoteTag, "ReturnedToRep")) {
                // Retrieve the actual attachment
                byte[] bytesO2OResponse = quoteAttachment.getAttachment(context);
                // Null or empty attachments are skipped without retagging, so they are read again
                // on every call.
                if (bytesO2OResponse != null && bytesO2OResponse.length > 0) {
                    // We could have several valid and invalid attachments, filter out all attachments that are not O2O
                    String strO2OXML = new String(bytesO2OResponse);
                    // Retrieve O2O document Root Node
                    IXMLNode nRootNode = DocReader.getInstance().parse(strO2OXML, true);
                    // Only documents whose root is O2O-Quote and that have children are returned
                    // and retagged. Any other document stays untagged and is parsed again on each
                    // scan.
                    if (nRootNode != null && NString.equals(nRootNode.getNodeName(), "O2O-Quote") && nRootNode.getChildren() != null) {
                        JObject joO2OEntry = new JObject();
                        // TO DO : In the future, we might want to add some more information to the 'joO2OEntry' object like the Manufacturer Name and DBID, etc.
                        joO2OEntry.set("O2O-Quote", strO2OXML);
                        jaO2OEntries.add(joO2OEntry);
                        // Mark the entry as returned so it is not sent again
                        quoteAttachment.setTagValue("ReturnedToRep");
                        // The connection is fetched on the first save and reused for the rest of
                        // the loop.
                        if (conn == null) {
                            conn = context.getAnyConnection();
                        }
                        quoteAttachment.save(conn);
                    }
                }
            }
        }
        // This commit runs even when nothing was retagged.
        context.commit();
        return jaO2OEntries;
    }

    /**
    * Intended to check whether the passed Manufacturer response attachment matches an O2O-RFQ;
    * currently always returns false
    */
    public boolean isMatchingMfgQuoteForRequest(final UserContext context, final CHSC_QUOTE_ATTACHMENTS attachment) throws Exception {
        boolean bAttachmentFound = false;
        // Retrieve the actual attachment
        byte[] bytes = attachment.getAttachment(context);
        if (bytes != null) {
            IXMLNode nRoot = DocReader.getInstance().parse(new String(bytes), true);
            if (nRoot != null && nRoot.getNodeAtPath("O2O-RFQ") != null && nRoot.getNodeAtPath("O2O-RFQ").getChildren() != null) {
                for (IXMLNode nChildNode : nRoot.getNodeAtPath("O2O-RFQ").getChildren()) {
                    // TO DO : Complete this method if needed in future
                    nChildNode.getAttributeValue("value");
                }
            }
        }
        return bAttachmentFound;
    }

}
