package ingen.oasis.reports2.srb;

import norian.util.WaitForMeMonitor;

/**
 * Where a report generator reports its progress while it builds its documents.
 */
public interface IGeneratorStatus extends WaitForMeMonitor
{
}
