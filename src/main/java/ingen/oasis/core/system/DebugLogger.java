/*
 * Extends the debug log so that each logged throwable is also sent to LogEvent, together with the
 * page and user context of the current thread. Request code stores that context through
 * setPageContext and setContext, and endTransaction clears it.
 */
package ingen.oasis.core.system;

import ingen.oasis.interapp.logging.LogEvent;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.web.widgets.PageContext;

public class DebugLogger extends Debug {
    private boolean bInSend = false;
    /**
     * Keeping one context per thread lets concurrent requests each report their own page and user.
     * Either setter creates the holder on its first use.
     */
    private final ThreadLocal<RequestContext> rc =
            new ThreadLocal<RequestContext>();

    public class RequestContext {

        PageContext pc;
        UserContext context;

        public void setPageContext(PageContext pc) {
            this.pc = pc;
        }

        public PageContext getPageContext() {
            return pc;
        }

        public void setContext(UserContext context) {
            this.context = context;
        }

        public UserContext getContext() {
            return context;
        }
    }

    public void setPageContext(PageContext pc) {
        if (rc.get() == null) {
            rc.set(new RequestContext());
        }
        rc.get().setPageContext(pc);
    }

    public void setContext(UserContext context) {
        if (rc.get() == null) {
            rc.set(new RequestContext());
        }
        rc.get().setContext(context);
    }

    /**
     * Clearing the slot stops a reused thread from reporting a later error against the previous
     * request's page and user.
     */
    public void endTransaction() {
        rc.set(null);
    }

    public synchronized void log(Throwable ex) {
        super.log(ex);

        // If reporting logs a throwable back through this logger on the same thread, the nested
        // call only writes the local log and does not report again.
        if (!bInSend) {
            try {
                bInSend = true;
                String str = (ex == null ? "" : ex.toString());
                // A throwable whose text contains the expired-token message is written locally but
                // not reported.
                if (!str.contains("The provided API bearer token has expired")) {
                    if (rc != null && rc.get() != null) {
                        RequestContext rcThis = rc.get();
                        LogEvent.getInstance().logException(rcThis.getPageContext(), rcThis.getContext(), ex);
                    }
                    else {
                        LogEvent.getInstance().logException(null, null, ex);
                    }
                }
            }
            catch (Exception e){
                // failures while reporting are ignored
                return;
            }
            finally {
                bInSend = false;
            }
        }
    }
}
