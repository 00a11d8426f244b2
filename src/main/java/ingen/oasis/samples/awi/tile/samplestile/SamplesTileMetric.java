/*
 * Computes the samples tile's snapshot. setValues stores the context and metric, and
 * setSnapshotResultData needs those values set first. It builds SamplesTileResultData from them
 * and stores that object's XML as the snapshot's raw data.
 */
package ingen.oasis.samples.awi.tile.samplestile;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.metric.IMetric2;

import istad.chs.UserContext;

public class SamplesTileMetric implements IMetric2 {

  private METRIC metric;
  private UserContext context;
  private METRIC_SNAPSHOT snapPrevious;

  @Override
  public void setValues(UserContext context, METRIC metric)  throws Exception {
    this.context = context;
    this.metric = metric;
  }

  @Override
  public void setSnapshotResultData (METRIC_SNAPSHOT snap) throws Exception {
    SamplesTileResultData resultData = new SamplesTileResultData(context, metric);
    snap.setRawData(resultData.getXML());
  }

  @Override
  public void setPreviousSnapShot(METRIC_SNAPSHOT snap)
  {
    snapPrevious = snap;
  }
}
