/*
 * Turns a P2P request-for-quote JSON payload into an O2O RFQ document and queues it as an outgoing
 * RFQ transaction. process opens a transaction, and createQuoteO2O fills the document's header,
 * sender and manufacturer parties, specifiers and lines from the payload. The result is wrapped in
 * an RFQEnvelope and added to a new MasterEnvelope of type RFQ. getRepresentative runs before the
 * project name and later fields are set, so a blank or unknown sender DBID aborts the request
 * early. Any exception is logged and reported as 'accepted' false, with its text under 'Error'.
 */
package ingen.oasis.p2p.api.rfq;

import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPartyFactory;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.IRFQLine;
import ingen.oasis.o2o.Messages;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.interapp.Mapper;
import ingen.oasis.p2p.api.IProcess;
import ingen.oasis.p2p.api.SessionContext;

import istad.chs.UserContext;
import istad.chs.datatransfer.MasterEnvelope;
import istad.chs.datatransfer.RFQEnvelope;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.math.BigDecimal;
import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class SendRFQV2 implements IProcess {

    @Override
    public void process(SessionContext sc, JObject response, JObject joPayload) throws Exception {
        try (UserContext contextT = sc.startTransaction()) {
            IRFQ rfqDoc = createQuoteO2O(contextT, joPayload);
            // Create a new MasterEnvelope for the RFQ
            MasterEnvelope env = new MasterEnvelope(contextT, "RFQ");
            Messages msgs = new Messages();
            // Add RFQ transaction
            env.addTransactionNoDuplicate(new RFQEnvelope(contextT, rfqDoc, msgs.toString()), msgs.toString());
            response.set("accepted", true);
        } catch (Exception ex) {
            Debug.getInstance().logStackTrace(ex);
            response.set("Error", ex.toString());
            response.set("accepted", false);
        }
    }

    /**
     * Generates an O2O XML Document from the passed P2P JObj JSON
     */
    private IRFQ createQuoteO2O(final UserContext context, final JObject joPayload) throws Exception {
        IRFQ doc = (IRFQ)Routines.getDocumentFactory().newDocument(1);
        doc.setFromBusinessModel("R");

        // Looked up first so the rep's stored name can go into both the project name and the From
        // party; this call throws when the sender DBID is blank or unknown.
        String strRepName = getRepresentative(context, joPayload);

        JObject joQuote = joPayload.getObjectForKey("quote");

        String strProjectName = joQuote.getStringForKey("projectName");
        // For example, projectName 'Lobby' sent by a rep stored as 'East' gives 'Lobby From Rep
        // East'; with no 'from' object the rep name is empty, giving 'Lobby From Rep '.
        String strName = strProjectName + " From Rep " + strRepName;
        doc.setProjectName(strName);

        String strCity = joQuote.getStringForKey("locationCity", "");
        doc.setLocationCity(strCity);

        String strState = joQuote.getStringForKey("locationState", "");
        doc.setLocationState(strState);

        Date dtBid = joQuote.getDateForKey("bidDate");
        doc.setBidDate(dtBid);

        // quoteNumber is read twice: as text for the quote number and as a BigDecimal for the
        // reference ID.
        String strQuoteNumber = joQuote.getStringForKey("quoteNumber", "");
        doc.setMyQuoteNumber(strQuoteNumber);

        BigDecimal bdRef = joQuote.getBigDecimalForKey("quoteNumber");
        doc.setMyReferenceID(bdRef);

        String strDBID = joQuote.getStringForKey("quoteDBID", "");
        doc.setMyQuoteDBID(strDBID);

        BigDecimal bdQuoteID = joQuote.getBigDecimalForKey("quoteID");
        doc.setMyQuoteID(bdQuoteID);

        String strNote = joQuote.getStringForKey("", "");
        doc.setNotes(strNote);

        JObject joFrom = joPayload.getObjectForKey("from");

        // strName is reused here to hold the sender DBID for the document's From DBID, and
        // senderDBTime becomes the document date.
        strName = joFrom.getStringForKey("senderDBID", "");
        doc.setFromDBID(strName);

        Date dtFrom = joFrom.getDateForKey("senderDBTime");
        doc.setDocumentDate(dtFrom);

        // Representative Party
        IPartyFactory pf = Routines.getPartyFactory();
        IParty party = pf.getParty();
        party.setRole("Representative");
        party.setName(strRepName);
        party.setLine1(joFrom.getStringForKey("Line1", ""));
        party.setLine2(joFrom.getStringForKey("Line2", ""));
        party.setLineCO("");
        party.setCity(joFrom.getStringForKey("City", ""));
        party.setState(joFrom.getStringForKey("State", ""));
        party.setZip(joFrom.getStringForKey("Zip", ""));
        party.setCounty("");
        party.setCountry(joFrom.getStringForKey("Country", ""));
        party.setAccount(joFrom.getStringForKey("account", ""));
        doc.setFrom(party);

        JObject joTo = joPayload.getObjectForKey("to");

        // Manufacturer Party
        party = pf.getParty();
        party.setRole("Manufacturer");
        // Perform Mapping of MFGID in JOBJ to CHS MFGID using the Map Class
        Mapper mapper = new Mapper();
        // The sender DBID and the payload's target id are mapped to a local manufacturer ID; when
        // the mapping comes back blank, the raw 'to' id is used unchanged.
        String strMappedMFGID = mapper.getManufactuerID(context, joFrom.getStringForKey("senderDBID", ""), joTo.getStringForKey("id", ""));
        if (!NString.isBlank(strMappedMFGID)) {
            party.setManufacturerID(strMappedMFGID);
        }
        else {
            party.setManufacturerID(joTo.getStringForKey("id", ""));
        }
        doc.setTo(party);

        // Specifier Parties if any
        JArray jaSpecifiers = joPayload.getArrayForKey("specifiers");
        for (int nIndex=0;nIndex < jaSpecifiers.getSize();nIndex++) {
            JObject joSpecifier = jaSpecifiers.getObject(nIndex);
            String strRole = joSpecifier.getStringForKey("role", "");
            String strAcct = joSpecifier.getStringForKey("account", "");
            String strName2 = joSpecifier.getStringForKey("name", "");
            // A specifier is added only when role, account and name are all non-blank; entries
            // missing any of them are skipped without error.
            if (!NString.isBlank(strRole) && !NString.isBlank(strAcct) && !NString.isBlank(strName2)) {
                party = pf.getParty();
                party.setRole(strRole);
                party.setAccount(strAcct);
                party.setName(strName2);
                doc.addSpecifier(party);
            }
        }

        // Lines
        JArray jaQuoteLines = joPayload.getArrayForKey("lines");
        // Each JSON line becomes one RFQ line in array order. Text fields default to empty
        // strings, while quantity, target price, lineUID and unitQuantityCount are read without
        // defaults.
        for (int nIndex=0;nIndex < jaQuoteLines.getSize();nIndex++) {
            JObject joQuoteLine = jaQuoteLines.getObject(nIndex);
            IRFQLine lineDoc = doc.addLine();
            lineDoc.setQuantity(joQuoteLine.getBigDecimalForKey("quantity"));
            lineDoc.setFixtureType(joQuoteLine.getStringForKey("type", ""));
            lineDoc.setMyManufacturerID(joQuoteLine.getStringForKey("mfgID", ""));
            lineDoc.setCatalogNumber(joQuoteLine.getStringForKey("catalogNumber", ""));
            lineDoc.setDescription(joQuoteLine.getStringForKey("description", ""));
            lineDoc.setNotes(joQuoteLine.getStringForKey("notes", ""));
            lineDoc.setTargetPrice(joQuoteLine.getBigDecimalForKey("targetPrice"));
            lineDoc.setMyLineUID(joQuoteLine.getBigDecimalForKey("lineUID"));
            lineDoc.setPartQuantity(joQuoteLine.getStringForKey("partQuantity", ""));
            lineDoc.setUnitQuantityCount(joQuoteLine.getBigDecimalForKey("unitQuantityCount"));
        }

        return doc;

    }

    /**
     * Returns the representative name stored for the payload's from.senderDBID, or an empty string
     * when the payload has no 'from' object. A blank DBID throws before any lookup and is not
     * logged. Lookup failures, including an unmatched DBID, log the full payload JSON and the
     * exception and are then rethrown.
     */
    public String getRepresentative(final UserContext context, final JObject joPayload) throws Exception {
        String strRepName = "";
        JObject joFrom = joPayload.getObjectForKey("from");
        if (joFrom == null) {
            return strRepName;
        }
        String strDBID = joFrom.getStringForKey("senderDBID");
        if (NString.isBlank(strDBID)) {
            throw new Exception("Bad JSON request - no 'senderDBID' found in 'from' information");
        }
        else {
            try {
                CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance()
                                                                      .getRepresentativeByDBID(
                                                                              context.getAnyConnection(),
                                                                              strDBID);
                if (rep == null) {
                    throw new Exception("Representive Request for Quote not recognized for DBID " + strDBID + "\nCheck Representative Contact entries for missing DBID");
                }

                strRepName = rep.getRepresentativeName();
            }
            catch (Exception ex) {
                Debug.getInstance().log("P2P Processing for RFQ");
                Debug.getInstance().log("Error attempting to process RFQ request from representative");
                Debug.getInstance().log("Request Content...");
                Debug.getInstance().log(joPayload.getJSON());
                Debug.getInstance().log(ex);
                throw ex;
            }
        }
        return strRepName;
    }

    public void logError(Exception ex) {

    }


}
