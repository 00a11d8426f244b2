/*
 * Keeps one shared login session with a remote service whose base URL comes from the locator's
 * "TS2" server entry, or a local URL when none is found. getSessionID posts the user's DBID, user
 * ID and full name to the TS2GetSession endpoint, caches the returned session for five minutes and
 * records three access flags from the reply. hasAccess and hasAccessAsync run that request when
 * the ChatGPT flag is still null; the async form runs it on a new thread and answers false
 * meanwhile. The per-feature getters only read the cached flags.
 */
package ingen.oasis.interapp.folio;

import istad.chs.UserContext;

import norian.json.JObject;
import norian.json.JSONPost;
import norian.locator.Locator;
import norian.locator.ServerProperties;
import norian.util.Debug;
import norian.util.NString;

public class FolioSession 
{
  static final long KEEP_SESSION_TIME = 5 * 60 * 1000; //= 5 minutes
  
  /**
   * Shared instance, created on the first getInstance call and reused afterwards.
   */
  static FolioSession one;
  String strBaseURL;
  String strSession;
  /**
   * The three feature flags stay null until a reply has been read, and null is reported as no
   * access.
   */
  Boolean bSheetsAccess;
  Boolean bScopeAccess;
  Boolean bChatGPTAccess;
  /**
   * Time in milliseconds after which the cached session is requested again.
   */
  long nNextTime;
  /**
   * Null before any answer, true after an "Ok" reply with a session, false after "No access";
   * false stops all further requests.
   */
  Boolean bHasAccess;
  
  public FolioSession() throws Exception
  {
    if (strBaseURL == null)
    {
      ServerProperties sp = Locator.getInstance().locateServer("TS2");
      if (sp != null && sp.getURL() != null)
        strBaseURL = sp.getURL();
      else
        strBaseURL = "http://localhost:8080/OASIS"; //for local development
    }
  }
  
  public static FolioSession getInstance() throws Exception
  {
    if (one == null) one = new FolioSession();
    return one;
  }
  
  public String getBaseURL()
  {
    return strBaseURL;
  }
  
  public synchronized String getSessionID(UserContext context) throws Exception
  {
    long nThisTime = System.currentTimeMillis();
    // For example, a session fetched at 1,000,000 ms is reused until 1,300,000 ms, and a call at
    // 1,300,001 ms fetches a new one.
    if ((strSession == null || nThisTime > nNextTime) && (bHasAccess == null || bHasAccess == true))
    {
      // The deadline moves before the post, so if the post throws, an existing session is kept
      // until the new deadline.
      nNextTime = nThisTime + KEEP_SESSION_TIME;
      JObject joRequest = new JObject();
      joRequest.set("DBID", context.getDBID());
      joRequest.set("UserID", context.getUserID());
      joRequest.set("UserName", context.getFullName());
      JSONPost post = new JSONPost(strBaseURL + "/API?ajax=TS2GetSession");
      JObject joResponse = post.post(joRequest);
      // The session is replaced by whatever the reply holds, even when the message is not "Ok".
      strSession = joResponse.getStringForKey("Session");
      if (NString.equals(joResponse.getStringForKey("Message"), "Ok"))
      {
        // An "Ok" reply without a session leaves the access state unchanged, so the next call asks
        // again.
        if (strSession != null) bHasAccess = true;
      } 
      else if (NString.equals(joResponse.getStringForKey("Message"), "No access"))
      {
        bHasAccess = false;
        Debug.getInstance().log("**** FOLIO RETURNED NO ACCESS FOR DBID ****");
      }
      bSheetsAccess = joResponse.getBooleanForKey("SheetsAccess");
      bScopeAccess = joResponse.getBooleanForKey("ScopeAccess");
      bChatGPTAccess = joResponse.getBooleanForKey("ChatGPTAccess");
    }
    return strSession;
  }
  
  public boolean hasAccessAsync(UserContext contextP)
  {
    // The ChatGPT flag serves as the marker that a reply has already been read.
    if (bChatGPTAccess == null)
    {
      Thread th = new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          // The background thread works with its own cloned context, which is closed when the
          // request ends.
          try (UserContext context = contextP.cloneNewConnection())
          {
            FolioSession.getInstance().getSessionID(context);
          }
          catch (Exception ex)
          {
            Debug.getInstance().log(ex);
            // On failure all flags become false, so later calls stop retrying and answer false.
            bSheetsAccess = false;
            bScopeAccess = false;
            bChatGPTAccess = false;
          }
        }
      });
      th.start();
      // Answers false while the request is pending; a later call reads the flags it set.
      return false;
    }
    else
    {
      return bSheetsAccess || bScopeAccess || bChatGPTAccess;
    }
  }
  
  public boolean hasAccess(UserContext contextP)
  {
    if (bChatGPTAccess == null)
    {
      // Runs the request on the caller's thread, inside a transaction context closed afterwards.
      try (UserContext context = contextP.startTransaction())
      {
        FolioSession.getInstance().getSessionID(context);
      }
      catch (Exception ex)
      {
        Debug.getInstance().log(ex);
        bSheetsAccess = false;
        bScopeAccess = false;
        bChatGPTAccess = false;
      }
    }
    return bSheetsAccess || bScopeAccess || bChatGPTAccess;
  }
  
  public boolean hasSheetsAccess()
  {
    if (bSheetsAccess == null) return false;
    return bSheetsAccess;
  }
  
  public boolean hasScopeAccess()
  {
    if (bScopeAccess == null) return false;
    return bScopeAccess;
  }
  
  public boolean hasChatGPTAccess()
  {
    if (bChatGPTAccess == null) return false;
    return bChatGPTAccess;
  }
}
