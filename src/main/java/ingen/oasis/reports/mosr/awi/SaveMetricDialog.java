package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

/**
 * Dialog that saves the current report settings as a metric plus a home-page banner pointing at
 * it, and the batch job that runs the metric.
 */
public class SaveMetricDialog extends Dialog
   {
   public SaveMetricDialog()
      {
      super("SaveMetricDialog_AWI.xml");
      }

   @Override
   public void actionPerformed(ActionEvent e)
      {
      try
         {
         if(e != null && NString.equals(e.getActionCommand(), "Ok"))
            {
            IControlRegistry cr = getControlRegistry();
            UserContext context = cr.getUserContext();
            ReportParameters rp = new ReportParameters(context, cr);
            // Loads the last settings saved to session, so the metric matches the report last
            // shown rather than the raw controls.
            rp.getFromSession();

            String strMetricName = cr.getControl("MetricName").getStringValue();

            // Defaults to ShowSales when no metric value is chosen.
            rp.set("MetricValue", cr.getControlValue("MetricValue", "ShowSales"));
            String strXML = rp.getXML();

            METRIC m = new METRIC(context);
            m.setDisplayName(strMetricName);
            m.setClassName("ingen.oasis.reports.mosr.awi.metric.Metric");
            m.setParameters(strXML);
            m.setKeepSnapshotCount(cr.getControlValueInteger("KeepSnapshotCount"));
            m.setMinutesBetweenSnapshots(cr.getControlValueInteger("MinutesBetweenSnapshots"));
            m.save(context.getAnyConnection());

            // The banner refers to the metric by its database id and metric id, so the metric must
            // be saved first to have them.
            BANNER b = new BANNER(context);
            b.setApplication("Home Page");
            // The Home page reads the banners of its user and those of every user ('').
            b.setUserID(context.getUserID());
            b.setClassName("ingen.oasis.core.metric.MetricUI");
            b.setParameters("metric:" + m.getDBID() + ":" + m.getMetricID());
            b.save(context.getAnyConnection());

            // One commit covers both records; on an exception neither is committed here.
            context.commit();
            // The batch service runs the metric, as it runs the metrics of the tile creators.
            MetricBatchJobEditor.create(context, m, BatchJobCycles.DAILY);
            }
         } catch(Exception ex)
         {
         Debug.getInstance().log(ex);
         try
            {
            getContext().rollback();
            } catch(Exception exRollback)
            {
            Debug.getInstance().log(exRollback);
            }
         getContext().notify(getSwingDialog(), "Error saving tile", ex);
         }
      }
   }
