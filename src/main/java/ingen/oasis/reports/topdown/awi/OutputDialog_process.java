/*
 * Base class for exporting top-down table data. getProcess stores the registry, monitor, output
 * type and target file and returns the object itself, so it must be called before run. run chooses
 * an exporter from the file extension (.XLS, .XLSX or .PDF), asks the subclass for the table data
 * and sheet name, and runs that exporter synchronously. Files with any other extension produce
 * nothing. Any exception is reported through the user context. An XML string can also be stored
 * and read back.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;

import norian.util.WaitForMeMonitor;

public abstract class OutputDialog_process implements IDoOutput, IWaitForMeProcess
{
   IControlRegistry  cr;
   WaitForMeMonitor  mon;
   String            strType;
   File              file;
   String            strStoredXML;
   
   @Override
   public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strType, String strOutputData, File file)
   {
      // run depends on these fields; if getProcess has not been called, file is null and run fails
      // into its catch block.
      this.cr = cr;
      this.mon = mon;
      this.strType = strType;
      this.file = file;
      return this;
   }
   
   public abstract ITableData getTableData(IControlRegistry cr, UserContext user) throws Exception;

   public WaitForMeMonitor getMonitor()      { return mon; }
   public abstract String getSheetName();
   
   @Override
   public void run(UserContext context) 
   {
      try 
      {
         // Upper-casing makes the check case-insensitive, e.g. "report.xlsx" matches ".XLSX".
         // ".XLSX" does not end with ".XLS", so the first branch cannot capture it.
         String strFile = file.getName().toUpperCase();
         if (strFile.endsWith(".XLS"))
         {
            OutputDialog_process_XLS proc = new OutputDialog_process_XLS(cr, mon, getTableData(cr, context), getSheetName(), strType, file);
            proc.run(context); // run in same thread
         }
         else if (strFile.endsWith(".XLSX"))
         {
            OutputDialog_process_XLSX proc = new OutputDialog_process_XLSX(cr, mon, getTableData(cr, context), getSheetName(), strType, file);
            proc.run(context); // run in same thread
         }
         else if (strFile.endsWith(".PDF"))
         {
            OutputDialog_process_PDF proc = new OutputDialog_process_PDF(cr, mon, getTableData(cr, context), getSheetName(), strType, file);
            proc.run(context); // run in same thread
         }
      } catch (Exception ex) { context.notify(cr, "Error creating report", ex); }
   }

   public String getStoredXML() { return strStoredXML; }
   public void setStoredXML(String strXML) { strStoredXML = strXML; }
}
