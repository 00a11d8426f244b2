/*
 * Answers an alert lookup in one of two ways. When the uri query parameter splits into exactly two
 * tokens, the first is taken as a database id and the second as a numeric conversation id, and the
 * one matching conversation is returned as JSON with its last sent message attached. Otherwise the
 * offset parameter is read as a page number, and one page of the user's alerts, each with its last
 * sent message, is returned under a conversations key. Any exception on either path is logged and
 * becomes an error field on the supplied response.
 */
package ingen.oasis.conversations.apis.alerts;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJson;
import ingen.oasis.conversations.model.conversation.ConversationJsonArray;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.sql.SQLException;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class Get extends BaseAxiosApi {

	/**
	 * Query parameter holding the two-token conversation uri; getConversationDbId and
	 * getConversationId each parse it separately.
	 */
	private static final String URI_KEY = "uri";
	private String OFFSET_KEY = "offset";
	/**
	 * Page size for the alert list, and also the multiplier that turns a page number into a row
	 * offset.
	 */
	private static final int LIMIT_DEFAULT = 20;

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception {

		try {

			String conversationDbId = getConversationDbId(ctx);
			String conversationId = getConversationId(ctx);

			if(hasConversationUri(conversationDbId, conversationId)){
				return handleWithUri(ctx, conversationDbId, conversationId);
			}
			else {
				// The offset parameter is a page index, not a row count: offset=2 gives 2 * 20 =
				// 40. A missing or non-numeric value makes Integer.valueOf throw, and the catch
				// below handles it.
				int offset = getOffset(ctx) * LIMIT_DEFAULT;
				return handleWithNoUri(ctx, offset);
			}
		} catch (Exception ex) {
			Debug.getInstance().log("Error getting a conversation........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error getting a conversation........");
			return jResponse;
		}

	}

	/**
	 * Both tokens must be present. A uri that does not split into exactly two tokens leaves both
	 * values null, so the request falls through to the paged list.
	 */
	private boolean hasConversationUri(String conversationDbId, String conversationId) {
		return !NString.isBlank(conversationDbId) && !NString.isBlank(conversationId);
	}

	private JObject handleWithNoUri(APIContext ctx, int offset) throws SQLException {
		List<IConversation> userConversations = ConversationFactory.getInstance().getAlertsByUser(ctx.getUserContext(), LIMIT_DEFAULT, offset);
		// Each conversation on the page gets its own last-sent-message lookup; a null result
		// leaves that conversation as the factory returned it.
		setLastMessage(userConversations, ctx);
		JObject response = setConversationJsonArray(userConversations);
		return response;
	}

	private JObject handleWithUri(APIContext ctx, String conversationDbId, String conversationId) throws Exception {
		// Integer.parseInt throws on a non-numeric second token, and the catch in process reports
		// it.
		IConversation conversation = ConversationFactory.getInstance().get(ctx.getUserContext(), conversationDbId, Integer.parseInt(conversationId));
		// A conversation that is not found yields an empty JSON object rather than an error field.
		if(conversation != null){
			IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), conversation);
			if(message != null){
				conversation.setLastMessage(message);
			}
			ConversationJson json = new ConversationJson(conversation);
			return new JObject(json.getJson());
		}
		else
			return new JObject();
	}

	private String getConversationId(APIContext ctx) {
		String conversationUri = getQueryParam(ctx, URI_KEY);
		if (!NString.isBlank(conversationUri)) {
			String[] tokens = NString.splitByColon(conversationUri);

			if (tokens.length == 2){
				return tokens[1];
			}
		}

		return null;
	}

	private String getConversationDbId(APIContext ctx) {
		String conversationUri = getQueryParam(ctx, URI_KEY);
		if (!NString.isBlank(conversationUri)) {
			String[] tokens = NString.splitByColon(conversationUri);

			if (tokens.length == 2){
				return tokens[0];
			}
		}

		return null;
	}

	private void setLastMessage(List<IConversation> userConversations, APIContext ctx) throws SQLException{
		for(IConversation userConversation : userConversations){
			IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), userConversation);
			if(message != null){
				userConversation.setLastMessage(message);
			}
		}
	}

	private JObject setConversationJsonArray(List<IConversation> userConversations){
		ConversationJsonArray jsonArray = new ConversationJsonArray(userConversations);
		JObject response = new JObject();
		response.set("conversations", jsonArray.getJson());

		return response;
	}

	private int getOffset(APIContext ctx) {
		String offset = getQueryParam(ctx, OFFSET_KEY);
		return Integer.valueOf(offset);
	}
}
