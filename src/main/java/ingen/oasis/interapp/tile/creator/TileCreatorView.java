/*
 * Handles the buttons of the create-tile page. Save and Close reads the control values, starts
 * tile creation on its own thread and moves straight to the home page without waiting. Back
 * returns to the report tile templates page. The worker thread passes the registry's control data
 * to TileCreator as an ITileCreatorModel and logs any failure instead of reporting it to the page.
 */
package ingen.oasis.interapp.tile.creator;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;

import istad.chs.UserContext;

import norian.util.Debug;

public class TileCreatorView extends ListPanel{

	private final String	HOME_PAGE = "Home";
	
	public TileCreatorView(String absoluteFilePath) {
		super(absoluteFilePath);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e!=null){
			if(isSaveAndCloseButton(e)){
				try {
					// Loads the current control values into the control data before the worker
					// thread reads it.
					e.getEnvironment().getControlRegistry().getValues();
					startCreateTileTask(e.getEnvironment().getContext(), e.getEnvironment().getControlRegistry());
					// Navigation happens as soon as the thread starts, so creation errors only
					// reach the debug log.
					goBackToHomePage(e);
				} catch (Exception exception) {
					Debug.getInstance().log(exception);
				}
			}
			else if(isBackButton(e)){
				goBackToReportTilePage(e);
			}
		}
	}
	
	private void goBackToReportTilePage(ActionEvent e) {
		e.getEnvironment().setNextPage("ReportTileTemplates");
	}
	
	private void startThread(Runnable thread,  StringBuilder sbThreadName){
		Thread objThread = new Thread(thread, sbThreadName.toString());
		objThread.start();
	}
	
	private void startCreateTileTask(final UserContext context, final IControlRegistry controlRegistry){
		TileCreatorViewThread objTileCreatorViewThread = new TileCreatorViewThread(context, controlRegistry);
		StringBuilder sbThreadName = new StringBuilder();
		sbThreadName.append("TileCreator:");
		sbThreadName.append(getControlRegistry().getUserContext().getDBTime());
		startThread(objTileCreatorViewThread, sbThreadName);
	}

	private void goBackToHomePage(ActionEvent e) {
		e.getEnvironment().setNextPage(HOME_PAGE);
	}
	
	public class TileCreatorViewThread implements Runnable{
		private UserContext context;
		private IControlRegistry controlRegistry;
		
		public TileCreatorViewThread(UserContext context, IControlRegistry controlRegistry) {
			this.context = context;
			this.controlRegistry = controlRegistry;
		}

		@SuppressWarnings("resource")
		@Override
		public void run() {
			
			// The thread works on its own cloned connection, which try-with-resources closes
			// whether creation succeeds or throws.
			try (UserContext newContext = context.cloneNewConnection()){
				// The cast requires the registry's control data to implement ITileCreatorModel;
				// otherwise the ClassCastException ends up in the log.
				TileCreator.create(newContext, (ITileCreatorModel) TileCreatorView.this.getControlRegistry().getControlData());	
			
			} catch (Exception e) {
				Debug.getInstance().log(e);	
			}
		}
	}
}
