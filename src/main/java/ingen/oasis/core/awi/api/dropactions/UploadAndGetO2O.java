/*
 * Builds one JSON answer describing uploaded O2O documents so a client can decide how to import
 * them. Each file is turned into a document by one of three routes, chosen by extension: a zipped
 * .O2OZ read as XML, a PDF or e-mail passed through a translator, or raw bytes parsed as XML. When
 * none of these yields a document, a general drop translation is tried as a fallback. A document
 * whose reference DBID equals this database's is refused. Every other document is sorted by type,
 * which sets header, file name, action and type labels; finds existing orders or quotes it may
 * match; and gathers sender or manufacturer IDs that have no local mapping. Each document is then
 * rendered to a temporary PDF whose name goes into the answer. Every file writes into the same
 * response object, so for keys that more than one file sets, the later file's values replace the
 * earlier ones.
 */
package ingen.oasis.core.awi.api.dropactions;

import ingen.oasis.core.DropActions;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.o2o.IChangeOrder;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IDocumentFactory;
import ingen.oasis.o2o.IInvoice;
import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.INewOrder;
import ingen.oasis.o2o.IOrderLine;
import ingen.oasis.o2o.IOrderRoutines;
import ingen.oasis.o2o.IOrderStatus;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPriceList;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteBreakout;
import ingen.oasis.o2o.IQuoteBreakoutLine;
import ingen.oasis.o2o.IQuoteBreakoutManufacturer;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.IQuoteRoutines;
import ingen.oasis.o2o.IRFQ;
import ingen.oasis.o2o.IRFQLine;
import ingen.oasis.o2o.ISpecificationRegistration;
import ingen.oasis.o2o.ISpecificationRegistrationLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.data.O2O_CUSTOMERMAP;
import ingen.oasis.o2o.data.O2O_MANUFACTURERMAP;
import ingen.oasis.o2o.data.O2O_REPRESENTATIVEMAP;
import ingen.oasis.o2o.interapp.Mapper;
import ingen.oasis.o2o.interapp.PATDropTranslator;
import ingen.oasis.orders.o2o.OrderRoutines;

import istad.chs.DBLogin;
import istad.chs.datatransfer.Transaction;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.PrinterJob;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.sql.DBObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

/**
 * Drop action with no fields, so all working state lives in locals of process.
 */
public class UploadAndGetO2O implements IDropAction {

