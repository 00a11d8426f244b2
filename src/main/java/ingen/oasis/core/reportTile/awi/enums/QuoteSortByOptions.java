/*
 * Fixed set of quote sort-by choices, each holding a label that getPageName returns;
 * QuoteSortByOptionsComboBox shows these labels in declaration order.
 */
package ingen.oasis.core.reportTile.awi.enums;

public enum QuoteSortByOptions
{
    STATUS("Quote Status") ,
    MARKET("Vertical Market"),
    MFG("MFG"),
    CUSTOMERS("Customers"),
    SPECIFIERS("Specifiers"),
    ACCOUNTS("Sales Accounts"),
    QUOTER("Quoter");

    private String pageName;

    QuoteSortByOptions(String displayTileLocation)
    {
        this.pageName = displayTileLocation;
    }

    public String getPageName()
    {
        return pageName;
    }
}
