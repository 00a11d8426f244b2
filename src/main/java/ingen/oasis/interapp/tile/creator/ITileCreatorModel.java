/*
 * Read-only inputs that TileCreator needs to build a tile: the tile, its metric parameters, the
 * users listed for it and an optional batch-job cycle.
 */
package ingen.oasis.interapp.tile.creator;

import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.interapp.tile.ITile;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;

import java.util.List;

public interface ITileCreatorModel {

	public ITile getTile();
	
	public BatchJobCycles getBatchJobCycle();
	
	public List<UserId> getTileUsers();

	public BaseMetricParameter getMetricParameters();
	
}
