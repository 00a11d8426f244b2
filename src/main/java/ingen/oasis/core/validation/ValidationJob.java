/*
 * Batch job that runs each validation process from ValidationFactory in turn, each inside its own
 * transaction context. It can start from the command line through main, which prepares the system
 * and the database before calling run, or run through the JobExecute interface.
 * createValidationJob stores a BATCH_JOB record for it when none exists.
 */
package ingen.oasis.core.validation;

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

public class ValidationJob implements JobExecute {
    /**
     * The order matters: pre-connect setup and the preferences path come before the database
     * opens, and caches are prepared from a connection of the new context before the job runs. Job
     * data is passed as null, so nothing records the summary. Exit code 0 means run returned and
     * 16 means setup threw, and a failed single process still ends with 0 because run catches it.
     */
    public static void main(String[] args) {
        try {
            SystemIntalizer.beforeDatabaseConnect();
            SystemIntalizer.getPreferencesPath();

            Database db = new Database(new CLI(args));
            UserContext context = new OASISUserContext(db);

            SystemIntalizer.prepareCaches(context.getAnyConnection());

            ValidationJob job = new ValidationJob();
            job.run(context, null);

            System.exit(0);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            System.exit(16);
        }
    }

    /**
     * Saves the record only when no job with this name exists, so repeated calls leave an existing
     * record and its settings unchanged.
     */
    public static void createValidationJob(Connection conn) throws SQLException {
        String strJobName = "O4ValidationJob";
        BATCH_JOB job = BATCH_JOB.getBatch(conn, strJobName);
        if (job == null) {
            job = new BATCH_JOB();
            job.setJobName(strJobName);
            job.setCurrentState("Never Run");
            job.setJVM("NEW");
            job.setClassName("ingen.oasis.core.validation.ValidationJob");
            job.setDisabled(false);
            job.setTimePattern("DELAY=15");
            job.setKeepCycles(20);
            job.save(conn);
        }
    }

    /**
     * A process that throws is logged and skipped, and the loop moves on to the next one while the
     * counter still advances, so the log reads, for example, "2 of 3" and then "3 of 3". Only an
     * exception outside the per-process handling, such as from registration or from reading the
     * list, reaches the outer catch. That catch marks the job data as failed when job data is
     * given.
     */
    @Override
    public void run(UserContext context, JobData jd) {
        String strCurrentProcess = null;
        try {
            ValidationFactory.getInstance().registerValidationProcesses();

            int nProcessCount = 1;
            int nTotalProcess = ValidationFactory.getInstance().getAllProcesses().size();

            for (IValidationProcess process : ValidationFactory.getInstance().getAllProcesses()) {
                strCurrentProcess = process.getProcessName();
                Debug.getInstance().log("** BEGIN VALIDATION PROCESS: " + strCurrentProcess + " --- " + nProcessCount + " of " + nTotalProcess + " **");
                // try-with-resources closes the transaction context whether the process succeeds
                // or throws, so each process works in its own context.
                try (UserContext contextT = context.startTransaction()) {
                    if (process.hasWork(contextT)) {
                        Debug.getInstance().log("Process: " + strCurrentProcess + " has work");
                        process.doValidation(contextT);
                    } else {
                        Debug.getInstance().log("Process: " + strCurrentProcess + " does not have work");
                    }
                    Debug.getInstance().log("Process: " + strCurrentProcess + " completed successfully");
                } catch (Exception ex) {
                    Debug.getInstance().log("Error occured for process: " + strCurrentProcess);
                    Debug.getInstance().log(ex);

                    if (nProcessCount < nTotalProcess) {
                        Debug.getInstance().log("Continuing to next process");
                    }
                }
                Debug.getInstance().log("** END VALIDATION PROCESS: " + strCurrentProcess + " --- " + nProcessCount + " of " + nTotalProcess + " **\n");
                nProcessCount++;
            }
        } catch (Exception ex) {
            // strCurrentProcess is still null here if the failure came before the first process
            // started.
            Debug.getInstance().log("Process: " + strCurrentProcess + " failed with exception");
            Debug.getInstance().log(ex);
            if (jd != null) {
                jd.setException(true);
                jd.setSummary("ERROR: " + ex);
            }
        }
    }
}
