package ingen.oasis.interapp.api;

import ingen.oasis.core.system.DatabaseConnector;

import norian.util.Debug;

/** Logs status and reports a stop once the database connector is shutting down. For APIs that run quickly.
*/
public class MonitorNow implements IMonitor
{
    String strAPI;

    public MonitorNow(String str)
    {
        strAPI=str;
    }

    @Override
    public void setStatus(int nPercent,String strMessage)
    {
        // For example, setStatus(50,"loading") on "Search" logs "Search at 50% - loading".
        Debug.getInstance().log(strAPI+" at "+nPercent+"% - "+strMessage);
    }

    @Override
    public boolean isStopNowCalled()
    {
        try
        {
            // Reports true once the database connector is shutting down.
            return DatabaseConnector.getInstance().isShutdownCalled();
        }
        catch(Exception ex)
        {
            Debug.getInstance().log(ex);
            //if we can NOT check the stop tag, let the process stop.
            return true;
        }
    }

}
