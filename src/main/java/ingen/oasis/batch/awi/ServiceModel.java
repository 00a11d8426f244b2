/*
 * Wraps one BATCH_SERVICE record for display and editing, passing most properties straight
 * through. The jobs running on the service's host are queried by host name on first request and
 * cached. Both the running-job text and hasRunningJobs read from that cached list, while isActive
 * queries through the connection on every call.
 */
package ingen.oasis.batch.awi;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.batch.data.BATCH_SERVICE;

import istad.chs.UserContext;
import istad.print.Styles;

import java.sql.SQLException;
import java.util.ArrayList;

public class ServiceModel
{
    UserContext context;
    BATCH_SERVICE service;

    public ServiceModel(UserContext context, BATCH_SERVICE service)
    {
        this.context = context;
        this.service = service;
    }
    
    public String getIPAddress()
    {
        return service.getIPAddress();
    }

    public String getHostName()
    {
        return service.getHostName();
    }

    public String getServerState()
    {
        return service.getServerState();
    }

    public String getServer()
    {
        return service.getServer();
    }

    public void setServer(boolean server)
    {
        service.setServer(server);
    }

    public int getProcesses()
    {
        return service.getProcesses();
    }

    public void setProcesses(int processes)
    {
        // A zero or negative count is ignored, leaving the stored process count unchanged.
        if (processes > 0)
            service.setProcesses(processes);
    }

    public String getUpdateDateTimeString()
    {
        return Styles.getInstance().DTFormat(service.getUpdateTime());
    }

    public String getVersionRelease()
    {
        // Joins the software version and release with " - " between them.
        return service.getSoftwareVersion() + " - " + service.getSoftwareRelease();
    }

    public String getRunningJobString() throws SQLException
    {
        // For example, zero jobs give "No jobs running.", one job gives "Running job " followed by
        // that job's description, and three give "Running 3 jobs."
        String jobString;
        if (getJobs().isEmpty())
        {
            jobString = "No jobs running.";
        }
        else
        {
            if (getJobs().size() == 1)
            {
                jobString = "Running job " + getJobs().get(0).getDescription();
            }
            else
            {
                jobString = "Running " + getJobs().size() + " jobs.";
            }
        }
        return jobString;
    }

    ArrayList<JobModel> alJobs;

    public ArrayList<JobModel> getJobs() throws SQLException
    {
        if (alJobs == null)
        {
            // Each JobModel built here also reads its current cycle, so this first call can throw
            // SQLException; later calls return the cached list.
            alJobs = new ArrayList<JobModel>();
            for (BATCH_JOB job : BATCH_JOB.getJobsRunningOnHost(context.getAnyConnection(), service.getHostName()))
            {
                alJobs.add(new JobModel(context, job));
            }
        }
        return alJobs;
    }

    public boolean hasRunningJobs() throws SQLException
    {
        return !getJobs().isEmpty();
    }

    public boolean isActive() throws SQLException
    {
        return service.isActive( context.getAnyConnection() );
    }
}
