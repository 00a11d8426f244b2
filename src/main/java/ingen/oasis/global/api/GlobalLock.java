/*
 * Server-side arbiter that grants, denies or releases a lock on one transaction, which is keyed by
 * type, DBID, ID and sub-ID, and stores it as a GLOBAL_LOCK row. It serves the API through process
 * and LockManager_Web directly through getLock. The requesting instance must exist in
 * GLOBAL_INSTANCE. A write request continues the holder's lock and denies other holders for five
 * minutes after the lock date. After that, it denies a requester whose data is stale, or otherwise
 * hands the lock over. Rows are written only when DoCreate is set. Every path fills LockStatus,
 * Message and UserID and returns the same response object.
 */
package ingen.oasis.global.api;

import ingen.oasis.global.data.GLOBAL_INSTANCE;
import ingen.oasis.global.data.GLOBAL_LOCK;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.util.Date;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class GlobalLock implements IProcessAPI
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        return getLock(ctx.getUserContext(), jResponse, jRequest);
    }

    public JObject getLock(UserContext context, JObject jResponse, JObject jRequest) throws Exception
    {
        Debug.getInstance().log("GlobalLock.getLock: " + jRequest.getJSON());
        int nTransactionType = jRequest.getIntegerForKey("TransactionType");
        String strTransactionDBID = jRequest.getStringForKey("TransactionDBID");
        int nTransactionID = jRequest.getIntegerForKey("TransactionID");
        int nTransactionSubID = jRequest.getIntegerForKey("TransactionSubID");
        String strUpdateUserID = jRequest.getStringForKey("UpdateUserID");
        String strUpdateDBID = jRequest.getStringForKey("UpdateDBID");
        Date dateUpdate = jRequest.getDateForKey("UpdateDate");
        String strRequest = jRequest.getStringForKey("Request");
        int nRequestInstance = jRequest.getIntegerForKey("RequestInstance");
        String strRequestUserID = jRequest.getStringForKey("RequestUserID");
        int nRequestSessionID = jRequest.getIntegerForKey("RequestSessionID");
        String strRequestUserName = jRequest.getStringForKey("RequestUserName");
        boolean bDoCreate = jRequest.getBooleanForKey("DoCreate");

        // The instance check comes before the Request check, so an unregistered instance is denied
        // whatever it asks for.
        GLOBAL_INSTANCE i = GLOBAL_INSTANCE.getInstance(context, nRequestInstance);
        if (i == null)
        {
            jResponse.set("LockStatus", "Denied");
            jResponse.set("Message", "Instance ID not found: " + nRequestInstance);
            jResponse.set("UserID", "Unknown");
        } else {
            if (strRequest == null)
            {
                jResponse.set("LockStatus", "Denied");
                jResponse.set("Message", "Request key required in request");
                jResponse.set("UserID", "Unknown");
            } else if (strRequest.equals("ReleaseLock")) {
                // Releasing looks up the lock by the same four transaction keys that write
                // requests use.
                GLOBAL_LOCK l = GLOBAL_LOCK.getLock(context, nTransactionType, strTransactionDBID, nTransactionID, nTransactionSubID);
                if (l != null)
                {
                    // the InstanceID's have to match, otherwise we know it's gone...
                    if (nRequestInstance == l.getGrantedInstance() && NString.equals(strUpdateDBID, l.getLastUpdateDBID()))
                    {
                        // Deletion happens only when both the instance and the last-update DBID
                        // match the stored lock; otherwise the row is left alone and its holder is
                        // reported.
                        l.delete(context.getAnyConnection());
                        jResponse.set("LockStatus", "Released");
                        jResponse.set("Message", "Lock was released");
                        jResponse.set("UserID", "");
                    } else {
                        jResponse.set("LockStatus", "Unknown");
                        jResponse.set("Message", "Lock is somewhere else!");
                        jResponse.set("UserID", l.getGrantedUserID());
                    }
                } else {
                    jResponse.set("LockStatus", "Unkonwn");
                    jResponse.set("Message", "Lock not found");
                    jResponse.set("UserID", "Unknown");
                }

            } else if (strRequest.equals("WriteLock") || strRequest.equals("WriteLockTest")) {
                // look for an existing lock
                GLOBAL_LOCK l = GLOBAL_LOCK.getLock(context, nTransactionType, strTransactionDBID, nTransactionID, nTransactionSubID);
                // WriteLock and WriteLockTest follow the same path; whether a row is stored
                // depends only on DoCreate, so a request without it just reports the outcome.
                if (l == null)
                {
                    // no lock yet - load basic lock information from the transaction information
                    l = getLockFromData(context, nTransactionType, strTransactionDBID, nTransactionID, nTransactionSubID);
                    // getLockFromData returns null for any transaction type other than 1, so such
                    // transactions are denied here.
                    if (l != null)
                    {
                        // Without DoCreate the reply says Granted but nothing is saved, so the
                        // next request again finds no lock.
                        if (bDoCreate)
                            updateLock(context, l, strUpdateDBID, dateUpdate, strUpdateUserID,
                                nRequestInstance, strRequestUserID, nRequestSessionID, strRequestUserName);
                        jResponse.set("LockStatus", "Granted");
                        jResponse.set("Message", "No lock - granting access");
                        jResponse.set("UserID", strRequestUserID);
                    } else {
                        jResponse.set("LockStatus", "Denied");
                        jResponse.set("Message", "Could not create lock for given transaction");
                        jResponse.set("UserID", "Unknown");
                    }
                } else {
                    // This moves the lock's last-update date up to the quote's in memory only; it
                    // reaches the database only if updateLock saves the row below.
                    updateLockDataConditionally(context, l);
                    
                    // instance, session and user have to match to continue the lock
                    if (nRequestInstance == l.getGrantedInstance() && nRequestSessionID == l.getGrantedSessionID()
                        && NString.equals(strRequestUserID, l.getGrantedUserID()))
                    {
                        // Continuing with DoCreate stamps a new lock date, which restarts the
                        // five-minute window that keeps others out.
                        if (bDoCreate)
                            updateLock(context, l, strUpdateDBID, dateUpdate, strUpdateUserID,
                                nRequestInstance, strRequestUserID, nRequestSessionID, strRequestUserName);
                        jResponse.set("LockStatus", "Granted");
                        jResponse.set("Message", "Continue lock");
                        jResponse.set("UserID", l.getGrantedUserID());
                    } else {
                        // the lock is held by someone else
                        if (DateUtil.withinMinutes(5, context.getDBTime(), l.getGrantedLockDate()))
                        {
                            // Another holder blocks while its lock date is within five minutes of
                            // DB time; for example, locked at 10:00 means denied at 10:04, and
                            // from about 10:05 it falls through to the checks below.
                            jResponse.set("LockStatus", "Denied");
                            // The message depends on where the holder is: an unknown instance, a
                            // browser, or a desktop host shown with its name and IP.
                            GLOBAL_INSTANCE iGranted = GLOBAL_INSTANCE.getInstance(context, l.getGrantedInstance());
                            if (iGranted == null)
                            {
                                jResponse.set("Message", "Locked by " + l.getGrantedUserName() + " (unknown location).");
                                jResponse.set("UserID", l.getGrantedUserID());
                            } else if (iGranted.isWeb())
                            {
                                jResponse.set("Message", "Locked by " + l.getGrantedUserName() + " at " + iGranted.getDBID() + " in a browser");
                                jResponse.set("UserID", l.getGrantedUserID());
                            } else {
                                jResponse.set("Message", "Locked by " + l.getGrantedUserName() + " at " + iGranted.getDBID()
                                    + " on " + iGranted.getHostName() + " (" + iGranted.getHostIP() + ")");
                                jResponse.set("UserID", l.getGrantedUserID());
                            }
                        } else if (!DateUtil.withinSeconds(10, dateUpdate, l.getLastUpdateDate())) {
                            // Even an expired lock is refused if the requester's UpdateDate is
                            // more than ten seconds from the lock's last update. For example, a
                            // global date of 12:00:00 with a local one of 11:59:40 is denied,
                            // while 11:59:55 passes.
                            jResponse.set("LockStatus", "Denied");
                            jResponse.set("Message", "Old transaction data - wait for data to sync first. (global date is "
                                    + l.getLastUpdateDate() + ", local date is " + dateUpdate);
                            jResponse.set("UserID", l.getGrantedUserID());
                        } else {
                            // the lock has timed out... we create a new one...
                            if (bDoCreate)
                                updateLock(context, l, strUpdateDBID, dateUpdate, strUpdateUserID,
                                    nRequestInstance, strRequestUserID, nRequestSessionID, strRequestUserName);
                            // The timed-out lock is taken over: with DoCreate, updateLock rewrites
                            // the holder fields to the requester.
                            jResponse.set("LockStatus", "Granted");
                            jResponse.set("Message", "Lock created");
                            jResponse.set("UserID", strRequestUserID);
                        }
                    }
                }
            } else {
                // This reply also uses the shared fields, so every caller can read LockStatus
                // without checking for missing keys.
                jResponse.set("LockStatus", "Denied");
                jResponse.set("Message", "Unknown request: " + strRequest);
                jResponse.set("UserID", "Unkown");
            }
        }

        Debug.getInstance().log("  getLock response: " + jResponse.getJSON());

        return jResponse;
    }

    /**
     * Overwrites every holder and last-update field, stamps the lock date, then saves the row. It
     * serves both to create a lock row and to extend or take over an existing one.
     */
    void updateLock(UserContext context, GLOBAL_LOCK l, String strUpdateDBID, Date dateUpdate, String strUpdateUserID,
        int nRequestInstance, String strRequestUserID, int nRequestSessionID, String strRequestUserName) throws Exception
    {
                 l.setLastUpdateDBID(strUpdateDBID);
                l.setLastUpdateDate(dateUpdate);
                l.setLastUpdateUser(strUpdateUserID);
                l.setGrantedInstance(nRequestInstance);
                l.setGrantedUserID(strRequestUserID);
                l.setGrantedSessionID(nRequestSessionID);
                // The lock date is DB time, the same clock that the five-minute check compares it
                // against.
                l.setGrantedLockDate(context.getDBTime());
                l.setGrantedUserName(strRequestUserName);
                l.save(context.getAnyConnection());
                Debug.getInstance().log("  -- Lock updated --");
    }

    /**
     * Builds an unsaved lock row for a transaction that has none yet. Only type 1 (quote) is
     * handled, and any other type returns null.
     */
    GLOBAL_LOCK getLockFromData(UserContext context, int nTransactionType, String strTransactionDBID,
            int nTransactionID, int nTransactionSubID) throws Exception
    {
        GLOBAL_LOCK l = null;

        switch (nTransactionType)
        {
            case 1: // quote
                CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(context,
                        strTransactionDBID, nTransactionID);
                l = new GLOBAL_LOCK(nTransactionType, strTransactionDBID, nTransactionID, nTransactionSubID);
                // A missing quote still yields a lock with empty fields, so a write request for it
                // is granted.
                if (q != null)
                {
                    l.setLastUpdateDate(q.getUpdateDate());
                    l.setLastUpdateUser(q.getUpdateUser());
                    l.setGrantedUserID(q.getUpdateUser());
                    l.setGrantedUserName(q.getUpdateUser());
                    l.setGrantedLockDate(q.getUpdateDate());
                } else {
                    l.setLastUpdateDate(null);
                    l.setLastUpdateUser(null);
                    l.setGrantedUserID(null);
                    l.setGrantedUserName(null);
                    l.setGrantedLockDate(null);
                }
        }
        return l;
    }

    /**
     * Refreshes the lock's last-update data from the quote so that the staleness check compares
     * against the newest known change.
     */
    void updateLockDataConditionally(UserContext context, GLOBAL_LOCK l) throws Exception
    {
        switch (l.getTransactionType())
        {
            case 1: // quote
                CHSC_QUOTE q = CHSC_QUOTE_Factory.getInstance().getQuote(context, l.getTransactionDBID(), l.getTransactionID());
                // Only a strictly later quote date moves the values forward; an equal or older one
                // leaves them unchanged.
                if (q != null && l.getLastUpdateDate().before(q.getUpdateDate()))
                {
                    l.setLastUpdateDate(q.getUpdateDate());
                    l.setLastUpdateUser(q.getUpdateUser());
                }
                break;
        }
    }


}