    /**
     * Walks every uploaded file and returns a single JObject. The response parameter is not read.
     * strURI, when not blank, names an object the files were dropped on. Only quote responses and
     * specification registrations use it, to skip the search for matching quotes.
     */
    @Override
    public JObject process(
            APIContext ctx,
            IMonitor mon,
            JObject response,
            JObject request,
            String strURI,
            ArrayList<File> files
    ) throws Exception {
        // Created once outside the file loop, so every file adds keys to the same object and a
        // later file replaces any key an earlier one set.
        JObject jResponse = new JObject();
        // These labels are declared outside the loop and are never reset per file. A document type
        // that assigns none of them reuses the previous file's values, or the empty defaults on
        // the first file. Once a price list clears bShowEarnings, it stays false for the files
        // after it.
        String strHeader = "";
        boolean bShowEarnings = true;
        String strFileName = "";
        String strO2OAction = "";
        String strType = "";

        // With an empty list the loop never runs and an empty JObject is returned.
        for (File file : files) {
            String strXML = "";
            IDocument doc = null;

            // toUpperCase makes the extension test case-insensitive, so "order.o2oz" and
            // "ORDER.O2OZ" both take the zipped-XML path.
            if (file.getName().toUpperCase().endsWith(".O2OZ")) {
                // if Z file - look inside to find XML
                strXML = istad.io.File.getStringZ(file);
            } else if (file.getName().toUpperCase().endsWith(".PDF") || file.getName().toUpperCase().endsWith(".EML")
                    || file.getName().toUpperCase().endsWith(".MSG")
            ) {
                // if PDF or e-mail file - translate
                PATDropTranslator patTranslator = new PATDropTranslator();
                // A translator result that is not an IDocument is ignored, which leaves doc null
                // and strXML blank, so neither the factory parse nor the rendering runs for it
                // until the fallback further down.
                Object obj = patTranslator.translate(ctx.getUserContext(), null, file);
                if (obj != null && obj instanceof IDocument) {
                    doc = (IDocument) obj;
                }
            } else {
                // otherwise try parsing as XML
                strXML = new String(istad.io.File.getBytes(file));
            }

            IDocumentFactory fact = Routines.getDocumentFactory();
            // Parsing happens only when the translator produced nothing and text was read, so a
            // translated PDF or e-mail is never parsed a second time.
            if (doc == null && !NString.isBlank(strXML)) {
                doc = fact.createDocumentFromXML(strXML);
            }
            DBObject dbo = null;

            IMapper mapper = Routines.getMapper();

            // The first transaction DBO of the drop target is stored in dbo. It replaces the quote
            // search below only when it is a CHSC_QUOTE.
            if (!NString.isBlank(strURI)) {
                URIToObject uto = new URIToObject(strURI);
                dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
            }

            // Fallback for files that neither route turned into a document, including PDFs or
            // e-mails the translator could not read.
            if (doc == null) {
                // fall back to the general drop translation
                Object obj = DropActions.getInstance().translate(ctx.getUserContext(), null, file);
                if (obj != null) {
                    if (obj instanceof IDocument) {
                        doc = (IDocument) obj;
                    } else if (obj instanceof Transaction) {
                        Transaction t = (Transaction) obj;
                        if (t.getDBO(ctx.getUserContext()) != null) {
                            jResponse.set("URI", ObjectTypeRegistry.getInstance().getURI(t.getDBO(ctx.getUserContext())));
                        }
                    }
                }
            }

            if (doc != null) {

                // Unmapped IDs are collected in sets so each appears once in the mapping lists.
                // Only unmapped manufacturer IDs are added, so the contains check skips repeat
                // lookups for an ID already known to be unmapped. A mapped ID is looked up again
                // for every line that carries it.
                HashSet<String> hsManufacturers = new HashSet<String>();
                HashSet<String> hsRepresentatives = new HashSet<String>();
                HashSet<String> hsCustomers = new HashSet<String>();
                // The Error key is set here, but the method does not return. The mapping checks
                // below are skipped, leaving the three sets empty. The PDF rendering after the
                // if/else still runs, using whatever labels are left from an earlier file.
                if (NString.equals(doc.getMyReferenceDBID(), DBLogin.getDBID())) {
                    jResponse.set("Error", "Attempted to import an O2O document sent from this database - not allowed as the result might cause data loss.");
                } else {
                    IParty partyFrom = doc.getFrom();

                    if (doc instanceof INewOrder) {
                        strHeader = "New order: " + partyFrom.getName() + " " + partyFrom.getCity() + " " + partyFrom.getState();
                        // The file name joins sender DBID and reference ID and then strips spaces
                        // and punctuation, including the joining underscore. For example "AB 12"
                        // and "Q-7" give "AB 12_Q-7", then "AB12Q7", then "PO AB12Q7".
                        strFileName = doc.getFromDBID() + "_" + doc.getMyReferenceID();
                        strFileName = NString.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
                        strFileName = "PO " + strFileName;
                        strO2OAction = "Create";
                        strType = "CreateOrders";

                        boolean bMustSelect = false;

                        INewOrder order = (INewOrder) doc;
                        // Order routines are created on first use and stored back into Routines,
                        // so later calls reuse the same OrderRoutines instance.
                        IOrderRoutines routines = Routines.getOrderRoutines();
                        if (routines == null) {
                            routines = new OrderRoutines();
                            Routines.setOrderRoutines(routines);
                        }
                        // Searches for existing POs that match the incoming order. A null or empty
                        // result leaves MustSelect false.
                        CHSC_PO[] POs = routines.locate(ctx.getUserContext(), order);
                        if (POs != null && POs.length > 0) {
                            JArray jPONumbers = new JArray();
                            CHSC_PO selectedPO = null;
                            // Every matching PO number is listed, but selectedPO ends up as the
                            // last element of the array. So with POs 100, 200 and 300, PONumbers
                            // holds all three and SelectedOrder describes 300.
                            for (CHSC_PO po : POs) {
                                jPONumbers.add(po.getPONumber());
                                selectedPO = po;
                            }

                            if (selectedPO != null) {
                                JObject jOrder = new JObject();
                                jOrder.set("PONumber", selectedPO.getPONumber());

                                jOrder.set("CSR", CHSC_USERS.getUserFullName(ctx.getUserContext(), selectedPO.getCSRUserID()));
                                // Selected is false so the client must confirm the suggested PO
                                // before it is used.
                                jOrder.set("Selected", false);
                                jOrder.set("URI", ObjectTypeRegistry.getInstance().getURI(selectedPO));
                                jResponse.set("SelectedOrder", jOrder);
                                jResponse.set("PONumbers", jPONumbers);
                                
                                // MustSelect turns true only when a matching PO exists. It is
                                // written below in both cases, so the key is always present for
                                // new orders.
                                bMustSelect = true;
                            }
                        }

                        jResponse.set("MustSelect", bMustSelect);

                        // These are the sender's PO number and notes from the document, not the
                        // number of any matched local PO.
                        jResponse.set("PONumber", order.getPONumber());
                        jResponse.set("Notes", order.getNotes());
                        if (order.getLines() != null) {
                            for (IOrderLine line : order.getLines()) {
                                // A blank manufacturer ID is skipped. A non-blank one counts as
                                // unmapped only when the mapper returns a blank local ID for this
                                // sender DBID and external ID.
                                if (!NString.isBlank(line.getMyManufacturerID()) && !hsManufacturers.contains(line.getMyManufacturerID())) {
                                    // check for mapping here
                                    String strMappedID = mapper.getManufactuerID(ctx.getUserContext(), doc.getFromDBID(), line.getMyManufacturerID());
                                    if (NString.isBlank(strMappedID)) {
                                        hsManufacturers.add(line.getMyManufacturerID());
                                    }
                                }
                            }
                        }

                        // The sender is classed as a representative or a customer, never both. The
                        // hash of the sender party serves as the ID in the to-map list and is
                        // matched against the External values of the DBID map rows sent further
                        // down.
                        if (doc.isFromRepresentative()) {
                            String strHash = Mapper.getHash(doc.getFrom());

                            String strMappedID = mapper.getRepresentativeID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
                            if (NString.isBlank(strMappedID)) {
                                hsRepresentatives.add(strHash);
                            }
                        } else {
                            String strHash = Mapper.getHash(doc.getFrom());

                            String strMappedID = mapper.getCustomerID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
                            if (NString.isBlank(strMappedID)) {
                                hsCustomers.add(strHash);
                            }
                        }

                    } else if (doc instanceof IChangeOrder) {
                        // Change orders stop the whole method at once, so later files are never
                        // read, and keys written by earlier files are returned along with the
                        // Error.
                        jResponse.set("Error", "O2O change orders are not currently implemented.");
                        return jResponse;
                    } else if (doc instanceof IOrderStatus) {
                        // Order status only sets labels. No matching or mapping checks run, so the
                        // to-map lists stay absent for this document.
                        strHeader = "Order Status: " + NString.trim(partyFrom.getName()) + " " + NString.trim(partyFrom.getCity()) + " " + NString.trim(partyFrom.getState());
                        strFileName = doc.getFromDBID() + "_" + doc.getMyReferenceID();
                        strFileName = NString.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
                        strFileName = "PO " + strFileName;
                        strO2OAction = "Apply";
                        strType = "OrderStatus";
                    } else if (doc instanceof IInvoice) {
                        // Invoices, like order status, get labels only and no matching or mapping
                        // checks.
                        strHeader = "Apply Invoice: " + partyFrom.getName() + " " + partyFrom.getCity() + " " + partyFrom.getState();
                        strFileName = doc.getFromDBID() + "_" + doc.getMyReferenceID();
                        strFileName = NString.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
                        strFileName = "PO " + strFileName;
                        strO2OAction = "Apply";
                        strType = "ApplyInvoice";
                    } else if (doc instanceof IRFQ) {
                        // Follows the new-order branch, but searches quotes instead of POs and
                        // uses the "Quote " file-name prefix.
                        strHeader = "New quote: " + partyFrom.getName() + " " + partyFrom.getCity() + " " + partyFrom.getState();
                        strFileName = doc.getFromDBID() + "_" + doc.getMyReferenceID();
                        strFileName = NString.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
                        strFileName = "Quote " + strFileName;
                        strO2OAction = "Create";
                        strType = "CreateQuoteFromRFQ";

                        boolean bMustSelect = false;

                        IRFQ rfq = (IRFQ) doc;
                        IQuoteRoutines routines = Routines.getQuoteRoutines();
                        CHSC_QUOTE[] quotes = routines.locate(ctx.getUserContext(), rfq);
                        if (quotes != null && quotes.length > 0) {
                            JArray jQuoteNumbers = new JArray();
                            CHSC_QUOTE quotePick = null;
                            for (CHSC_QUOTE quote : quotes) {
                                // Each option label joins number and project, so quote 1042 for
                                // project "Lobby" shows as "1042 - Lobby". As with POs, the quote
                                // returned as SelectedQuote is the last one located.
                                jQuoteNumbers.add(quote.getQuoteNumber() + " - " + quote.getProject());
                                quotePick = quote;
                            }

                            if (quotePick != null) {
                                JObject jQuote = new JObject();
                                jQuote.set("Project", quotePick.getProject());

                                jQuote.set("Quoter", CHSC_USERS.getUserFullName(ctx.getUserContext(), quotePick.getQuoterUserID()));
                                jQuote.set("QuoteNumber", quotePick.getQuoteNumber());
                                jQuote.set("Selected", false);
                                jQuote.set("URI", ObjectTypeRegistry.getInstance().getURI(quotePick));
                                jResponse.set("SelectedQuote", jQuote);
                                jResponse.set("QuoteNumbers", jQuoteNumbers);

                                bMustSelect = true;
                            }
                        }
                        jResponse.set("MustSelect", bMustSelect);

                        // QuoteNumber is the sender's own quote number taken from the RFQ.
                        jResponse.set("QuoteNumber", rfq.getMyQuoteNumber());
                        jResponse.set("Notes", rfq.getNotes());
                        if (rfq.getLines() != null) {
                            for (IRFQLine line : rfq.getLines()) {
                                if (!NString.isBlank(line.getMyManufacturerID()) && !hsManufacturers.contains(line.getMyManufacturerID())) {
                                    // check for mapping here
                                    String strMappedID = mapper.getManufactuerID(ctx.getUserContext(), doc.getFromDBID(), line.getMyManufacturerID());
                                    if (NString.isBlank(strMappedID)) {
                                        hsManufacturers.add(line.getMyManufacturerID());
                                    }
                                }
                            }
                        }

                        if (doc.isFromRepresentative()) {
                            String strHash = Mapper.getHash(doc.getFrom());

                            String strMappedID = mapper.getRepresentativeID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
                            if (NString.isBlank(strMappedID)) {
                                hsRepresentatives.add(strHash);
                            }
                        } else {
                            String strHash = Mapper.getHash(doc.getFrom());

                            String strMappedID = mapper.getCustomerID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
                            if (NString.isBlank(strMappedID)) {
                                hsCustomers.add(strHash);
                            }
                        }

                    } else if (doc instanceof IQuote || doc instanceof IQuoteBreakout) {
                        boolean bMustCreate = false;
                        IQuoteRoutines routines = Routines.getQuoteRoutines();

                        // AskImport is true exactly when the document is not a primary document.
                        // It lets the client ask before importing.
                        boolean bAskImport = !doc.isPrimaryDocument();

                        boolean bMustPickQuote = false;
                        strHeader = "Import response: " + partyFrom.getName() + " " + partyFrom.getCity() + " " + partyFrom.getState();
                        strFileName = doc.getFromDBID() + "_" + doc.getMyReferenceID();
                        strFileName = NString.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
                        strFileName = "Quote " + strFileName;
                        strO2OAction = "Import";
                        strType = "ImportQuoteResponse";

                        jResponse.set("AskImport", bAskImport);

                        JArray jQuoteOptions = new JArray();

                        CHSC_QUOTE[] quotes;
                        // A quote that was the drop target takes priority. It becomes the only
                        // candidate, and the search is skipped entirely.
                        if (dbo != null && dbo instanceof CHSC_QUOTE) {
                            quotes = new CHSC_QUOTE[1];
                            quotes[0] = (CHSC_QUOTE) dbo;
                        } else {
                            quotes = routines.locate(ctx.getUserContext(), doc);
                        }
                        if (quotes != null && quotes.length > 0) {
                            // A single candidate is preselected with ID 0. Several candidates are
                            // all left unselected with IDs counting from 0, so three quotes get
                            // IDs 0, 1 and 2, and MustPickQuote is set.
                            if (quotes.length == 1) {
                                JObject jQuote = new JObject();
                                jQuote.set("Project", quotes[0].getProject());
                                jQuote.set("Quoter", CHSC_USERS.getUserFullName(ctx.getUserContext(), quotes[0].getQuoterUserID()));
                                jQuote.set("QuoteNumber", quotes[0].getQuoteNumber());
                                jQuote.set("Selected", true);
                                jQuote.set("ID", 0);
                                jQuote.set("URI", ObjectTypeRegistry.getInstance().getURI(quotes[0]));
                                jQuoteOptions.add(jQuote);
                            } else {
                                bMustPickQuote = true;
                                int nID = 0;
                                for (CHSC_QUOTE quote : quotes) {
                                    JObject jQuote = new JObject();
                                    jQuote.set("Project", quote.getProject());
                                    jQuote.set("Quoter", CHSC_USERS.getUserFullName(ctx.getUserContext(), quote.getQuoterUserID()));
                                    jQuote.set("QuoteNumber", quote.getQuoteNumber());
                                    jQuote.set("Selected", false);
                                    jQuote.set("ID", nID);
                                    jQuote.set("URI", ObjectTypeRegistry.getInstance().getURI(quote));
                                    jQuoteOptions.add(jQuote);
                                    nID++;
                                }
                            }
                        } else {
                            // MustCreate is written only when no quote matched. In every other
                            // case the key is absent, not false.
                            bMustCreate = true;
                            jResponse.set("MustCreate", bMustCreate);
                        }

                        // Each non-blank part gets a trailing space. Austin, TX, 78701 gives
                        // "Austin TX 78701 ", and a blank city gives "TX 78701 ".
                        if (doc.getFrom() != null) {
                            IParty party = doc.getFrom();
                            jResponse.set("CompanyName", party.getName());
                            String strCSZ = "";
                            if (!NString.isBlank(party.getCity())) {
                                strCSZ += party.getCity() + " ";
                            }
                            if (!NString.isBlank(party.getState())) {
                                strCSZ += party.getState() + " ";
                            }
                            if (!NString.isBlank(party.getZip())) {
                                strCSZ += party.getZip() + " ";
                            }
                            jResponse.set("CompanyCSZ", strCSZ);
                        }

                        if (doc instanceof IQuote) {
                            IQuote quote = (IQuote) doc;
                            jResponse.set("QuoteNumber", quote.getMyQuoteNumber());
                            // Totals are sent as strings formatted by Styles.CFormat, not as
                            // numbers.
                            jResponse.set("TotalSellPrice", Styles.getInstance().CFormat(quote.getTotalSellPrice()));
                            jResponse.set("TotalEarnings", Styles.getInstance().CFormat(quote.getTotalSellEarnings()));
                            jResponse.set("Notes", quote.getNotes());
                            for (IQuoteLine line : quote.getLines()) {
                                if (!NString.isBlank(line.getMyManufacturerID()) && !hsManufacturers.contains(line.getMyManufacturerID())) {
                                    // check for mapping here
                                    String strMappedID = mapper.getManufactuerID(ctx.getUserContext(), doc.getFromDBID(), line.getMyManufacturerID());
                                    if (NString.isBlank(strMappedID)) {
                                        hsManufacturers.add(line.getMyManufacturerID());
                                    }
                                }
                            }

                        } else {
                            // A breakout groups its lines under manufacturers, so the unmapped-ID
                            // scan has to walk two levels.
                            IQuoteBreakout quote = (IQuoteBreakout) doc;
                            jResponse.set("QuoteNumber", quote.getMyQuoteNumber());
                            jResponse.set("TotalSellPrice", Styles.getInstance().CFormat(quote.getTotalSellPrice()));
                            jResponse.set("TotalEarnings", Styles.getInstance().CFormat(quote.getTotalSellEarnings()));
                            jResponse.set("Notes", quote.getNotes());
                            for (IQuoteBreakoutManufacturer qm : quote.getManufacturers()) {
                                for (IQuoteBreakoutLine line : qm.getLines()) {
                                    if (!NString.isBlank(line.getMyManufacturerID()) && !hsManufacturers.contains(line.getMyManufacturerID())) {
                                        // check for mapping here
                                        String strMappedID = mapper.getManufactuerID(ctx.getUserContext(), doc.getFromDBID(), line.getMyManufacturerID());
                                        if (NString.isBlank(strMappedID)) {
                                            hsManufacturers.add(line.getMyManufacturerID());
                                        }
                                    }
                                }
                            }
                        }

                        if (doc.isFromRepresentative()) {
                            String strHash = Mapper.getHash(doc.getFrom());

                            String strMappedID = mapper.getRepresentativeID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
                            if (NString.isBlank(strMappedID)) {
                                hsRepresentatives.add(strHash);
                            }
                        } else {
                            String strHash = Mapper.getHash(doc.getFrom());

                            String strMappedID = mapper.getCustomerID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
                            if (NString.isBlank(strMappedID)) {
                                hsCustomers.add(strHash);
                            }
                        }

                        // QuoteOptions is always written for quote responses, as an empty array
                        // when MustCreate is set.
                        jResponse.set("QuoteOptions", jQuoteOptions);
                        jResponse.set("MustPickQuote", bMustPickQuote);
                    } else if (doc instanceof ISpecificationRegistration) {
                        // Mirrors the quote-response branch: same drop-target override, option
                        // numbering and MustCreate rule. It sends no AskImport, totals or company
                        // fields.
                        ISpecificationRegistration specReg = (ISpecificationRegistration) doc;
                        boolean bMustCreate = false;
                        IQuoteRoutines routines = Routines.getQuoteRoutines();
                        strHeader = "Import: " + partyFrom.getName() + " " + partyFrom.getCity() + " " + partyFrom.getState();
                        strFileName = doc.getFromDBID() + "_" + doc.getMyReferenceID();
                        strFileName = NString.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
                        strFileName = "Quote " + strFileName;
                        strO2OAction = "Import";
                        strType = "ImportSpecReg";

                        boolean bMustPickQuote = false;
                        JArray jQuoteOptions = new JArray();
                        CHSC_QUOTE[] quotes;
                        if (dbo != null && dbo instanceof CHSC_QUOTE) {
                            quotes = new CHSC_QUOTE[1];
                            quotes[0] = (CHSC_QUOTE) dbo;
                        } else {
                            quotes = routines.locate(ctx.getUserContext(), doc);
                        }
                        if (quotes != null && quotes.length > 0) {
                            if (quotes.length == 1) {
                                JObject jQuote = new JObject();
                                jQuote.set("Project", quotes[0].getProject());
                                jQuote.set("Quoter", CHSC_USERS.getUserFullName(ctx.getUserContext(), quotes[0].getQuoterUserID()));
                                jQuote.set("QuoteNumber", quotes[0].getQuoteNumber());
                                jQuote.set("Selected", true);
                                jQuote.set("ID", 0);
                                jQuote.set("URI", ObjectTypeRegistry.getInstance().getURI(quotes[0]));
                                jQuoteOptions.add(jQuote);
                            } else {
                                bMustPickQuote = true;
                                int nID = 0;
                                for (CHSC_QUOTE quote : quotes) {
                                    JObject jQuote = new JObject();
                                    jQuote.set("Project", quote.getProject());
                                    jQuote.set("Quoter", CHSC_USERS.getUserFullName(ctx.getUserContext(), quote.getQuoterUserID()));
                                    jQuote.set("QuoteNumber", quote.getQuoteNumber());
                                    jQuote.set("Selected", false);
                                    jQuote.set("ID", nID);
                                    jQuote.set("URI", ObjectTypeRegistry.getInstance().getURI(quote));
                                    jQuoteOptions.add(jQuote);
                                    nID++;
                                }
                            }
                        } else {
                            bMustCreate = true;
                            jResponse.set("MustCreate", bMustCreate);
                        }

                        if (specReg.getLines() != null) {
                            for (ISpecificationRegistrationLine line : specReg.getLines()) {
                                if (!NString.isBlank(line.getMyManufacturerID()) && !hsManufacturers.contains(line.getMyManufacturerID())) {
                                    // check for mapping here
                                    String strMappedID = mapper.getManufactuerID(ctx.getUserContext(), doc.getFromDBID(), line.getMyManufacturerID());
                                    if (NString.isBlank(strMappedID)) {
                                        hsManufacturers.add(line.getMyManufacturerID());
                                    }
                                }
                            }
                        }

                        if (doc.isFromRepresentative()) {
                            String strHash = Mapper.getHash(doc.getFrom());

                            String strMappedID = mapper.getRepresentativeID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
                            if (NString.isBlank(strMappedID)) {
                                hsRepresentatives.add(strHash);
                            }
                        } else {
                            String strHash = Mapper.getHash(doc.getFrom());

                            String strMappedID = mapper.getCustomerID(ctx.getUserContext(), doc.getFromDBID(), doc.getFrom());
                            if (NString.isBlank(strMappedID)) {
                                hsCustomers.add(strHash);
                            }
                        }

                        jResponse.set("QuoteOptions", jQuoteOptions);
                        jResponse.set("MustPickQuote", bMustPickQuote);
                    } else if (doc instanceof IPriceList) {
                        // Price lists only set labels and clear bShowEarnings, which the PDF
                        // rendering below receives. No matching or mapping runs for them.
                        strHeader = "Pricing: " + partyFrom.getName() + " " + partyFrom.getCity() + " " + partyFrom.getState();
                        strFileName = doc.getFromDBID() + "_" + doc.getMyReferenceID();
                        strFileName = NString.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
                        strFileName = "Pricing " + strFileName;
                        bShowEarnings = false;
                        strO2OAction = "Create";
                        strType = "CreatePricing";
                    }
                }

                // Each unmapped manufacturer entry carries an empty MappedManufacturer and Skipped
                // false as slots for the client to fill in. CompanyCSZ here joins city, state and
                // zip with single spaces and no blank checks, so a missing city yields a leading
                // space.
                if (!hsManufacturers.isEmpty()) {
                    JArray jManufacturers = new JArray();

                    for (String strManufacturerID : hsManufacturers) {
                        JObject jMfg = new JObject();
                        jMfg.set("ManufacturerID", strManufacturerID);
                        jMfg.set("DBID", doc.getFromDBID());
                        if (doc.getFrom() != null) {
                            jMfg.set("CompanyName", doc.getFrom().getName());
                            jMfg.set("CompanyCSZ", doc.getFrom().getCity() + " " + doc.getFrom().getState() + " " + doc.getFrom().getZip());
                        }

                        JObject jMapped = new JObject();
                        jMapped.set("ManufacturerID", "");
                        jMapped.set("CompanyName", "");

                        jMfg.set("MappedManufacturer", jMapped);
                        jMfg.set("Skipped", false);

                        jManufacturers.add(jMfg);
                    }

                    jResponse.set("ManufacturersToMap", jManufacturers);

                    JArray jMfgDBIDs = new JArray();

                    // The existing manufacturer map rows for the sender's DBID are sent as
                    // External/Internal pairs, so the client can offer or show current mappings.
                    O2O_MANUFACTURERMAP[] mfgDBIDs = O2O_MANUFACTURERMAP.getMapForDBID(ctx.getConnection(), doc.getFromDBID());
                    if (mfgDBIDs != null) {
                        for (O2O_MANUFACTURERMAP mfgDB : mfgDBIDs) {
                            JObject jMfg = new JObject();
                            jMfg.set("External", mfgDB.getExternalManufacturerID());
                            jMfg.set("Internal", mfgDB.getManufacturerID());
                            jMfgDBIDs.add(jMfg);
                        }
                    }

                    jResponse.set("ManufacturerDBIDs", jMfgDBIDs);
                }

                if (!hsRepresentatives.isEmpty()) {
                    JArray jRepresentatives = new JArray();

                    // Representative entries follow the same layout as manufacturer entries. Their
                    // RepresentativeID is the sender hash gathered above.
                    for (String strRepresentativeID : hsRepresentatives) {
                        JObject jRep = new JObject();
                        jRep.set("RepresentativeID", strRepresentativeID);
                        jRep.set("DBID", doc.getFromDBID());
                        if (doc.getFrom() != null) {
                            jRep.set("CompanyName", doc.getFrom().getName());
                            jRep.set("CompanyCSZ", doc.getFrom().getCity() + " " + doc.getFrom().getState() + " " + doc.getFrom().getZip());
                        }

                        JObject jMapped = new JObject();
                        jMapped.set("RepresentativeID", "");
                        jMapped.set("CompanyName", "");

                        jRep.set("MappedRepresentative", jMapped);
                        jRep.set("Skipped", false);

                        jRepresentatives.add(jRep);
                    }

                    jResponse.set("RepresentativesToMap", jRepresentatives);

                    JArray jRepDBIDs = new JArray();

                    // External here is the stored sender hash, the same kind of value used as
                    // RepresentativeID in the entries above.
                    O2O_REPRESENTATIVEMAP[] repDBIDs = O2O_REPRESENTATIVEMAP.getMapForDBID(ctx.getConnection(), doc.getFromDBID());
                    if (repDBIDs != null) {
                        for (O2O_REPRESENTATIVEMAP repDB : repDBIDs) {
                            JObject jRep = new JObject();
                            jRep.set("External", repDB.getExternalHash());
                            jRep.set("Internal", repDB.getRepresentativeID());
                            jRepDBIDs.add(jRep);
                        }
                    }

                    jResponse.set("RepresentativeDBIDs", jRepDBIDs);
                }

                if (!hsCustomers.isEmpty()) {
                    JArray jCustomers = new JArray();

                    // Customer entries follow the same layout. CustomerID is the sender hash.
                    for (String strCustomerID : hsCustomers) {
                        JObject jCust = new JObject();
                        jCust.set("CustomerID", strCustomerID);
                        jCust.set("DBID", doc.getFromDBID());
                        if (doc.getFrom() != null) {
                            jCust.set("CompanyName", doc.getFrom().getName());
                            jCust.set("CompanyCSZ", doc.getFrom().getCity() + " " + doc.getFrom().getState() + " " + doc.getFrom().getZip());
                        }

                        JObject jMapped = new JObject();
                        jMapped.set("CustomerID", "");
                        jMapped.set("CompanyName", "");

                        jCust.set("MappedCustomer", jMapped);
                        jCust.set("Skipped", false);

                        jCustomers.add(jCust);
                    }

                    jResponse.set("CustomersToMap", jCustomers);

                    JArray jCustDBIDs = new JArray();

                    // Despite its name, this array holds customer map rows. Internal carries the
                    // mapped distributor ID.
                    O2O_CUSTOMERMAP[] mfgDBIDs = O2O_CUSTOMERMAP.getMapForDBID(ctx.getConnection(), doc.getFromDBID());
                    if (mfgDBIDs != null) {
                        for (O2O_CUSTOMERMAP custDB : mfgDBIDs) {
                            JObject jCust = new JObject();
                            jCust.set("External", custDB.getExternalHash());
                            jCust.set("Internal", custDB.getDistributorID());
                            jCustDBIDs.add(jCust);
                        }
                    }

                    jResponse.set("CustomerDBIDs", jCustDBIDs);
                }

                // The temporary PDF is named from strFileName, for example "PO AB12Q7" plus ".pdf"
                // and any suffix TempFile adds. Only its bare name goes back to the client, as
                // RenderedFileName.
                File tempFile = TempFile.createTempFile(strFileName, ".pdf");

                // bShowEarnings reaches the printer document here, so it is false for a price list
                // or any file after one.
                Document docP = Routines.getDocumentFactory().getPrinterDocument(ctx.getUserContext(), doc, bShowEarnings);
                // The destination string points the print job at the temporary file's absolute
                // path in PDF form.
                PrinterJob job = new PrinterJob(ctx.getUserContext(), null, "file:pdf:" + tempFile.getAbsoluteFile());
                job.setLaunch(false);
                job.setFrontAndBack(false);
                // closePrinter follows print, so the job is closed before the file name is
                // reported.
                job.print(docP);
                job.closePrinter();

                jResponse.set("O2OHeader", strHeader);

                jResponse.set("RenderedFileName", tempFile.getName());
                // UploadedPath is only the uploaded file's bare name, not its full path.
                jResponse.set("UploadedPath", file.getName());

                jResponse.set("O2OAction", strO2OAction);
                jResponse.set("O2OType", strType);

                // Tells the client whether this installation runs as the distributor application.
                jResponse.set("DistributorVersion", Specialization.getApplication().isDistributor());
            }
        }
        // With several files, each key holds the value from the last file that wrote it. Keys a
        // later file does not touch keep the values from earlier files.
        return jResponse;
    }

}
