/*
 * Serves public requests without a login: it looks up the service named in the Service query
 * parameter and runs it with an anonymous user context over a database connection of its own. A
 * servlet that is not initialised gives 500, a blank name 400, an unknown service 404, and any
 * exception 500. Only dispatched and blank-name requests are timed, into shared totals that give
 * an average time.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.core.system.AnonymousUserContext;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.interapp.publicservice.IPublicService;
import ingen.oasis.interapp.publicservice.PublicServiceContext;
import ingen.oasis.interapp.publicservice.PublicServiceRegistry;

import istad.chs.UserContext;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.sql.Connection;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.PageContext;
import norian.web.widgets.QueryStringParser;

public class PublicServlet extends BaseServlet {

    static long nTotalTime = 0;
    static int nTotalTransactions = 0;

    /**
     * Synchronized so that concurrent requests update the total time and the count together.
     */
    private synchronized static void countTransaction(long nStartTime) {
        long now = System.currentTimeMillis();

        nTotalTime = nTotalTime + (now - nStartTime);
        nTotalTransactions = nTotalTransactions + 1;
    }

    public static int getAverageTransactionTime() {
        if (nTotalTransactions == 0) {
            return 0;
        }

        // Integer division: 250 ms over 3 transactions gives 83.
        long n = nTotalTime / (long) nTotalTransactions;
        int nReturn = (int) n;

        return nReturn;
    }

    /**
     * Handles a public service request, dispatching to the service named by
     * the "Service" query parameter.
     *
     * @param request
     * @param response
     * @throws IOException
     * @throws ServletException
     */
    @Override
    public void serviceRun(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        long nStart = System.currentTimeMillis();

        Debug.getInstance().log("PUBLIC: " + request.getQueryString());
        PageContext pc = new PageContext(this, request, response);
        UserContext context = null;
        try {
            if (!isInitialized()) {

                pc.send(getClass().getResourceAsStream("InitFailed.html"));
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                return;
            }

            QueryStringParser q = new QueryStringParser(request.getQueryString());
            String strService = q.getValue("Service");
            // A blank name still falls through to the timing below, unlike the 404 and error
            // paths, which return early.
            if (NString.blank(strService)) {
                response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            } else {
                IPublicService service = PublicServiceRegistry.getInstance().getService(strService);
                if (service != null) {
                    context = this.getAnonymousContext(request);
                    PublicServiceContext ctx = new PublicServiceContext(request, response, q, context);
                    service.process(ctx, pc);
                } else {
                    response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                    return;
                }
            }
        } catch (Exception ex) {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            // Failures whose message is exactly this socket EOF text still get a 500 but are not
            // logged.
            if (!NString.equals(ex.getMessage(), "java.io.EOFException: Unexpected EOF read on the socket")) {
                Debug.getInstance().log(ex);
            }
            return;
        } finally {
            // The anonymous context is closed whether the service succeeded or threw.
            if (context != null) {
                context.close();
            }
        }
        countTransaction(nStart);
    }

    /**
     * Returns null when no database connection is available.
     */
    UserContext getAnonymousContext(HttpServletRequest request) throws Exception {
        UserContext context = null;
        Connection conn = DatabaseConnector.getInstance().getDBContext("SessionContext::getAnonymousContext()");

        try {
            //  If we connect to the database, set up the rest of the context
            if (conn != null) {
                context = new AnonymousUserContext(conn);
            }
        } finally {
            if (conn != null) {
                // If the context was not built, the connection is closed here; otherwise it is
                // committed and left open for the context to use.
                if (context == null) {
                    DatabaseConnector.getInstance().close(conn);
                } else {
                    conn.commit();
                }
            }
        }

        return context;
    }
}
