/*
 * Returns alert conversations for the current user. They are either matched by the subject query
 * parameter or, when that parameter is blank, taken from the factory's recently sent alerts. Both
 * paths attach each conversation's last sent message and wrap the list under a conversations key.
 * On success the result replaces the incoming response object; on failure the error is written
 * onto that incoming object instead.
 */
package ingen.oasis.conversations.apis.alerts;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJsonArray;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class SearchBySubject extends BaseAxiosApi {

	private String SUBJECT_KEY = "subject";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response,
			JObject request, MimeMessage mm) throws Exception {

		// The subject is read outside the try block, so a failure here goes to the caller instead
		// of becoming an error field.
		String subject = getSubject(ctx);
		try {
			// A blank subject does not search at all; it falls back to the recent alert list.
			if(NString.isBlank(subject)){
				response = getRecentlySentAlerts(ctx.getUserContext());
			}
			else{
				response = searchBySubject(ctx.getUserContext(), subject);
			}
		}
		catch (Exception ex) {
			// response still refers to the object passed in, because the assignments above only
			// happen when a helper returns normally.
			response.set("error", "Could not find conversations by subject");
			Debug.getInstance().log("Could not find conversations by subject");
			Debug.getInstance().log(ex);
		}

		return response;
	}


	private JObject searchBySubject(UserContext context, String subject) throws SQLException {
		List<IConversation> conversations =  ConversationFactory.getInstance().searchAlertsBySubject(context, subject);
		setLastMessage(conversations, context);
		JObject response = setConversationJsonArray(conversations);
		return response;
	}


	private JObject setConversationJsonArray(List<IConversation> userConversations){
		ConversationJsonArray jsonArray = new ConversationJsonArray(userConversations);
		JObject response = new JObject();
		response.set("conversations", jsonArray.getJson());

		return response;
	}

	/**
	 * A null from the message lookup leaves that conversation's last message as it was.
	 */
	private void setLastMessage(List<IConversation> userConversations, UserContext context) throws SQLException{
		for(IConversation userConversation : userConversations){
			IMessage message = MessageFactory.getInstance().getLastMessageSent(context, userConversation);
			if(message != null){
				userConversation.setLastMessage(message);
			}
		}
	}

	private JObject getRecentlySentAlerts(UserContext context) throws SQLException {
		List<IConversation> userConversations = ConversationFactory.getInstance().getRecentlySentAlerts(context, 20, -1);
		setLastMessage(userConversations, context);
		JObject response = setConversationJsonArray(userConversations);

		return response;
	}

	private String getSubject(APIContext ctx) {
		return getQueryParam(ctx, SUBJECT_KEY);
	}

}
