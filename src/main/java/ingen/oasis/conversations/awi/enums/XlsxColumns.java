package ingen.oasis.conversations.awi.enums;

/**
 * The columns of the usage spreadsheet, one row per user per month, from column A on.
 */
public enum XlsxColumns {
    COLUMN_A_USER,
    COLUMN_B_MONTH,
    COLUMN_C_YEAR,
    COLUMN_D_BID_ALERTS,
    COLUMN_E_TOTAL_THREADS,
    COLUMN_F_THREAD_ENGAGEMENT_NUMBER,
    COLUMN_G_THREAD_ENGAGEMENT_PERCENT,
    COLUMN_H_THREADS_CREATED,
    COLUMN_I_THREADS_UNREAD,
    COLUMN_J_CALL_LOG;

    /**
     * The zero-based column index: A is 0.
     */
    public static int getColumnByEnum(XlsxColumns column) {
        return column.ordinal();
    }
}
