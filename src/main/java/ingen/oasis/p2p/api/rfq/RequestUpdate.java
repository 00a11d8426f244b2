package ingen.oasis.p2p.api.rfq;

import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.SessionContext;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

/**
 * Returns manufacturer RFQ responses for the session's representative, read from the JSON notes of
 * attachments tagged P2PRFQ/ReceivedFromMFG.
 */
public class RequestUpdate implements IProcess {

    public RequestUpdate() {
        super();
    }

    @Override
    public void process(final SessionContext sc,
                        final JObject response,
                        final JObject joPayload) throws Exception {
        // The context closes on every path. Errors never propagate: they are logged and reported
        // as "Error" text with "responses" set to "error".
        try (UserContext tempContext = sc.startTransaction()) {
            JArray ja = scanForResponsesToSend(tempContext, sc.getRepresentativeDBID());
            // An empty result is the string "none", not an empty array, so clients see either a
            // string or an array under "responses".
            if (ja.getSize() == 0) {
                response.set("responses", "none");
            } else {
                response.set("responses", ja);
                tempContext.commit();
            }
        } catch (Exception ex) {
            Debug.getInstance().logStackTrace(ex);
            response.set("Error", ex.toString());
            response.set("responses", "error");
        }
    }

    private static JArray scanForResponsesToSend(final UserContext context,
                                                 final String strRepDBID) throws Exception {
        JArray ja = new JArray();
        // Load up QUOTE ATTACHMENT entries marked as P2PRFQ with subvalue of ReceivedFromMFG
        //  - these entries are RFQ-Responses from a Manufacturer to a Representative
        CHSC_QUOTE_ATTACHMENTS[] attchs = CHSC_QUOTE_ATTACHMENTS.getTagAttachmentsByTagValue(
                      context, strRepDBID, "P2PRFQ", "ReceivedFromMFG");
        // Every attachment found is retagged ReturnedToRep, including ones with no "from" or a
        // different sender, so those are never sent later either.
        for (CHSC_QUOTE_ATTACHMENTS attch : attchs) {
            String strJSON = attch.getNote();
            JObject jo = new JObject(strJSON);
            if (jo.hasKey("from")) {
                JObject joFrom = jo.getObjectForKey("from");
                if (joFrom.hasKey("senderDBID")) {
                    // Make sure the entry we just found is actually for this rep
                    if (joFrom.getStringForKey("senderDBID").equalsIgnoreCase(strRepDBID)) {
                        ja.add(jo);
                    }
                }
            }
            // Mark the entry as returned so it is not sent again
            attch.setTagValue("ReturnedToRep");
            attch.save(context.getAnyConnection());
        }
        // This commit makes the retagging durable whatever the caller does next.
        context.commit();
        return ja;
    }






}
