/*
 * Applies an edit to an existing tile in order: it updates the metric with the new parameters,
 * rebuilds its banners for the given users, and restarts the metric's batch job only when a
 * snapshot refresh is requested. The two overloads do the same work, one reading everything from
 * an ITileEditorModel and the other from explicit arguments.
 */
package ingen.oasis.interapp.tile.editor;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.interapp.banner.BannerEditor;
import ingen.oasis.interapp.metric.MetricEditor;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;

import istad.chs.UserContext;

import java.util.List;

public class TileEditor {

	public static void edit(UserContext objUserContext, ITileEditorModel objTileEditorModel){
		MetricEditor.edit(objUserContext, objTileEditorModel.getMetric() , objTileEditorModel.getMetricParameters(), objTileEditorModel.updateMetricSnapShot());
		
		BannerEditor.edit(objUserContext, objTileEditorModel.getMetric(), objTileEditorModel.getMetricParameters(), objTileEditorModel.getTileUsers());
		

		// The flag is read again here instead of reusing the earlier answer, so the restart
		// follows whatever the model returns at this point.
		if(objTileEditorModel.updateMetricSnapShot()){
			MetricBatchJobEditor.restartBatchJob(objUserContext, objTileEditorModel.getMetric());
		}
	}

	public static void edit(UserContext objUserContext, METRIC objMetric , BaseMetricParameter objMetricParameter, List<UserId> alUserIDs, boolean bUpdateSnapShot){
		MetricEditor.edit(objUserContext, objMetric, objMetricParameter, bUpdateSnapShot);
		
		BannerEditor.edit(objUserContext, objMetric, objMetricParameter, alUserIDs);

		if(bUpdateSnapShot){
			MetricBatchJobEditor.restartBatchJob(objUserContext, objMetric);
		}
	}
	
}
