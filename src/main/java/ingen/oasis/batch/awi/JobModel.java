/*
 * Presents one batch job and its cycles to a view layer, passing most getters and setters straight
 * through to the BATCH_JOB record. The current cycle is read once in the constructor. The full
 * cycle list and the job's JobInformationSource are each loaded on first use and then cached for
 * the life of the object. So a JobModel shows the database as it was when each piece was first
 * read. State checks compare the job's state string against fixed labels, and the active host and
 * summary are blank unless a current cycle exists and the job has not ended.
 */
package ingen.oasis.batch.awi;

import ingen.oasis.batch.data.BATCH_CYCLE;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.interapp.jobs.JobInformationSource;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class JobModel
{
    UserContext context;
    BATCH_JOB job;
    BATCH_CYCLE cycleCurrent;

    public JobModel(UserContext context, BATCH_JOB job) throws SQLException
    {
        this.context = context;
        this.job = job;
        // Read once here and never refreshed, so isRunning, getActiveHost and getActiveSummary see
        // the cycle as it was when this model was built.
        this.cycleCurrent = job.getCurrentCycle(context.getAnyConnection());
    }

    public String getJobName()
    {
        return job.getJobName();
    }

    public String getCurrentState()
    {
        return job.getCurrentState();
    }

    public String getCurrentSummary()
    {
        return cycleCurrent == null ? "No cycles" : cycleCurrent.getSummary();
    }

    public String getUpdateDateTimeString() throws SQLException
    {
        // With no cycles the result stays "?"; otherwise it is the update date of the last element
        // in the list returned by getCycles.
        String dateTime = "?";
        if ((getCycles() != null) && (getCycles().size() > 0))
            dateTime = getCycles().get(getCycles().size() - 1).getUpdateDateString();
        return dateTime;
    }

    public boolean weekOldRun() throws SQLException
    {
        // Defaults to true, so a job with no recorded cycles counts as having an old run.
        boolean oldRun = true;
        if ((getCycles() != null) && (getCycles().size() > 0))
            oldRun = getCycles().get(getCycles().size() - 1).weekOldRun();
        return oldRun;
    }

    public String getTimePattern()
    {
        return job.getTimePattern();
    }

    public void setTimePattern(String pattern)
    {
        job.setTimePattern(pattern);
    }

    public String getDisabled()
    {
        return job.getDisabled();
    }

    public void setDisabled(boolean disabled)
    {
        job.setDisabled(disabled);
    }

    public int getKeepCycles()
    {
        return job.getKeepCycles();
    }

    public void setKeepCycles(int keepCycles)
    {
        job.setKeepCycles(keepCycles);
    }

    public String getNoOvertime()
    {
        return job.getNoOvertime();
    }

    public void setNoOvertime(boolean noOvertime)
    {
        // The flag is stored as the string "Y" or "N" rather than as a boolean.
        job.setNoOvertime(noOvertime ? "Y" : "N");
    }

    public int getExpectedRuntime()
    {
        return job.getExpectedRuntime();
    }

    public void setExpectedRuntime(int runtime)
    {
        job.setExpectedRuntime(runtime);
    }

    public String getRunAs()
    {
        return job.getRunAsUserID();
    }

    public void setRunAs(String runAs)
    {
        job.setRunAsUserID(runAs);
    }

    public String getAffinityHost()
    {
        return job.getAffinityHost();
    }

    public void setAffinityHost(String affinityHost)
    {
        job.setAffinityHost(affinityHost);
    }

    public String getAffinityDB()
    {
        // The affinity DB is kept in the job's CWD path field, the same field getAffinity appends
        // after "connected to".
        return job.getCWDPath();
    }

    public void setAffinityDB(String affinityDb)
    {
        job.setCWDPath(affinityDb);
    }

    public String getApplicationParms()
    {
        return job.getApplicationParms();
    }

    public void setApplicationParms(String applicationParms)
    {
        job.setApplicationParms(applicationParms);
    }

    public String getClassName()
    {
        return job.getClassName();
    }

    public boolean hasCurrentCycle()
    {
        return cycleCurrent != null;
    }

    public boolean isRunning()
    {
        // Requires both the "Running" state and a current cycle that was loaded at construction.
        return job.getCurrentState().equals("Running") && cycleCurrent != null;
    }

    public boolean isException()
    {
        return job.getCurrentState().equals("Exception");
    }

    public boolean isEnd()
    {
        // A job in the "Never Run" state is treated as ended, which also blanks getActiveHost and
        // getActiveSummary.
        return job.getCurrentState().equals("End") || job.getCurrentState().equals ( "Never Run" );
    }

    public boolean isDisabled()
    {
        return job.isDisabled(); 
    }

    public String getActiveHost()
    {
        String host = "";
        if ((cycleCurrent != null) && !isEnd())
            host = cycleCurrent.getHostName();
        return host;
    }

    public String getAffinity()
    {
        // A blank host becomes "ANY"; for example, a blank host with a CWD path of DB1 gives "ANY
        // connected to DB1".
        String affinity = job.getAffinityHost();
        if (NString.blank(affinity))
            affinity = "ANY";
        affinity += " connected to " + job.getCWDPath();
        return affinity;
    }

    public String getActiveSummary()
    {
        String summary = "";
        if ((cycleCurrent != null) && !isEnd())
            summary = NString.removeChars(cycleCurrent.getSummary(), "\"'");
        return summary;
    }

    ArrayList<CycleModel> alCycles;

    public ArrayList<CycleModel> getCycles() throws SQLException
    {
        // Built on the first call from every cycle row returned for this job name and then cached;
        // later calls return the same list even if the table has changed.
        if (alCycles == null)
        {
            alCycles = new ArrayList<CycleModel>();
            for (BATCH_CYCLE cycle : BATCH_CYCLE.getBatchCycles(context.getAnyConnection(), job.getJobName()))
            {
                alCycles.add(new CycleModel(context, cycle));
            }
        }
        return alCycles;
    }

    boolean bTriedToLoadJIS = false;
    JobInformationSource jis;

    JobInformationSource getJobInformationSource()
    {
        if (!bTriedToLoadJIS)
        {
            // Set before the attempt so that a failed load is not retried; jis then stays null for
            // this model.
            bTriedToLoadJIS = true;
            try
            {
                Class clazz = getClass().getClassLoader().loadClass(job.getClassName());
                // Class.newInstance needs an accessible no-argument constructor; a class that does
                // not implement JobInformationSource leaves jis null without logging anything.
                Object instance = clazz.newInstance();
                if (instance instanceof JobInformationSource)
                {
                    jis = (JobInformationSource) instance;
		    jis.setInformationRequestData(context, job);
                }
            }
            catch (Exception ex)
            {
                Debug.getInstance().log(ex);
            }
        }
        return jis;
    }

    public String getDescription()
    {
        // Null when no information source could be loaded; if the source throws, the exception
        // text is returned instead.
        String description = null;
        if (getJobInformationSource() != null)
        {
            try
            {
                description = getJobInformationSource().getDescription();
            }
            catch (Exception ex)
            {
                description = ex.toString();
            }
        }
        return description;
    }

    public String getInformation()
    {
        // Follows the same rules as getDescription: null without a source, and the exception text
        // if the source throws.
        String information = null;
        if (getJobInformationSource() != null)
        {
            try
            {
                information = getJobInformationSource().getInformation();
            }
            catch (Exception ex)
            {
                information = ex.toString();
            }
        }
        return information;
    }

    public boolean shouldBeDeleted()
    {
        // Without an information source this stays false even for a disabled job; an exception
        // from the source also leaves it false.
        boolean deleted = false;
        if (getJobInformationSource() != null)
        {
            try
            {
                deleted = job.isDisabled() || getJobInformationSource().shouldBeDeleted();
            }
            catch (Exception ex)
            {
            }
        }
        return deleted;
    }

    public void delete() throws SQLException
    {
        job.delete(context.getAnyConnection());
    }
}
