/*
 * Installs the singleton lock manager once: web builds get LockManager_Web, all others get
 * LockManager_Desktop, and later calls keep the existing one.
 */
package ingen.oasis.global;

import ingen.oasis.interapp.global.LockManager;

import istad.chs.DBLogin;

public abstract class LockManager_base extends LockManager
{
    public static void init()
    {
	if (getInstance() == null)
        {
            if (DBLogin.isWEB())
                setInstance(new LockManager_Web());
	    else
                setInstance(new LockManager_Desktop());
        }
    }
}
