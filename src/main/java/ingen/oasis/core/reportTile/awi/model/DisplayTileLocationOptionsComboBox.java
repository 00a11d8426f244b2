/*
 * Combo box model that lists every DisplayTileLocationOptions constant in declaration order, using
 * the page label as both the shown text and the selected value, so a selection yields a String
 * rather than the enum constant.
 */
package ingen.oasis.core.reportTile.awi.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.reportTile.awi.enums.DisplayTileLocationOptions;

public class DisplayTileLocationOptionsComboBox extends DefaultMultiSelectModel implements IComboModel
{

    @Override
    public int getItemCount()
    {
        return DisplayTileLocationOptions.values().length;
    }

    @Override
    public String getItemStringValue(int n)
    {
        return DisplayTileLocationOptions.values()[n].getPageName();
    }

    @Override
    public Object getNativeValue(int n)
    {
        return DisplayTileLocationOptions.values()[n].getPageName();
    }
}
