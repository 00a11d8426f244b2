/*
 * Updates an existing phone call. PhoneCallService.edit applies the request's PhoneCallJson and
 * returns a call, and that call is then passed to the contact edit and the transaction edit, in
 * that order. On success the reply is built from the request JSON. Errors are logged and reported
 * under "error" with the same text that creation uses.
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.conversations.model.phonecall.IPhoneCall;
import ingen.oasis.conversations.model.phonecall.PhoneCallContactService;
import ingen.oasis.conversations.model.phonecall.PhoneCallJson;
import ingen.oasis.conversations.model.phonecall.PhoneCallService;
import ingen.oasis.conversations.model.phonecall.PhoneCallTransactionService;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class Edit extends BaseAxiosApi
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
    {
        try
        {
            PhoneCallJson phoneCallJson = new PhoneCallJson(getRequest(request));
            // The contact and transaction edits use the call returned here, not the request JSON.
            IPhoneCall newPhoneCall = new PhoneCallService().edit(ctx.getUserContext(), phoneCallJson);
            new PhoneCallContactService().edit(ctx.getUserContext(), newPhoneCall);
            new PhoneCallTransactionService().edit(ctx.getUserContext(), newPhoneCall);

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
