/*
 * Web-side lock manager that calls InstanceManager and GlobalLock directly in the same process
 * instead of posting over HTTP. Registration is done once and cached. Lock requests build a
 * LockStatus_web, which starts no renewal thread. Unlike the desktop manager, exceptions from
 * registration or the lock request propagate to the caller.
 */
package ingen.oasis.global;

import ingen.oasis.global.api.GlobalLock;
import ingen.oasis.global.api.InstanceManager;
import ingen.oasis.interapp.global.LockStatus;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;

import java.net.InetAddress;

import norian.json.JObject;

public class LockManager_Web extends LockManager_base
{
    JObject joInstance;
    /**
     * One GlobalLock handler is shared by every lock request made through this manager.
     */
    GlobalLock gl = new GlobalLock();

    @Override
    public int getInstanceID(UserContext context) throws Exception
    {
        if (joInstance == null)
        {
            InetAddress addr = InetAddress.getLocalHost();
            JObject jo = new JObject();
            jo.set("Request", "Register");
            jo.set("DBID", context.getDBID());
            jo.set("HostName", addr.getHostName());
            jo.set("HostIP", addr.getHostAddress());

            JObject joResponse = new JObject();
            InstanceManager im = new InstanceManager();
            // Passing false makes InstanceManager register this host as type WWW; the reply is
            // cached, so later calls skip the database.
            joInstance = im.getInstance(context, joResponse, jo, false);
        }
        return joInstance.getIntegerForKey("InstanceID");
    }

    @Override
    public JObject postLockRequest(UserContext context, JObject jo) throws Exception
    {
        // A fresh response object is made per call, so no reply fields carry over from an earlier
        // request.
        return gl.getLock(context, new JObject(), jo);
    }
    
    @Override
    public LockStatus requestLock(UserContext context, HeaderRecord hr, boolean bDoCreate) throws Exception
    {
        LockStatus ls = null;
        if (context.getGlobalPreferences(null).get("GLOBAL_LOCK_MANAGER", false))
        {
            int nInstanceID = getInstanceID(context);
            // InstanceManager reports failures as InstanceID -1, so this check turns them into a
            // status with a message.
            if (nInstanceID > 0)
            {
                ls = new LockStatus_web(context, this, hr);
                ls.requestLock(context, bDoCreate);
            } else {
                ls = new LockStatus("Unable to obtain InstanceID");
            }
        } 
        return ls;
    }

}
