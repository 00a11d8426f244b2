/*
 * Creates a phone call from the request JSON and then records its related data in a fixed order:
 * the call itself, the calling user as follower, its contacts, then its transactions. Each later
 * step takes the IPhoneCall returned by the factory, so the factory call must come first. On
 * success the reply is a new JObject built from the request's PhoneCallJson, not the passed-in
 * jResponse. On failure the message is logged and set as "error" on jResponse, and this method
 * does not roll back steps that already ran.
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.conversations.model.follower.Follower;
import ingen.oasis.conversations.model.follower.FollowerService;
import ingen.oasis.conversations.model.follower.IFollower;
import ingen.oasis.conversations.model.phonecall.IPhoneCall;
import ingen.oasis.conversations.model.phonecall.PhoneCallContactFactory;
import ingen.oasis.conversations.model.phonecall.PhoneCallFactory;
import ingen.oasis.conversations.model.phonecall.PhoneCallJson;
import ingen.oasis.conversations.model.phonecall.PhoneCallTransactionFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class Create extends BaseAxiosApi
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject request, MimeMessage mm) throws Exception
    {
        try
        {
            PhoneCallJson phoneCallJson = new PhoneCallJson(getRequest(request));

            IPhoneCall newPhoneCall = PhoneCallFactory.getInstance().create(ctx.getUserContext(), phoneCallJson);
            new FollowerService().create(ctx.getUserContext(), newPhoneCall, getSender(ctx.getUserContext()));
            PhoneCallContactFactory.getInstance().create(ctx.getUserContext(), newPhoneCall);
            PhoneCallTransactionFactory.getInstance().create(ctx.getUserContext(), newPhoneCall);

            // The reply is built from the PhoneCallJson parsed from the request, not from
            // newPhoneCall.
            return new JObject(phoneCallJson.getJson());
        }
        catch(Exception ex)
        {
            Debug.getInstance().log("Error creating new phone call........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error creating new phone call........");
            return jResponse;
        }
    }

    /**
     * The follower is built from the caller's user id alone.
     */
    private IFollower getSender(UserContext context)
    {
        return new Follower(context.getUserID());
    }

}
