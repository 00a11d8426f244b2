/*
 * A lazily created, process-wide instance maps a user ID to that user's latest attachment-creation
 * result. Each user has one entry, a newer result replaces the older one, and storing null clears
 * it.
 */
package ingen.oasis.core.awi.nww.api;

import java.util.HashMap;
import java.util.Map;

public class CreateEmailAttachmentCache {

	private Map<String, CreateEmailAttachmentResult> emailAttachmentTasks = new HashMap<String, CreateEmailAttachmentResult>();
	private static CreateEmailAttachmentCache instance;

	public static CreateEmailAttachmentCache getInstance() {
		if (instance == null) {
			instance = new CreateEmailAttachmentCache();
		}
		return instance;
	}

	public void setResult(String userID, CreateEmailAttachmentResult status) {
		emailAttachmentTasks.put(userID, status);
	}

	public CreateEmailAttachmentResult getResult(String userID) {
		return emailAttachmentTasks.get(userID);
	}

}
