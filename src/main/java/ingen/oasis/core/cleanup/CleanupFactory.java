package ingen.oasis.core.cleanup;

import ingen.oasis.core.cleanup.process.SnapshotLintCleaner;
import ingen.oasis.core.cleanup.process.TilesCleanup;

import java.util.ArrayList;

/**
 * TO USE THIS FRAMEWORK: Create a Process to call the doCleanup method of each
 * class that extends ICleanupProcess and then register it using the
 * registerCleanupProcesses method of this Factory.
 */
public class CleanupFactory {

    private static CleanupFactory one = null;
    private ArrayList<ICleanupProcess> alProcesses = null;

    /**
     * Singleton method
     */
    public static CleanupFactory getInstance() {
        // Lazy creation with no locking; two threads calling at once can each build an instance.
        if (one == null) {
            one = new CleanupFactory();
        }
        return one;
    }

    /**
     * Register any to-be-run cleanup processes
     */
    public void registerCleanupProcesses() {
        // Each call replaces the list with fresh process instances, so state a process kept from
        // an earlier run is dropped.
        alProcesses = new ArrayList<ICleanupProcess>();

        alProcesses.add(new TilesCleanup());
        alProcesses.add(new SnapshotLintCleaner());
    }

    /**
     * Returns null until registerCleanupProcesses has been called.
     */
    public ArrayList<ICleanupProcess> getAllProcesses() {
        return alProcesses;
    }
}
