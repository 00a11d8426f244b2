/*
 * Strips the page names "NewConversation" and then "ConversationView" from a URI string, leaving
 * the URI of the page the conversation belongs to.
 */
package ingen.oasis.conversations.util;

import norian.util.NString;

public class ConversationUtil {

	public String getParentUri(String uri) {
		//remove the NewConversation and ConversationView parts from the URI
		String parentUri = removeConversationViewUri( removeNewConversationPageUri(uri) );
		
		return  parentUri;
	}
	
	private String removeConversationViewUri(String uri) {
		return NString.replace(uri, "ConversationView", "");
	}

	private String removeNewConversationPageUri(String uri) {
		return NString.replace(uri, "NewConversation", "");
	}
	
}
