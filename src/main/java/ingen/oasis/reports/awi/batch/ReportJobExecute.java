/*
 * Batch entry point that renders one scheduled report to a temporary file and emails it. run
 * builds a BatchReport from the job data, picks PDF, XLS or XLSX output, and runs the report
 * either through a registered feature or a ReportModule class. It then sends the file through an
 * email Conversation to the stored users. Failures are caught and recorded on the JobData as an
 * exception flag and an "ERROR: " summary instead of being thrown.
 */
package ingen.oasis.reports.awi.batch;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IFeature;
import ingen.oasis.core.IFeatureImplementation;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.jobs.JobExecute;
import ingen.oasis.interapp.reports.IReportLoader;
import ingen.oasis.reports.IReport;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS_Factory;
import istad.chs.reports.ReportModule;
import istad.chs.swing.PrinterJob;
import istad.swing.WaitForMeMonitor;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.InetAddress;
import java.util.Vector;

import norian.io.TempFile;
import norian.util.Debug;

/**
 * Execute scheduled reports into PDF or EXCEL files
 */
public class ReportJobExecute implements JobExecute {

    public void run(UserContext context,JobData jd) {
        try {
            // Headless mode and batch login are set before the report is loaded or rendered.
            System.setProperty("java.awt.headless", "true");
            DBLogin.setBatch();
            BatchReport br=new BatchReport(context, jd);

            // Check for program parameters
            Debug.getInstance().log("Headless=" + GraphicsEnvironment.isHeadless());
            // A null report means the "-uri" parameter is missing or did not resolve to a report.
            if (br.getReport() == null)
                throw new Exception("-uri missing, report has been deleted, or bad report key.");
            CHSC_REPORT report=br.getReport();

            // Initialize the context
            BootSequence.boot(context);

            // Determine the type of file we want
            File file;
            String strPrinter;
            // Excel takes precedence over XLSX, and PDF is the fallback. The printer string is
            // "file:", the format tag, ":" and the temp file's absolute path.
            if (br.isExcel()) {
                file = TempFile.createTempFile("Report.xls");
                strPrinter = "file:excel:" + file.getAbsolutePath();
            } else if (br.isExcelXLSX()) {
                file = TempFile.createTempFile("Report.xlsx");
                strPrinter = "file:excelxlsx:" + file.getAbsolutePath();
            } else {
                file = TempFile.createTempFile("Report.pdf");
                strPrinter = "file:pdf2:" + file.getAbsolutePath();
            }

            // Execute report, either through a registered feature or a legacy ReportModule class
            String strCM=report.getCodeModule().trim();
            // A report with null parameters, or fewer than 10 elements, is refused.
            if (report.getParameters() == null || report.getParameters().length < 10)
                throw new Exception("The report definition has been damaged. Please delete report and create a new one.");
            // Modules starting with "ingen.oasis" and without ".awi." go through the feature
            // registry; everything else is loaded as a class. If the feature is missing, or is
            // neither an IReportLoader nor backed by an IReport, nothing is rendered and the later
            // size check logs a warning.
            if (strCM.startsWith("ingen.oasis") && !strCM.contains(".awi.")) {
                IFeature feature = FeatureRegistry.getInstance().getFeature(strCM);
                if (feature != null) {
                    IFeatureImplementation impl = feature.getImplementation(null);
                    if (feature instanceof IReportLoader) {
                        UserLogin.setContext(context);
                        IReportLoader loader=(IReportLoader) feature;
                        loader.print(null,context,strPrinter,report);
                    } else {
                        if (impl instanceof IReport) {
                            IReport rpt=(IReport) impl;
                            String strCustomDocument=null;
                            // The report's active form attachment, if present, is passed as the
                            // custom document.
                            CHSC_REPORT_ATTACHMENTS att=CHSC_REPORT_ATTACHMENTS_Factory.getInstance().getActiveForm(context, report.getDBID(),
                                    report.getReportID());
                            if (att != null)
                                strCustomDocument=new String(att.getAttachment());
                            // The progress monitor only logs, and it returns no component.
                            Vector v=rpt.getDocuments(context, new WaitForMeMonitor() {
                                public void setComments(String string) {
                                    Debug.getInstance().log(string);
                                }

                                public void setStatus(int i, String string) {
                                    Debug.getInstance().log(i + "  " + string);
                                }

                                public Component getComponent() {
                                    return null;
                                }
                            }, report.getShortName(), new String(report.getParameters()), strCustomDocument);
                            PrinterJob.print(context, null, strPrinter,v,false);
                        }
                    }
                }
            } else {
                Class cl=Class.forName(strCM);
                // The class needs a public no-argument constructor; an object that is not a
                // ReportModule produces no output.
                Object o=cl.newInstance();
                if (o instanceof ReportModule) {
                    ReportModule rm=(ReportModule) o;
                    rm.setReport(report);
                    // An existing login context is kept; this context is set only when none is
                    // present.
                    if (!UserLogin.hasContext())
                        UserLogin.setContext(context);
                    rm.printReport(null, strPrinter);
                }
            }
            context.commit();

            // Send the file if it exists, otherwise log a warning
            if (file.exists() && file.length() > 100) {
                Conversation conversation=new Conversation(context);
                conversation.addTransaction(report);
                // The message is queued rather than sent at once, and the sender is not added as a
                // participant.
                conversation.setTryToSendImmediately(false);
                conversation.newConversation(ConversationType.EMAIL);
                conversation.setAddMe(false);
                // Set the users
                for (String strUserID : br.getUsers()) {
                    conversation.addParticipantUserID(strUserID);
                }
                conversation.setSubject("Report: " + report.getShortName());
                // The host name and DB ID appear in the email footer to show where the job ran.
                String strHost=InetAddress.getLocalHost().getHostName();
                String strHTML="<html>\n" +
                        "<body>\n" +
                        "<p class=\"MsoNormal\"><span style=\"font-size:10.0pt\">See enclosed scheduled report '" + report.getShortName() + "'</p>\n" +
                        "<p class=\"MsoNormal\"><span style=\"font-size:8.0pt\">System information: " + DBLogin.getRelease() + "</span><br>\n" +
                        "<span style=\"font-size:8.0pt\">Sent " + context.getDBTime() + " from " + strHost + " " + context.getDBID() + "</span></p>\n" +
                        "</body>\n" +
                        "</html>";
                conversation.send(strHTML, file.getName(), file);
            } else {
                Debug.getInstance().log("Warning: no file created or sent");
            }
            // This second commit persists the conversation created after the first one.
            context.commit();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            // Marks the run as failed on the job data; the summary holds the exception text.
            jd.setException(true);
            jd.setSummary("ERROR: " + ex);
        }
    }
}
