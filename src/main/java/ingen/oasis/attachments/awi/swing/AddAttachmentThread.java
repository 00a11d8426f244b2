/*
 * Runs on its own thread for one file. It creates an attachment from the factory, names it after
 * the file, saves it on the context's connection, commits, and then passes it to the row's
 * confirmSave. Progress goes to 1, 10 and 100. On any exception the context is rolled back, any
 * rollback failure is logged, and the error is shown against the row.
 */
package ingen.oasis.attachments.awi.swing;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;

import norian.swing.Message;
import norian.util.Debug;

public class AddAttachmentThread implements Runnable {
    UserContext context;
    IAttachmentFactory fact;
    File file;
    AddAttachmentFile aaf;
    
    public AddAttachmentThread(UserContext context, IAttachmentFactory fact, File file, AddAttachmentFile aaf) {
        this.context = context;
        this.fact = fact;
        this.file = file;
        this.aaf = aaf;
    }
    
    public void run() {
        try {
            aaf.setProgress(1, "Adding to database");

            IAttachment att = fact.newAttachment(context);
            att.setDescription(file.getName());
            att.setFileName(file.getName());
            att.setAttachment(file);
            ((DBObject) att).save(context.getAnyConnection());
            
            aaf.setProgress(10, "Adding to database");
            
            // confirmSave runs only after the commit, so the panel it builds is bound to a
            // committed record.
            context.commit();
            
            aaf.setProgress(100, "Attachment created");
            // Failures anywhere are logged, rolled back and reported, leaving the row at its last progress value.
            aaf.confirmSave(att);
        } catch(Exception ex) {
            try {
                context.rollback();
            } catch(Exception rex) {
                Debug.getInstance().log(rex);
            }
            Message.msg(aaf, "Attachment", ex);
        }
    }
}
