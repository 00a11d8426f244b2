/*
 * Creates a background process for a control registry, tracked by a monitor.
 */
package ingen.oasis.core.awi;

import norian.util.WaitForMeMonitor;

public interface IDoProcess
{
    public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor monitor);
}
