/*
 * Narrower metric contract holding only the three loading methods also found in IMetric: record
 * values, snapshot result and previous snapshot.
 */
package ingen.oasis.interapp.metric;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;

import istad.chs.UserContext;

public interface IMetric2
{    
    void setValues (UserContext context, METRIC metricData) throws Exception;  
    void setSnapshotResultData(METRIC_SNAPSHOT snapshotData) throws Exception;
    void setPreviousSnapShot(final METRIC_SNAPSHOT prevSnapshot);  
}
