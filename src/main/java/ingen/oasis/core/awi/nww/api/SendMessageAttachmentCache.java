/*
 * Holds, per user ID, the attachments of prepared messages, so a later send can reuse them instead
 * of the JSON entries. One shared instance guards the map with its own lock.
 */
package ingen.oasis.core.awi.nww.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norian.email.IMessage;

public class SendMessageAttachmentCache {
	/**
	 * 300,000 ms (five minutes) between sweeps; an entry whose getCreatedTime is more than
	 * 1,500,000 ms (25 minutes) old is dropped.
	 */
	static final int CLEANUP_TIME = 1000 * 60 * 5;
	static final int CLEANUP_TIME_DROP = 1000 * 60 * 25;
	
	long nLastCleanup;
	private final Map<String, MessageToAttachments> cache = new HashMap<>();

	private static SendMessageAttachmentCache one = null;
	/**
	 * Every fetch of the instance also runs cleanup, so expiry needs no separate timer.
	 */
	public static synchronized SendMessageAttachmentCache getInstance() {
		if (one == null) {
			one = new SendMessageAttachmentCache();
		}
		one.cleanup();
		
		return one;
	}
	
	public synchronized void cleanup() {
		long nNow = System.currentTimeMillis();
		if ((nNow - nLastCleanup) > CLEANUP_TIME) {
			// Keys are gathered first and removed after the loop, because removing from a HashMap
			// while iterating its key set throws ConcurrentModificationException.
			List<String> alClean = new ArrayList<String>();
			for (String strUserID : cache.keySet()) {
				MessageToAttachments entry = cache.get(strUserID);
				// cleared entries are stored as null
				if (entry == null || (nNow - entry.getCreatedTime()) > CLEANUP_TIME_DROP) {
					alClean.add(strUserID);
				}
			}
			
			for (String strUserID : alClean) {
				cache.remove(strUserID);
			}
		}
	}
	
	public synchronized void clearAttachments(String userID) {
		// getAttachments returns null for this entry, just as for a missing user, and the next
		// sweep removes it.
		cache.put(userID, null);
	}
	
	public synchronized void setAttachments(String userID, List<IMessage> messages) throws Exception {
		MessageToAttachments messageToAttachments = new MessageToAttachments();
		messageToAttachments.setAttachments(messages);
		cache.put(userID, messageToAttachments);
	}
	
	public synchronized MessageToAttachments getAttachments(String userID) {
		return cache.get(userID);
	}
	
}
