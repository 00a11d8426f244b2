/*
 * Desktop-side global lock manager that reaches the lock and instance services by posting JSON
 * over HTTP to the server's API. getInstanceID registers this host once with its DBID, host name
 * and IP, and caches the reply. requestLock runs only when the GLOBAL_LOCK_MANAGER preference is
 * on and needs a positive instance ID. It then builds a LockStatus_desktop, which sends its
 * requests back through postLockRequest and, once granted, starts a renewal thread. The base URL
 * and the lock poster are built on first use and reused.
 */
package ingen.oasis.global;

import ingen.oasis.interapp.global.LockStatus;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;

import java.net.InetAddress;

import norian.json.JObject;
import norian.json.JSONPost;
import norian.util.Debug;

public class LockManager_Desktop extends LockManager_base
{
    /**
     * Filled on the first getBaseURL call and kept for the life of this manager.
     */
    String strBaseURL;
    /**
     * Registration reply; it stays null until a post succeeds, so a failed registration is retried
     * on the next call.
     */
    JObject joIntance;
    /**
     * Created once on first use and reused for every lock request.
     */
    JSONPost postLock;

    
    public String getBaseURL(UserContext context) throws Exception
    {
        if (strBaseURL == null)
            strBaseURL = URLMaker.getInstance().getBaseURL(context);
        return strBaseURL;
    }
    @Override
    public int getInstanceID(UserContext context) throws Exception
    {
        if (joIntance == null)
        {
            InetAddress addr = InetAddress.getLocalHost();
            JObject jo = new JObject();
            jo.set("Request", "Register");
            jo.set("DBID", context.getDBID());
            jo.set("HostName", addr.getHostName());
            jo.set("HostIP", addr.getHostAddress());

            JSONPost post = new JSONPost(getBaseURL(context) + "/API?ajax=GlobalInstanceManager");
            joIntance = post.post(jo);
        }
        return joIntance.getIntegerForKey("InstanceID");
    }
    
    
    @Override
    public JObject postLockRequest(UserContext context, JObject jo) throws Exception
    {
        if (postLock == null)
            postLock = new JSONPost(getBaseURL(context) + "/API?ajax=GlobalLockManager");
        return postLock.post(jo);
    }
    
    @Override
    public LockStatus requestLock(UserContext context, HeaderRecord hr, boolean bDoCreate) throws Exception
    {
        LockStatus ls = null;
        // With the preference off, this returns null rather than a status object.
        if (context.getGlobalPreferences(null).get("GLOBAL_LOCK_MANAGER", false))
        {
            try
            {
                int nInstanceID = getInstanceID(context);
                if (nInstanceID > 0)
                {
                    // The status object calls back into this manager, which it receives as this,
                    // to post its requests.
                    LockStatus_desktop lsd = new LockStatus_desktop(context, this, hr);
                    lsd.requestLock(context, bDoCreate);
                    if (lsd.haveLock())
                        lsd.startLockThread();
                    ls = lsd;
                } else {
                    ls = new LockStatus("Unable to obtain InstanceID");
                }
            } catch (Exception ex) {
                // Any failure, including registration, is logged and returned as a status carrying
                // the message instead of being thrown.
                Debug.getInstance().log(ex);
                ls = new LockStatus("Unable to obtain lock: " + ex.getMessage());
            }
        } 
        return ls;
    }

}
