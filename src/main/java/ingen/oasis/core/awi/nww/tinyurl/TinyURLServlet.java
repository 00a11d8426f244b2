/*
 * Serves short links by reading the query string as a numeric ID, looking up the stored URL and
 * redirecting to it. When there is no query string, the ID is not positive or the lookup is blank,
 * it redirects to the Home page URL instead. Any exception is logged and the failure page is sent.
 * The transaction context is closed when the request ends.
 */
package ingen.oasis.core.awi.nww.tinyurl;

import ingen.oasis.core.awi.nww.BaseServlet;
import ingen.oasis.core.awi.nww.DefaultPage;
import ingen.oasis.core.system.AnonymousUserContext;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.interapp.web.TinyURL;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.sql.Connection;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

public class TinyURLServlet extends BaseServlet
{
  @Override
  public void serviceRun(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    PageContext pc = new PageContext(this, request, response);
    // Without initialization the failure page is sent and the database is never touched.
    if(!isInitialized())
    {
      pc.send(getClass().getResourceAsStream("InitFailed.html"));
      return;
    }
    Connection conn = null;
    try
    {
      conn = DatabaseConnector.getInstance().getDBContext("TinyURLServlet");
      AnonymousUserContext contextAnon = new AnonymousUserContext(conn);
      // try-with-resources closes the transaction context even after the redirect has been sent.
      try(UserContext context = contextAnon.startTransaction();)
      {
        /*  Format for TinyURL is with a query string matching the ID
         *    http://server.example/tinyurl?2  will redirect to URL which has ID: 2 in the database
         */
        String strURL = URLMaker.getInstance().getPageURL(context, "Home");
        if(request.getQueryString() != null)
        {
          // For tinyurl?2 the query string is "2", which gives ID 2.
          int nID = norian.math.Integer.parse(request.getQueryString());
          if(nID > 0)
          {
            String strT = TinyURL.getInstance().getURLFromID(context, nID);
            // A blank lookup result keeps the Home URL as the target.
            if(!NString.blank(strT))
            {
              strURL = strT;
            }
          }
        }
        pc.sendRedirect(strURL);
      }
    }
    catch(Exception ex)
    {
      // This catch covers connecting, the lookup and the redirect.
      Debug.getInstance().log(ex);
      pc.send(getClass().getResourceAsStream("InitFailed.html"));
    }
  }

  /**
   * Closes the user context of a DefaultPage; an IOException on close is logged and not passed on.
   */
  void commitPage(Page pg)
  {
    if(pg instanceof DefaultPage)
    {
      DefaultPage dp = (DefaultPage)pg;
      if(dp.getUserContext() != null)
      {
        try
        {
          dp.getUserContext().close();
        }
        catch (IOException ex)
        {
          Debug.getInstance().log(ex);
        }
      }
    }
  }
}
