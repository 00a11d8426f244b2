/*
 * Serves phone calls in two modes, chosen from the query string. With a uri parameter of the form
 * dbId:id:parentId, it returns one call with its contact and transactions filled in. Without one,
 * it returns a page of recent calls under "callLog". The page size is fixed at 20, and the offset
 * parameter is read as a page number and turned into a row offset. Any exception in either mode is
 * logged and returned as an "error" field on jResponse.
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.conversations.model.phonecall.IPhoneCall;
import ingen.oasis.conversations.model.phonecall.PhoneCallFactory;
import ingen.oasis.conversations.model.phonecall.PhoneCallJson;
import ingen.oasis.conversations.model.phonecall.PhoneCallService;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Get extends BaseAxiosApi
{
    public static final String URI_KEY = "uri";
    public static final String CALL_LOG_ID = "callLog";
    public static final String OFFSET_KEY = "offset";
    private static final int LIMIT_DEFAULT = 20;

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject request, MimeMessage mm) throws Exception
    {
        try
        {
            String phoneCallDbId = getConversationDbId(ctx);
            String phoneCallId = getConversationId(ctx);
            String phoneCallParentId = getParentId(ctx);
            // Any one non-blank part selects the single-call mode. The three getters share the
            // same token-count test, so they return values together or null together.
            if(hasConversationUri(phoneCallParentId, phoneCallDbId, phoneCallId))
            {
                return handleWithUri(ctx, phoneCallParentId, phoneCallDbId, phoneCallId);
            }
            else
            {
                // The offset parameter is a page number
                int offset = getOffset(ctx) * LIMIT_DEFAULT;
                // For example, offset=2 gives 2 * 20 = 40, which is passed with the limit of 20. A
                // missing or non-numeric offset makes getOffset throw, and that is reported
                // through the catch.
                return handleWithNoUri(ctx, offset);
            }
        }
        catch(Exception ex)
        {
            Debug.getInstance().log("Error getting a phone call........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error getting a phone call........");
            return jResponse;
        }
    }

    /**
     * Returns true if at least one of the three values is non-blank.
     */
    private static boolean hasConversationUri(String parentId, String conversationDbid, String converationId)
    {
        return !NString.isBlank(parentId)
               || !NString.isBlank(conversationDbid)
               || !NString.isBlank(converationId);
    }



    private JObject handleWithUri(APIContext ctx, String parentId, String dbId, String id) throws Exception
    {
        // parentId and id must be numeric; a parse failure reaches the catch in process.
        IPhoneCall phoneCall = PhoneCallFactory.getInstance().get(ctx.getUserContext(), Integer.parseInt(parentId), dbId, Integer.parseInt(id));
        // A call that is not found returns an empty JObject, not an error.
        if(phoneCall != null)
        {
            PhoneCallService service = new PhoneCallService();
            service.setPhoneCallContact(ctx.getUserContext(), phoneCall);
            service.setPhoneCallTransactions(ctx.getUserContext(), phoneCall);
            return getPhoneCallJson(phoneCall);
        }
        else
            return new JObject();
    }

    /**
     * Contacts and transactions for the whole page are filled in by one service call before
     * serialization.
     */
    private JObject handleWithNoUri(APIContext ctx, int offset) throws Exception
    {
        List<IPhoneCall> phoneCalls = PhoneCallFactory.getInstance().getRecentPhoneCalls(ctx.getUserContext(), LIMIT_DEFAULT, offset);
        new PhoneCallService().setPhoneCallContactAndTransations(ctx.getUserContext(), phoneCalls);
        JArray phoneCallsJson = getPhoneCallJson(phoneCalls);
        JObject response = new JObject();
        response.set(CALL_LOG_ID, phoneCallsJson);
        return response;
    }

    private JObject getPhoneCallJson(IPhoneCall phoneCall) throws Exception
    {
        PhoneCallJson json = new PhoneCallJson(phoneCall);
        return new JObject(json.getJson());
    }

    /**
     * A call that fails to serialize is logged and skipped. The array can then be shorter than the
     * list, but one bad record does not fail the whole page.
     */
    private JArray getPhoneCallJson(List<IPhoneCall> phoneCalls)
    {
        JArray phoneCallsJson = new JArray();
        for(IPhoneCall phoneCall : phoneCalls)
        {
            try
            {
                PhoneCallJson json = new PhoneCallJson(phoneCall);
                phoneCallsJson.add(new JObject(json.getJson()));
            }
            catch(Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }

        return phoneCallsJson;
    }

    // The URI has the form dbId:id:parentId
    private String getParentId(APIContext ctx)
    {
        String conversationUri = getQueryParam(ctx, URI_KEY);
        if(!NString.isBlank(conversationUri))
        {
            String[] tokens = NString.splitByColon(conversationUri);
            // At least three tokens are required, and extra tokens are ignored: "3:17:9:x" yields
            // parentId "9", while "3:17" yields null.
            if(tokens.length > 2)
                return tokens[2];
        }
        return null;
    }

    private String getConversationId(APIContext ctx)
    {
        String conversationUri = getQueryParam(ctx, URI_KEY);
        if(!NString.isBlank(conversationUri))
        {
            String[] tokens = NString.splitByColon(conversationUri);
            // Same token-count rule as getParentId; "3:17:9" yields id "17".
            if(tokens.length > 2)
                return tokens[1];
        }
        return null;
    }

    private String getConversationDbId(APIContext ctx)
    {
        String conversationUri = getQueryParam(ctx, URI_KEY);
        if(!NString.isBlank(conversationUri))
        {
            String[] tokens = NString.splitByColon(conversationUri);
            // Same rule again; "3:17:9" yields dbId "3".
            if(tokens.length > 2)
                return tokens[0];
        }
        return null;
    }

    private int getOffset(APIContext ctx)
    {
        String offset = getQueryParam(ctx, OFFSET_KEY);
        // Integer.valueOf throws NumberFormatException when the parameter is absent or not
        // numeric.
        return Integer.valueOf(offset);
    }
}
