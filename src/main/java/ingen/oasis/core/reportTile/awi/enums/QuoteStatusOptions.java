/*
 * Fixed set of quote status choices, starting with ALL, each with a label that
 * QuoteStatusOptionsComboBox shows in declaration order.
 */
package ingen.oasis.core.reportTile.awi.enums;

public enum QuoteStatusOptions
{
    ALL("All") ,
    PENDING("Order Pending"),
    ORDERED("Ordered"),
    QUOTED("Quoted"),
    SUBMITTED("Submitted");

    private String pageName;

    QuoteStatusOptions(String displayTileLocation)
    {
        this.pageName = displayTileLocation;
    }

    public String getPageName()
    {
        return pageName;
    }
}
