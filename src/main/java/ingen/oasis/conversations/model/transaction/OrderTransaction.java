/*
 * Searchable purchase-order transaction. The PO number is its name and the manufacturer name is
 * its description. setDescription, getDescription and getManfacturer all share the
 * manufacturerName field. The po field is never assigned by these constructors.
 */
package ingen.oasis.conversations.model.transaction;

import ingen.oasis.conversations.model.search.ISearchAbleWithMeta;

import istad.chs.orders.CHSC_PO;

public class OrderTransaction extends BaseTransaction implements
ISearchAbleWithMeta {

    private String name;
    private String uri;
    private String manufacturerName;
    private CHSC_PO po;

    private String csr;
    private String project;
    private String customer;

    /**
     * Short form built by TransactionFactory.getOrderTransaction; csr, project and customer stay
     * null.
     */
    public OrderTransaction(String poNumber, String manufacturerName, String uri) {
        this.uri = uri;
        this.name = poNumber;
        this.manufacturerName = manufacturerName;
    }


    /**
     * Full form built by getOrderTransactionWithDetails. csr and customer hold resolved names when
     * their IDs were not blank, and the raw values otherwise.
     */
    public OrderTransaction(String poNumber, String manufacturerName,
            String uri, String csr, String project, String customer) {
        this.uri = uri;
        this.name = poNumber;
        this.manufacturerName = manufacturerName;
        this.csr = csr;
        this.project = project;
        this.customer = customer;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getOasisUri() {
        return uri;
    }

    /**
     * Overwrites manufacturerName, so getManfacturer returns the new description as well.
     */
    @Override
    public void setDescription(String description) {
        this.manufacturerName = description;
    }

    @Override
    public String getDescription() {
        return manufacturerName;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getCsr() {
        return csr;
    }

    public String getProject() {
        return project;
    }

    public String getManfacturer() {
        return manufacturerName;
    }

    public String getCustomer() {
        return customer;
    }
}
