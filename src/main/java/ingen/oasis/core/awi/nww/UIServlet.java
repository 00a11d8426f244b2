/*
 * Serves UI page requests. Plain HTTP is redirected to HTTPS except for local addresses; the page
 * is chosen from the PageID parameter, a user context is obtained for most pages, and the page
 * writes its output or a redirect script. A per-IP counter map, incremented before processing and
 * decremented in finally, caps concurrent requests for pages the registry marks as rate-limited.
 * Static totals of elapsed time and request count back getAverageTransactionTime.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.awi.nww.login.password.ChangePasswordPage;
import ingen.oasis.core.awi.nww.login.support.NewUserTokenPage;
import ingen.oasis.core.awi.nww.login.support.SupportTokenPage;
import ingen.oasis.core.awi.nww.webfiles.PrepCustomWebfiles;
import ingen.oasis.core.awi.pages.PageRegistry;
import ingen.oasis.core.awi.tsview.api.UserColorRegistry;
import ingen.oasis.core.system.DebugLogger;

import istad.chs.UserContext;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

public class UIServlet extends BaseServlet
{
	// Statistics Variables
	static long nTotalTime = 0;
	/**
	 * Updated only inside the synchronized countTransaction.
	 */
	static int nTotalTransactions = 0;
	
	/**
	 * A rate-limited request is refused once 10 requests from the same IP are already in progress.
	 */
	static int MAX_CONCURRENT_CALLS = 10;

	ConcurrentHashMap<String, AtomicInteger> concurrentCalls = new ConcurrentHashMap<String, AtomicInteger>();
	
	private static synchronized void countTransaction(long nStartTime)
	{
		long now = System.currentTimeMillis();
		nTotalTime += (now - nStartTime);
		nTotalTransactions++;
	}

	/**
	 * Average milliseconds per completed request, truncated; for example 2500 ms over 3 requests
	 * gives 833, and no requests gives 0.
	 */
	public static int getAverageTransactionTime()
	{
		if (nTotalTransactions == 0)
			return 0;

		long n = nTotalTime / nTotalTransactions;

		return (int) n;
	}

	/**
	 * Service request for UI. Any output of generated web code is encompassed in a PageContext object
	 * 
	 */
	@Override
	public void serviceRun(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException
	{
        if (isUnSecure(request))
        {
            String strURL = request.getRequestURL().toString();
            strURL = strURL.replaceAll("http://", "https://");
            if (request.getQueryString() != null)
                strURL += "?" + request.getQueryString();

            response.sendRedirect(strURL);
            return;
        }

		boolean bSendErrorPage = true;

		long nStart = System.currentTimeMillis();

		String strIP = request.getRemoteAddr();

		Debug.getInstance().log("UI: " + request.getQueryString());

		PageContext pc = new PageContext(this, request, response);
		// Returns before any counting, so requests during failed initialisation are neither
		// rate-limited nor timed.
		if (!isInitialized())
		{
			pc.send(getClass().getResourceAsStream("InitFailed.html"));
			return;
		}

		// Check web files for update..
		PrepCustomWebfiles.getInstance().checkAndUpdate(request);

		// If a DebugLogger, we can set some things...
		if (Debug.getInstance() instanceof DebugLogger)
		{
			DebugLogger logger = (DebugLogger) Debug.getInstance();
			logger.setPageContext(pc);		// Set this PC...
		}

		String strPageID = pc.getQueryStringParsed().getValue("PageID");
		if (NString.isBlank(strPageID))
		{
			strPageID = "Home";
		}
		else
		{
			strPageID = Internet.url_decode(strPageID);
		}

		// Only the part before the first colon selects the page; for example "Report:42" selects
		// "Report", while the full ID is kept for logging.
		String strPage = NString.tokenize(strPageID, ":")[0];
		Page pg = null;
		UserContext uc = null;

		boolean bRateLimited = PageRegistry.getInstance().isRateLimited(strPage);
		AtomicInteger nCurrent = getNumberOfCallsForIP(strIP);
		// Pages that are not rate-limited are still counted but never refused; refusals answer
		// with status 429 and are not timed.
		if (nCurrent.get() >= MAX_CONCURRENT_CALLS && bRateLimited)
		{
			logEvent(pc);
			MaximumRequestsPage ep = new MaximumRequestsPage();
			ep.write(pc);

			response.setStatus(429);
			return;
		}

		try
		{
			// The increment is inside the try so the finally block's decrement always balances it.
			incrementProcess(strIP);

			switch (strPage)
			{
			// These do an immediate return with page
			case "SupportPortal":
				pg = new SupportTokenPage();
				break;

			case "NewUserPortal":
				pg = new NewUserTokenPage();
				break;

			case "ChangePassword":
				pg = new ChangePasswordPage();
				break;

			
			// All other pages cycle down below with usercontext...
			default:
				uc = UIServlet_UserContext_Factory.getInstance().getUserContext(pc);
				break;
			}

			if (uc != null)
			{
				uc.startTransaction();

				UserColorRegistry.getInstance().registerAllActiveUsers(uc);
			}

			if (pg == null)
			{
				// Page factory...
				pg = UIServlet_PageFactory.getInstance().getPageObject(pc, uc, strPage);
			}

			if (pg instanceof DefaultPage)
			{
				DefaultPage dp = (DefaultPage) pg;
				dp.setUserContext(uc);
			}

			// From here on an exception is only logged, so no error page is written after the page
			// may have produced output.
			bSendErrorPage = false;
			pg.service(pc);

			// Redirect
			if (pg.getDontWrite() && pg.getRedirect() != null)
			{
				// Redirects beginning with "PageID=" become a query string on the current path;
				// anything else is used as a full location.
				if (pg.getRedirect().startsWith("PageID="))
				{
					String strRedirectScript = "<script>location.href='?" + pg.getRedirect() + "';</script>";
					pc.getOutputStream().write(strRedirectScript.getBytes());
				}
				else
				{
					String strRedirectScript = "<script>location.href='" + pg.getRedirect() + "';</script>";
					pc.getOutputStream().write(strRedirectScript.getBytes());
				}
			}

			logHit(uc, "U", strPageID, getRequestString(pc), "Processed", false);   /* Log Hit to Session */
			
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);

			if (bSendErrorPage)
			{
				ExceptionPage ep = new ExceptionPage(ex);
				ep.write(pc);
			}
		}
		catch (Error err)
		{
			Debug.getInstance().log(err);
			throw err;
		}
		finally
		{
			commitPage(pg, uc);

			decrementProcess(strIP);

			if (Debug.getInstance() instanceof DebugLogger)
			{
				DebugLogger logger = (DebugLogger) Debug.getInstance();
				logger.endTransaction();
			}
		}

		countTransaction(nStart);
	}

	String getRequestString(PageContext pc)
	{
		JObject jRequestInfo = new JObject();
		jRequestInfo.set("Query", pc.getQueryString());
		
	    jRequestInfo.set("Device", pc.getDevice());
		jRequestInfo.set("Browser", pc.getBrowserType());
		
		return jRequestInfo.getJSON();
	}
	
	/**
	 * Closes the user context opened for the request; a close failure is only logged.
	 */
	void commitPage(Page pg, UserContext uc)
	{
		if (uc != null)
		{
			try
			{
				uc.close();
			}
			catch (IOException ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * A new counter starting at 0 is added the first time an IP is seen, and entries stay in the
	 * map afterwards.
	 */
	AtomicInteger getNumberOfCallsForIP(String strIP)
	{
		if (concurrentCalls.containsKey(strIP))
			return concurrentCalls.get(strIP);
		
		// Add
		AtomicInteger nNew = new AtomicInteger(0);
		concurrentCalls.put(strIP, nNew);
		return nNew;
	}
	
	void incrementProcess(String strIP)
	{
		concurrentCalls.get(strIP).incrementAndGet();
	}

	/**
	 * Clamps the counter back to 0 if it would drop below zero.
	 */
	void decrementProcess(String strIP)
	{
		int nNew = concurrentCalls.get(strIP).decrementAndGet();
		if (nNew < 0)
			concurrentCalls.get(strIP).set(0);
	}

	/**
	 * Logs the refused request with every parameter value, one line per value for multi-valued
	 * keys.
	 */
	public void logEvent(PageContext pc)
	{
		Debug.getInstance().log(new Exception("Maximum concurrent UI requests reached"));

		Debug.getInstance().log("Remote Host: " + pc.getRemoteAddr());
		Debug.getInstance().log("Request URL: " + pc.getRequestURL());
		Debug.getInstance().log("Query String: " + pc.getQueryString());

		HashMap hm = pc.getAllParameterValues();
		for (Object oKey : hm.keySet())
		{
			if (hm.get(oKey) != null)
			{
				if (hm.get(oKey) instanceof String[])
				{
					String[] strValues = ((String[])hm.get(oKey));
					for (String strVal : strValues)
					{
						Debug.getInstance().log("  Key=" + oKey + ", Value=" + strVal);
					}
				}
				else
				{
					Debug.getInstance().log("  Key=" + oKey + ", Value=" + hm.get(oKey).toString());
				}
			}
		}
	}

    boolean isUnSecure(HttpServletRequest request)
    {
        boolean bUnSecure = false;

        String strURL = request.getRequestURL().toString().toUpperCase();

        if (!request.isSecure() && !strURL.startsWith("HTTP://LOCALHOST") && !strURL.startsWith("HTTP://10.255"))
            bUnSecure = true;

        return bUnSecure;
    }
}
