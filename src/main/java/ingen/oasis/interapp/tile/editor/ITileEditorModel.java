/*
 * Editor-side view of an existing tile: its METRIC, parameters, users, tile and batch-job cycle,
 * plus a flag for whether the metric snapshot must be refreshed, which also makes TileEditor
 * restart the batch job.
 */
package ingen.oasis.interapp.tile.editor;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.interapp.tile.ITile;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;

import java.util.List;

public interface ITileEditorModel {

	public boolean updateMetricSnapShot();
	
	public METRIC getMetric();
	
	public List<UserId> getTileUsers();
	
	public BaseMetricParameter getMetricParameters();
	
	public ITile getTile();
	
	public BatchJobCycles getBatchJobCycle();
	
}
