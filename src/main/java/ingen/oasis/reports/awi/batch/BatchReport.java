/*
 * Binds a report to its scheduled BATCH_JOB, the job's current cycle, recipient user IDs and
 * output format flags. These are persisted in two places: the job row (class name, "-uri"
 * parameter, time pattern) and a "BatchReport.xml" attachment on the report holding users and
 * Excel/XLSX settings. The loading constructors first resolve the report through init and then
 * call initPhase2. That order matters because the attachment can only be found once the report is
 * known. save writes the job and the attachment and commits once, while delete removes only the
 * job.
 */
package ingen.oasis.reports.awi.batch;

import ingen.oasis.batch.data.BATCH_CYCLE;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.interapp.jobs.JobData;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS_Factory;

import java.util.HashSet;
import java.util.List;

import norian.util.CLI;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Wrapper for CHSC_REPORT that also contains the BATCH_JOB and user
 * list of where to send the report to.  Does most work for
 * saving/reading/deleting batch reports.  Also contains default values
 * for next run.
 */
public class BatchReport
{
    /**
     * Null until a matching job is loaded; save then looks it up by name or creates it.
     */
    BATCH_JOB job;
    BATCH_CYCLE cycle;
    CHSC_REPORT report;
    CHSC_REPORT_ATTACHMENTS att;
    /**
     * Held as a set, so adding a user twice has no effect; iteration order is not the insertion
     * order.
     */
    HashSet<String> alUsers=new HashSet<String>();
    boolean bExcel=false;
    boolean bExcelXLSX=false;
    /**
     * Copied onto the job by save.
     */
    String strTimePattern;

    /** loads the data for the report */
    public BatchReport(UserContext context,BATCH_JOB job) throws Exception {
        init(context,job.getApplicationParms());
        cycle=job.getCurrentCycle(context.getAnyConnection());
        this.job=job;
        strTimePattern=job.getTimePattern();
        initPhase2(context);
    }

    /** a new batch report.  See save() */
    public BatchReport() {
    }

    /**
     * Scans every job for one whose class is ReportJobExecute and whose parameters contain this
     * report's encoded URI. The first match supplies the job, time pattern and cycle. With no
     * match, job stays null and initPhase2 still loads the attachment for the given report.
     */
    public BatchReport(UserContext context, CHSC_REPORT report) throws Exception {
        URICreator uri=new URICreator(report);
        String strURI=uri.getEncodedURI();
        this.report=report;
        BATCH_JOB[] jobs=BATCH_JOB.getAllJobs(context.getAnyConnection());
        for (BATCH_JOB jobT : jobs) {
            String strClass=NString.trim(jobT.getClassName());
            if (strClass.equals(ReportJobExecute.class.getName())) {
                String strParms=NString.trim(jobT.getApplicationParms());
                if (strParms.contains(strURI)) {
                    // init may replace report with the object resolved from the job's URI; if that
                    // is not a CHSC_REPORT, the passed report stays.
                    init(context, jobT.getApplicationParms());
                    job=jobT;
                    strTimePattern=jobT.getTimePattern();
                    cycle=jobT.getCurrentCycle(context.getAnyConnection());
                    break;
                }
            }
        }
        initPhase2(context);
    }

    /** jobExecute version, use this to load up the data */
    public BatchReport(UserContext context,JobData jd) throws Exception {
        init(context,jd.getApplicationParms());
        initPhase2(context);
    }

    /**
     * Parses the parameters with CLI and resolves the value after "-uri" to its first transaction
     * object. report is assigned only when that object is a CHSC_REPORT, so on a fresh instance it
     * can stay null.
     */
    final void init(UserContext context, String strAppParms) throws Exception {
        CLI cli=new CLI(strAppParms, true);
        String strURI=cli.getNextAfterBasicSwitch("-uri");
        URIToObject uto = new URIToObject(strURI);
        Object o=uto.getFirstTransactionDBO(context);
        if (o instanceof CHSC_REPORT)
            report=(CHSC_REPORT) o;
    }

    /**
     * Leaves users and flags at their defaults when there is no report, no attachment, or no
     * bytes.
     */
    final void initPhase2(UserContext context) throws Exception {
        if (report != null) {
            att=CHSC_REPORT_ATTACHMENTS_Factory.getInstance().getAttachment(context, report.getDBID(), report.getReportID(), "BatchReport.xml");
            if (att != null) {
                byte[] bytes = att.getAttachment(context.getAnyConnection());
                if (bytes != null) {
                    // Decoded with the platform default charset, matching the getBytes call in
                    // save.
                    String strXML=new String(bytes);
                    IXMLNode nRoot = DocReader.getInstance().parse(strXML, false);
                    // The User list is checked for null before it is iterated.
                    if (nRoot.getNodeAtPathAL("Users.User") != null) {
                        for (IXMLNode nUser : nRoot.getNodeAtPathAL("Users.User")) {
                            alUsers.add(nUser.getNodeValue());
                        }
                    }
                    // save writes these settings as "Y" or "N".
                    bExcel=NString.convertStringToBoolean(nRoot.getNodeValueAtPath("Settings.Excel"));
                    bExcelXLSX=NString.convertStringToBoolean(nRoot.getNodeValueAtPath("Settings.XLSX"));
                }
            }
        }
    }

