/*
 * Exports the conversation usage report as a single-sheet XLSX file. getProcess stores the control
 * registry, progress monitor and target file and returns this object, so it must be called before
 * run, which reads those fields. run opens its own connection and builds a
 * ConversationsUsageSource from the registry's control-data URI. It takes that source's usage
 * model, copies it into the sheet with user and date rows through UsageModelCopy, and saves the
 * workbook. Any failure is logged, not rethrown.
 */
package ingen.oasis.conversations.awi.usage;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSXTableWriter;

public class ConvUsageXLS_process implements IDoOutput, IWaitForMeProcess{

        IControlRegistry   cr;
        WaitForMeMonitor   mon;
        String             strType;
        File               file;
        UserContext        context;

        /**
         * Starts as an empty model; run replaces it through setDirModel with the one built from
         * the URI before anything is copied.
         */
        private UsageModel    usageModel = new UsageModel();

    @Override
    public IWaitForMeProcess getProcess(IControlRegistry cr,  WaitForMeMonitor mon,  String strType,  String strOutputData, File file){
        this.cr     = cr;
        this.mon    = mon;
        this.strType = strType;
        this.file   = file;
        return this;
    }

    @Override
    public void run(UserContext context) {
        // The cloned connection is closed by try-with-resources when the export ends, so the
        // caller's context is left untouched.
        try (UserContext contextT = context.cloneNewConnection()) {
            this.context = contextT;
            ConversationsUsageSource sourceModel = new ConversationsUsageSource();
            sourceModel.setContext(this.context);
            sourceModel.setURI(this.cr.getControlData().getURI());
            setDirModel(sourceModel.getUsageModel());
            int nSheet = 0;
            XLSXTableWriter w = new XLSXTableWriter();
            // With nSheet at 0 this reports 11 percent before the sheet is filled.
            this.mon.setStatus(calculateProgress(nSheet), "Adding contents tab");
            w.setCreateSheetIndex(nSheet);
            w.setSheetName(nSheet,"Conversation's Usage");
            UsageModelCopy copy = new UsageModelCopy(this.getUsageModel());
            copy.copyToUserAndDatesAsRows(w);

            this.mon.setStatus(95, "Creating file");
            w.save(this.file);
        }
        catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }
    int calculateProgress(int nSheet){
        // Progress rises by 11 per sheet: index 0 gives 11 and index 1 would give 22.
        return (nSheet + 1) * 11; //add 11 for each step completed
    }

    public UsageModel getUsageModel() {
        return usageModel;
    }

    public void setDirModel(UsageModel usageModel){
        this.usageModel = usageModel;
    }
}
