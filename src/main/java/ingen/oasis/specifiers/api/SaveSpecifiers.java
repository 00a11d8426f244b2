/*
 * Handles an API request that replaces the specifier list of a quote, order or submittal
 * identified by a transaction URI. process checks that the URI, state and type keys are non-blank,
 * and if one is blank it puts an error message in the response and returns. It then turns the
 * specifiers JSON array into CustomerWithRole objects through getSpecifiers and dispatches on the
 * type. Quotes and submittals are written only when the state is "existing", while orders are
 * written for any state. Each save method loads its record, applies the specifiers, saves and
 * commits on the caller's UserContext, and on success the response is returned unchanged.
 */
package ingen.oasis.specifiers.api;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.salesaccounts.json.SalesAccountJson;
import ingen.oasis.specifiers.json.SpecifierJson;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.orders.CHSC_PO;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Save the List of Specifiers for Quote/Order/Submittal
 *
 */
public class SaveSpecifiers extends BaseAxiosApi {

    /**
     * Keys read from the request JSON, and the values expected for transactionState and
     * transactionType; matching uses equals, so these values are case-sensitive.
     */
    private final String TRANSACTION_URI_KEY = "transactionUri";
    private final String TRANSACTION_STATE = "transactionState";
    private final String EXISTING_TRANSACTION_STATE = "existing";
    private final String NEW_TRANSACTION_STATE = "new";
    private final String SPECIFIERS_KEY = "specifiers";
    private final String AUTO_SPLIT_CALC_KEY = "bAutoSplitCalc";
    private final String TRANSACTION_TYPE = "transactionType";
    private final String QUOTE_TRANSACION= "quote";
    private final String PO_TRANSACION = "order";
    private final String SUBMITTAL_TRANSACTION = "submittal";

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
        req = getRequest(req);
        String transactionUri = req.getStringForKey(TRANSACTION_URI_KEY);

        // Each required key is checked in turn, and the first blank one ends the call with an
        // error entry in the response rather than an exception.
        if(NString.isBlank(transactionUri)) {
            res.set("error", "No transaction uri was sent");
            return res;
        }

        String transactionState = req.getStringForKey(TRANSACTION_STATE);

        if(NString.isBlank(transactionState)) {
            res.set("error", "No transaction state sent; Is this a new or exisiting transaction");
            return res;
        }

        String transactionType = req.getStringForKey(TRANSACTION_TYPE);

        if(NString.isBlank(transactionType)) {
            res.set("error", "No transaction type sent;");
            return res;
        }

        // Specifiers are built before the type is examined, so a bad specifiers entry fails the
        // request even for an unrecognised type or a new quote.
        List<ICustomerWithRole> specifiers = getSpecifiers(context.getUserContext(), req);
        boolean bAutoSplitCalc = req.getBooleanForKey(AUTO_SPLIT_CALC_KEY);
        // An unrecognised type, or a quote or submittal whose state is not "existing", falls
        // through and returns the response with nothing saved.
        if(transactionType.equals(QUOTE_TRANSACION)) {
            if(transactionState.equals(EXISTING_TRANSACTION_STATE)) {
                saveQuoteSpecifiers(context.getUserContext(), transactionUri, specifiers, bAutoSplitCalc);
            }

        } else if(transactionType.equals(PO_TRANSACION)) {
            // Orders skip the state check and are saved for both new and existing transactions,
            // provided a user context is present.
            if(specifiers != null && context.getUserContext() != null) {
                saveOrderSpecifiers(context.getUserContext(), transactionUri, specifiers, bAutoSplitCalc);
            }

        } else if(transactionType.equals(SUBMITTAL_TRANSACTION)) {
            if(transactionState.equals(EXISTING_TRANSACTION_STATE)) {
                saveSubmittalSpecifiers(context.getUserContext(), transactionUri, specifiers);
            }

        }

