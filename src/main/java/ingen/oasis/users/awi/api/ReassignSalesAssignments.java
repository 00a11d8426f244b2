/*
 * Moves every account, contact and alternate-role account from one sales user to another, given
 * their IDs in the request. When sync is active, it first queues sync rows for records of the old
 * user that are not already queued. It then rewrites SalesUserID in three tables, commits, and
 * clears the distributor and manufacturer caches. The response always carries ErrorMessage and
 * Complete.
 */
package ingen.oasis.users.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.supervisor.SyncTrigger;

import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Date;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;

/**
 * Reassigns the sales user id on all accounts/contacts from one user to another.
 *
 */
public class ReassignSalesAssignments extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context,IMonitor mon,JObject jResponse,JObject jRequest,MimeMessage mime) throws Exception {
		JObject jData = getRequest(jRequest);
		String strCurrentAccount = jData.getStringForKey("currentSalesAccount");
		String strNewAccount = jData.getStringForKey("newSalesAccount");

		boolean bComplete=false;
		String strErrorMessage = "";


		// Need a sales account from and to do the work
		if (!NString.blank(strCurrentAccount) && !NString.blank(strNewAccount)) {
			// If getUser returns null for either ID, the later getUserID call throws inside the
			// try, and its stack trace becomes the error message.
			CHSC_USERS usrFrom = CHSC_USERS.getUser(context.getUserContext(), strCurrentAccount);
			CHSC_USERS usrTo   = CHSC_USERS.getUser(context.getUserContext(), strNewAccount);
	
			Quote q = Quote.getInstance(context.getConnection());
			try (Statement stmt = context.getConnection().createStatement()) {
			
				// The queue inserts must run before the updates below, because they select rows by
				// the old SalesUserID, which no longer matches once the updates have run.
				if (SyncTrigger.getInstance().isSyncActive(context.getConnection())) {
					// One database timestamp is shared by all three inserts, so rows queued
					// together carry the same time.
					Date now = context.getUserContext().getDBTime();
					
					// Queues each distributor of the old user; the count subquery skips
					// distributors that already have a CS_SYNC row with that DBID.
					stmt.executeUpdate(
						    " INSERT INTO CS_SYNC " +
								" SELECT '@@@@ALL@@@@', 'CHSC_DISTRIBUTORS', DistributorID, 0, 0, 'N', "+q.quote(now)+", NULL, 'N', 1000 " +
								" FROM CHSC_DISTRIBUTORS "+
							    " WHERE (SELECT COUNT(*) FROM CS_SYNC WHERE" +
										" CS_SYNC.TransactionDBID = CHSC_DISTRIBUTORS.DistributorID)" +
										" = 0 AND SalesUserID = "+q.quote(usrFrom.getUserID()));
					// This statement queues every unsynced contact of the old sales user.
					try (PreparedStatement ps = context.getConnection().prepareStatement(
							" INSERT INTO CS_SYNC"+
							" SELECT '@@@@ALL@@@@', 'CHSC_CONTACTS', DBID, ContactID, 0, 'N', "+q.quote(now)+", NULL, 'N', 1000"+
							" FROM CHSC_CONTACTS"+
							" WHERE (SELECT COUNT(*) FROM CS_SYNC WHERE CS_SYNC.TransactionDBID = CHSC_CONTACTS.DBID AND CS_SYNC.TransactionID = CHSC_CONTACTS.ContactID) = 0" +
							" AND SalesUserID = ?")) {
						ps.setString(1, usrFrom.getUserID());
						ps.executeUpdate();
					}
					// Alternate-role rows are queued under the CHSC_DISTRIBUTORS name, keyed by
					// their DistributorID.
					stmt.executeUpdate(
							" INSERT INTO CS_SYNC " +
									" SELECT '@@@@ALL@@@@', 'CHSC_DISTRIBUTORS', DistributorID, 0, 0, 'N', "+q.quote(now)+", NULL, 'N', 1000 " +
									" FROM CHSC_DISTRIBUTORS_ALTERNATEROLE "+
								    " WHERE (SELECT COUNT(*) FROM CS_SYNC WHERE" +
											" CS_SYNC.TransactionDBID = CHSC_DISTRIBUTORS_ALTERNATEROLE.DistributorID)" +
											" = 0 AND SalesUserID = "+q.quote(usrFrom.getUserID()));
				}
				
				// The three updates use the same from and to IDs, so every record the queue
				// inserts matched is now assigned to the new user.
				stmt.executeUpdate( 
						" UPDATE CHSC_DISTRIBUTORS " +
						" SET SalesUserID = " + q.quote(usrTo.getUserID()) + 
						" WHERE SalesUserID = " + q.quote(usrFrom.getUserID()));
				
				stmt.executeUpdate( 
						" UPDATE CHSC_CONTACTS " +
						" SET SalesUserID = " + q.quote(usrTo.getUserID()) + 
						" WHERE SalesUserID = " + q.quote(usrFrom.getUserID()));				
	
				stmt.executeUpdate( 
						" UPDATE CHSC_DISTRIBUTORS_ALTERNATEROLE " +
						" SET SalesUserID = " + q.quote(usrTo.getUserID()) + 
						" WHERE SalesUserID = " + q.quote(usrFrom.getUserID()));

				// We were successful
				context.getUserContext().commit();
				// Caches are cleared after the commit so later reads do not return distributor
				// objects cached with the old SalesUserID.
				CHSC_DISTRIBUTORS_Factory.getInstance().clearCache();
				CHSC_MANUFACTURERS_Factory.getInstance().clearCache();
				bComplete = true;
			}
			catch (Exception ex) {
				// There must have been something wrong, indeed
				strErrorMessage = Debug.getInstance().getStackTrace(ex);
			}
		}
		else {
			// One or both accounts were not given
			strErrorMessage = "Must select both a current and new sales account";
		}

		// ErrorMessage is "" on success; Complete is true only when every statement and the commit
		// succeeded.
		jResponse.set("ErrorMessage", strErrorMessage);
		jResponse.set("Complete", bComplete);

		return jResponse;
	}

}
