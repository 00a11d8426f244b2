/*
 * Returns phone calls matching a subject search, or the 20 most recent calls when the subject
 * query parameter is blank. Either path loads calls from PhoneCallFactory, has PhoneCallService
 * attach contacts and transactions to them, and converts each call through PhoneCallJson into a
 * phoneCalls array.
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.conversations.model.phonecall.IPhoneCall;
import ingen.oasis.conversations.model.phonecall.PhoneCallFactory;
import ingen.oasis.conversations.model.phonecall.PhoneCallJson;
import ingen.oasis.conversations.model.phonecall.PhoneCallService;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class SearchBySubject extends BaseAxiosApi {
    /**
     * Query parameter holding the subject text, and the response key for the result array.
     */
    private String SUBJECT_KEY = "subject";
    private String FOUND_PHONE_CALLS = "phoneCalls";
    
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        String subject = getSubject(ctx);
        
        try {
            if (NString.isBlank(subject)) {
                // Both helpers build a fresh response object, so on success any fields already set
                // on the incoming response are not returned. On failure the incoming object is
                // kept and gets the error field instead.
                response = getRecentPhoneCalls(ctx.getUserContext());
            } else {
                response = searchBySubject(ctx.getUserContext(), subject);
            }
        } catch (Exception ex) {
            response.set("error", "Could not find phonecalls by subject");
            Debug.getInstance().log("Could not find phonecalls by subject");
            Debug.getInstance().log(ex);
        }
            
        return response;
    }
    
    private JObject searchBySubject(UserContext context, String subject) throws SQLException {
        List<IPhoneCall> phoneCalls = PhoneCallFactory.getInstance().getBySubject(context, subject);
        
        // Attaches contacts and transactions to the loaded calls before they are converted.
        new PhoneCallService().setPhoneCallContactAndTransations(context, phoneCalls);
        
        JArray phoneCallsJson = getPhoneCallJson(phoneCalls);
        
        JObject response = new JObject();
        response.set(FOUND_PHONE_CALLS, phoneCallsJson);
        
        return response;
    }
    
    private JObject getRecentPhoneCalls(UserContext context) throws SQLException {
        // 20 caps how many recent calls are returned when no subject is given.
        List<IPhoneCall> phoneCalls = PhoneCallFactory.getInstance().getRecentPhoneCalls(context, 20, -1);
        new PhoneCallService().setPhoneCallContactAndTransations(context, phoneCalls);
        
        JArray phoneCallsJson = getPhoneCallJson(phoneCalls);
        
        JObject response = new JObject();
        response.set(FOUND_PHONE_CALLS, phoneCallsJson);
        
        return response;
    }
    
    private JArray getPhoneCallJson(List<IPhoneCall> phoneCalls) {
        JArray phoneCallsJson = new JArray();
        for (IPhoneCall phoneCall : phoneCalls) {
            // A call that fails to convert is logged and left out, so the array can be shorter
            // than the list.
            try {
                PhoneCallJson json = new PhoneCallJson(phoneCall);
                phoneCallsJson.add(new JObject(json.getJson()));
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        
        return phoneCallsJson;
    }
    
    private String getSubject(APIContext ctx) {
        return getQueryParam(ctx, SUBJECT_KEY);
    }
    
}
