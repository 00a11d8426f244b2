package ingen.oasis.conversations.awi.enums;

/**
 * Each type carries the code stored in the database. Only END_OF_DAY_MESSAGE has a code
 * ("EOD_MESSAGE") that differs from its name.
 */
public enum ConversationType {
    MESSAGE("MESSAGE"),
    END_OF_DAY_MESSAGE("EOD_MESSAGE"),
    EMAIL("EMAIL"),
    DIRECT_MESSAGE("DIRECT_MESSAGE"),
    CALL("CALL"),
    DRAFT("DRAFT"),
    CALL_DRAFT("CALL_DRAFT"),
    FOLLOW_UP("FOLLOW_UP");

    private final String strType;

    ConversationType(String dbCode) {
        strType = dbCode;
    }

    public String getDBCode() {
        return strType;
    }

    /**
     * Unknown or null codes return null rather than throwing, so callers must check the result.
     */
    public static ConversationType getByDbCode(String dbCode) {

        for (ConversationType type : ConversationType.values()) {
            if (type.getDBCode().equals(dbCode)) {
                return type;
            }
        }

        return null;
    }
}
