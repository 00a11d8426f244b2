/*
 * Combo box model listing each QuoteSortByOptions label in declaration order; index n maps to
 * values()[n], and both the shown text and the native value are that label string.
 */
package ingen.oasis.core.reportTile.awi.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.reportTile.awi.enums.QuoteSortByOptions;

public class QuoteSortByOptionsComboBox extends DefaultMultiSelectModel implements IComboModel
{

    @Override
    public int getItemCount()
    {
        return QuoteSortByOptions.values().length;
    }

    @Override
    public String getItemStringValue(int n)
    {
        return QuoteSortByOptions.values()[n].getPageName();
    }

    @Override
    public Object getNativeValue(int n)
    {
        return QuoteSortByOptions.values()[n].getPageName();
    }
}
