/*
 * Receives API calls for representative hosts, authenticates each one with an encrypted token, and
 * hands the call to a handler chosen by its api name. The constructor fills hmProcesses with the
 * handlers. process finds the handler, then calls getContext. getContext decrypts and checks the
 * token, looks up the active representative, matches the password, builds a SessionContext and
 * saves a session hit. process then runs the handler inside that context's transaction. log
 * records authentication failures both to the representative's attachment and to the debug log.
 */
package ingen.oasis.p2p.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.p2p.api.forecast.SendOrderUpdate;
import ingen.oasis.p2p.api.forecast.SendQuoteUpdate;
import ingen.oasis.p2p.api.order.SendOrder;
import ingen.oasis.p2p.api.pricing.GetCatalogNumbers;
import ingen.oasis.p2p.api.pricing.GetCurrentListSerial;
import ingen.oasis.p2p.api.pricing.GetCustomerPrice;
import ingen.oasis.p2p.api.pricing.GetItems;
import ingen.oasis.p2p.api.pricing.IsListSerialOutOfDate;
import ingen.oasis.p2p.api.rfq.RequestUpdate;
import ingen.oasis.p2p.api.rfq.RequestUpdateV2;
import ingen.oasis.p2p.api.rfq.SendRFQ;
import ingen.oasis.p2p.api.rfq.SendRFQV2;
import ingen.oasis.p2p.api.settings.GetAvailableP2POptions;
import ingen.oasis.p2p.api.settings.GetStagingScreenSettings;
import ingen.oasis.p2p.data.O2O_SESSION_HIT;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVE_ATTACHMENTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVE_PHONE;

import java.sql.SQLException;
import java.util.HashMap;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.BasicTableEncryption;
import norian.util.Debug;
import norian.util.NString;

/**Rep HOST page processing
 *
 */
public class P2pApiHandler extends BaseAxiosApi {

    /**
     * Shared by every request; getContext uses it to decrypt the token.
     */
    public static final BasicTableEncryption BTE=new BasicTableEncryption(42);

    /**Registers the processes by their api name.
     * 
     */
    public P2pApiHandler() {
        // Keys are matched exactly against the api value, so "sendRFQ" and "sendRFQV2" are
        // separate entries; any name that is neither here nor "test" makes process throw.
        hmProcesses.put("sendRFQ", new SendRFQ());
        hmProcesses.put("sendRFQV2", new SendRFQV2());
        hmProcesses.put("getRFQStageScreenSettings", new GetStagingScreenSettings());
        hmProcesses.put("requestUpdate", new RequestUpdate());
        hmProcesses.put("requestUpdateV2", new RequestUpdateV2());
        hmProcesses.put("getAvailableP2POptions", new GetAvailableP2POptions());
        hmProcesses.put("isListSerialOutOfDate", new IsListSerialOutOfDate());
        hmProcesses.put("getCurrentListSerial", new GetCurrentListSerial());
        hmProcesses.put("getCatalogNumbers", new GetCatalogNumbers());
        hmProcesses.put("getItems", new GetItems());
        hmProcesses.put("getCustomerPricing", new GetCustomerPrice());
        hmProcesses.put("sendQuoteForecastUpdate", new SendQuoteUpdate());
        hmProcesses.put("sendOrderForecastUpdate", new SendOrderUpdate());
        hmProcesses.put("sendOrder", new SendOrder());
    }

    /**Runs the process registered under the requested api name; "test" only checks the login.
     */
    @Override
    public JObject process(APIContext ctx,IMonitor mon,JObject jr,JObject jRequest,MimeMessage mime) throws Exception {
        // The query parameter wins; the request body's "api" is read only when the parameter is
        // blank.
        String strAPI=getQueryParam(ctx,"api");
        if (NString.isBlank(strAPI)) {
            strAPI=jRequest.getStringForKey("api","");
        }
        if (!NString.isBlank(strAPI)) {
            JObject joPayload = jRequest.getObjectForKey("payload");
            IProcess proc = hmProcesses.get(strAPI);
            if (proc != null) {
                // Login is checked only after a handler is found, so an unknown api name throws
                // without reading the token.
                SessionContext sc = getContext(ctx, jRequest,strAPI);
                if (sc != null) {
                    // startTransaction returns this same context with its depth raised, which
                    // makes the cast below valid; close lowers the depth and releases the
                    // connection once it reaches zero, even when the handler throws.
                    try (UserContext context = sc.startTransaction()) {
                        proc.process((SessionContext)context, jr, joPayload);
                    }
                } else {
                    // A null context covers a blank token, a stale time, a failed password match
                    // and a swallowed SQL error; a missing or inactive representative throws
                    // instead.
                    jr.set("errorMessage", "Invalid Login");
                }
            } else {
                // "test" is not registered; it only proves the token works and answers Test=Good.
                if (strAPI.equals("test")) {
                    SessionContext sc = getContext(ctx, jRequest, strAPI);
                    if (sc != null) {
                        jr.set("Test","Good");
                    } else {
                        jr.set("errorMessage","Invalid Login");
                    }
                } else {
                    throw new Exception("No api available for " + strAPI);
                }
            }
        } else {
            throw new Exception("Must provide api parameter");
        }

        // The handlers write their results into jr, so it is returned filled in place.
        return jr;
    }

