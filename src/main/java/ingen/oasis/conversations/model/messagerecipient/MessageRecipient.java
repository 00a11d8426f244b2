/*
 * Holds one recipient's id, database id, display name and read flag in plain mutable fields; the
 * name is not part of the constructor and stays null until setName is called.
 */
package ingen.oasis.conversations.model.messagerecipient;

public class MessageRecipient implements IMessageRecipient{
	
	private String id;
	private boolean hasReadMessage;
	private String name;
	private String dbId;
	
	/**
	 * The database id may be an empty string: the mappings in MessageRecipientFactory and
	 * MessageRecipientService pass "" when a row has no contact database id and the user id is
	 * used instead.
	 */
	public MessageRecipient(String id, String dbId, boolean hasReadMessage) {
		this.id = id;
		this.dbId = dbId;
		this.hasReadMessage = hasReadMessage;
	}

	@Override
	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasReadMessage() {
		return hasReadMessage;
	}

	public void setHasReadMessage(boolean hasReadMessage) {
		this.hasReadMessage = hasReadMessage;
	}

	public String getDbId() {
		return dbId;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

}
