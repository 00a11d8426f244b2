/*
 * Builds the JSON list of specifiers (customers tied to a transaction under a role) for the
 * transaction that a request URI points to. getData resolves the transaction from the URI unless
 * one is passed in. It then picks a loader by transaction type or page, and each loader appends
 * placeholder entries for always-shown roles that are missing. getSpecifierArray turns each
 * specifier into an entry with a distributor or free-form name, a contact and a sales user, then
 * adds empty entries for required roles nobody fills. getData stores the APIContext that every
 * later lookup reads through getUserContext, so it must run before the other methods.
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
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class GetSpecifiers extends BaseAxiosApi {

    private final String EXISTING_TRANSACTION_STATE = "existing";

    private final String NEW_TRANSACTION_STATE = "new";

    /**
     * Set at the start of each getData call; getUserContext reads it, so it is null until getData
     * or setApiContext has run.
     */
    private APIContext apiContext;

    /**
     * Calls getData with no preset transaction; on success the new data object replaces the
     * response, and on any exception the passed-in response is returned with Error and the stack
     * trace in ErrorMessage instead of the exception propagating.
     */
    @Override
    public JObject process(final APIContext ctx, final IMonitor mon, JObject jResponse, JObject jRequest, final MimeMessage mm) throws Exception {

        try {
            jResponse = getData(ctx, mon, jResponse, jRequest, mm, null);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error getting Specifier data: " + ex.toString());
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }
        return jResponse;
    }

    /**
     * Returns a newly built object rather than filling jResponse; a non-null dbo skips resolving
     * the transaction from the URI.
     */
    public JObject getData(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm, DBObject dbo) throws Exception {

        JObject jData = new JObject();
        setApiContext(ctx);

        String uriTrimmed = jRequest.getStringForKey("uri");
        // strip the page id from the uri
        if (!NString.isBlank(uriTrimmed)) {
            uriTrimmed = URIToObject.trimPageId(uriTrimmed);
        }

        URIToObject uto = new URIToObject(uriTrimmed);

        // no transaction given, resolve it from the uri
        if (dbo == null) {
            dbo = uto.getFirstTransactionDBO(getUserContext());
        }

        JObject jSecurity = new JObject();

        // Read access is always granted; update access is withdrawn only when the first URI
        // element names a read-only editor page, e.g. a URI starting with OrderEditorGeneral gives
        // bHasUpdateAccess false.
        boolean bHasReadAccess = true;
        boolean bHasUpdateAccess = true;

        if (uto.getURIElement(0) != null && isReadOnlyPage(uto.getURIElement(0))) {
            bHasUpdateAccess = false;
        }

        JArray result = new JArray();

        List<ICustomerWithRole> specifiers = new ArrayList<ICustomerWithRole>();
        // Defaults to true; if no branch below matches, specifiers stays empty and the result
        // holds only placeholders for required roles.
        boolean bAutoSplitCalc = true;
        if (dbo instanceof CHSC_QUOTE) {
            final CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
            bAutoSplitCalc = NString.convertStringToBoolean(quote.getAutoSplitCalc());
            specifiers = getQuoteSpecifiers(quote);
        } else if (dbo instanceof CHSC_PROJECTBIDPACKAGE) {
            Project_model pm = new Project_model(getUserContext(), uriTrimmed);
            bAutoSplitCalc = NString.convertStringToBoolean(pm.getQuote().getAutoSplitCalc());
            specifiers = getProjectSpecifiers(pm);
        } else if (NString.contains(uriTrimmed, "NewQuote_Project")){ 
            specifiers = checkAndAddDefaultSpecifiers(specifiers);
            bAutoSplitCalc = true;
        } else if (dbo instanceof CHSC_PO) {
            final CHSC_PO po = (CHSC_PO) dbo;
            specifiers = getOrderSpecifiers(po);
            bAutoSplitCalc = NString.convertStringToBoolean(po.getAutoSplitCalc());
        } else if (dbo instanceof CHSC_SUBMITTAL) {
            final CHSC_SUBMITTAL sub = (CHSC_SUBMITTAL) dbo;
            specifiers = getSubmittalSpecifiers(sub);
            // Submittals always report auto split calculation as off.
            bAutoSplitCalc = false;
        }

        result = getSpecifierArray(result, specifiers, bAutoSplitCalc);

        jSecurity.set("bHasReadAccess", bHasReadAccess);
        jSecurity.set("bHasUpdateAccess", bHasUpdateAccess);

        jData.set("security", jSecurity);
        jData.set("bAutoSplitCalc", bAutoSplitCalc);
        // Both flags are sent with fixed values regardless of the specifiers found.
        jData.set("bRequiredSpecifiersRolesUsed", true);
        jData.set("showWarningPopup", false);
        jData.set("specifiers", result);

        return jData;
    }

    /**
     * Prefers the phase transaction set over the quote set; when neither exists, the list holds
     * only the always-show defaults.
     */
    public List<ICustomerWithRole> getQuoteSpecifiers(final CHSC_QUOTE quote) throws Exception {
        List<ICustomerWithRole> specifiers = new ArrayList<ICustomerWithRole>();
        Project_model projectModel = new Project_model(getUserContext(), quote);
        if (projectModel.getPhaseTS() != null) {
            specifiers = projectModel.getPhaseTS().getSpecifiers();
        } else if (projectModel.getQuoteTS() != null) {
            specifiers = projectModel.getQuoteTS().getSpecifiers();
        }
        return checkAndAddDefaultSpecifiers(specifiers);
    }

    public List<ICustomerWithRole> getProjectSpecifiers(final Project_model projectModel) throws Exception {
        List<ICustomerWithRole> specifiers = new ArrayList<ICustomerWithRole>();
        // The empty list created above is replaced by the phase set's specifiers before defaults
        // are added.
        specifiers = projectModel.getPhaseTS().getSpecifiers();
        return checkAndAddDefaultSpecifiers(specifiers);
    }

    public List<ICustomerWithRole> getOrderSpecifiers(final CHSC_PO po) throws Exception {
        final TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSet(null, getUserContext(), po);
        return checkAndAddDefaultSpecifiers(tset.getSpecifiers());
    }

    /**
     * A submittal stores at most two specifiers in fixed fields, and a slot is used only when its
     * distributor ID is non-blank; free-form description and sales user are passed empty and sales
     * influence as -1.
     */
    public List<ICustomerWithRole> getSubmittalSpecifiers(final CHSC_SUBMITTAL submittal) throws Exception {
        List<ICustomerWithRole> alSpecifiers = new ArrayList<ICustomerWithRole>();

        if (!NString.isBlank(submittal.getSpecifier1DistributorID())) {
            final CustomerWithRole cwr = new CustomerWithRole(getUserContext(), submittal.getSpecifier1Role(),
                    submittal.getSpecifier1DistributorID(), "", submittal.getSpecifier1ContactDBID(), submittal.getSpecifier1ContactID(), "", -1);
            alSpecifiers.add(cwr);
        }
        if (!NString.isBlank(submittal.getSpecifier2DistributorID())) {
            final CustomerWithRole cwr = new CustomerWithRole(getUserContext(), submittal.getSpecifier2Role(),
                    submittal.getSpecifier2DistributorID(), "", submittal.getSpecifier2ContactDBID(), submittal.getSpecifier2ContactID(), "", -1);
            alSpecifiers.add(cwr);
        }
        return checkAndAddDefaultSpecifiers(alSpecifiers);
    }

    /**
     * The ID "-1" marks that no contact was found; when the lookup succeeds, the customer ID comes
     * from the specifier's distributor, not from the contact.
     */
    private ContactJson getContactJson(UserContext context, ICustomerWithRole specifier)
            throws SQLException {

        ContactJson contactJson = new ContactJson();
        contactJson.setID("-1");

        CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, specifier.getContactDBID(),
                specifier.getContactID());
        if (contact != null) {
            contactJson.setCustomerID(specifier.getDistributorID());
            contactJson.setDBID(contact.getDBID());
            contactJson.setID(String.valueOf(contact.getContactID()));
            contactJson.setName(contact.getFullName());
        }

        return contactJson;
    }

    /**
     * Resolves the sales user by exact lookup first, and otherwise by getUsers, accepting that
     * result only when it has exactly one match. The commission account is the user's account ID,
     * falling back to an account whose ID equals the user ID. The ID stays "-1" when the sales ID
     * is blank or unresolved.
     */
    private SalesAccountJson getSalesUserJson(UserContext context, ICustomerWithRole specifier)
            throws SQLException {

        final String strSalesID = specifier.getSalesUserID();

        SalesAccountJson salesAccountJson = new SalesAccountJson();
        salesAccountJson.setID("-1");

        if (!NString.isBlank(strSalesID)) {
            CHSC_USERS user = CHSC_USERS.getUser(context, strSalesID);
            if (user != null) {
                salesAccountJson.setID(user.getUserID());
                salesAccountJson.setName(user.getFullName());
                CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, user.getAccountID());
                if (account != null) {
                    salesAccountJson.setCommAccountId(account.getAccountID());
                } else {
                    account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, user.getUserID());
                    if (account != null) {
                        salesAccountJson.setCommAccountId(account.getAccountID());
                    }
                }

            } else {
                CHSC_USERS[] users = CHSC_USERS.getUsers(context, strSalesID);
                if (users.length == 1) {
                    salesAccountJson.setID(users[0].getUserID());
                    salesAccountJson.setName(users[0].getFullName());
                    CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, users[0].getAccountID());
                    if (account != null) {
                        salesAccountJson.setCommAccountId(account.getAccountID());
                    } else {
                        account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, users[0].getUserID());
                        if (account != null) {
                            salesAccountJson.setCommAccountId(account.getAccountID());
                        }
                    }
                }
            }
        }
        return salesAccountJson;
    }

    /**
     * Cached per instance on the first call and not refreshed afterwards; getSpecifierArray
     * queries required roles directly instead of using this cache.
     */
    private List<CHSC_PROJECTROLE> listRequiredRoles = null;
    public List<CHSC_PROJECTROLE> getRequiredRoles(UserContext context) throws SQLException {
        if (listRequiredRoles == null)
        {
            List<CHSC_PROJECTROLE> al = new ArrayList<CHSC_PROJECTROLE>();
            for (CHSC_PROJECTROLE r : CHSC_PROJECTROLE.getAll(context.getAnyConnection()))
                if (r.isRequired())
                    al.add(r);
            listRequiredRoles = al;
        }
        return listRequiredRoles;
    }

    public JArray getRequiredRolesjArray(UserContext context) throws SQLException {
        JArray jArr = new JArray();
        List<CHSC_PROJECTROLE> al = getRequiredRoles(context);
        for (Object obj : al.toArray()) {
            CHSC_PROJECTROLE r = (CHSC_PROJECTROLE) obj;
            jArr.add(r.getRole());
        }
        return jArr;
    }

    /**
     * Appends to the given array and returns that same array. hsListRequiredRoles stays fixed,
     * while hsListUnusedRoles shrinks as specifiers use roles. count runs through both loops, so
     * dummy indices are unique: three specifiers give placeholders numbered from 3.
     */
    public JArray getSpecifierArray(JArray result, List<ICustomerWithRole> specifiers, boolean bAutoSplitCalc) throws Exception {
        CHSC_PROJECTROLE[] arrRequiredRoles = 
                    CHSC_PROJECTROLE.getRequired(getUserContext().getAnyConnection());
        HashSet<String> hsListRequiredRoles = new HashSet<String>();
        HashSet<String> hsListUnusedRoles = new HashSet<String>();
        
        for (CHSC_PROJECTROLE role :  arrRequiredRoles) {
            hsListRequiredRoles.add(role.getRole());
            hsListUnusedRoles.add(role.getRole());
        }

        int count = 0;

        for (final ICustomerWithRole specifier : specifiers) {
            
            SpecifierJson jSpecifier = new SpecifierJson();
            jSpecifier.setAsDummy(count++);
            jSpecifier.setRole(specifier.getRole());

            if (hsListRequiredRoles.contains(specifier.getRole())) {
                jSpecifier.setRequiredRole(true);
            } else{
                jSpecifier.setRequiredRole(false);
            }
            // Removing a role that was already removed or is not required has no effect, so
            // duplicate or optional roles are harmless here.
            hsListUnusedRoles.remove(specifier.getRole());
            String strDistId = specifier.getDistributorID();
            CHSC_DISTRIBUTORS dist = null;
            String strSpecId = "";
            String strSpecName = "";
            boolean bFreeform = false;
            if (!NString.isBlank(strDistId)) {
                dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(getUserContext(), strDistId);
            }
            // A blank or unknown distributor ID makes the entry free-form, using the free-form
            // description as both its ID and its name.
            if (dist != null) {
                strSpecId = dist.getDistributorID();
                strSpecName = dist.getDistributorName();
            } else {
                bFreeform = true;
                strSpecId = specifier.getFreeFormDescription();
                strSpecName = specifier.getFreeFormDescription();
            }

            jSpecifier.setID(strSpecId);
            jSpecifier.setName(strSpecName);
            jSpecifier.setFreeform(bFreeform);
            
            ContactJson contactJson = getContactJson(getUserContext(), specifier);
            
            jSpecifier.setContact(contactJson.json());
            
            SalesAccountJson salesUserJson = getSalesUserJson(getUserContext(), specifier);
            
            jSpecifier.setSalesUser(salesUserJson.json());

            jSpecifier.setInfluence(specifier.getSalesInfluence());

            result.add(jSpecifier.json());
        }

        // Keys are sorted so the placeholders come in a stable order; every remaining role came
        // from the required list, so the check below always sets the entry as required.
        for (final String str : norian.util.HashSet.getAndSortKeys(hsListUnusedRoles)) {
            SpecifierJson jRequiredSpecifier = new SpecifierJson();
            jRequiredSpecifier.setAsDummy(count++);
            jRequiredSpecifier.setRole(str);
            if (hsListRequiredRoles.contains(str)) {
                jRequiredSpecifier.setRequiredRole(true);
            } else{
                jRequiredSpecifier.setRequiredRole(false);
            }
            result.add(jRequiredSpecifier.json());
        }
        return result;
    }

    public void setApiContext(APIContext apiContext) {
        this.apiContext = apiContext;
    }

    public APIContext getApiContext() {
        return this.apiContext;
    }

    /**
     * Requires the API context to be set first, otherwise getApiContext returns null.
     */
    public UserContext getUserContext() {
        return getApiContext().getUserContext();
    }

    /**
     * Mutates and returns the list passed in, appending an empty CustomerWithRole for each role
     * marked always-show "Y" that no existing specifier carries; specifiers with blank roles are
     * not counted as carrying any role.
     */
    private List<ICustomerWithRole> checkAndAddDefaultSpecifiers(List<ICustomerWithRole> specifiers) throws Exception {

        CHSC_PROJECTROLE[] roles = CHSC_PROJECTROLE.getAll(getUserContext().getAnyConnection());

        HashSet<String> hsRoles = new HashSet<String>();

        for (final ICustomerWithRole cwr : specifiers) {
            if (!NString.isBlank(cwr.getRole())) hsRoles.add(cwr.getRole());
        }

        for (CHSC_PROJECTROLE role : roles) {
            if (NString.equals(role.getAlwaysShow(), "Y") && !hsRoles.contains(role.getRole())) {
                final CustomerWithRole cwr = new CustomerWithRole(getUserContext());
                cwr.setRole(role.getRole());
                specifiers.add(cwr);
            }
        }

        return specifiers;
    }

    /**
     * Only these three editor pages are read-only; any other first URI element leaves updates
     * allowed. The caller checks for null first because a string switch fails on null.
     */
    private boolean isReadOnlyPage(String uriElement) {
        switch (uriElement) {
            case "OrderEditorGeneral":
            case "SubmittalEditorGeneral":
            case "PhaseEditorGeneral":
                return true;
            default:
                return false;
        }
    }

}
