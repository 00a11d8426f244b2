/*
 * Accepts a P2P request for quote from a representative. process opens a transaction,
 * saveQuoteFromPayload creates a new local quote, and saveAttachment stores the whole JSON payload
 * as a quote attachment tagged P2PRFQ/ReceivedFromRep before the context is committed. The outcome
 * is reported through the response's 'accepted' flag, and any exception is logged and its text
 * returned under 'Error'.
 */
package ingen.oasis.p2p.api.rfq;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.SessionContext;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

public class SendRFQ implements IProcess {

    public SendRFQ() {
        super();
    }

    @Override
    public void process(final SessionContext sc,
                        final JObject response,
                        final JObject joPayload) throws Exception {
        try (UserContext tempContext = sc.startTransaction()) {
            // The status string returned here is not copied into the response, so 'accepted' is
            // true whenever no exception is thrown, including the 'No Payload' and 'Unable to
            // create Quote' outcomes.
            saveQuoteFromPayload(tempContext, joPayload);
            response.set("accepted", true);
        } catch (Exception ex) {
            Debug.getInstance().logStackTrace(ex);
            response.set("Error", ex.toString());
            response.set("accepted", false);
        }
    }

    /**
     * Returns 'Accepted' only after the attachment is saved and the context committed; when the
     * factory yields no quote or the payload has no JSON, nothing is saved and a status string is
     * returned instead.
     */
    public static String saveQuoteFromPayload(final UserContext context,
                                              final JObject joPayload) throws Exception {

        // Generate new Quote to attach the request to
        CHSC_QUOTE quote = CHSC_QUOTE_Factory
                .getInstance().newCHSC_QUOTE(context);
        if (quote != null) {
            // Handle P2P Request for Quote here
            //  - DBID and Quote ID will be for quote in source Rep App
            if (joPayload.getJSON() != null) {
                saveAttachment(quote, joPayload);
                context.commit();
                return "Accepted";
            }
            else {
                return "No Payload";
            }
        }
        else {
            return "Unable to create Quote";
        }
    }

    private static void saveAttachment(final CHSC_QUOTE quote, final JObject joPayload)
                    throws Exception {
        //joPayload is the request for quote
        // quote holds the created quote
        JObject joQuote = joPayload.getObjectForKey("quote");
        String strDBID = joQuote.getStringForKey("quoteDBID");
        int nQuoteID = joQuote.getIntegerForKey("quoteID");
        int nRequestID = joQuote.getIntegerForKey("requestID");
        // The request ID, quote DBID and quote ID come from the payload's 'quote' object, and the
        // entire payload JSON is kept in the attachment note so it can be read back later as one
        // document.
        CHSC_QUOTE_ATTACHMENTS attach = new CHSC_QUOTE_ATTACHMENTS(quote.getContext(), quote);
        attach.setAttachmentID(nRequestID);
        attach.setDBID(strDBID);
        attach.setQuoteID(nQuoteID);
        attach.setCreateUserID("OASIS");
        attach.setDescription("P2PRFQ");
        attach.setNote(joPayload.getJSON());
        // Tag key P2PRFQ with value ReceivedFromRep marks the record as a newly received request
        // from a representative.
        attach.setTagKey("P2PRFQ");
        attach.setTagValue("ReceivedFromRep");
        attach.save(quote.getContext().getAnyConnection());
    }

    private static void saveLines(final JArray jaLines,
                                  final QuoteTransactionSet tset)
            throws SQLException {
        // Adds one transaction-set row per JSON line, in array order. Notes, description and type
        // fall back to empty strings, while quantity, target price, manufacturer and part number
        // are read without defaults. The full line JSON is kept as the row's internal note.
        for (int nLine = 0;nLine < jaLines.getSize();++nLine) {
            JObject joLine = jaLines.getObject(nLine);
            BigDecimal bdQty = joLine.getBigDecimalForKey("quantity");
            String strNotes = joLine.getStringForKey("notes", "");
            BigDecimal bdTarget = joLine.getBigDecimalForKey("targetPrice");
            String strMFG = joLine.getStringForKey("mfgID");
            String strDescription = joLine.getStringForKey("description", "");
            String strPartNumber = joLine.getStringForKey("partNumber");
            String strType = joLine.getStringForKey("type", "");
            IQuoteTransactionSetRow row = tset.addRow();
            row.setQuantity(bdQty);
            row.setLineNote(strNotes);
            row.setMFGTarget(bdTarget);
            row.setManufacturerID(strMFG);
            row.setLineINote(joLine.getJSON());
            row.setDescription(strDescription);
            row.setPartNumber(strPartNumber);
            row.setType(strType);
        }
    }


}
