/*
 * Web lock status; it only passes the manager and header record to LockStatus and adds no renewal
 * thread.
 */
package ingen.oasis.global;

import ingen.oasis.interapp.global.LockStatus;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;

public class LockStatus_web extends LockStatus
{
    public LockStatus_web(String strMessage)
    {
        super(strMessage);
    }
    public LockStatus_web(UserContext context, LockManager_Web lmd,  HeaderRecord hr) throws Exception
    {
        super(lmd, hr);
    }
}