    /**The token decrypts to DBID|password|time; its time must be within 2 seconds of the request time.
     */
    private SessionContext getContext(APIContext ctx,JObject joRequest,String strAPI) throws Exception {
        SessionContext sc = null;
        String strEncryptedToken = joRequest.getStringForKey("token","");
        // Parsed before the token is checked, so a non-numeric time throws even when no token is
        // sent.
        long requestTime = Long.parseLong(joRequest.getStringForKey("time"));
        if (!NString.isBlank(strEncryptedToken)) {
            String strDecryptedToken;
            try {
                strDecryptedToken=BTE.decrypt(strEncryptedToken);
            } catch (Exception ex) {
                // The decryption cause is only logged; the caller gets a generic not-authorized
                // message.
                Debug.getInstance().log(ctx.getUserContext().getDBID()+" from "+ctx.getClientIPAddress()+" has bad token");
                throw new Exception("Not Authorized - bad token");
            }
            String[] tokenParts=NString.splitBy(strDecryptedToken,'|');
            // Any other number of parts returns null. Example: request time 10000 with token time
            // 8500 differs by 1500 and passes, while token time 12000 differs by 2000 and fails.
            if (tokenParts.length==3) {
                String strDBID=tokenParts[0];
                String strPassword = tokenParts[1];
                long tokenTime=Long.parseLong(tokenParts[2]);
                if (Math.abs(requestTime-tokenTime)<2000) {
                    try {
                        CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeByDBID(ctx.getConnection(), strDBID);
                        // Both failures go through log; with a null rep, log skips the attachment
                        // and only writes to the debug log.
                        if (rep==null) {
                            log(ctx.getUserContext(),rep,strDBID+" from "+ctx.getClientIPAddress()+" wasn't found in rep settings");
                            throw new Exception("Not Authorized - host IP ("+strDBID+")");
                        } else if (!rep.isActive()) {
                            log(ctx.getUserContext(),rep,strDBID+" from "+ctx.getClientIPAddress()+" isnt active.");
                            throw new Exception("Rep entry is not active ("+strDBID+")");
                        } else {
                            // The password is checked against the rep's phone entries of kind
                            // "Password". A null result throws, an empty array leaves sc null, and
                            // the loop stops at the first match.
                            CHSC_REPRESENTATIVE_PHONE crps[] = CHSC_REPRESENTATIVE_PHONE.getRepresentativePhoneByKind(ctx.getConnection(), rep, "Password");
                            if (crps==null) {
                                log(ctx.getUserContext(),rep,strDBID+" from "+ctx.getClientIPAddress()+" didn't match password");
                                throw new Exception("Not Authorized - bad login ("+strDBID+")");
                            }
                            for (CHSC_REPRESENTATIVE_PHONE crp : crps) {
                                if (crp.getPhoneNumber().equals(strPassword)) {
                                    // The constructor reuses or creates the rep's O2O_SESSION row
                                    // and commits; the request's UserID becomes the session's
                                    // external user.
                                    sc = new SessionContext(ctx.getConnection(),rep,strDBID,ctx.getClientIPAddress(),joRequest.getStringForKey("UserID"));
                                    // The hit records the api name and query string and is
                                    // committed right away, before the handler runs.
                                    O2O_SESSION_HIT hit = new O2O_SESSION_HIT(sc,sc.getSessionID(),strDBID);
                                    hit.setResourceID(strAPI);
                                    hit.setPageURL(ctx.getQueryString());
                                    hit.save(ctx.getConnection());
                                    ctx.getConnection().commit();
                                    break;
                                }
                            }
                        }
                    } catch (SQLException ex) {
                        // The SQL error is logged and not rethrown; the caller receives whatever
                        // sc holds at that point.
                        Debug.getInstance().log(strDBID+" from "+ctx.getClientIPAddress()+" had SQL exception: "+ex.getMessage());
                    }
                }
            }
        }
        return sc;
    }

    HashMap<String,CHSC_REPRESENTATIVE_ATTACHMENTS> attachments=new HashMap<>();

    /**
     * Filled only by the constructor and then read by every request.
     */
    HashMap<String,IProcess> hmProcesses=new HashMap<>();

    /**
     * Synchronized on the handler so concurrent failures don't interleave. The rep's LastEvent.txt
     * attachment is overwritten with the newest message, an error while saving it is logged and
     * swallowed, and the message always reaches the debug log.
     */
    synchronized void log(UserContext context,CHSC_REPRESENTATIVES rep,String message) throws Exception {
        if (rep!=null) {
            try {
                CHSC_REPRESENTATIVE_ATTACHMENTS att=attachments.get(rep.getRepresentativeID());
                if (att==null) {
                    att=(CHSC_REPRESENTATIVE_ATTACHMENTS) rep.newAttachment(context);
                    att.setDescription("LastEvent.txt");
                    att.setFileName("LastEvent.txt");
                }
                // getBytes uses the platform default charset.
                att.setAttachment(message.getBytes());
                att.save(context.getAnyConnection());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        Debug.getInstance().log(message);
    }
}
