package ingen.oasis.conversations.service;

/**
 * Counts what one run of the conversation service sent, failed to send and faulted on.
 */
public class Statistics
{
	int nEmailsSent;
	int nEmailsFailed;
	int nSMSSent;
	int nSMSFailed;
	int nGeneralFault;

	/**
	 * True once anything at all was counted.
	 */
	public boolean hasStatistic()
	{
		return (nEmailsSent + nEmailsFailed + nSMSSent + nSMSFailed + nGeneralFault) > 0;
	}

	public void addEmailSent()
	{
		nEmailsSent++;
	}

	public void addEmailFailed()
	{
		nEmailsFailed++;
	}

	public void addSMSSent()
	{
		nSMSSent++;
	}

	public void addSMSFailed()
	{
		nSMSFailed++;
	}

	public void addGeneralFault()
	{
		nGeneralFault++;
	}

	public int getEmailsSent()
	{
		return nEmailsSent;
	}

	public int getEmailsFailed()
	{
		return nEmailsFailed;
	}

	public int getSMSSent()
	{
		return nSMSSent;
	}

	public int getSMSFailed()
	{
		return nSMSFailed;
	}

	public int getGeneralFault()
	{
		return nGeneralFault;
	}
}
