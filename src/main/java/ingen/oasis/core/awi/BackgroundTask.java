/*
 * Runs IWaitForMeProcess jobs away from the caller's thread in one shared ThreadBottle with a
 * concurrency of one. addTask records the caller's user or contact and session id. Each Task later
 * opens its own database connection and builds a fresh agency or external user context from those
 * values. The context is closed after the job by try-with-resources, and any exception is logged.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.system.AgencyUserContext;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.core.system.ExternalUserContext;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;

import norian.util.Debug;
import norian.util.ThreadBottle;

public class BackgroundTask {

	static final int CONCURRENCY = 1;

	ThreadBottle tb;

	public class Task implements Runnable {

		CHSC_USERS user;
		CHSC_CONTACTS cnt;
		int nSessionID;

		String strHost = "Background Context";
		IWaitForMeProcess proc;


		/**
		 * Only the user, contact and session id are kept; the caller's context object itself is
		 * not held by the task.
		 */
		public Task(UserContext context, IWaitForMeProcess proc) throws Exception {
			this.user = context.getUser();
			this.cnt = context.getContact();
			this.nSessionID = context.getSessionID();
			this.proc = proc;
		}


		UserContext getContext() throws Exception {
			UserContext context = null;
			// A user takes precedence over a contact. With neither, the context is null, and
			// try-with-resources accepts that, so proc.run receives null.
			if(user != null) {
				Connection conn = DatabaseConnector.getInstance().getDBContext("BackgroundTask: " + proc.getClass().getName());
				context = new AgencyUserContext(conn, user.getUserID(), nSessionID, 4, strHost);
			}else if (cnt != null) {
				Connection conn = DatabaseConnector.getInstance().getDBContext("BackgroundTask: " + proc.getClass().getName());
				context = new ExternalUserContext(conn, cnt, nSessionID, strHost);
			}

			return context;
		}

		@Override

		public void run() {
			try(UserContext context = getContext() ) {

				proc.run(context);
			}catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}




	static BackgroundTask one;

	public static BackgroundTask getInstance() {
		if(one == null) {
			one = new BackgroundTask();
		}
		return one;
	}

	public BackgroundTask() {

	}



	public void addTask(UserContext context, IWaitForMeProcess proc) throws Exception {
		// The bottle is created and started on the first addTask, with auto-stop turned off.
		if(tb == null) {
			tb = new ThreadBottle("O4 Background Tasks", CONCURRENCY);
			tb.setAutoStop(false);
			tb.start();
		}

		tb.add(new Task(context, proc));
	}



}
