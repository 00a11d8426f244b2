/*
 * Command-line harness that boots the system against the database named in its arguments. It
 * registers an instance through InstanceManager.process and sends a WriteLock request to
 * GlobalLock.process, printing the reply. Both handlers run in this process, with no HTTP
 * involved.
 */
package ingen.oasis.global.api;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.BootSequence;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.api.APIContext;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.util.CLI;
import norian.util.Debug;

public class GlobalLock_test
{
    
    public static void main(String[] args)
    {
        try
        {
            // Startup runs in a fixed order: before connect, open the database, after connect,
            // then both boot sequences, so the handlers find a booted context.
            SystemIntalizer.beforeDatabaseConnect();

            SystemIntalizer.getPreferencesPath();
            Database db = new Database(new CLI(args));
            UserContext context = new OASISUserContext(db);
            SystemIntalizer.postDatabaseConnect(context.getAnyConnection());

            BootSequence.boot(context);
            ingen.oasis.core.awi.BootSequence.bootBatch(context);
            
            // Only the user context is supplied; both process methods used here read nothing else
            // from it.
            APIContext ctx = new APIContext(null, null, null, context);
            
            JObject joGI = new JObject("{\"HostIP\":\"10.255.10.160\",\"DBID\":\"GENERALSQL\","
                    + "\"Request\":\"Register\",\"HostName\":\"dev-workstation.example\"}");
            // Going through process registers this host as type GUI and returns its new
            // InstanceID.
            JObject joGIResponse = new InstanceManager().process(ctx, null, new JObject(), joGI, null);
            
            JObject joRequest = new JObject("{\"UpdateDate\":\"2025-07-01 13:24:46\","
            + "\"TransactionType\":1,\"TransactionDBID\":\"GENERALSQL\","
            + "\"Request\":\"WriteLock\","
            + "\"UpdateUserID\":\"QA\",\"RequestSessionID\":6978,\"RequestUserName\":\"qa tester\",\"RequestInstance\":107,"
            + "\"RequestUserID\":\"QA\",\"TransactionID\":186002258,\"TransactionSubID\":-1}");
            joRequest.set("RequestInstance", joGIResponse.getIntegerForKey("InstanceID"));
            // The request actually sent is this one, with RequestInstance fixed at 358 and
            // DoCreate true. It is denied unless instance 358 exists, and a grant saves a lock
            // row.
            joRequest = new JObject("{\"UpdateDate\":\"2025-08-05 18:05:59\",\"TransactionType\":1,\"TransactionDBID\":\"GENERALSQL\","
                    + "\"Request\":\"WriteLock\",\"UpdateUserID\":\"QA\",\"DoCreate\":true,"
                    + "\"RequestSessionID\":7153,\"RequestUserName\":\"qa tester\",\"RequestInstance\":358,"
                    + "\"RequestUserID\":\"QA\",\"TransactionID\":186002386,\"TransactionSubID\":-1}");
            
            JObject joResponse = new GlobalLock().process(ctx, null, new JObject(), joRequest, null);
            // The reply holds the LockStatus, Message and UserID fields that GlobalLock always
            // sets.
            System.out.println(joResponse.toString());
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

}
