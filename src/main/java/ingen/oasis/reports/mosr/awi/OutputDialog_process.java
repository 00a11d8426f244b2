/*
 * Output-dialog hook. getProcess stores the registry, monitor, output type and file and returns
 * this object. run then picks the XLS, XLSX or PDF writer from the file extension, ignoring case.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class OutputDialog_process implements IDoOutput,IWaitForMeProcess {

	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	File file;

    /**
     * getProcess must be called before run, since run reads the fields it sets. The strOutputData
     * argument is not stored.
     */
    public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file) {
    	this.cr = cr;
    	this.mon = mon;
    	this.strType = strType;
    	this.file = file;
		return this;
	}

	public void run(UserContext contextP) {
		// The export runs on a cloned connection that is closed afterwards. Failures are logged,
		// not rethrown, and any other extension produces no output.
		try(UserContext context = contextP.cloneNewConnection()){
			String strFile = file.getName().toUpperCase();
			// endsWith(".XLS") does not match ".XLSX", so the order of these tests does not
			// matter.
			if (strFile.endsWith(".XLS")) {
				OutputDialog_process_XLS proc = new OutputDialog_process_XLS(cr,mon,strType, file);
				proc.run(context);
			}
			else if (strFile.endsWith(".XLSX")) {
				OutputDialog_process_XLSX proc = new OutputDialog_process_XLSX(cr,mon,strType, file);
				proc.run(context);
			}
			else if (strFile.endsWith(".PDF")) {
				OutputDialog_process_PDF proc = new OutputDialog_process_PDF(cr,mon,strType, file);
				proc.run(context);
			}
		}
		catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
