/*
 * Saves a phone call as a draft. The factory's createDraft is used instead of create, and no
 * follower is added. Contacts and transactions are still created for the returned call, in that
 * order. On success the reply is built from the request's PhoneCallJson. Failures are logged and
 * reported under "error", using the same message text as full creation.
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.conversations.model.phonecall.IPhoneCall;
import ingen.oasis.conversations.model.phonecall.PhoneCallContactFactory;
import ingen.oasis.conversations.model.phonecall.PhoneCallFactory;
import ingen.oasis.conversations.model.phonecall.PhoneCallJson;
import ingen.oasis.conversations.model.phonecall.PhoneCallTransactionFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class CreateDraft extends BaseAxiosApi
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
    {
        try
        {
            PhoneCallJson phoneCallJson = new PhoneCallJson(getRequest(request));
            // The returned call, not the request JSON, is what the contact and transaction
            // factories receive.
            IPhoneCall newPhoneCall = PhoneCallFactory.getInstance().createDraft(ctx.getUserContext(), phoneCallJson);
            PhoneCallContactFactory.getInstance().create(ctx.getUserContext(), newPhoneCall);
            PhoneCallTransactionFactory.getInstance().create(ctx.getUserContext(), newPhoneCall);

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

}
