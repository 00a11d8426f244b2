package ingen.oasis.core.awi.nww.api;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Used as a way to cache a SendEmailStatus object, this is the outcome of the email task
 *
 */
public class SendEmailStatusCache {
  /**
   * Created lazily. getInstance is synchronized so that concurrent first calls still yield a
   * single instance.
   */
  private static SendEmailStatusCache one;

  /**
   * One status per user ID. A newer send replaces the earlier entry, and entries are never removed
   * here. The concurrent map lets requests and background tasks use it at once, but it rejects a
   * null user ID with NullPointerException.
   */
  private Map<String, SendEmailStatus> emailTasks = new ConcurrentHashMap<>();

  public static synchronized SendEmailStatusCache getInstance() {
    if (one == null) {
      one = new SendEmailStatusCache();
    }

    return one;
  }

  /**
   * Gets the cached object for a particular users results, null if nothing has been
   * added for the user or no email was attempted to be sent
   *
   * @param userID the user's id that requested the sending of an email
   * @return the outcome of the email, null if no email was sent
   */
  public SendEmailStatus getStatus(String userID) {
    return emailTasks.get(userID);
  }

  /**
   * Adds a new SendEmailStatus result which should have a SendEmailTask that will eventually set the values of the status
   *
   * @param userID the user's id that requested the sending of an email
   * @param status status of the email being sent
   */
  public void addStatus(String userID, SendEmailStatus status) {
    emailTasks.put(userID, status);
  }
}
