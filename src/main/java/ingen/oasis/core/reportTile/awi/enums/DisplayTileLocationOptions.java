/*
 * Fixed set of page choices, each holding a display label that getPageName returns;
 * DisplayTileLocationOptionsComboBox lists these labels in declaration order.
 */
package ingen.oasis.core.reportTile.awi.enums;

public enum DisplayTileLocationOptions
{
    HOME("Home Page") ,
    ORDER("Order Page"),
    INVOICE("Invoice Page"),
    QUOTES("Quotes Page"),
    MANUFACTUER("Manufacturer Page"),
    CUSTOMER("Customer Page");

    private String pageName;

    DisplayTileLocationOptions(String displayTileLocation)
    {
        this.pageName = displayTileLocation;
    }

    public String getPageName()
    {
        return pageName;
    }
}
