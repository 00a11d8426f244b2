/*
 * Serves JSON API calls named by the ajax query parameter. The body is read as JSON or as a
 * multipart MIME message, then the caller's UserContext is resolved. Access is decided from the
 * kind of user and the API's security flags, and the call is dispatched through APICallCache
 * inside a UserContext transaction. The result is written back as JSON, or streamed as a file
 * attachment when the response carries a fileContent object. Rate-limited APIs share a per-name
 * counter of in-flight calls, raised before the limit check and lowered in a finally block, while
 * static counters under class-level locks track average call time and per-minute averages of
 * distinct users and hits.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.nww.api.APICallCache;
import ingen.oasis.core.awi.nww.api.APIFileResponse;
import ingen.oasis.core.awi.nww.api.FileContentJson;
import ingen.oasis.core.system.AnonymousUserContext;
import ingen.oasis.core.system.ControlFile;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.interapp.api.API;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.APIRegistry;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.UserContext;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import norian.io.File;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.PageContext;
import norian.web.widgets.QueryStringParser;

public class APIServlet extends BaseServlet
{
   public final static String FILE_PATH_KEY = "filePath";
   public final static String FILE_NAME_KEY = "fileName";
   public final static String PDF_KEY = "pdf";
   /**
    * When the response holds an object under this key, output switches from JSON to a streamed
    * file download.
    */
   public final static String FILE_CONTENT_KEY = "fileContent";

   public final static String ERROR_KEY = "error";

   /**
    * Running sum of call durations in milliseconds and the call count; both are changed only by
    * countTransaction and read by getAverageTransactionTime.
    */
   static long nTotalTime = 0;
   static int nTotalTransactions = 0;

   /**
    * Hits per caller key in the current one-minute window, cleared by doAverage after its size and
    * total are folded into the averages below. nTimeoutAfter is the window's end in epoch
    * milliseconds, and its start value of zero makes the first doAverage call close a window at
    * once.
    */
   static HashMap<String, Integer> hAccess = new HashMap<>();
   static int nAverageUserCount = 0;
   static int nAverageHitCount = 0;
   static long nTimeoutAfter = 0;

   /**
    * Per-instance flag so the limit is read from ControlFile until one read succeeds; a failure
    * leaves it set, so the next request retries.
    */
   boolean bInitMaxCalls = true;

   //=========== Service Request

   static int MAX_CONCURRENT_CALLS = 8;
   /**
    * In-flight call counts per API name, used only for rate-limited APIs; MAX_CONCURRENT_CALLS
    * keeps its default of 8 until ControlFile supplies a value.
    */
   ConcurrentHashMap<String, AtomicInteger> concurrentCalls = new ConcurrentHashMap<>();

   @Override
   protected synchronized void initOASIS(HttpServletRequest request)
   {
      // The base boot runs first so ControlFile is set up before the limit is read from it.
      super.initOASIS(request);
      if( bInitMaxCalls)
      {
         try {
            MAX_CONCURRENT_CALLS = ControlFile.getInstance().getConcurrentCalls();
            bInitMaxCalls = false;
         }
         catch(Exception ex)
         {
            Debug.getInstance().log(ex);
         }
      }
   }
   /**
    * Adds the time elapsed since nStartTime; it is called from serviceRun's finally block, so
    * failed calls are timed too.
    */
   private static synchronized void countTransaction(long nStartTime)
   {
      long now = System.currentTimeMillis();
      nTotalTime += (now - nStartTime);
      nTotalTransactions++;
   }
      public static synchronized int getAverageTransactionTime()
   {
      if( nTotalTransactions == 0 )
         return 0;
      // Integer mean in milliseconds, e.g. 1000 ms over 3 calls gives 333.
      long n = nTotalTime / (long)nTotalTransactions;
      return (int)n;
   }

   /**
    * Closes the one-minute window once it has passed. Each new average is the mean of the old
    * average and this window's figure, so an old user average of 3 and 6 users this window give
    * (3+6)/2 = 4. It is run only by count and the two getters, so a window rolls only when one of
    * them runs, and an idle stretch counts as a single window.
    */
   static synchronized void doAverage()
   {
      long nNow = System.currentTimeMillis();
      if( nNow > nTimeoutAfter )
      {
         int nUserCount = hAccess.size();
         int nHitCount = 0;
         for(Integer i : hAccess.values() )
            nHitCount += i;
         nAverageUserCount = (nAverageUserCount +  nUserCount) / 2;
         // Integer halving would drop a lone user to zero, e.g. (0+1)/2 = 0, so any activity keeps
         // the average at 1 or more.
         if( nAverageUserCount == 0 && nUserCount > 0 )
            nAverageUserCount = 1;
         nAverageHitCount = (nAverageHitCount +  nHitCount) / 2;
         hAccess.clear();
         Calendar cal = Calendar.getInstance();
         cal.add(Calendar.MINUTE, 1);
         nTimeoutAfter = cal.getTimeInMillis();
      }
   }
   /**
    * Records one hit for the caller; a null context records nothing and does not roll the window.
    */
   static synchronized void count(UserContext context)
   {
      if( context != null )
      {
         doAverage();
         String strKey;
         // Callers without a user account are keyed by contact database id and contact id joined
         // by a colon, keeping contacts from different databases apart.
         if( context.getUser() == null )
         {
            strKey = context.getContactDBID() + ":" + context.getContactID();
         }
         else
            strKey = context.getUserID();
         Integer i = hAccess.get(strKey);
         if( i == null )
            hAccess.put(strKey, 1);
         else
            hAccess.put(strKey, i + 1);
      }
   }
   public static synchronized int getAverageUserCount()
   {
      doAverage();
      return nAverageUserCount;
   }
   public static synchronized int getAverageHitCount()
   {
      doAverage();
      return nAverageHitCount;
   }

   /**
    * Reads the body as JSON. When that yields an empty object, as with a GET or a form post, each
    * request parameter is copied in as a string value instead.
    */
   JObject getJSON(HttpServletRequest request) throws Exception
   {
      JObject jRequest = new JObject(request.getReader());
      if( jRequest.getSize() == 0 )
      {
         Enumeration<String> e = request.getParameterNames();
         while( e.hasMoreElements() )
         {
            String str = e.nextElement();
            jRequest.set(str, request.getParameter(str));
         }
      }
      return jRequest;
   }
   /**
    * Returns null unless the content type is multipart/form-data. The boundary comes from the
    * content-type parameters: 'multipart/form-data; boundary=XYZ' splits into
    * 'multipart/form-data' and 'boundary=XYZ', giving XYZ. A parameter that does not split into
    * exactly two parts around '=' is skipped, which leaves the boundary null if none matches.
    */
   MimeMessage getMimeMessage(HttpServletRequest request) throws Exception
   {
      MimeMessage mm = null;
      String strContentType = request.getContentType();
      String strMyBoundary = null;

      if( strContentType != null && strContentType.startsWith("multipart/form-data;"))
      {
         for(String strCT : NString.tokenize(strContentType, ";"))
         {
            strCT = strCT.trim();
            String[] astr = NString.tokenize(strCT, "=");
            if( astr.length == 2 )
            {
               String strKey = astr[0].trim();
               String strValue = astr[1].trim();
               if( strKey.equals("boundary"))
                  strMyBoundary = strValue;
            }
         }
         InputStream is = request.getInputStream();
         mm = new MimeMessage(is, strMyBoundary);
      }

      return mm;
   }
   /**
    * Handles one API call end to end. The outcome code in strRC (200, 400, 401, 404, 429 or 500)
    * is kept alongside the HTTP status so it can be written to the hit log. bLoggedHit records
    * whether a hit was already logged, so the closing block adds at most one fallback hit.
    */
   @Override
   public void serviceRun(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
   {
      boolean bLoggedHit = false;
      API api = null;
      long nStart = System.currentTimeMillis();
      String strRequest = null;

      try {
         Debug.getInstance().log("API: " + request.getQueryString());
         JObject jResponse = new JObject();
         PageContext pc = new PageContext(this, request, response);
         UserContext context = null;

         String strRC = null;

         try {
            if( isInitialized() == false )
            {
               jResponse.set("Error", "Unable to initialize OASIS");
               response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
               strRC = "500";
            }
            else {
               JObject jRequest = null;
               MimeMessage mm = null;
               String strContentType = request.getContentType();

               // Multipart bodies become a MimeMessage and leave jRequest null; any other body is
               // read as JSON into jRequest and leaves mm null.
               if( strContentType != null && strContentType.startsWith("multipart/form-data;"))
                  mm = getMimeMessage(request);
               else
                  jRequest = getJSON(request);

               QueryStringParser q = new QueryStringParser(request.getQueryString());
               strRequest = q.getValue("ajax");
               if( NString.isBlank(strRequest))
               {
                  jResponse.set("Error", "Missing ajax= on query string");
                  response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                  strRC = "400";
               }
               else
               {
                  // An unknown API name returns 400 with an empty JSON object.
                  api = APIRegistry.getInstance().getAPIDefinition(strRequest);
                  if( api == null )
                  {
                     response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                     strRC = "400";
                     
                  }
                  else
                  {
                     if( api.isRateLimited() )
                     {
                        // The counter is raised before the check, and the check reads the raised
                        // value, so with a limit of 8 the ninth simultaneous call sees 9 and is
                        // rejected. The catch below matches this message by prefix to answer 429,
                        // and the finally block lowers the counter whether or not the call was
                        // rejected.
                        AtomicInteger nCurrent = getNumberOfCallsForProcess(strRequest);

                        incrementProcess(strRequest);

                        if( nCurrent.get() > MAX_CONCURRENT_CALLS  )
                           throw new Exception("You have reached the maximum number of concurrent API calls for " + strRequest);
                     }
                     // Agency users pass, manufacturer users get 401, and customer users pass only
                     // for APIs marked for external security; any other logged-in kind passes on
                     // that same flag. Without a login, only APIs marked as needing no security
                     // run, with a context built from the body or else an anonymous one.
                     boolean bHasAccess = false;
                     context = getUserContext(request, strRequest, jRequest);
                     if (context != null) {
                        if( context.isAgencyUser())
                           bHasAccess = true;
                        else if( context.isManufacturerUser() )
                        {
                           jResponse.set("Error", "No access");
                           response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                           strRC = "401";
                        }
                        else if( context.isCustomerUser())
                        {
                           if( api.isExternalSecurity() )
                              bHasAccess = true;
                           else
                           {
                              Debug.getInstance().log("NO ACCESS FOR EXTERNAL USE: " + strRequest + " by " + context.getFullName());
                              response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                              strRC = "401";
                           }
                        }
                        else if( api.isExternalSecurity() )
                           bHasAccess = true;
                     }
                     else
                     {
                        if( api.isNoSecurity() )
                        {
                           context = UIServlet_UserContext_Factory.getInstance().getAPIUserContext(request, jRequest);
                           if( context == null )
                              context = getAnonymousContext(request, jRequest);
                           bHasAccess = true;
                        }
                     }

                     if (context != null && bHasAccess) {
                        // The call runs in its own transaction, closed by try-with-resources. A
                        // result holding an Error or error key, in either case, gets status 400.
                        try( UserContext contextT = context.startTransaction())
                        {
                           jResponse = APICallCache.getInstance().process(request, response, q, strRequest, contextT, jRequest, mm);
                           if( jResponse.getForKey("Error") != null || jResponse.getForKey("error") != null )
                           {
                              response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                              strRC = "400";
                           }
                           else
                           {
                              response.setStatus(HttpServletResponse.SC_OK);
                              strRC = "200";
                           }
                           // Only calls that finished processing without an exception count toward
                           // the user and hit averages.
                           count(contextT);
                           if( api.isLogged() )
                           {
                              logHit(contextT,"A", strRequest, getRequestString(pc, jRequest), strRC, false);
                           }
                           bLoggedHit = true;
                        }
                        catch( ClassNotFoundException | InstantiationException | IllegalAccessException clientException )
                        {
                           response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                           strRC = "404";
                           Debug.getInstance().log(clientException);
                           jResponse.set("Error", "Exception processing request");
                           jResponse.set("Exception", clientException.toString());
                           try( UserContext contextT = context.startTransaction())
                           {
                              logHit(contextT,"A", strRequest, getRequestString(pc, jRequest), strRC, false);
                              bLoggedHit = true;
                           }
                        }
                        catch( Throwable ex )
                        {
                           response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                           strRC = "500";
                           Debug.getInstance().log(ex);
                           jResponse.set("Error", "Exception processing request");
                           jResponse.set("Exception", ex.toString());
                           try( UserContext contextT = context.startTransaction())
                           {
                              logHit(contextT,"A", strRequest, getRequestString(pc, jRequest), strRC, false);
                              bLoggedHit = true;
                           }
                        }
                     } else {
                        // Echo still runs without access. It gets a transaction context when a
                        // context exists and null otherwise, and its status follows the same
                        // Error-key rule.
                        if( NString.equals(strRequest, "Echo"))
                        {
                           IProcessAPI proc = APIRegistry.getInstance().getAPIProcess(strRequest);
                           if( proc == null )
                           {
                              jResponse.set("Error", "Api not found");
                              response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                              strRC = "404";
                           }
                           else
                           {
                              if( context != null )
                              {
                                 try( UserContext contextT = context.startTransaction())
                                 {
                                    APIContext ctx = new APIContext(request, response, q, contextT);
                                    jResponse = proc.process(ctx, null,jResponse, jRequest, mm);
                                 }
                              }
                              else
                                 jResponse = proc.process(null, null,jResponse, jRequest, mm);
                              if( jResponse.getForKey("Error") != null || jResponse.getForKey("error") != null )
                              {
                                 response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                                 strRC = "400";
                              }
                              else
                              {
                                 response.setStatus(HttpServletResponse.SC_OK);
                                 strRC = "200";
                              }
                           }

                        }
                        else
                        {
                           // Keeps an error already set above, such as the manufacturer 'No
                           // access', instead of overwriting it.
                           if( jResponse.getStringForKey("Error") == null ) // not already added a error
                           {
                              jResponse.set("Error", "Not logged in - must provide login.");
                              response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                              strRC = "401";
                           }
                        }
                     }
                  }
               }
            }
         } catch (Exception ex) {
            // Exceptions are mapped by message: login expiry or API denial gives 401, the
            // concurrency limit gives 429, and anything else gives 500. A 429 marks the hit as
            // logged, so rejected calls write no hit record.
            if (NString.startsWith(ex.getMessage(), "Expired login.") ||
                    NString.equals(ex.getMessage(), "No access to API.") ) {
               response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
               jResponse.set("Error", "Exception processing request");
               jResponse.set("Exception", ex.getMessage());
               strRC = "401";
            } else if (NString.startsWith(ex.getMessage(), "You have reached the maximum number")) {
               response.setStatus(429);
               jResponse.set("Error", ex.getMessage());
               strRC = "429";
               bLoggedHit = true;
            } else {
               response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
               // A client dropping the socket mid-read is not written to the debug log.
               if( NString.equals(ex.getMessage(), "java.io.EOFException: Unexpected EOF read on the socket")  == false )
                  Debug.getInstance().log(ex);
               jResponse.set("Error", "Exception processing request");
               jResponse.set("Exception", ex.toString());
               strRC = "500";
            }
         }

         if (jResponse != null)
         {
            // A fileContent object in the response replaces the JSON body with the referenced
            // file, sent as an attachment.
            JObject fileContentJson = jResponse.getObjectForKey(FILE_CONTENT_KEY);
            if( fileContentJson == null )
            {
               response.setContentType("application/json");
               try {
                  jResponse.writeJSON(response.getOutputStream());
                  jResponse.dispose();
               } catch (Exception ex) {
                  // Write failures are rethrown; a disconnected client, seen as a broken pipe, is
                  // not logged.
                  if (NString.contains(ex.getMessage(), "Broken pipe") == false)
                     Debug.getInstance().log(ex);
                  throw ex;
               }
            }
            else
            {
               APIFileResponse fileResponse = new APIFileResponse(new FileContentJson(fileContentJson));
               response.setContentType(fileResponse.getHttpContentType());
               response.setHeader("Content-Disposition", "attachment; filename=" + fileResponse.getFileName());
               try
               {
                  // Content-Length is set only when the size is known. Math.toIntExact throws for
                  // files over 2,147,483,647 bytes; that is caught, so the file is still sent
                  // without a length.
                  long fileSize = fileResponse.getFile().length();
                  if (fileSize != -1L)
                  {
                     int nFile = Math.toIntExact(fileSize);
                     response.setContentLength(nFile);
                  }
               }
               catch (Exception ex)
               {
                  Debug.getInstance().log(ex);
               }

               File.writeFileToOuputStream(fileResponse.getFile(), response.getOutputStream());
            }
         }
         // Fallback hit for logged APIs when none was written above, e.g. a 400, 401 or 500 before
         // processing. An anonymous context is opened if needed, the hit is flagged as having no
         // login, and the context is closed here.
         if (!bLoggedHit && api != null && api.isLogged()) {
            try {
               if (context == null)
                  context = getAnonymousContext(request, null);
               if (context != null)
                  logHit(context, "A", strRequest, getRequestString(pc, null), strRC, true);
            } catch (Exception ex) {
               Debug.getInstance().log(ex);
            } finally {
               if (context != null)
                  context.close();
            }
         }
      }
      finally {
         // Matches the increment made before the limit check, including calls rejected with 429.
         if( api != null && api.isRateLimited() )
         {
            decrementProcess(strRequest);
         }

         countTransaction(nStart);
      }
   }

   /**
    * Serializes the query string, device, browser and, when present, the JSON body into one JSON
    * string, which is passed to logHit as the page URL.
    */
   String getRequestString(PageContext pc, JObject jRequest)
   {
      JObject jRequestInfo = new JObject();

      jRequestInfo.set("Query", pc.getQueryString());
      jRequestInfo.set("Device", pc.getDevice());
      jRequestInfo.set("Browser", pc.getBrowserType());
      if( jRequest != null )
         jRequestInfo.set("Body", jRequest);

      return jRequestInfo.getJSON();
   }

   /**
    * Returns null when no database connection is available; otherwise returns an anonymous context
    * over that new connection.
    */
   UserContext getAnonymousContext(HttpServletRequest request, JObject jRequest) throws Exception
   {
      UserContext context = null;
      Connection conn = DatabaseConnector.getInstance().getDBContext("SessionContext::getAnonymousContext()");
      if (conn != null)
         context = new AnonymousUserContext(conn);
      return context;
   }

   /**
    * Resolves the logged-in caller from the request and records each attempt as a login event. A
    * null result or an exception counts as a failed login, except for Echo, whose failures are not
    * recorded. Exceptions are rethrown after recording so serviceRun's catch can map them to a
    * status.
    */
   UserContext getUserContext(HttpServletRequest request, String strAjax, JObject jRequest) throws Exception
   {
      UserContext context = null;

      try {
         context = UIServlet_UserContext_Factory.getInstance().getAPIUserContext(request, null);
      }
      catch(Exception ex)
      {
         if( NString.equals(strAjax, "Echo") == false )
            LoginEvent.getInstance().failedAPILogin(request, strAjax);
         throw ex;
      }
      if( context != null )
         LoginEvent.getInstance().newAPILogin(request, strAjax, context);
      else if( NString.equals(strAjax, "Echo") == false)
         LoginEvent.getInstance().failedAPILogin(request, strAjax);

      return context;
   }

   /**
    * Returns the counter for the API name, creating it at zero on first use.
    */
   AtomicInteger getNumberOfCallsForProcess(String strRequest)
   {
      if( concurrentCalls.containsKey(strRequest) )
         return concurrentCalls.get(strRequest);

      AtomicInteger nNew = new AtomicInteger(0);
      concurrentCalls.put(strRequest, nNew);
      return nNew;
   }
   void incrementProcess(String strRequest)
   {
      concurrentCalls.get(strRequest).incrementAndGet();
   }
   /**
    * Clamps the counter at zero so it never stays negative.
    */
   void decrementProcess(String strRequest)
   {
      int nNew = concurrentCalls.get(strRequest).decrementAndGet();
      if( nNew < 0 )
         concurrentCalls.get(strRequest).set(0);
   }

   // PUBLIC METHODS
   public void logEvent(HttpServletRequest request)
   {
      // Logging a new Exception records a stack trace of the caller, followed by the request's
      // remote address, URL and query string.
      Debug.getInstance().log(new Exception("Maximum concurrent API requests reached"));
      Debug.getInstance().log("Remote Host: " + request.getRemoteAddr());
      Debug.getInstance().log("Request URL: " + request.getRequestURL());
      Debug.getInstance().log("Query String: " + request.getQueryString());
   }
}
