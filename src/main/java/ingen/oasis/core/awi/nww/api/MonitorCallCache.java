/*
 * Progress monitor that records time, percent and last message in a shared JSON object,
 * overwriting earlier values on each call.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.interapp.api.IMonitor;

import java.util.Date;

import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.Debug;

/**
 * Monitor that writes its status into a JSON object
 *
 */
public class MonitorCallCache implements IMonitor {

  JObject jo;

  public MonitorCallCache(JObject jo) {
    this.jo = jo;
  }

  @Override
  public void setStatus(int nPercent, String strMessage) {
    jo.set("Time", DateUtil.getOasisDateTimeStandard(new Date()));
    jo.set("PercentComplete", nPercent);
    jo.set("LastMessage", strMessage);
  }

  @Override
  public boolean isStopNowCalled() {
    try {
      return DatabaseConnector.getInstance().isShutdownCalled();
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
      return true;
    }
  }

}
