/*
 * Builds the stored parts of a tile in a fixed order: a METRIC record from the metric parameters
 * and tile, then the banners for that metric, and then a batch job on the same metric, but only
 * when a cycle is given. Four public create overloads take their inputs from different sources (a
 * creator model, loose template arguments, an editor model, or a metric with tile view
 * parameters). Each overload routes through matching private helpers. Only the metric step
 * declares SQLException, so a failure there stops before any banner or job is made.
 */
package ingen.oasis.interapp.tile.creator;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.banner.BannerCreator;
import ingen.oasis.interapp.metric.IMetric;
import ingen.oasis.interapp.metric.MetricCreator;
import ingen.oasis.interapp.tile.ITile;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.interapp.tile.editor.ITileEditorModel;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

public class TileCreator {

	//Create from selected Tile
	public static void create(UserContext objUserContext, ITileCreatorModel objTileCreatorModel) throws SQLException{
		// The metric comes first because both later steps take the returned METRIC; banners and
		// the job are tied to it rather than to the tile.
		METRIC objMetric = createMetric(objUserContext, objTileCreatorModel);
		createBanners(objUserContext, objTileCreatorModel, objMetric);
		// A null cycle means no scheduled job, so the tile gets only its metric and banners.
		if(objTileCreatorModel.getBatchJobCycle()!=null){
			createBatchJob(objUserContext, objMetric, objTileCreatorModel.getBatchJobCycle());
		}
	}
	
	private static METRIC createMetric(UserContext objUserContext, ITileCreatorModel objTileCreatorModel) throws SQLException{
		return MetricCreator.create(objUserContext, objTileCreatorModel.getMetricParameters(), objTileCreatorModel.getTile());
	}
	
	private static void createBanners(UserContext objUserContext, ITileCreatorModel objTileCreatorModel, METRIC objMetric){
		BannerCreator.createByTile(objUserContext, objTileCreatorModel, objMetric);
	}
	
	private static void createBatchJob(UserContext objUserContext, METRIC objMetric, BatchJobCycles objBatchJobCycle){
		MetricBatchJobEditor.create(objUserContext, objMetric, objBatchJobCycle);
	}
	
	//Create from Tile Template
	public static void create(UserContext objUserContext, BaseMetricParameter metricParameters, ITile tile, List<UserId> alUsers, BatchJobCycles objCycle) throws SQLException{
		// Same sequence as the model-based overload, with the parameters, tile and users passed as
		// separate arguments, as when building from a template.
		METRIC objMetric = createMetric(objUserContext, metricParameters, tile);
		// Banners here are built from the explicit user list instead of a model.
		createBanners(objUserContext, objMetric, metricParameters, alUsers);
		if(objCycle!=null){
			createBatchJob(objUserContext, objMetric, objCycle);
		}
	}
	
	private static METRIC createMetric(UserContext objUserContext, BaseMetricParameter metricParameters, ITile tile) throws SQLException{
		return MetricCreator.create(objUserContext, metricParameters, tile);
	}
	
	private static void createBanners(UserContext objUserContext, METRIC objMetric, BaseMetricParameter metricParameters, List<UserId> alUsers){
		BannerCreator.createByTile(objUserContext, objMetric, metricParameters, alUsers);
	}
	
	//Create from editor model
	public static void create(UserContext objUserContext, ITileEditorModel objTileEditorModel) throws SQLException{
		// An editor model can also create a fresh tile, going through the same metric, banner and
		// batch-job order.
		METRIC objMetric = createMetric(objUserContext, objTileEditorModel);
		createBanners(objUserContext, objTileEditorModel, objMetric);
		if(objTileEditorModel.getBatchJobCycle()!=null){
			createBatchJob(objUserContext, objMetric, objTileEditorModel.getBatchJobCycle());
		}
	}
	
	private static METRIC createMetric(UserContext objUserContext, ITileEditorModel objTileEditorModel) throws SQLException{
		return MetricCreator.create(objUserContext, objTileEditorModel.getMetricParameters(), objTileEditorModel.getTile());
	}
	
	private static void createBanners(UserContext objUserContext, ITileEditorModel objTileEditorModel, METRIC objMetric){
		BannerCreator.createByTile(objUserContext, objTileEditorModel, objMetric);
	}

	//Create from metric with tile view parameters
	public static void create(UserContext objUserContext, BaseMetricParameter metricParameters, TileViewParameters tileViewParameter, IMetric tile, List<UserId> alUsers, BatchJobCycles objCycle) throws SQLException{
		// The tile argument here is an IMetric with view parameters, so a different MetricCreator
		// overload builds the metric; banners and the job follow as in the other overloads.
		METRIC objMetric = createMetric(objUserContext, metricParameters, tileViewParameter, tile);
		createBanners(objUserContext, objMetric, metricParameters, alUsers);
		if(objCycle!=null){
			createBatchJob(objUserContext, objMetric, objCycle);
		}
	}
	
	private static METRIC createMetric(UserContext objUserContext, BaseMetricParameter metricParameters, TileViewParameters tileViewParameter, IMetric tile) throws SQLException{
		return MetricCreator.create(objUserContext, metricParameters, tileViewParameter, tile);
	}
	
}
