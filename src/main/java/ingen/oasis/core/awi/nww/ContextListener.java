/*
 * Sets up process-wide state when the web application starts and shuts the database connector down
 * when it stops. Startup runs in a fixed order. It installs a debug logger, derives a context name
 * from the context path and uses it for the temp subdirectory and control file. It then optionally
 * switches logging to a file under the user's home directory and deletes cached .svg files.
 * Finally it registers the price-list and configurator factories, marks database logins as web,
 * pre-loads a fixed set of icons and sends a ContextLoaded event. Failures in the logging setup,
 * image loading and event sending are caught and logged rather than aborting startup.
 */
package ingen.oasis.core.awi.nww;

import ingen.oasis.configurator.interapp.Configurator;
import ingen.oasis.core.awi.RVImage_model;
import ingen.oasis.core.awi.nww.webfiles.PrepCustomWebfiles;
import ingen.oasis.core.system.ControlFile;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.core.system.DebugLogFile;
import ingen.oasis.core.system.DebugLogger;
import ingen.oasis.interapp.logging.LogEvent;
import ingen.oasis.main.Cache;
import ingen.oasis.pricing.logic.PriceList;

import istad.chs.DBLogin;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;

import java.io.File;
import java.io.IOException;

import norian.io.TempFile;
import norian.json.JObject;
import norian.locator.Locator;
import norian.util.Debug;
import norian.util.NString;

