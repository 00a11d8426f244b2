// Stand-in for the OASIS batch service, a program the first commit doesn't hold: runs the due BATCH_JOB rows, each in a new JVM through JobExecute.run with its JobData, and writes their cycles and states back.
package standin;

import ingen.oasis.batch.data.BATCH_CYCLE;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.batch.service.ServiceManager;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;

import istad.sql.DBObject;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import norian.util.CLI;
import norian.util.Debug;
import norian.util.NString;

/**
 * Started with the database switches of Database(CLI) (what they leave out comes from the
 * settings); "-once" makes one pass over the jobs, else it looks for due jobs every minute. A job
 * is due when it is not disabled or running, its AffinityHost is blank or this host, and it is in
 * the state "Never Run" or its TimePattern ("DELAY=minutes", "DAILY=DAILY|Monday|Weekends AT 5PM",
 * "WEEKLY=LAST FRIDAY AT 5PM", "MONTHLY=1st DAY|LAST DAY AT 4AM", "QUARTERLY=LAST DAY AT 5PM") has
 * come round since its last cycle started.
 */
public class BatchService
{
	static final int CHECK_SECONDS = 60;
	static final int MAX_OUTPUT = 1000000;

	String[] astrArgs;
	Connection conn;
	String strHostName;
	String strIPAddress;

	public static void main(String[] args) throws Exception
	{
		CLI cli = new CLI(args);
		SystemIntalizer.beforeDatabaseConnect();
		SystemIntalizer.getPreferencesPath();
		String strJob = cli.getNextAfterBasicSwitch("-job");
		if (strJob != null)
			System.exit(runJob(new Database(cli), strJob, Integer.parseInt(cli.getNextAfterBasicSwitch("-cycle"))));

		BatchService bs = new BatchService(args);
		do
		{
			bs.runDueJobs();
			if (!cli.hasBasicSwitch("-once"))
				Thread.sleep(CHECK_SECONDS * 1000L);
		}
		while (!cli.hasBasicSwitch("-once"));
		bs.conn.close();
	}

	/**
	 * Registers the host through the ServiceManager and marks the jobs that were left running on
	 * it as reset.
	 */
	BatchService(String[] args) throws Exception
	{
		astrArgs = args;
		conn = new Database(new CLI(args)).getConnection();
		InetAddress address = InetAddress.getLocalHost();
		strHostName = address.getHostName();
		strIPAddress = address.getHostAddress();
		ServiceManager.getInstance().startService(conn, null);
		for (BATCH_JOB job : BATCH_JOB.getJobsRunningOnHost(conn, strHostName))
			endCycle(job, job.getCycleNumber(), "Exception", "RESET BY SERVICE", "", "");
		conn.commit();
	}

	void runDueJobs() throws Exception
	{
		for (BATCH_JOB jobListed : BATCH_JOB.getAllJobs(conn))
		{
			// read again: a job run before may have changed or deleted it
			BATCH_JOB job = BATCH_JOB.getBatch(conn, jobListed.getJobName());
			BATCH_CYCLE cycle = job == null ? null : job.getCurrentCycle(conn);
			if (job != null && isDue(job, cycle == null ? null : cycle.getStartTime(), DBObject.getDBTime(conn)))
				runCycle(job, job.getCycleNumber() + 1);
		}
	}

	boolean isDue(BATCH_JOB job, Date dateLastStart, Date dateNow)
	{
		String strState = job.getCurrentState();
		if (job.isDisabled() || strState.equals("Running") || NString.blank(job.getClassName()))
			return false;
		String strHost = job.getAffinityHost();
		if (!NString.blank(strHost) && !strHost.equalsIgnoreCase(strHostName) && !strHost.equals(strIPAddress))
			return false;
		if (strState.equals("Never Run") || dateLastStart == null)
			return true;
		String strPattern = job.getTimePattern() == null ? "" : job.getTimePattern().trim().toUpperCase();
		if (strPattern.startsWith("DELAY="))
			return dateNow.getTime() - dateLastStart.getTime() >= norian.math.Integer.parse(strPattern.substring(6).trim()) * 60000L;
		Date dateScheduled = getLastScheduled(strPattern, dateNow);
		return dateScheduled != null && dateScheduled.after(dateLastStart);
	}

