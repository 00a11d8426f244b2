/*
 * Wraps a recipient as a JSON object, copying id, database id, name and read flag from another
 * IMessageRecipient at construction. Every getter and setter then reads or writes keys of that one
 * JObject, so the copy does not follow later changes to the source.
 */
package ingen.oasis.conversations.model.messagerecipient;

import norian.json.JObject;

public class MessageRecipientJson implements IMessageRecipient{
	
	private final JObject json;

	private final String NAME_KEY = "name"; 
	private final String ID_KEY = "id";
	private final String DB_ID_KEY = "dbId";
	private final String READ_MESSAGE = "readMessage";
	
	/**
	 * Calls each of the source's getters once. A null source fails with a NullPointerException.
	 */
	public MessageRecipientJson(IMessageRecipient messageRecipient) {
		json = new JObject();
		mapToJson(messageRecipient);
	}

	@Override
	public boolean hasReadMessage() {
		return json.getBooleanForKey(READ_MESSAGE);
	}

	@Override
	public void setHasReadMessage(boolean hasReadMessage) {
		json.set(READ_MESSAGE, hasReadMessage);		
	}

	@Override
	public String getDbId() {
		return json.getStringForKey(DB_ID_KEY);
	}

	@Override
	public String getId() {
		return json.getStringForKey(ID_KEY);
	}

	@Override
	public void setName(String name) {
		json.set(NAME_KEY, name);
	}

	@Override
	public String getName() {
		return json.getStringForKey(NAME_KEY);
	}

	@Override
	public void setId(String id) {
		json.set(ID_KEY, id);
	}
	
	/**
	 * Returns the serialized object text; MessageRecipientJsonArray parses this text back into a
	 * JObject before adding it.
	 */
	public String getJson(){
		return json.getJSON();
	}
	
	private void mapToJson(IMessageRecipient messageRecipient) {
		setId(messageRecipient.getId());
		setDbId(messageRecipient.getDbId());
		setName(messageRecipient.getName());
		setHasReadMessge(messageRecipient.hasReadMessage());
	}
	
	/**
	 * Writes the same key as setHasReadMessage; mapToJson uses this private method during
	 * construction.
	 */
	private void setHasReadMessge(boolean hasReadMessage) {
		json.set(READ_MESSAGE, hasReadMessage);		
	}
	
	private void setDbId(String dbId) {
		json.set(DB_ID_KEY, dbId);
	}
}
