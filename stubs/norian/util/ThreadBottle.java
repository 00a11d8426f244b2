// Stand-in for the norian.util library: runs queued work on a fixed number of threads.
package norian.util;

import java.util.ArrayList;
import java.util.LinkedList;

public class ThreadBottle
{
	String strName;
	int nThreads;
	boolean bAutoStop = true;
	boolean bKeepCompletedWork = true;
	boolean bStarted;
	int nWorkers;
	int nRunning;
	int nComplete;
	LinkedList<Runnable> llQueue = new LinkedList<Runnable>();
	ArrayList<Runnable> alCompleted = new ArrayList<Runnable>();
	ArrayList<ThreadBottleListener> alListeners = new ArrayList<ThreadBottleListener>();

	public ThreadBottle(String strName, int nThreads)
	{
		this.strName = strName;
		this.nThreads = Math.max(1, nThreads);
	}

	/** With auto-stop the threads end when the queue is empty; without, they wait for more work. */
	public synchronized void setAutoStop(boolean b)
	{
		bAutoStop = b;
		notifyAll();
	}

	/** Whether finished work stays referenced (off lets it be freed). */
	public synchronized void setKeepCompletedWork(boolean b)
	{
		bKeepCompletedWork = b;
		if (!b)
			alCompleted.clear();
	}

	public synchronized void addListener(ThreadBottleListener tbl)
	{
		alListeners.add(tbl);
	}

	public synchronized void add(Runnable run)
	{
		llQueue.add(run);
		if (bStarted)
			startWorkers();
		notifyAll();
	}

	public synchronized void start()
	{
		bStarted = true;
		startWorkers();
	}

	void startWorkers()
	{
		while (nWorkers < nThreads && nWorkers < llQueue.size() + nRunning + (bAutoStop ? 0 : nThreads))
		{
			nWorkers++;
			Thread t = new Thread(this::work, strName + "-" + nWorkers);
			t.setDaemon(true);
			t.start();
		}
	}

	/** Waits until the queue is empty and no work is running. */
	public synchronized void waitAllDone() throws InterruptedException
	{
		while (!llQueue.isEmpty() || nRunning > 0)
			wait();
	}

	synchronized Runnable next() throws InterruptedException
	{
		while (llQueue.isEmpty())
		{
			if (bAutoStop)
			{
				nWorkers--;
				return null;
			}
			wait();
		}
		nRunning++;
		return llQueue.removeFirst();
	}

	void work()
	{
		try
		{
			Runnable run;
			while ((run = next()) != null)
			{
				try
				{
					run.run();
				}
				catch (Throwable ex)
				{
					Debug.getInstance().log(ex);
				}
				ArrayList<ThreadBottleListener> al;
				int nRemaining, nDone;
				synchronized (this)
				{
					nRunning--;
					nComplete++;
					if (bKeepCompletedWork)
						alCompleted.add(run);
					nRemaining = llQueue.size() + nRunning;
					nDone = nComplete;
					al = new ArrayList<ThreadBottleListener>(alListeners);
					notifyAll();
				}
				for (ThreadBottleListener tbl : al)
					tbl.complete(run, nRemaining, nDone);
			}
		}
		catch (InterruptedException ex)
		{
			synchronized (this)
			{
				nWorkers--;
			}
		}
	}
}
