/*
 * Read-only JTable model listing scheduled reports. The constructor loads every batch job, keeps
 * those whose class is ReportJobExecute, and wraps each one in a BatchReport. Jobs whose report no
 * longer resolves are deleted and committed during construction, so building this model writes to
 * the database. Listener registration does nothing, so the table is never told about changes and a
 * new model is needed to refresh the view.
 */
package ingen.oasis.reports.awi.batch;

import ingen.oasis.batch.data.BATCH_JOB;

import istad.chs.UserContext;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.NString;

/**
 * Model data for a JTable representing a list of scheduled reports
 */
public class BatchReportListing_model implements TableModel {
    /**
     * These indices must match the switch cases in getColumnName, getColumnClass and getValueAt;
     * COLS is their count.
     */
    static final int COL_NAME=0;
    static final int COL_EMAILS=1;
    static final int COL_LAST_RUN=2;
    static final int COLS=3;

    List<BatchReport> al=new ArrayList<BatchReport>();

    public BatchReportListing_model(UserContext context) throws Exception {
        BATCH_JOB[] jobAll=BATCH_JOB.getAllJobs(context.getAnyConnection());
        for (BATCH_JOB job : jobAll) {
            String strClass=NString.trim(job.getClassName());
            if (strClass.equals(ReportJobExecute.class.getName())) {
                BatchReport br=new BatchReport(context, job);
                if (br.getReport() == null) {
                    // report has been deleted, so don't list it
                    // and remove the job
                    job.delete(context.getAnyConnection());
                    context.commit();
                } else {
                    al.add(br);
                }
            }
        }
    }

    public int getRowCount() {
        return al.size();
    }

    public int getColumnCount() {
        return COLS;
    }

    /**
     * Column indices outside 0 to 2 return null.
     */
    public String getColumnName(int nCol) {
        String str=null;
        switch (nCol) {
            case COL_NAME:              str="Name";break;
            case COL_EMAILS:            str="Emails";break;
            case COL_LAST_RUN:          str="Last Run";break;
        }
        return str;
    }

    /**
     * All three columns report TextEditor as their class.
     */
    public Class<?> getColumnClass(int nCol) {
        Class c=null;
        switch (nCol) {
            case COL_NAME:              c=TextEditor.class;break;
            case COL_EMAILS:            c=TextEditor.class;break;
            case COL_LAST_RUN:          c=TextEditor.class;break;
        }
        return c;
    }

    public boolean isCellEditable(int nRow, int nCol) {
        return false;
    }

    /**
     * nRow must be between 0 and the row count minus 1, otherwise the list lookup throws.
     */
    public Object getValueAt(int nRow, int nCol) {
        Object o=null;
        BatchReport br=al.get(nRow);
        switch (nCol) {
            case COL_NAME:              o=br.getReportName();break;
            case COL_EMAILS:            o=br.getUserListString();break;
            case COL_LAST_RUN:          o=br.getLastRun();break;
        }

        return o;
    }

    public void setValueAt(Object o, int nRow, int nCol) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addTableModelListener(TableModelListener l) {
        
    }

    public void removeTableModelListener(TableModelListener l) {
        
    }

    /**
     * Row numbers map directly to positions in the list.
     */
    public BatchReport getBatchReport(int nRow) {
        return al.get(nRow);
    }
}
