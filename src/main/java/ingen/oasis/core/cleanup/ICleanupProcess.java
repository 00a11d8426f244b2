package ingen.oasis.core.cleanup;

import istad.chs.UserContext;

/**
 * Interface to implement to create cleanup processes
 *
 */
public interface ICleanupProcess {

    /**
     * Process name for logging purposes
     */
    public String getProcessName();

    /**
     * Implement the cleanup logic you need to do, with logging if appropriate
     * @return TRUE if the cleanup is successful. False if not
     */
    public boolean doCleanup(UserContext context) throws Exception;

    /**
     * Check if work needs to be completed on this cleanup process. If nothing
     * needs to be completed, return false.
     * @return True if it has work, false otherwise
     */
    public boolean hasWork(UserContext context) throws Exception;
}