    public void setTimePattern(String str) {
        strTimePattern=str;
    }
    /** the time pattern to save to the batch job */
    public String getTimePattern() {
        return strTimePattern;
    }

    public CHSC_REPORT getReport() {
        return report;
    }

    public void setReport(CHSC_REPORT r) {
        report=r;
    }

    public String getReportName() {
        String str;
        if (report == null)
            str="** Report not found **";
        else
            str=report.getShortName();
        return str;
    }

    public boolean isExcel() {
        return bExcel;
    }

    public void setExcel(boolean b) {
        bExcel=b;
    }

    public boolean isExcelXLSX() {
        return bExcelXLSX;
    }

    public void setExcelXLSX(boolean b) {
        bExcelXLSX=b;
    }

    public List<String> getUsers() {
        return norian.util.HashSet.getAndSortKeysAL(alUsers);
    }

    public void clearUsers() {
        alUsers.clear();
    }

    public void addUser(String strUserID) {
        alUsers.add(strUserID);
    }

    /**
     * Joins users with ";" in set iteration order, so {a, b} gives "a;b" or "b;a"; with no users
     * the result is "" rather than null.
     */
    public String getUserListString() {
        String strR=null;
        for (String str : alUsers) {
            if (strR == null)
                strR=str;
            else
                strR +=";" + str;
        }
        if (strR == null)
            strR="";
        return strR;
    }

    /**
     * Gives the cycle summary, " on " and the cycle start time, or a fixed message when the job
     * has no current cycle.
     */
    public String getLastRun() {
        String str;
        if (cycle != null)
            str=cycle.getSummary() + " on " + cycle.getStartTime();
        else
            str="Report not yet ran.";
        return str;
    }

    public String getURI() {
        URICreator uri=new URICreator(report);
        return uri.getEncodedURI();
    }

    /**
     * Returns false and writes nothing when report is null. The job name is "BATCH_REPORT_" plus
     * the report ID, so report ID 42 gives "BATCH_REPORT_42". Looking the job up by name before
     * creating one means saving twice reuses one job row.
     */
    public boolean save(UserContext context) throws Exception {
        boolean b=false;
        if (report != null) {
            String strJobName="BATCH_REPORT_" + report.getReportID();
            String strParameters ="-uri " + getURI();
            if (job == null)
                job=BATCH_JOB.getBatch(context.getAnyConnection(), strJobName);
            if (job == null) {
                job=new BATCH_JOB();
                job.setJobName(strJobName);
            }
            // The listing model and the report-based constructor find batch reports by matching
            // this class name.
            job.setClassName(ReportJobExecute.class.getName());
            job.setApplicationParms(strParameters);
            job.setTimePattern(strTimePattern);
            job.save(context.getAnyConnection());
            
            // Builds BatchReport/Users/User plus Settings/Excel and Settings/XLSX, the same paths
            // initPhase2 reads back.
            IXMLNode nRoot=new XMLNode();
            nRoot.setNodeName("BatchReport");
            IXMLNode nUsers=nRoot.addNew();
            nUsers.setNodeName("Users");
            for (String strUser : alUsers) {
                IXMLNode nUser=nUsers.addNew();
                nUser.setNodeName("User");
                nUser.setNodeValue(strUser);
            }
            IXMLNode nSettings=nRoot.addNew();
            nSettings.setNodeName("Settings");
            nSettings.addNew("Excel", bExcel ? "Y" : "N");
            nSettings.addNew("XLSX", bExcelXLSX ? "Y" : "N");
            String strXML=DocWriter.getInstance().getString(nRoot);
            // Save XML as an attachment
            att=CHSC_REPORT_ATTACHMENTS_Factory.getInstance().getAttachment(context, report.getDBID(), report.getReportID(), "BatchReport.xml");
            if (att == null) {
                att=(CHSC_REPORT_ATTACHMENTS) report.newAttachment(context);
                att.setFileName("BatchReport.xml");
                att.setDescription("BatchReport.xml");
            }
            att.setAttachment(strXML.getBytes());
            att.save(context.getAnyConnection());
            // A single commit covers both the job and the attachment writes.
            context.commit();
            b=true;
        }
        return b;
    }

    /**
     * Returns false when no job is loaded; the settings attachment is left in place.
     */
    public boolean delete(UserContext context) throws Exception {
        boolean b=false;
        if (job != null) {
            job.delete(context.getAnyConnection());
            context.commit();
            b=true;
        }
        return b;
    }
}
