/*
 * Runs the registered cleanup processes as a batch job, either from the scheduler through run or
 * standalone through main. main prepares system settings and caches, opens a context on the
 * database given by the command-line arguments, and calls run with no job data. createCleanupJob
 * adds the scheduled job row that names this class. run has the factory rebuild its process list,
 * then gives each process its own transaction, calling doCleanup only when hasWork returns true.
 */
package ingen.oasis.core.cleanup;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

import norian.util.CLI;
import norian.util.Debug;

/**
 * Job to clean up stale data from the OASIS database
 *
 */
public class CleanupJob implements JobExecute {

    public static void main(String[] args) {
        try {
            SystemIntalizer.beforeDatabaseConnect();
            SystemIntalizer.getPreferencesPath();

            // Standalone entry point on the database of the settings; exit code 0 means the run
            // finished and 16 means setup or the run threw.
            Database db = new Database(new CLI(args));
            UserContext context = new OASISUserContext(db);
            SystemIntalizer.prepareCaches(context.getAnyConnection());

            // Job data is null here, so run reports failures only to the log.
            CleanupJob job = new CleanupJob();
            job.run(context, null);
            System.exit(0);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            System.exit(16);
        }
    }

    /**
     * Calling this again leaves an existing O4CleanUp job as it is, so its stored settings are not
     * overwritten.
     */
    public static void createCleanupJob(Connection conn) throws SQLException {

        // Check to see if this job exists in the database. Create if not.
        String strJobName = "O4CleanUp";
        BATCH_JOB job = BATCH_JOB.getBatch(conn, strJobName);
        if (job == null) {
            job = new BATCH_JOB();
            job.setJobName(strJobName);
            job.setCurrentState("Never Run");
            job.setJVM("NEW");
            job.setClassName("ingen.oasis.core.cleanup.CleanupJob");
            job.setDisabled(false);
            job.setTimePattern("DELAY=1440");
            job.setKeepCycles(20);

            job.save(conn);
        }
    }

    @Override
    public void run(UserContext context, JobData jd) {
        String strCurrentProcess = null;

        try {
            // KISS. Call a list of functions to clean up various things
            CleanupFactory.getInstance().registerCleanupProcesses();
            int nProcessCount = 1;
            // The list is rebuilt on every run, so each process starts with fresh state; with the
            // two registered processes the log reads 1 of 2, then 2 of 2.
            int nTotalProcess = CleanupFactory.getInstance().getAllProcesses().size();
            for (ICleanupProcess process : CleanupFactory.getInstance().getAllProcesses()) {
                strCurrentProcess = process.getProcessName();

                Debug.getInstance().log("** BEGIN CLEANUP PROCESS: " + strCurrentProcess + " --- " + nProcessCount + " of " + nTotalProcess + " **");

                // Each process runs in its own transaction; a failure moves on to the next one
                try (UserContext contextT = context.startTransaction()) {
                    // hasWork and doCleanup share one transaction and process object, since
                    // TilesCleanup fills its delete sets in hasWork and doCleanup reads them.
                    if (process.hasWork(contextT)) {
                        Debug.getInstance().log("Process: " + strCurrentProcess + " has work");
                        process.doCleanup(contextT);
                    } else {
                        Debug.getInstance().log("Process: " + strCurrentProcess + " does not have work");
                    }
                    // Also logged when there was no work; doCleanup's boolean result is not
                    // checked.
                    Debug.getInstance().log("Process: " + strCurrentProcess + " completed successfully");
                } catch (Exception ex) {
                    Debug.getInstance().log("Error occured for process: " + strCurrentProcess);
                    Debug.getInstance().log(ex);

                    // On the last process the continue message is skipped because nothing follows.
                    if (nProcessCount < nTotalProcess) {
                        Debug.getInstance().log("Continuing to next process");
                    }
                }

                Debug.getInstance().log("** END CLEANUP PROCESS: " + strCurrentProcess + " --- " + nProcessCount + " of " + nTotalProcess + " **\n");

                nProcessCount++;
            }
        } catch (Exception ex) {
            // Reached only by failures outside the per-process try, such as factory registration,
            // when strCurrentProcess may still be null.
            Debug.getInstance().log("Process: " + strCurrentProcess + " failed with exception");
            Debug.getInstance().log(ex);

            if (jd != null) {
                jd.setException(true);
                jd.setSummary("ERROR: " + ex);
            }
        }
    }
}
