package ingen.oasis.conversations.awi.enums;

/**
 * How a message recipient was notified, as kept in CONVERSATION_MESSAGE_RECIPIENT.NotificationType.
 */
public enum NotificationType {
    INTERNAL("O");

    private final String strType;

    NotificationType(String strType) {
        this.strType = strType;
    }

    public String getType() {
        return strType;
    }
}
