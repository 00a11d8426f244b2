/*
 * Scheduled batch job that builds the forecast report in the format named by its job arguments,
 * hands the files to a script-run event, then deletes them. setupJob registers the job to repeat.
 * run parses the arguments, builds an XLSX or CSV report, calls its process, and passes the files,
 * parsed arguments and job data to the script through event keys. Any exception is caught and
 * recorded on the job data.
 */
package ingen.oasis.forecast.awi.Reports.export;

import ingen.oasis.core.event.EventProcessor;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.interapp.jobs.BatchJobSubmitter;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;

import istad.chs.UserContext;

import java.io.File;
import java.util.List;

import norian.util.CLI;
import norian.util.Debug;

public class TransmitForecast implements JobExecute
{
   public static void setupJob (UserContext context) throws Exception
   {

      // 10080 minutes is 7 × 24 × 60, so the job repeats weekly.
      BatchJobSubmitter.getInstance().submitForEveryNMinutes(context, "SEND_MFG_FORECAST", TransmitForecast.class.getName(), "", 10080);
   }

   public void run (UserContext context, JobData jd)
   {
      try
      {
         CLI cli = new CLI(jd.getApplicationParms(), true);

         // Matched case-insensitively after toUpperCase; any value other than XLSX or CSV leaves
         // rpt null.
         String strType = cli.getNextAfterBasicSwitch("type");

         boolean bUseYYYYMMDD = cli.hasBasicSwitch("-YYYYMMDD");

         // May be null, in which case the report picks its own file, for XLSX a temp file.
         File file = cli.getDDValueFile("file");

         Report_base rpt = null;

         if (strType != null)
         {
            // here we will have the types
            strType = strType.toUpperCase();

            switch (strType)
            {
               case "XLSX":
                  boolean bCombineSheets = cli.hasBasicSwitch("-combinesheets");
                  boolean bUseRepName = cli.hasBasicSwitch("-userepname");
                  rpt = new Report_xlsx(file, bCombineSheets, bUseRepName, bUseYYYYMMDD);
                  break;

               case "CSV":
                  boolean bUseRowType = cli.hasBasicSwitch("-userowtype");
                  boolean bUseTxtExtension = cli.hasBasicSwitch("-txt");
                  boolean bRemoveCommas = cli.hasBasicSwitch("-removecommas");
                  rpt = new Report_csv(file, bUseRowType, bUseTxtExtension, bRemoveCommas, bUseYYYYMMDD);
                  break;



            }
         }

         // A missing or unrecognised type ends the run here and is recorded by the catch block.
         if (rpt == null)
            throw new Exception("Type not defined (add type switch to arguments)");

         Debug.getInstance().log("Creating report.");

         List <File> alFiles = rpt.process(context);

         Debug.getInstance().log("Created the following files:");

         for (File f : alFiles)
            Debug.getInstance().log("   file: " + f.getAbsolutePath());

         Debug.getInstance().log("Sending files.");

         EventProcessor ep = EventProcessorFactory.getInstance().getProcessor(context, TransmitForecast.class, context.getAssignedTerritoryID(), "/ingen/oasis/forecast/awi/Reports/export/TransmitForecast.js");
         // The keys are set before eval so the script can read the files, arguments and job data.
         ep.setKey("alFiles", alFiles);
         ep.setKey("cli", cli);
         ep.setKey("jd", jd);

         ep.eval();      // run event

         Debug.getInstance().log("Deleting temp files.");

         // Runs only if eval returns normally; if anything before it throws, the files are not
         // deleted, and the result of each delete is ignored.
         for (File f : alFiles)
            f.delete();

      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
         // Flags the job as failed and stores the exception text as its summary; nothing is
         // rethrown.
         jd.setException(true);
         jd.setSummary("ERROR: " + ex.toString());
      }

   }

}
