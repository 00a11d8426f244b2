/*
 * Registers and pings instances in GLOBAL_INSTANCE. Register saves a new row and returns its
 * InstanceID. The row is typed GUI when reached through process and WWW when LockManager_Web calls
 * getInstance with bGUI false. Ping refreshes an existing row's update date to DB time. Failures
 * come back as InstanceID -1 with a Message, which the lock managers reject through their
 * positive-ID check.
 */
package ingen.oasis.global.api;

import ingen.oasis.global.data.GLOBAL_INSTANCE;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class InstanceManager implements IProcessAPI
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        // API requests are always registered as GUI.
        return getInstance(ctx.getUserContext(), jResponse, jRequest, true);
    }
    public JObject getInstance(UserContext context, JObject jResponse, JObject jRequest, boolean bGUI) throws Exception
    {
        String strRequest = jRequest.getStringForKey("Request");
        // InstanceID is read for every request but used only by Ping; Register ignores it.
        int nInstanceID =  jRequest.getIntegerForKey("InstanceID");
        String strDBID = jRequest.getStringForKey("DBID");
        String strHostName = jRequest.getStringForKey("HostName");
        String strHostIP = jRequest.getStringForKey("HostIP");

        if (strRequest == null)
        {
            // -1 is never positive, so a lock manager receiving it reports that it could not
            // obtain an InstanceID.
            jResponse.set("InstanceID", -1);
            jResponse.set("Message", "Request key required in request");
        } else if (strRequest.equals("Register")) {
            GLOBAL_INSTANCE i = GLOBAL_INSTANCE.newInstance(context, bGUI ? "GUI" : "WWW", strDBID, strHostName, strHostIP);
            // The row is saved before its ID is read, so the reply carries the ID of the stored
            // row.
            i.save(context.getAnyConnection());
            jResponse.set("InstanceID", i.getInstanceID());
            jResponse.set("Message", "Instance registered");

        } else if (strRequest.equals("Ping")) {
            GLOBAL_INSTANCE i = GLOBAL_INSTANCE.getInstance(context, nInstanceID);
            if (i == null)
            {
                jResponse.set("InstanceID", -1);
                jResponse.set("Message", "Instance not found");

            } else {
                // DB time is used so that all instances are stamped by the same clock.
                i.setUpdateDate(context.getDBTime());
                i.save(context.getAnyConnection());
                jResponse.set("InstanceID", i.getInstanceID());
                jResponse.set("Message", "Instance updated");
            }
        } else {
            jResponse.set("InstanceID", -1);
            jResponse.set("Message", "Unknown request: " + strRequest);
        }
        return jResponse;
    }
}
