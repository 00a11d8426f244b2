/*
 * Runs a metric recalculation as a batch job and describes the job for listings. run splits the
 * job's "DBID:MetricID" parameter, loads the metric inside a transaction, runs Metric_thread on
 * the calling thread and commits, reporting problems on the JobData instead of throwing.
 * setInformationRequestData loads the metric into a field that getDescription, getInformation and
 * shouldBeDeleted read, so it must run before them.
 */
package ingen.oasis.core.metric;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;
import ingen.oasis.interapp.jobs.JobInformationSource;
import ingen.oasis.interapp.logging.LogEvent;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class MetricJob implements JobExecute, JobInformationSource {
	/**
	 * Null until setInformationRequestData finds a metric.
	 */
	METRIC metricInformation;
	public static final String TILE_EXCEPTION_KEY = "TILE_EXCEPTION";

	/**
	 * Commit is reached only when the parameter splits into exactly two parts, whether or not the
	 * metric exists; "DB1:42" gives DBID "DB1" and id 42, while "DB1" or "DB1:42:x" take the
	 * not-found branch below.
	 */
	public void run(UserContext context, JobData jd) {
		try (UserContext contextT = context.startTransaction()) {
			String[] parts = NString.splitByColon(jd.getApplicationParms());
			if (parts.length == 2) {
				String strDBID = parts[0];
				int nMetricID = norian.math.Integer.parse(parts[1]);
				METRIC metric = METRIC.getMetric(contextT.getAnyConnection(), strDBID, nMetricID);
				if (metric == null) {
					jd.setSummary("Metric not found");
					jd.setException(true);
					System.out.println("*** METRIC NOT FOUND ***");
					LogEvent.getInstance().log_GUI(context, new Exception("*** METRIC NOT FOUND ***"), TILE_EXCEPTION_KEY);
				} else {
					Metric_thread metricThread = new Metric_thread(metric);
					metricThread.run(contextT);
					jd.setSummary("Metric update ran");
				}
				System.out.println("*** EXITING NORMALLY ***");
				contextT.commit();
			} else {
				jd.setSummary("Metric not found");
				jd.setException(true);
				System.out.println("*** METRIC NOT FOUND ***");
				LogEvent.getInstance().log_GUI(context, new Exception("*** METRIC NOT FOUND ***"), TILE_EXCEPTION_KEY);
			}
		} catch (Exception ex) {
			LogEvent.getInstance().log_GUI(context, ex, TILE_EXCEPTION_KEY);
			Debug.getInstance().log(ex);
			// Any exception is reported on the job, and the process carries on with its other work.
			jd.setSummary("ERROR: " + ex);
			jd.setException(true);
		}
	}

	/**
	 * Builds the parameter text that run and setInformationRequestData split, e.g. DBID "A" and
	 * metric 5 give "A:5".
	 */
	protected String getParameters(METRIC metric) {
		StringBuilder builder = new StringBuilder();
		builder.append(metric.getDBID());
		builder.append(":");
		builder.append(metric.getMetricID());
		return builder.toString();
	}

	// ==============================================
	// Get information methods
	// ==============================================

	@Override
	public void setInformationRequestData(UserContext context, BATCH_JOB job) throws Exception {
		// Reads only, without committing; a parameter that does not split into two parts leaves
		// metricInformation as it was.
		try (UserContext contextT = context.startTransaction()) {
			String[] parts = NString.splitByColon(job.getApplicationParms());
			if (parts.length == 2) {
				String strDBID = parts[0];
				int nMetricID = norian.math.Integer.parse(parts[1]);
				metricInformation = METRIC.getMetric(contextT.getAnyConnection(), strDBID, nMetricID);
			}
		}
	}

	@Override
	public String getDescription() throws Exception {
		String description;
		if (metricInformation == null) {
			description = "Metric not found for " + getClass().getName();
		} else {
			description = metricInformation.getDisplayName();
			String[] parts = NString.splitBy(getClass().getName(), '.');
			if (parts != null && parts.length > 0) {
				description += " (" + parts[parts.length - 1] + ")";
			}
		}
		return description;
	}

	@Override
	public String getInformation() throws Exception {
		String information;
		if (metricInformation == null) {
			information = "Metric not found";
		} else {
			information = "Open tile for more information";
		}
		return information;
	}

	@Override
	public boolean shouldBeDeleted() throws Exception {
		return metricInformation == null;
	}
}
