/*
 * Turns a draft into a finished phone call. PhoneCallService.createFromDraft runs first, then the
 * caller is added as follower, then contacts and transactions are edited rather than created.
 * Every step receives the PhoneCallJson parsed from the request. An exception at any step is
 * logged and reported as "error", and earlier steps are not undone here.
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.conversations.model.follower.Follower;
import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.phonecall.PhoneCallContactService;
import ingen.oasis.conversations.model.phonecall.PhoneCallJson;
import ingen.oasis.conversations.model.phonecall.PhoneCallService;
import ingen.oasis.conversations.model.phonecall.PhoneCallTransactionService;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class CreateFromDraft extends BaseAxiosApi
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
    {
        try
        {
            PhoneCallJson phoneCallJson = new PhoneCallJson(getRequest(request));

            // Any return value of createFromDraft is not kept, so the steps below work only from
            // phoneCallJson.
            new PhoneCallService().createFromDraft(ctx.getUserContext(), phoneCallJson);
            new FollowerService().create(ctx.getUserContext(), phoneCallJson, getSender(ctx.getUserContext()));
            new PhoneCallContactService().edit(ctx.getUserContext(), phoneCallJson);
            new PhoneCallTransactionService().edit(ctx.getUserContext(), phoneCallJson);

            return new JObject(phoneCallJson.getJson());
        }
        catch(Exception ex)
        {
            Debug.getInstance().log("Error creating new phone call........");
            Debug.getInstance().log(ex);
            response.set("error", "Error creating new phone call........");
            return response;
        }
    }

    /**
     * The follower is the calling user, built from the user id alone.
     */
    private IFollower getSender(UserContext context)
    {
        return new Follower(context.getUserID());
    }

}
