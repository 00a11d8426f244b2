/*
 * Provides shared servlet handling. The platform boot runs on the first request, and each response
 * gets an Allow header plus CORS headers for origins matching a configured pattern. GET and POST
 * both route to the subclass's serviceRun. logHit records accessed resources as user or contact
 * hit rows in the database, each in its own transaction.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.BootSequence;
import ingen.oasis.core.awi.data.OSW_SESSION_CONTACT_HIT;
import ingen.oasis.core.awi.data.OSW_SESSION_USER_HIT;
import ingen.oasis.core.system.AnonymousUserContext;
import ingen.oasis.core.system.ControlFile;

import istad.chs.UserContext;
import istad.util.StringGlobbing;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;

import norian.util.Debug;
import norian.util.NString;

public abstract class BaseServlet extends HttpServlet
{
   
   /**
    * Origin pattern set by setAccessControlAllowOrigin; while it is null, no CORS headers are
    * added. bInit is static, so the boot runs once per class loader, not once per servlet.
    */
   static StringGlobbing sg;
   static boolean bInit = true;
   static boolean bDontLogAnonymousHits = false;

   /**
    * A failed boot leaves bInit true, so the next request tries again. The context path has spaces
    * and slashes removed, e.g. '/oasis' becomes 'oasis'.
    */
   protected synchronized void initOASIS(HttpServletRequest request)
   {
      if( bInit )
      {
         try {
            ControlFile.setContext(NString.removeChars(request.getContextPath(), " /\\"));
            BootSequence.bootWeb();
            bInit = false;
         }
         catch(Exception ex)
         {
            Debug.getInstance().log(ex);
         }
      }
   }
   public static void setAccessControlAllowOrigin(String str)
   {
      sg = new StringGlobbing(str);
   }

   public boolean isInitialized()
   {
      return !bInit;
   }
   public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
   {
      initOASIS(request);
      addAccessControl(request, response);
      // serviceRun is reached here only for a POST, and through doGet only for other methods.
      if( NString.equals(request.getMethod(), "POST"))
         serviceRun(request, response);
   }
   public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
   {
      addAccessControl(request, response);
      initOASIS(request);
      if( NString.equals(request.getMethod(), "POST") == false)
         serviceRun(request, response);
   }
   /**
    * Answers preflight requests with 200 and a plain OK body after the access headers are set.
    */
   public void doOptions(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
   {
      addAccessControl(request, response);
      response.setStatus(HttpServletResponse.SC_OK);
      try(PrintWriter out = response.getWriter();)
        {
            out.println("OK");
        }
   }
 void addAccessControl(HttpServletRequest request, HttpServletResponse response)
   {
      if( sg != null )
      {
         // Allow the requesting origin only when it matches the configured pattern
         String strOrigin = request.getHeader("Origin");
         if( NString.isBlank(strOrigin) == false )
         {
            String[] astr = NString.splitBy(strOrigin, '/');
            if( astr.length >= 3 )
            {
               String strHost = astr[0] + "//" + astr[2];
               if( sg.isMatch(strHost))
               {
                  Debug.getInstance().log("Access Control: " + strHost);
                  response.setHeader("Access-Control-Allow-Origin", strHost);
                  // The matched origin is echoed instead of a wildcard, as browsers require when
                  // credentials are allowed.
                  response.setHeader("Access-Control-Allow-Credentials", "true");
                  response.setHeader("Access-Control-Allow-Private-Network", "true");
               }
            }
         }
      }
      response.setHeader("Allow", "GET,POST,OPTIONS");
   }
   
   public abstract void serviceRun(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException;
   
   /**
    * Writes one hit row for a resource access; a null context writes nothing. Blank ids and query
    * strings get placeholder values, and an id such as 'Report:12' is cut to 'Report'.
    */
   void logHit(UserContext uc, String strKind, String strID, String strQueryString, String strStatus, boolean bNoLogin)
   {
      if( uc != null )
      {
         if( NString.blank(strID))
            strID = "NO_RESOURCE_ID";
         if( NString.blank(strQueryString))
            strQueryString = "NO_PAGE_URL";
         if( strID.contains(":"))
         {
            String[] astr= NString.splitBy(strID, ':');
            if( astr.length > 1 )
               strID = astr[0];
         }
         if( uc instanceof AnonymousUserContext )
         {
            // Anonymous hits are skipped when turned off through setDontLogAnonymousHits;
            // otherwise bNoLogin marks the row with the NO_LOGIN user id.
            if( bDontLogAnonymousHits == false )
            {
               try(UserContext context = uc.startTransaction()) {
                  OSW_SESSION_USER_HIT hit = new OSW_SESSION_USER_HIT(context);
                  hit.setResourceKind(strKind);
                  hit.setResourceID(strID);
                  hit.setPageURL(strQueryString);
                  hit.setStatus(strStatus);
                  if( bNoLogin )
                     hit.setUserID("NO_LOGIN");
                  hit.save(context.getAnyConnection());
               } catch (Exception ex) {
                  Debug.getInstance().log(ex);
               }
            }
         }
         else
         {
            try(UserContext context = uc.startTransaction()) {
               // Agency users are stored as user hits, and customer users as contact hits only
               // when a connection exists; other kinds of user write nothing. Save errors are
               // logged and not thrown.
               if( context.isAgencyUser() )
               {
                  OSW_SESSION_USER_HIT hit = new OSW_SESSION_USER_HIT(context);
                  hit.setResourceKind(strKind);
                  hit.setResourceID(strID);
                  hit.setPageURL(strQueryString);
                  hit.setStatus(strStatus);
                  hit.save(context.getAnyConnection());
               }
               else
                  if( context.isCustomerUser() && context.getAnyConnection() != null)
                  {
                     OSW_SESSION_CONTACT_HIT hit = new OSW_SESSION_CONTACT_HIT(context);
                     hit.setResourceKind(strKind);
                     hit.setResourceID(strID);
                     hit.setPageURL(strQueryString);
                     hit.setStatus(strStatus);
                     hit.save(context.getAnyConnection());
                  }
            } catch (Exception ex) {
               Debug.getInstance().log(ex);
                  }
               }
            }
         }

   public static void setDontLogAnonymousHits(boolean b)
   {
      bDontLogAnonymousHits = b;
   }
   public static boolean getDontLogAnonymousHits()
   {
      return bDontLogAnonymousHits;
   }
}
