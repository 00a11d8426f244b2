/*
 * Exports data to a file on a background process. getProcess stores the control registry, monitor,
 * type and target file, then returns this object, so it must be called before run. run opens a
 * cloned connection and, when the file name ends in .XLS or .XLSX in any letter case, passes those
 * values to OutputDialog_process_XLS. Any other name writes nothing.
 */
package ingen.oasis.forecast.awi.fe;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class OutputDialog_process implements IDoOutput, IWaitForMeProcess  {
	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	File file;

	public OutputDialog_process () {
		super();
	}
	
	public IWaitForMeProcess getProcess (IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file) {
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
		return this;
	}
	
	@Override
	public void run (UserContext context) {
		// The cloned context is closed by try-with-resources when the export ends or fails.
		// Exceptions are logged and not rethrown, so the caller sees no failure.
		try (UserContext contextT = context.cloneNewConnection() ) {
			String strFile = file.getName().toUpperCase();
			if (strFile.endsWith(".XLS") || strFile.endsWith(".XLSX") ) {
				OutputDialog_process_XLS proc = new OutputDialog_process_XLS(cr, mon, strType, file);
				proc.run(contextT);
			}
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
