/*
 * Contract for a metric that is loaded from a stored METRIC record, its current snapshot and the
 * previous snapshot. It also reports its name and update date and supplies a UI factory for a
 * given banner type.
 */
package ingen.oasis.interapp.metric;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;

import istad.chs.UserContext;

import java.util.Date;

public interface IMetric
{
  /**
   * Sentinel value, -1000, lying outside any ordinary percentage.
   */
  public static final int PERCENT_UNDEFINED = -1000;
  
  void setValues (UserContext context, METRIC metricData) throws Exception;
  Date getUpdateDate ();  
  String getMetricName();
  public IControlUIFactory getBannerUIFactory (BannerType eBannerType) throws Exception;
  void setSnapshotResultData(METRIC_SNAPSHOT snapshotData) throws Exception;

  void setPreviousSnapShot(final METRIC_SNAPSHOT prevSnapshot);  
}
