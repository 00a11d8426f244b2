/*
 * Background job that copies each uploaded file once per message ID into the temp directory. Each
 * copy is added to the user's SendMessageAttachmentCache entry for that message and described in
 * an attachment JSON entry. On success the result gets the full list and status 200; any exception
 * gives status 500 and an empty list. The work runs on a cloned connection that try-with-resources
 * closes.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.IWaitForMeProcess;

import istad.chs.UserContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import norian.email.json.model.AttachmentJson;
import norian.email.mw.sm.SMessageItem;
import norian.io.FileName;
import norian.io.TempFile;
import norian.json.JArray;
import norian.util.Debug;

public class CreateEmailAttachmentTask implements IWaitForMeProcess {

	private List<File> newAttachments;
	private CreateEmailAttachmentResult status;
	private final ArrayList<Integer> messageIDs;

	public CreateEmailAttachmentTask(List<File> files, CreateEmailAttachmentResult status,
			ArrayList<Integer> messageIDs) {
		this.newAttachments = files;
		this.status = status;
		this.messageIDs = messageIDs;
	}

	@Override
	public void run(UserContext context) {
		JArray attachmentJsonArray = new JArray();
		// A failure to clone the connection is also caught below, and the result is marked 500.
		try (UserContext newContext = context.cloneNewConnection()) {
			MessageToAttachments savedAttachments = SendMessageAttachmentCache.getInstance()
					.getAttachments(newContext.getUser().getUserID());
			for (File attachment : newAttachments) {
				String strFileName = FileName.getNameNoExtension(attachment.getName());
				String strFileExtension = FileName.getExtension(attachment.getName());
				for (Integer integer : messageIDs) {
					int messageID = integer;
					// copy file to folder
					File fileCopy = new File(TempFile.getTempDirectory(),
							strFileName + "-" + (messageID) + "." + strFileExtension);
					Files.copy(attachment.toPath(), fileCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
					SMessageItem messageItem = new SMessageItem(null);
					messageItem.setContent(null, fileCopy);

					savedAttachments.addAttachment(messageID, messageItem);
					AttachmentJson attachmentJson = new AttachmentJson();
					attachmentJson.setFileName(fileCopy.getName());
					attachmentJson.setUri(fileCopy.getAbsolutePath());
					attachmentJson.setDontSend(false);
					attachmentJson.setMessageID(messageID);
					attachmentJsonArray.add(attachmentJson.getJson());
				}
			}
			// The result's list and status are set only after every file and message pair has been
			// processed.
			status.setAttachments(attachmentJsonArray);
			status.setStatus(200);
		} catch (Exception ex) {
			status.setStatus(500);
			status.setAttachments(new JArray());
			Debug.getInstance().log(ex);
		}

	}
}
