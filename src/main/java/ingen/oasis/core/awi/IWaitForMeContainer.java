/*
 * Runs a wait-for-me process on a thread and exposes its monitor.
 */
package ingen.oasis.core.awi;

import norian.util.WaitForMeMonitor;

public interface IWaitForMeContainer
{
    WaitForMeMonitor getMonitor();
    void startThread(IWaitForMeProcess p) throws Exception;
}
