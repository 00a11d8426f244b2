/*
 * Picks a report writer for an export type in getProcess and runs it in run, acting as its own
 * wait-for-me process.
 */
package ingen.oasis.forecast.awi.Reports.export;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

public class ExportSave_process implements
IDoOutput,
IWaitForMeProcess
{
	Report_base rpt;
	public IWaitForMeProcess getProcess( IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file)
	{
		try
		{
			// The type is lower-cased, so XLSX and xlsx both match; any other type leaves rpt
			// unchanged, and errors while building the writer are only logged.
			switch( strType.toLowerCase())
			{
			case "xlsx": rpt = new Report_xlsx( file); break;
			case "csv": rpt = new Report_csv( file); break;
			}
			
		}
		catch( Exception ex)
		{ Debug.getInstance().log( ex); }
		return this;
	}
	public void run( UserContext context)
	{
		// startTransaction gives a temporary context that try-with-resources closes after process;
		// exceptions are logged, not rethrown.
		try( UserContext contextTemp = context.startTransaction())
		{ rpt.process( contextTemp); }
		catch( Exception ex)
		{ Debug.getInstance().logStackTrace( ex); }
	}

}
