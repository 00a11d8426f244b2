/*
 * Builds a status report for the server: database ID, code version and release, average user, hit
 * and transaction-time figures from the login, session and servlet counters, and every license key
 * with its value. When a context is given it adds conversation counts and batch-timing figures
 * from the database. The result is a new object; the jResponse passed in is not filled.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.awi.nww.APIServlet;
import ingen.oasis.core.awi.nww.UIServlet;
import ingen.oasis.core.system.UserLogin;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.p2p.SessionManager;

import istad.chs.DBLogin;

import java.util.Date;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.SQL;

public class Echo implements IProcessAPI {

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jo = new JObject();	
		// Send back the framework version and some information on where we are.
		jo.set("DBID", DBLogin.getDBIDStatic()); // Database name of interest
		jo.set("Version", DBLogin.getVersion()); // Code version
		jo.set("Release", DBLogin.getRelease()); // Code release
		jo.set("AverageUserCount", UserLogin.getInstance().getAverageUserCount());
		jo.set("AverageHitCount", UserLogin.getInstance().getAverageHitCount());
		jo.set("AverageP2PUserCount", SessionManager.getInstance().getAverageUserCount());
		jo.set("AverageP2PHitCount", SessionManager.getInstance().getAverageHitCount());
		jo.set("AverageAPIUserCount", APIServlet.getAverageUserCount());
		jo.set("AverageAPIHitCount", APIServlet.getAverageHitCount());
		jo.set("AverageUITransactionTime", UIServlet.getAverageTransactionTime());
		jo.set("AverageAPITransactionTime", APIServlet.getAverageTransactionTime());
		JObject joLicenses = new JObject();
		for (String strKey: SystemIntalizer.getLicenseKeys()) {
			joLicenses.set(strKey, SystemIntalizer.getLicenseKeyValue(strKey));
		}
		jo.set("Licenses", joLicenses);
		// Without a context only the in-memory figures above are returned, since every database
		// figure needs its connection.
		if (ctx != null) {
			int nActiveConversations = SQL.getInt(ctx.getConnection(),"SELECT COUNT(*) FROM CONVERSATION_MESSAGE_RECIPIENT WHERE NOTIFICATIONTYPE = ''");
			jo.set("ActiveConversations", nActiveConversations);
			int nErrorConversations = SQL.getInt(ctx.getConnection(),"SELECT COUNT(*) FROM CONVERSATION_MESSAGE_RECIPIENT WHERE NOTIFICATIONTYPE = '' AND SendError > ''");
			jo.set("ErrorConversations", nErrorConversations);
			// Deltas are taken from the user context's database time rather than the JVM clock.
			// Date.getTime gives milliseconds, so a ServiceDelta of 90000 means 90 seconds.
			long nDBTime = ctx.getUserContext().getDBTime().getTime();
			JObject joBatch = new JObject();
			jo.set("Batch", joBatch);
			Date dateLastServiceUpdate = SQL.getDate(ctx.getConnection(), "select MAX(UpdateTime) from BATCH_SERVICE");
			// MAX over an empty BATCH_SERVICE gives null, which is reported as a status instead of
			// a delta, and the job time is then not read.
			if (dateLastServiceUpdate == null) {
				joBatch.set("Status", "Unknown - no services");
			}
			else {
				joBatch.set("LastServiceUpdate", "" + dateLastServiceUpdate);
				long nLastService = nDBTime - dateLastServiceUpdate.getTime();
				joBatch.set("ServiceDelta", "" + nLastService);
				Date dateLastJob = SQL.getDate(ctx.getConnection(), "select max(updatetime) from BATCH_CYCLE");
				// JobDelta is added only when BATCH_CYCLE yields a date.
				if (dateLastJob != null) {
					long nLastJob = nDBTime - dateLastJob.getTime();
					joBatch.set("JobDelta", "" + nLastJob);
				}
			}
		}
		return jo;
	}

}
