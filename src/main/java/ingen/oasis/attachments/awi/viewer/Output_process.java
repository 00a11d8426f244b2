/*
 * Fetches an attachment record named by the URI string in strOutputData, moves its file to the
 * target file while reporting progress on the wait monitor, then hands the target path to OpenFile
 * when the registry's frame is an AWT Component. getProcess has to be called before run, because
 * it stores the registry, monitor, URI, type and target file on this instance and returns the same
 * object for run to use.
 */
package ingen.oasis.attachments.awi.viewer;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IDoOutput;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.util.OpenFile;

import java.awt.Component;
import java.io.File;

import norian.util.Debug;
import norian.util.WaitForMeMonitor;

/**
 * Retrieve attachment found in db.
 * 
 */
public class Output_process implements IDoOutput, IWaitForMeProcess
{
	IControlRegistry cr;
	WaitForMeMonitor mon;
	String strType;
	String strOutputData;
	File file;
	
	/**
	 * @see ingen.oasis.core.awi.IDoOutput#getProcess(ingen.oasis.core.awi.IControlRegistry, norian.util.WaitForMeMonitor, java.lang.String, java.lang.String, java.io.File)
	 */
	@Override
	public IWaitForMeProcess getProcess(IControlRegistry cr, WaitForMeMonitor mon, String strOutputData, String strType, File file)
	{
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.strOutputData = strOutputData;
		this.file = file;
		return this;
	}
	
	/**
	 * @see ingen.oasis.core.awi.IWaitForMeProcess#run(istad.chs.UserContext)
	 */
	@Override
	public void run(UserContext context)
	{
		try
		{
			mon.setComments("Saving attachment ... ");
			
			// Get attachment from db
			mon.setStatus(0, "Accessing database");
			URIToObject uto = new URIToObject(strOutputData);
			IAttachment att = (IAttachment)uto.getAttachmentDBO(context);
			
			// Fetch attachment file
			mon.setStatus(10, "Getting data for "+att.getDescription());
			File fileAtt = att.getAttachmentFile(context.getAnyConnection());
			
			// Rename attachment file, copy if rename fails
			mon.setStatus(60, "Preparing file "+att.getDescription());
			// renameTo returns false when the move cannot be done in place, so the code falls back
			// to norian's copyFile and then deletes the fetched file.
			if (!fileAtt.renameTo(file))
			{
				norian.io.File.copyFile(file, fileAtt);
				fileAtt.delete();
			}
			
			mon.setStatus(100, "Document ready: "+att.getDescription());
			// Sending -1 after 100 marks the end of the process for the monitor; the catch block
			// sends -1 too, so the monitor receives -1 whether the run succeeds or fails.
			mon.setStatus(-1, "Done");
			
			// The viewer is only opened when a registry is present and its frame can serve as a
			// Swing parent component.
			if ((null != cr) && (cr.getFrame() instanceof Component))
				OpenFile.getInstance().open((Component)cr.getFrame(), file.getAbsolutePath());
		}
		catch (Exception ex)
		{
			// Failures are logged and the monitor receives the final -1 status.
			Debug.getInstance().log(ex);
			mon.setStatus(-1, "Failed: " + ex.getMessage());
		}
	}
}
