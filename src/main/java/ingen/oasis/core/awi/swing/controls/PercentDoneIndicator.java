/*
 * Progress panel that runs one piece of work at a time on its own thread, gives that work a fresh
 * connection cloned from the user context, and exposes a monitor for status and comments.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IWaitForMeContainer;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.awt.Dimension;

import norian.swing.WaitForMePanel;
import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class PercentDoneIndicator extends WaitForMePanel implements IWaitForMeContainer{

    Thread th = null;


    private UserContext context;

    /**
     * Both constructors fix the preferred size at 300 by 300; the context must be set here or
     * through setContext before startThread.
     */
    public PercentDoneIndicator(UserContext context) {
        this.context = context;
        this.setPreferredSize(new Dimension(300, 300));
    }

    public PercentDoneIndicator() {
        this.setPreferredSize(new Dimension(300, 300));
    }

    public void setContext(UserContext context) {
        this.context = context;
    }

    @Override
    public WaitForMeMonitor getMonitor() {
        // Each call returns a new adapter that only forwards to this panel's own setComments,
        // setStatus and getStatus.
        WaitForMeMonitor mon = new WaitForMeMonitor() {
            @Override
            public void setComments(String str) {
                PercentDoneIndicator.this.setComments(str);
            }

            @Override
            public void setStatus(int n, String str) {
                PercentDoneIndicator.this.setStatus(n, str);
            }

            public int getStatus() {
                return PercentDoneIndicator.this.getStatus();
            }
        };
        return mon;
    }


    @Override
    public void startThread(final IWaitForMeProcess waitForMeRunner) throws Exception {
        // While an earlier worker is still alive, the call returns without starting or queuing the
        // new one. The cloned context is closed when the work ends, and the thread is named after
        // the user id.
        if (th == null || !th.isAlive()) {
            th = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (
                            UserContext newContext = context.cloneNewConnection()) {
                        waitForMeRunner.run(newContext);
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                }
            }, "PDI: " + context.getUserID());
            th.start();
        }
    }
}