	/**
	 * The latest time up to now that the pattern names, looked for over the last year; null when it
	 * names none.
	 */
	static Date getLastScheduled(String strPattern, Date dateNow)
	{
		int nEquals = strPattern.indexOf('='), nAt = strPattern.lastIndexOf(" AT ");
		if (nEquals < 0 || nAt < nEquals)
			return null;
		String strKind = strPattern.substring(0, nEquals), strDays = strPattern.substring(nEquals + 1, nAt);
		String strTime = strPattern.substring(nAt + 4).trim();
		int nHour = norian.math.Integer.parse(strTime.replaceAll("[^0-9]", "")) % 12 + (strTime.endsWith("PM") ? 12 : 0);
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateNow);
		cal.set(Calendar.HOUR_OF_DAY, nHour);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (cal.getTime().after(dateNow))
			cal.add(Calendar.DATE, -1);
		String[] astrWeekdays = new DateFormatSymbols(Locale.US).getWeekdays();
		for (int n = 0; n < 366; n++, cal.add(Calendar.DATE, -1))
		{
			int nDay = cal.get(Calendar.DAY_OF_MONTH), nWeekday = cal.get(Calendar.DAY_OF_WEEK);
			boolean bLastDay = nDay == cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			boolean bMatch;
			if (strDays.contains("LAST DAY"))
				bMatch = bLastDay && (!strKind.equals("QUARTERLY") || cal.get(Calendar.MONTH) % 3 == 2);
			else if (strDays.startsWith("1ST"))
				bMatch = nDay == 1 && (!strKind.equals("QUARTERLY") || cal.get(Calendar.MONTH) % 3 == 0);
			else if (strDays.contains("WEEKEND"))
				bMatch = nWeekday == Calendar.SATURDAY || nWeekday == Calendar.SUNDAY;
			else if (strDays.contains("WEEKDAY"))
				bMatch = nWeekday != Calendar.SATURDAY && nWeekday != Calendar.SUNDAY;
			else
			{
				bMatch = true;
				for (int nW = Calendar.SUNDAY; nW <= Calendar.SATURDAY; nW++)
					if (strDays.contains(astrWeekdays[nW].toUpperCase()))
						bMatch = nW == nWeekday;
			}
			if (bMatch)
				return cal.getTime();
		}
		return null;
	}

	/**
	 * Writes the cycle as running, runs the job in a new JVM on the class path of this one and
	 * writes back its end, its output and the job's state.
	 */
	void runCycle(BATCH_JOB job, int nCycle) throws Exception
	{
		Timestamp tsNow = new Timestamp(DBObject.getDBTime(conn).getTime());
		update("DELETE FROM BATCH_CYCLE WHERE JobName = ? AND CycleNumber >= ?", job.getJobName(), nCycle);
		update("INSERT INTO BATCH_CYCLE (JobName, CycleNumber, HostName, CurrentState, StartTime, UpdateTime, Summary) VALUES (?, ?, ?, 'Running', ?, ?, '')",
				job.getJobName(), nCycle, strHostName, tsNow, tsNow);
		update("UPDATE BATCH_JOB SET CycleNumber = ?, CurrentState = 'Running' WHERE JobName = ?", nCycle, job.getJobName());
		update("DELETE FROM BATCH_CYCLE WHERE JobName = ? AND CycleNumber <= ?", job.getJobName(), nCycle - Math.max(job.getKeepCycles(), 1));
		conn.commit();
		Debug.getInstance().log("Running job " + job.getJobName() + " cycle " + nCycle);

		ArrayList<String> alCommand = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", getClassPath(),
				BatchService.class.getName()));
		alCommand.addAll(Arrays.asList(astrArgs));
		alCommand.addAll(Arrays.asList("-job", job.getJobName(), "-cycle", Integer.toString(nCycle)));
		File fOut = File.createTempFile("BatchJob", ".out"), fErr = File.createTempFile("BatchJob", ".err");
		try
		{
			int nExit = new ProcessBuilder(alCommand).redirectOutput(fOut).redirectError(fErr).start().waitFor();
			BATCH_CYCLE cycle = BATCH_CYCLE.getCycle(conn, job.getJobName(), nCycle);
			String strState = cycle.getCurrentState(), strSummary = cycle.getSummary();
			if (strState.equals("Running"))
			{
				strState = "Exception";
				strSummary = "Ended with exit code " + nExit;
			}
			endCycle(job, nCycle, strState, strSummary, read(fOut), read(fErr));
			conn.commit();
			Debug.getInstance().log("Job " + job.getJobName() + " cycle " + nCycle + ": " + strState + " " + strSummary);
		}
		finally
		{
			fOut.delete();
			fErr.delete();
		}
	}

	void endCycle(BATCH_JOB job, int nCycle, String strState, String strSummary, String strOut, String strErr) throws Exception
	{
		Timestamp tsNow = new Timestamp(DBObject.getDBTime(conn).getTime());
		update("UPDATE BATCH_CYCLE SET CurrentState = ?, Summary = ?, UpdateTime = ?, StdOut = ?, StdErr = ? WHERE JobName = ? AND CycleNumber = ?",
				strState, strSummary, tsNow, strOut, strErr, job.getJobName(), nCycle);
		update("UPDATE BATCH_JOB SET CurrentState = ? WHERE JobName = ? AND CurrentState = 'Running'", strState, job.getJobName());
	}

	/**
	 * The job's run in its own JVM: the job class runs with the job's parameters, and the cycle
	 * gets its state and summary; the exit code is 16 when the job reports an exception.
	 */
	static int runJob(Database db, String strJob, int nCycle) throws Exception
	{
		OASISUserContext context = new OASISUserContext(db);
		Connection connJob = context.getAnyConnection();
		SystemIntalizer.prepareCaches(connJob);
		ingen.oasis.core.awi.BootSequence.bootBatch(context);
		BATCH_JOB job = BATCH_JOB.getBatch(connJob, strJob);
		JobData jd = new JobData(job.getApplicationParms());
		try
		{
			JobExecute je = (JobExecute) Class.forName(job.getClassName()).getDeclaredConstructor().newInstance();
			je.run(context, jd);
			context.commit();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			connJob.rollback();
			jd.setException(true);
			jd.setSummary("ERROR: " + ex);
		}
		try (PreparedStatement ps = connJob.prepareStatement("UPDATE BATCH_CYCLE SET CurrentState = ?, Summary = ?, UpdateTime = ? WHERE JobName = ? AND CycleNumber = ?"))
		{
			ps.setString(1, jd.isException() ? "Exception" : "End");
			ps.setString(2, jd.getSummary() == null ? "" : jd.getSummary());
			ps.setTimestamp(3, new Timestamp(context.getDBTime().getTime()));
			ps.setString(4, strJob);
			ps.setInt(5, nCycle);
			ps.executeUpdate();
		}
		connJob.commit();
		return jd.isException() ? 16 : 0;
	}

	/**
	 * The class path this program was started with; under a class loader of its own (mvn
	 * exec:java) that loader's.
	 */
	static String getClassPath() throws Exception
	{
		ClassLoader cl = BatchService.class.getClassLoader();
		if (!(cl instanceof URLClassLoader))
			return System.getProperty("java.class.path");
		StringBuilder sb = new StringBuilder();
		for (URL url : ((URLClassLoader) cl).getURLs())
			sb.append(sb.length() > 0 ? File.pathSeparator : "").append(new File(url.toURI()).getPath());
		return sb.toString();
	}

	static String read(File f) throws Exception
	{
		String str = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		return str.length() > MAX_OUTPUT ? str.substring(str.length() - MAX_OUTPUT) : str;
	}

	void update(String strSQL, Object... aoValues) throws Exception
	{
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			for (int n = 0; n < aoValues.length; n++)
				ps.setObject(n + 1, aoValues[n]);
			ps.executeUpdate();
		}
	}
}
