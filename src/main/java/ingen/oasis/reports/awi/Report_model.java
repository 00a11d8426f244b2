/*
 * Supplies a combo box with the reports visible to the control's context, optionally narrowed to
 * those that can run as batch jobs. setModelData must be called before bind, because bind reads
 * the model data to decide whether and how to filter. Each bind call appends to the existing list
 * rather than replacing it. The item index used by getItemStringValue and getNativeValue is the
 * position in that list.
 */
package ingen.oasis.reports.awi;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;

import java.lang.reflect.AnnotatedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norian.util.Debug;

public class Report_model implements IComboModel
{
    String strData;
    List<CHSC_REPORT> al=new ArrayList<CHSC_REPORT>();

    public int getItemCount() {
        return al.size();
    }

    public String getItemStringValue(int n) {
        return al.get(n).getShortName();
    }

    public void bind(IControlData cd, int nRow) throws Exception {
        boolean bNoBatchJob=isNoBactchJob();
        CHSC_REPORT[] reports=CHSC_REPORT_Factory.getInstance().getReports(cd.getContext(),true, false);
        // With "BatchReady" in the model data, only reports whose code module passes
        // isBatchRunnable are kept. If "NO_BATCH_JOB" is also present, reports that already have a
        // job are skipped. For example, with "BatchReady NO_BATCH_JOB", a runnable report that
        // already has a job is left out.
        if (strData != null && strData.contains("BatchReady")) {
            for (CHSC_REPORT r : reports) {
                if (isBatchRunnable(r.getCodeModule())) {
                    try {
                        if (!bNoBatchJob || !hasBatchJob(cd.getContext(),r))
                            al.add(r);
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                }
            }
        } else {
            al.addAll(Arrays.asList(reports));
        }
    }

    boolean isNoBactchJob() {
        return strData != null && strData.contains("NO_BATCH_JOB");
    }

    /**
     * Returns true only when the class loads, its generic superclass text does not mention
     * JDialog, and one of its directly declared interfaces matches ReportModule or IReportLoader
     * by name. Any failure, such as an unknown class name or a null superclass, is logged and
     * gives false.
     */
    boolean isBatchRunnable(String strClass) {
        boolean b=false;
        try {
            Class cl=Class.forName(strClass);
            String strSuperType=cl.getGenericSuperclass().toString();
            if (!strSuperType.contains("javax.swing.JDialog")) {
                AnnotatedType[] ats = cl.getAnnotatedInterfaces();
                if (ats != null) {
                    for (AnnotatedType at: ats) {
                        String str=at.toString();
                        if (str.contains("istad.chs.reports.ReportModule") || str.contains("ingen.oasis.interapp.reports.IReportLoader")) {
                            b=true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return b;
    }

    /**
     * The lookup is keyed by the report's DB ID and report ID, the same pair BatchReport uses for
     * its attachment.
     */
    boolean hasBatchJob(UserContext context,CHSC_REPORT report) throws SQLException {
        BATCH_JOB job=BATCH_JOB.getBatchByReportIDs(context.getAnyConnection(),report.getDBID(),report.getReportID());
        return job != null;
    }

    public Object getNativeValue(int n) {
        return al.get(n);
    }

    public void setModelData(String strData) {
        this.strData=strData;
    }

}
