/*
 * Standalone program that connects to the test database, builds a user context for TESTUSER, then
 * creates, fills and saves ten notifications addressed to that user, committing after each one.
 * The setup calls run before the connection is fetched, and caches are prepared on that connection
 * before the context is built.
 */
package ingen.oasis.home.awi;

import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.notification.awi.NOTIFICATION;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserContextAgency;

import java.sql.Connection;

import norian.util.Debug;

public class NotificationMain {
  public static void main(String[] args) {
    try {
      SystemIntalizer.beforeDatabaseConnect();
      SystemIntalizer.getPreferencesPath();
      DBLogin.getAnyConnection();
      Connection conn = DBLogin.getTestConnection();
      SystemIntalizer.prepareCaches(conn);

      UserContextAgency agency = new UserContextAgency(conn, "TESTUSER", false);

      // Ten passes. The ID that is printed and put into the title and text is read from each new
      // object before save is called.
      for (int nNotify=0;nNotify<10;nNotify++) {
        NOTIFICATION notification = new NOTIFICATION(agency);
        System.out.println("Creating for ID "+notification.getNotificationID());
        String strTitle = "This is a new message for ID "+notification.getNotificationID();
        String strMessage="Testing making a lot of new notificaions at once.. here is the message for ID "+notification.getNotificationID();
        notification.setTitle(strTitle);
        notification.setMessageText(strMessage);
        notification.setUserSelection("TESTUSER");
        notification.save(conn);

        agency.commit();
      }
      System.exit(0);
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }
}
