/*
 * Creates a background process that produces output from a template file, for a registry and
 * monitor.
 */
package ingen.oasis.core.awi;

import java.io.File;

import norian.util.WaitForMeMonitor;

public interface IDoOutput
{
    IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor monitor, String strTemplateFile, String strOutputFile, File frmFile);
}
