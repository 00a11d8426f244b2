/*
 * Edit-tile page whose Save and Close and Back buttons both return to the metric list page. On
 * save it opens a transaction context. If the control data's URI contains tlDbid, it builds a new
 * tile from the editor model through TileCreator; otherwise it edits the existing tile through
 * TileEditor and commits. Exceptions are logged and the page stays where it is.
 */
package ingen.oasis.interapp.tile.editor;

import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.interapp.tile.creator.TileCreator;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.Debug;

public class TileEditorView extends ListPanel{

	public TileEditorView(String absoluteFilePath) {
		super(absoluteFilePath);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e!=null){
			if(isSaveAndCloseButton(e)){
				try  (UserContext newContext = getControlRegistry().getUserContext().startTransaction()){
					if(e.getEnvironment().getControlRegistry().getControlData().getURI().contains("tlDbid")){
						updateTileParameters();
						TileCreator.create(newContext, (ITileEditorModel) getControlRegistry().getControlData());
					}else{
						editTile(newContext);
					}
					goBackToEditTilePage(e.getEnvironment());
				}
				catch (Exception exception) {
					Debug.getInstance().log(exception);
				}
			}
			else if(isBackButton(e)){
				goBackToEditTilePage(e.getEnvironment());
			}
		}	
	}
	
	private void editTile(UserContext newContext) throws SQLException {
		updateTileParameters();
		TileEditor.edit(newContext, (ITileEditorModel) getControlRegistry().getControlData());
		// The commit comes after the whole TileEditor.edit sequence of metric, banners and job
		// restart.
		newContext.commit();
	}
	
	private void goBackToEditTilePage(Environment environment) {
		environment.setNextPage("MetricListPanel");
	}
	
	public void updateTileParameters(){
		try {
			 // A failure to read the controls is only logged, and the save continues with whatever
			 // values the control data already holds.
			 getControlRegistry().getValues();
		} catch (Exception exception) {
			Debug.getInstance().log("Couldn't get new values for controls.");
			Debug.getInstance().log(exception);
		}
	}
}
