/*
 * Quote transaction with a fixed URI and display name. It also holds optional quoter, rank,
 * vertical, update date, sell and status values that TransactionFactory fills in. Only uri and
 * name are final. The other fields stay null unless the four-argument constructor or the setters
 * supply them.
 */
package ingen.oasis.conversations.model.transaction;

import java.sql.SQLException;
import java.util.Date;

public class QuoteTransaction extends BaseTransaction {
    private final String uri;
    private final String name;
    private String quoter;
    private String rank;
    private String vertical;
    private Date updateDate;
    private String sell;
    private String status;

    /**
     * Declares SQLException although the body runs no query, so callers must still handle it. All
     * detail fields stay null.
     */
    public QuoteTransaction(String uri, String name) throws SQLException {
        this.uri = uri;
        this.name = name;
    }

    /**
     * Used by the detail paths; vertical, sell, updateDate and status can then be set through the
     * setters.
     */
    public QuoteTransaction(String uri, String name, String quoter, String rank) {
        this.uri = uri;
        this.name = name;
        this.quoter = quoter;
        this.rank = rank;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getOasisUri() {
        return uri;
    }

    public String getQuoter() {
        return this.quoter;
    }

    public String getRank() {
        return this.rank;
    }

    public String getVertical() {
        return this.vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public Date getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(Date date) {
        this.updateDate = date;
    }

    public String getSell() {
        return this.sell;
    }

    public void setSell(String value) {
        this.sell = value;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }
}
