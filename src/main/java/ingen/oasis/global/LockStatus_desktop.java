/*
 * Desktop lock status that keeps a granted lock alive by re-requesting it on a background thread
 * every minute, for as long as haveLock reports true.
 */
package ingen.oasis.global;

import ingen.oasis.interapp.global.LockStatus;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;

import norian.util.Debug;

public class LockStatus_desktop extends LockStatus implements Runnable
{
    /**
     * 60 * 1000 ms, so the lock is renewed once a minute.
     */
    static final int SLEEP_TIME = 60 * 1000;
    
    Thread th;
    UserContext context;
    
    public LockStatus_desktop(String strMessage)
    {
        super(strMessage);
    }
    public LockStatus_desktop(UserContext context, LockManager_Desktop lmd,  HeaderRecord hr) throws Exception
    {
        super(lmd, hr);
        this.context = context;
    }
    public void startLockThread()
    {
        // Starting twice, or starting without a lock, does nothing, so at most one renewal thread
        // runs per status.
        if (th == null && haveLock())
        {
            th = new Thread(this, "Global Lock Thread");
            th.start();
        }
    }

    @Override
    public void run()
    {
        try
        {
            // renew the lock once a minute for as long as it is held
            for (;;)
            {
                if (!haveLock())
                    return;
                // Each renewal uses its own cloned connection, closed by try-with-resources,
                // rather than the caller's connection.
                try (UserContext contextT = context.cloneNewConnection();)
                {
                    requestLock(contextT, true);
                }
                Thread.sleep(SLEEP_TIME);
            }
        } catch (Exception ex) {
            // Any error, including an interrupt during sleep, is logged and ends renewal for good.
            Debug.getInstance().log(ex);
        }
    }
    
}
