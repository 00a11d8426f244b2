/*
 * Backs a batch-report editing screen. setURI turns the URI's objects into a conversation message
 * and a BatchReport wrapper, or into a blank report for a URI ending in ":new". getValue and
 * setValue then map named UI controls to and from that report, and actionPerformed saves or
 * deletes it inside a transaction. getTimePattern and getUIDate convert schedules between UI
 * labels and stored patterns. The listing and sent-email models are built on first use and then
 * reused from fields, and the context must be set before setURI because object lookup reads it.
 */
package ingen.oasis.reports.awi.batch;

import ingen.oasis.conversations.awi.xactn.EmailListModel;
import ingen.oasis.conversations.awi.xactn.EmailListModel_Factory;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class Source implements IControlData, ActionListener {
    /**
     * Shared by setURI, the listing model and the sent-email lookup; actionPerformed opens its own
     * transaction from it.
     */
    UserContext context;
    String      strURI, strMessage;
    /**
     * Set to true only by setURI's ":new" fallback; no shown code sets it back to false.
     */
    boolean     bCreatingNew = false;
    
    /**
     * Null when the URI held no report and did not end in ":new"; every accessor checks for null
     * except getViewEmailURI.
     */
    BatchReport         batchReport;
    /**
     * Built on first request and cached, so later calls reuse the same model whatever context they
     * pass.
     */
    BatchReportListing_model modelListing;
    CONVERSATION_MESSAGE message;
    /**
     * Cached after the first successful lookup and never rebuilt, so emails sent later are not
     * picked up by this instance.
     */
    EmailListModel      modelSentEmails;
    //------------------------------------------------------------------------------
    @Override
    public void setURI(String strURI) throws Exception {
        this.strURI = strURI;
        URIToObject uto = new URIToObject(strURI);
        // Each object is checked against both types, so if the URI holds several messages or
        // reports, the last one of each type wins.
        for(int index = 0; index < uto.getObjectCount(); index++) {
            Object o = uto.getTransactionDBO(context, index);
            if(o instanceof CONVERSATION_MESSAGE) {
                message = (CONVERSATION_MESSAGE)o;
            }
            if(o instanceof CHSC_REPORT) {
                batchReport = new BatchReport(context, (CHSC_REPORT)o);
            }
        }
        // The fallback runs only when no report object was found. setURI never clears batchReport
        // first, so a second call with a URI holding no report keeps the earlier one.
        if(batchReport == null && strURI.endsWith(":new")) {
            batchReport = new BatchReport();
            bCreatingNew = true;
        }
    }
    //------------------------------------------------------------------------------
    public CONVERSATION_MESSAGE getConversationMessage() {
        return message;
    }
    //------------------------------------------------------------------------------
    public boolean isCreatingNew() {
        return bCreatingNew;
    }
    //------------------------------------------------------------------------------
    @Override
    public String getURI() {
        return strURI;
    }
    //------------------------------------------------------------------------------
    @Override
    public void setContext(UserContext userContext) {
        this.context = userContext;
    }
    //------------------------------------------------------------------------------
    @Override
    public UserContext getContext() {
        return context;
    }
    //------------------------------------------------------------------------------
    public void setMessage(String message) {
        strMessage = message;
    }
    //------------------------------------------------------------------------------
    public String getMessage() {
        return strMessage;
    }
    //------------------------------------------------------------------------------
    @Override
    public void setValue(String name, int index, Object value) {
        // Unknown names are ignored and index is unused. "Message" and "ReportSendTo" cast without
        // an instanceof check, so a non-String value there throws ClassCastException.
        switch(name) {
            case "Message":
                strMessage = (String)value;
                break;
            case "ReportName":
                if(batchReport != null && value instanceof CHSC_REPORT) {
                    batchReport.setReport((CHSC_REPORT)value);
                }
                break;
            case "ReportOutput":
                if(batchReport != null && value instanceof String) {
                    String strValue = (String)value;
                    // Each Excel label sets its own output flag and clears the other; any other
                    // label, such as "PDF", clears both flags.
                    batchReport.setExcelXLSX(strValue.equalsIgnoreCase("Excel (XLSX)"));
                    batchReport.setExcel(strValue.equalsIgnoreCase("Excel (XLS)"));
                }
                break;
            case "ReportSendTo":
                if(batchReport != null) {
                    String strTo = (String)value;
                    // Clearing first makes the new value replace the recipient list rather than
                    // add to it; each ';'-separated piece becomes one user.
                    batchReport.clearUsers();
                    for (String userID : NString.splitBy(strTo, ';')) {
                        batchReport.addUser(userID);
                    }
                }
                break;
            case "ReportWhen":
                if(batchReport != null && value instanceof String) {
                    String strValue = (String)value;
                    // A label not known to getTimePattern is stored as the daily 5PM pattern.
                    batchReport.setTimePattern(getTimePattern(strValue));
                }
                break;
        }
    }
    //------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Events with no command are dropped before any transaction is opened.
        if(ae == null || ae.getActionCommand() == null) {
            return;
        }
        // The transaction context shadows the field and is closed when the block ends. Any
        // exception is logged and swallowed, and setNextPage is skipped, so a failed save or
        // delete leaves the user on the same page.
        try (UserContext context = getContext().startTransaction()) {
            switch (ae.getActionCommand()) {
                case "Save Job":
                    // The registry's values are read before saving and the result is discarded, so
                    // the call is made only for its effect; it must come before save.
                    ae.getEnvironment().getControlRegistry().getValues();
                    if(batchReport != null) {
                        batchReport.save(context);
                        ae.getEnvironment().setNextPage("BatchReportListing");
                    }
                    break;
                case "Delete Job":
                    // Same as in "Save Job": the registry is read before the delete and the result
                    // is not used.
                    ae.getEnvironment().getControlRegistry().getValues();
                    if(batchReport != null) {
                        batchReport.delete(context);
                        ae.getEnvironment().setNextPage("BatchReportListing");
                    }
                    break;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
    //------------------------------------------------------------------------------
    @Override
    public Object getValue(String name, int index) {
        // Returns null for unknown names, for report fields when there is no report, and when an
        // exception is logged.
        Object value = null;
        try {
            switch (name) {
                case "Message":
                    value = strMessage;
                    break;
                case "BatchReportListing":
                    // Uses the field context, not a transaction, and builds the listing only on
                    // the first request.
                    value = getListingModel(context);
                    break;
                case "ReportName":
                    if(batchReport != null) {
                        value = batchReport.getReport();
                    }
                    break;
                case "ReportLastRun":
                    if(batchReport != null) {
                        value = batchReport.getLastRun();
                    }
                    break;
                case "ReportOutput":
                    if(batchReport != null) {
                        // XLS is tested first, so if both flags were set the label would be XLS.
                        // setValue's "ReportOutput" branch cannot set both, because each
                        // equalsIgnoreCase result is true for at most one label.
                        if(batchReport.isExcel()) {
                            value = "Excel (XLS)";
                        } else if(batchReport.isExcelXLSX()) {
                            value = "Excel (XLSX)";
                        } else {
                            value = "PDF";
                        }
                    }
                    break;
                case "ReportSendTo":
                    if(batchReport != null) {
                        value = batchReport.getUserListString();
                    }
                    break;
                case "ReportWhen":
                    if(batchReport != null) {
                        // Stored patterns are converted back to the label the schedule control
                        // shows.
                        value = getUIDate(batchReport.getTimePattern());
                    }
                    break;
                // Yields the same label as "ReportOutput".
                case "ReportExcel":
                    if(batchReport != null) {
                        if(batchReport.isExcel()) {
                            value = "Excel (XLS)";
                        } else if(batchReport.isExcelXLSX()) {
                            value = "Excel (XLSX)";
                        } else {
                            value = "PDF";
                        }
                    }
                    break;
                case "SentEmails":
                    value = getSentEmails();
                    break;
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return value;
    }
    //------------------------------------------------------------------------------
    EmailListModel getSentEmails() throws Exception {
        // Stays null while there is no report or the report has none loaded. Once built, the model
        // is returned as is.
        if(modelSentEmails == null && batchReport != null && batchReport.getReport() != null) {
            modelSentEmails = EmailListModel_Factory.getInstance().getSentEmails(context, batchReport.getReport(), false);
        }
        return modelSentEmails;
    }
    //------------------------------------------------------------------------------
    public String getViewEmailURI(int row) throws Exception {
        // Requires a loaded report and a built sent-email model, otherwise this throws
        // NullPointerException. The three getSentEmails calls return the same cached model, so all
        // three parts come from the same row.
        String uri = "BatchReportEmail:" + "report:" + batchReport.getReport().getDBID() + ":" + batchReport.getReport().getReportID() + ":" +
                     "cm:" + getSentEmails().getConversationDBID(row) + ":" + getSentEmails().getConversationID(row) + ":" + getSentEmails().getMessageID(row);
        return uri;
    }
    //------------------------------------------------------------------------------
    public String getEditURI(int row) {
        String uri = null;
        try {
            // The row indexes the cached listing model. On any exception the failure is logged and
            // null is returned.
            uri = "EditBatchReport:" + getListingModel(context).getBatchReport(row).getURI();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return uri;
    }
    //------------------------------------------------------------------------------
    public String getTimePattern(String strUIDate) {
        // This default is returned for a null or unrecognised label.
        String pattern = "DAILY=DAILY AT 5PM";
        
        if(strUIDate != null) {
            switch(strUIDate) {
                case "DAILY AT 4AM":
                case "DAILY AT 8AM":
                case "DAILY AT 2PM":
                case "DAILY AT 4PM":
                case "DAILY AT 5PM":
                case "Monday AT 4AM":
                case "Monday AT 8AM":
                case "Monday AT 4PM":
                case "Monday AT 2PM":
                case "Monday AT 5PM":
                case "Tuesday AT 4AM":
                case "Tuesday AT 8AM":
                case "Tuesday AT 4PM":
                case "Tuesday AT 2PM":
                case "Tuesday AT 5PM":
                case "Wednesday AT 4AM":
                case "Wednesday AT 8AM":
                case "Wednesday AT 4PM":
                case "Wednesday AT 2PM":
                case "Wednesday AT 5PM":
                case "Thursday AT 4AM":
                case "Thursday AT 8AM":
                case "Thursday AT 4PM":
                case "Thursday AT 2PM":
                case "Thursday AT 5PM":
                case "Friday AT 4AM":
                case "Friday AT 8AM":
                case "Friday AT 4PM":
                case "Friday AT 2PM":
                case "Friday AT 5PM":
                case "Saturday AT 4AM":
                case "Saturday AT 8AM":
                case "Saturday AT 4PM":
                case "Saturday AT 2PM":
                case "Saturday AT 5PM":
                case "Sunday AT 4AM":
                case "Sunday AT 8AM":
                case "Sunday AT 4PM":
                case "Sunday AT 2PM":
                case "Sunday AT 5PM":
                case "Weekends AT 4AM":
                case "Weekends AT 8AM":
                case "Weekends AT 4PM":
                case "Weekends AT 2PM":
                case "Weekends AT 5PM":
                    // Day-based labels are stored with a "DAILY=" prefix, e.g. "Friday AT 2PM"
                    // becomes "DAILY=Friday AT 2PM", which getUIDate turns back into the same
                    // label.
                    pattern = "DAILY=" + strUIDate;
                    break;
                case "1st day of the month":
                    // Each remaining label maps to one fixed pattern, and getUIDate turns each of
                    // these back into the same label.
                    pattern = "MONTHLY=1st DAY AT 4AM";
                    break;
                case "Last day of every other month":
                    pattern = "MONTHLY=LAST DAY AT 5PM";
                    break;
                case "Last day of quarter":
                    pattern = "QUARTERLY=LAST DAY AT 5PM";
                    break;
                case "Last day of every other week":
                    pattern = "WEEKLY=LAST FRIDAY AT 5PM";
                    break;
            }
        }
        return pattern;
    }
    //------------------------------------------------------------------------------
    public String getUIDate(String strTimePattern) {
        // This default is returned for a null or unrecognised pattern, which matches the default
        // of getTimePattern.
        String uiDate = "DAILY AT 5PM";
        
        if(strTimePattern != null) {
            switch(strTimePattern) {
                case "DAILY=DAILY AT 4AM":
                case "DAILY=DAILY AT 8AM":
                case "DAILY=DAILY AT 4PM":
                case "DAILY=DAILY AT 2PM":
                case "DAILY=DAILY AT 5PM":
                case "DAILY=Monday AT 4AM":
                case "DAILY=Monday AT 8AM":
                case "DAILY=Monday AT 2PM":
                case "DAILY=Monday AT 4PM":
                case "DAILY=Monday AT 5PM":
                case "DAILY=Tuesday AT 4AM":
                case "DAILY=Tuesday AT 8AM":
                case "DAILY=Tuesday AT 2PM":
                case "DAILY=Tuesday AT 4PM":
                case "DAILY=Tuesday AT 5PM":
                case "DAILY=Wednesday AT 4AM":
                case "DAILY=Wednesday AT 8AM":
                case "DAILY=Wednesday AT 2PM":
                case "DAILY=Wednesday AT 4PM":
                case "DAILY=Wednesday AT 5PM":
                case "DAILY=Thursday AT 4AM":
                case "DAILY=Thursday AT 8AM":
                case "DAILY=Thursday AT 2PM":
                case "DAILY=Thursday AT 4PM":
                case "DAILY=Thursday AT 5PM":
                case "DAILY=Friday AT 4AM":
                case "DAILY=Friday AT 8AM":
                case "DAILY=Friday AT 2PM":
                case "DAILY=Friday AT 4PM":
                case "DAILY=Friday AT 5PM":
                case "DAILY=Saturday AT 4AM":
                case "DAILY=Saturday AT 8AM":
                case "DAILY=Saturday AT 2PM":
                case "DAILY=Saturday AT 4PM":
                case "DAILY=Saturday AT 5PM":
                case "DAILY=Sunday AT 4AM":
                case "DAILY=Sunday AT 8AM":
                case "DAILY=Sunday AT 2PM":
                case "DAILY=Sunday AT 4PM":
                case "DAILY=Sunday AT 5PM":
                case "DAILY=Weekends AT 4AM":
                case "DAILY=Weekends AT 8AM":
                case "DAILY=Weekends AT 2PM":
                case "DAILY=Weekends AT 4PM":
                case "DAILY=Weekends AT 5PM":
                    // strip the "DAILY=" prefix
                    uiDate = strTimePattern.substring(6);
                    break;
                case "MONTHLY=1st DAY AT 4AM":
                    uiDate = "1st day of the month";
                    break;
                case "QUARTERLY=LAST DAY AT 5PM":
                // Both quarterly patterns show the same label. Saving the form again goes through
                // getTimePattern, which turns a "LAST FRIDAY" pattern into "QUARTERLY=LAST DAY AT
                // 5PM".
                case "QUARTERLY=LAST FRIDAY AT 5PM":
                    uiDate = "Last day of quarter";
                    break;
                case "MONTHLY=LAST DAY AT 5PM":
                // Likewise, a stored "MONTHLY=LAST FRIDAY AT 5PM" becomes "MONTHLY=LAST DAY AT
                // 5PM" after one round trip through the form.
                case "MONTHLY=LAST FRIDAY AT 5PM":
                    uiDate = "Last day of every other month";
                    break;
                case "WEEKLY=LAST FRIDAY AT 5PM":
                    uiDate = "Last day of every other week";
                    break;
            }
        }
        return uiDate;
    }
    //------------------------------------------------------------------------------
    public BatchReportListing_model getListingModel(UserContext context) throws Exception {
        // The context argument is used only on the first call; later calls return the cached model
        // and ignore it.
        if(modelListing == null) {
            modelListing = new BatchReportListing_model(context);
        }
        return modelListing;
    }
    //------------------------------------------------------------------------------
    public String getReportURL() {
        String url = "";
        // Produces "report:" followed by the normalised DBID, a colon and the raw report ID. It
        // returns the empty string when no report is loaded.
        if(batchReport != null && batchReport.getReport() != null) {
            url = "report:" + Internet.normalize(batchReport.getReport().getDBID()) + ":" + batchReport.getReport().getReportID();
        }
        return url;
    }
}