        return res;
    }

    /**
     * Builds one CustomerWithRole per element of the specifiers array, in array order. The
     * distributor and contact are set only when their lookups find a record, so unknown IDs leave
     * those fields unset instead of failing. The sales user ID is resolved through CHSC_USERS,
     * with a second lookup when the first finds nothing.
     */
    private List<ICustomerWithRole> getSpecifiers(UserContext context, JObject req) throws SQLException {
        List<ICustomerWithRole> specifiers = new ArrayList<>();
        JArray specifiersArr = req.getArrayForKey(SPECIFIERS_KEY);
        for(int idx = 0; idx < specifiersArr.getSize(); idx++) {
            SpecifierJson json = new SpecifierJson(specifiersArr.getObject(idx));
            CustomerWithRole specifier = new CustomerWithRole(context);
            specifier.setRole(json.getRole());
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, json.getID());
            if(dist != null)
                specifier.setDistributorID(dist.getDistributorID());
            specifier.setCustomerName(json.getName());
            // The specifier's name is stored both as the customer name and as the free-form
            // description.
            specifier.setFreeFormDescription(json.getName());
            ContactJson contact = json.getContact();
            CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, contact.getDBID(), contact.getID());
            if(cont != null)
                specifier.setContact(contact.getDBID(), contact.getID());
            SalesAccountJson salesUser = json.getSalesUser();
            SalesAccountJson salesAccount = json.getSalesUser();
            CHSC_USERS user = CHSC_USERS.getUser(context, salesUser.getID());
            if(user != null) {
                specifier.setSalesUserID(user.getUserID());
            } else {
                user = CHSC_USERS.getUser(context, salesAccount.getID());
                if(user != null) {
                    specifier.setSalesUserID(user.getUserID());
                }
            }
            // Influence arrives as a string and is parsed here; a blank or non-numeric value
            // throws NumberFormatException and aborts the whole request before anything is saved.
            specifier.setSalesInfluence(Integer.parseInt(json.getInfluence()));
            specifiers.add(specifier);
        }
        return specifiers;
    }

    /**
     * update Quote Specifiers
     */
    public void saveQuoteSpecifiers(UserContext context, String transactionUri,
            List<ICustomerWithRole> specifiers, boolean bAutoSplitCalc) throws Exception {

    	// Applies the specifiers only when the project model has a quote transaction set; the
    	// auto-split flag is written on the quote in its string form, and the set's save is
    	// followed by a commit.
    	Project_model projectModel = new Project_model(context, transactionUri);
        if(projectModel != null && projectModel.getQuoteTS() != null) {
            projectModel.getQuote().setAutoSplitCalc(NString.convertBooleanToString(bAutoSplitCalc));
            // The cast holds because getSpecifiers builds an ArrayList; a list of another class
            // would throw ClassCastException here.
            projectModel.getQuoteTS().setSpecifiers((ArrayList<ICustomerWithRole>)specifiers);
            projectModel.getQuoteTS().save(context);
            context.commit();
        }

    }
    
    /**
     * update Submittal Specifiers
     */      
    private void saveSubmittalSpecifiers(UserContext context, String transactionUri,
            List<ICustomerWithRole> specifiers) throws Exception {
        
        // Resolves the URI to its first transaction record; when that is not a submittal nothing
        // is changed, but the commit still runs.
        URIToObject uri = new URIToObject(transactionUri);
        DBObject dbo = uri.getFirstTransactionDBO(context);
        if(dbo instanceof CHSC_SUBMITTAL) {
            CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL) dbo;
            // A submittal holds two specifier slots: the first list entry fills slot 1, the second
            // fills slot 2, and later entries are counted but not stored. With a single specifier,
            // slot 2 keeps its previous values.
            int nSpec = 1;

            for(ICustomerWithRole spec: specifiers) {
                if(nSpec == 1) {
                    submittal.setSpecifier1ContactDBID(spec.getContactDBID());
                    submittal.setSpecifier1ContactID(spec.getContactID());
                    submittal.setSpecifier1DistributorID(spec.getDistributorID());
                    submittal.setSpecifier1Role(spec.getRole());
                }
                if(nSpec == 2) {
                    submittal.setSpecifier2ContactDBID(spec.getContactDBID());
                    submittal.setSpecifier2ContactID(spec.getContactID());
                    submittal.setSpecifier2DistributorID(spec.getDistributorID());
                    submittal.setSpecifier2Role(spec.getRole());
                }
                
                nSpec++;
            }
            submittal.save(context.getAnyConnection());
        }        
        
        context.commit();
        
    }       
    /**
     * update Order Specifiers
     */
    private void saveOrderSpecifiers(UserContext userContext, String transactionUri, List<ICustomerWithRole> specifiers,
    		boolean  bAutoSplitCalc) throws Exception {

        // The page ID is trimmed from the URI before it is resolved, which the submittal path does
        // not do.
        if(!NString.isBlank(transactionUri))
            transactionUri = URIToObject.trimPageId(transactionUri);
        
        URIToObject uto = new URIToObject(transactionUri);
        DBObject dbo = uto.getFirstTransactionDBO(userContext);

        // Anything other than a PO ends in an exception naming the URI, so the caller gets a
        // thrown error instead of an error entry in the response.
        if(dbo instanceof CHSC_PO) {
            CHSC_PO po = (CHSC_PO) dbo;
            TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSet(null, userContext, po);

            // The PO's auto-split flag is saved on its own connection first, then the specifiers
            // are saved through the transaction set, and the commit follows both saves.
            po.setAutoSplitCalc(NString.convertBooleanToString(bAutoSplitCalc));
            po.save(userContext.getAnyConnection());
            
            tset.setSpecifiers((ArrayList<ICustomerWithRole>)specifiers);
            tset.save();            
            userContext.commit();
        } else {
            throw new Exception("Couldn't find Order from URI:" + transactionUri);
        }
    }

}
