package ingen.oasis.interapp.api;

/** Interface for a monitor for long running apis. Used to report progress
* and check to see if the API should stop.
*/
public interface IMonitor
{
    public void setStatus(int nPercent,String strMessage);
    /**
     * Long-running APIs poll this and stop once it returns true.
     */
    public boolean isStopNowCalled();
}