public class ContextListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		// The logger is installed first so that errors in the later steps have somewhere to go. It
		// is replaced by a file logger below when the log directory exists.
		Debug.setInstance(new DebugLogger());
		Cache.setAutoFlush(true);

		// The context path, passed through removeChars with " /\" as the characters to remove,
		// yields the name reused for the temp subdirectory, the control file, the log file name
		// and the .svg cleanup directory.
		String strContext = NString.removeChars(sce.getServletContext().getContextPath(), " /\\");
		TempFile.setTempFileSubDirectory("OASIS_"+strContext);
		ControlFile.setContext(strContext);

		Locator.getInstance().addParameter("O4", "WEB");
		PrepCustomWebfiles.getInstance().setWebInstance(new File(sce.getServletContext().getRealPath("/")));

		try {
			// The log file is used only if user.home/lib/OASIS/log already exists as nested
			// directories. Nothing is created except the file itself. createNewFile returning
			// false means the file already existed, and it is opened instead.
			if (!LogEvent.getInstance().isLoggingDisabled()) {
				File fileLog;
				fileLog = new File(System.getProperty("user.home"));
				if (fileLog.isDirectory()) {
					fileLog = new File(fileLog, "lib");
					if (fileLog.isDirectory()) {
						fileLog = new File(fileLog, "OASIS");
						if (fileLog.isDirectory()) {
							fileLog = new File(fileLog, "log");
							if (fileLog.isDirectory()) {
								fileLog = new File(fileLog, strContext+"-Web.log");
								try {
									if (fileLog.createNewFile())
										System.out.println("Created new log file: " + fileLog);
									else
										System.out.println("Opening log file: " + fileLog);
									Debug.setInstance(new DebugLogFile(fileLog));
								} catch (IOException ex) {
									Debug.getInstance().log(ex);
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		//remove cached .svg files from the first subdirectory of the temp directory
		File tempDirectory = TempFile.getTempDirectoryFile();
		// Only the first directory returned by listFiles is cleaned, and File.listFiles gives no
		// ordering guarantee. Any name containing ".svg" anywhere is deleted, and only at that one
		// level.
		if (tempDirectory.isDirectory()) {
			for (File file : tempDirectory.listFiles()) {
				if (file.isDirectory()) {
					Debug.getInstance().log("removing files from: "+file.getName());
					for (File f:file.listFiles()) {
						if (f.getName().contains(".svg")) {
							Debug.getInstance().log("removing file: "+f.getName());
							f.delete();
						}
					}
					break;
				}
			}
		}
		//remove cached .svg files from the context's directory beside the temp directory
		File tempParent = tempDirectory.getParentFile();
		if (tempParent.isDirectory()) {
			for (File file : tempParent.listFiles()) {
				// In the temp directory's parent, only the directory whose name exactly equals the
				// context name is cleaned.
				if (file.isDirectory() && NString.equals(file.getName(), strContext)) {
					Debug.getInstance().log("removing files from: "+file.getName());
					for (File f:file.listFiles()) {
						if (f.getName().contains(".svg")) {
							Debug.getInstance().log("removing file: "+f.getName());
							f.delete();
						}
					}
					break;
				}
			}
		}

		// Fully qualified because the imported PriceList and Configurator are the implementations
		// being registered as the interapp.plu factories.
		ingen.oasis.interapp.plu.PriceList.setFactory(new PriceList());
		ingen.oasis.interapp.plu.Configurator.setFactory(new Configurator());

		DBLogin.setWEB();

		// Icons are pre-loaded before the ContextLoaded event is sent.
		ContextListener.reloadImages();

		try {
			JObject jo = new JObject();
			jo.set("Event", "ContextLoaded");
			jo.set("EventDetail", "Success");
			jo.set("ApplicationContext", strContext);
			LogEvent.getInstance().send(jo);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

	}

    @Override
	public void contextDestroyed(ServletContextEvent sce) {
		// Shutdown errors are only logged, so container shutdown continues.
		try {
			DatabaseConnector.getInstance().doShutdown();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

    /**
     * Requests each icon by "name:size" with the flag true. All requests share one try block, so
     * the first failure skips every icon after it, and the error is only logged.
     */
    public static void reloadImages() {
    	try {
    		RVImage_model imageModel = new RVImage_model();

    		imageModel.getImageFile("icon-sms-bw:16", true);
    		imageModel.getImageFile("icon-phone-bw:16", true);
    		imageModel.getImageFile("icon-email-bw:16", true);
    		imageModel.getImageFile("icon-website:16", true);
    		imageModel.getImageFile("icon-find:16", true);
    		imageModel.getImageFile("icon-move-row-up-bw:32", true);
    		imageModel.getImageFile("icon-move-row-down-bw:32", true);
    		imageModel.getImageFile("icon-remove-row-bw:32", true);
    		imageModel.getImageFile("icon-insert-row-bw:32", true);
    		imageModel.getImageFile("icon-content-copy:32", true);
    		imageModel.getImageFile("icon-content-paste:32", true);
    		imageModel.getImageFile("icon-notes-clipboard:32", true);
    		imageModel.getImageFile("icon-drop-zone:32", true);
    		imageModel.getImageFile("icon-undo:32", true);
    		imageModel.getImageFile("icon-redo:32", true);
    		imageModel.getImageFile("icon-incolumn-add:32", true);
    		imageModel.getImageFile("icon-incolumn-remove:32", true);
    		imageModel.getImageFile("icon-incolumn-edit:32", true);
    		imageModel.getImageFile("icon-expand:32", true);
    		imageModel.getImageFile("icon-collapse:32", true);
    		imageModel.getImageFile("icon-black-arrow-down:32", true);
    		imageModel.getImageFile("icon-black-arrow-left:32", true);
    		imageModel.getImageFile("icon-PAGE_P_VV_AA:32", true);
    		imageModel.getImageFile("icon-PAGE_P_UV_AA:32", true);
    		imageModel.getImageFile("icon-PAGE_P_VV_NA:32", true);
    		imageModel.getImageFile("icon-PAGE_P_UV_NA:32", true);
    		imageModel.getImageFile("icon-PAGE_L_VV_AA:32", true);
    		imageModel.getImageFile("icon-PAGE_L_UV_AA:32", true);
    		imageModel.getImageFile("icon-PAGE_L_VV_NA:32", true);
    		imageModel.getImageFile("icon-PAGE_L_UV_NA:32", true);
    	} catch (Exception ex) {
    		Debug.getInstance().log(ex);
    	}
	}
}
