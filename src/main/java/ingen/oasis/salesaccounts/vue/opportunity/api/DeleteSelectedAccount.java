/*
 * Deletes the sales account named by "accountID" in the request and reports the outcome in
 * "Deleted". The delete runs only when the ID is non-blank and the user passes the access check. A
 * denied check, an account that isn't found, or an exception during lookup or delete all leave the
 * flag false. Those exceptions are logged, not rethrown.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class DeleteSelectedAccount extends BaseAxiosApi {
    @Override
    public JObject process(
        final APIContext ctx,
        final IMonitor mon,
        JObject jResponse,
        final JObject jRequest,
        final MimeMessage mm
    ) {
        JObject jData = getRequest(jRequest);
        String strAccountID = jData.getStringForKey("accountID");
        boolean bDeleted = false;
        // access check: sales account area, delete right
        if(!NString.isBlank(strAccountID) && ctx.getUserContext().hasAccess(16384, 8)) {
            try {
                CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(ctx.getUserContext(), strAccountID);
                // A null lookup means there is no such account, so nothing is deleted and no
                // commit runs.
                if(account != null) {
                    account.delete(ctx.getConnection());
                    ctx.getUserContext().commit();
                    // The flag is set only after the commit succeeds, so an exception in delete or
                    // commit reports false.
                    bDeleted = true;
                }
            }catch(Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        jResponse.set("Deleted", bDeleted);
        return jResponse;
    }
}
