/*
 * Holds uploaded chunk files in one shared map, keyed by integer file ID. The map is created by
 * getInstance, so that call must come before any instance method. Every accessor is synchronized
 * on the single instance.
 */
package ingen.oasis.attachments.awi.nww;

import java.util.ArrayList;
import java.util.HashMap;

public class FileUploadHandler {
	static FileUploadHandler handler;
	
	static HashMap<Integer,ArrayList<FileUploadObject>> hsFiles;
	public static synchronized FileUploadHandler getInstance() {
		if (handler == null) {
			handler = new FileUploadHandler();
			hsFiles = new HashMap<Integer,ArrayList<FileUploadObject>>();
		}
		return handler;
	}
	public synchronized ArrayList<FileUploadObject> getForFileID(int nFileID) {
		return hsFiles.get(nFileID);
	}
	public synchronized void setForFileID(int nFileID,ArrayList<FileUploadObject> objs) {
		hsFiles.put(nFileID, objs);
	}
	/**
	 * Deletes every chunk's file from disk before dropping the entry.
	 */
	public synchronized void clearForFileID(int nFileID) {
		for (FileUploadObject obj : getForFileID(nFileID)) {
			obj.getFile().delete();
		}
		hsFiles.remove(nFileID);
	}
}
