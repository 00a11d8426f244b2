package ingen.oasis.main;

/**
 * Sets how much of the machine the running work may take, through the priority of its thread.
 */
public class PerformanceManager
{
	/**
	 * The calling thread runs at normal priority again, as the boot and the pages expect.
	 */
	public static void setNormal()
	{
		// Only the calling thread changes; other threads keep their priority.
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
	}
}
