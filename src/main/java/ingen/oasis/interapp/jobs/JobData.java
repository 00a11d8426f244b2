package ingen.oasis.interapp.jobs;

/**
 * What a batch job is run with (the job's application parameters) and what it reports back: a
 * summary line and whether it failed.
 */
public class JobData
{
	String strApplicationParms;
	String strSummary;
	/**
	 * False until the job calls setException; the summary stays null until it is set.
	 */
	boolean bException;

	/**
	 * For a run without application parameters; getApplicationParms then returns null.
	 */
	public JobData()
	{
	}

	public JobData(String strApplicationParms)
	{
		this.strApplicationParms = strApplicationParms;
	}

	public String getApplicationParms()
	{
		return strApplicationParms;
	}

	public String getSummary()
	{
		return strSummary;
	}

	public void setSummary(String strSummary)
	{
		this.strSummary = strSummary;
	}

	public boolean isException()
	{
		return bException;
	}

	public void setException(boolean bException)
	{
		this.bException = bException;
	}
}
