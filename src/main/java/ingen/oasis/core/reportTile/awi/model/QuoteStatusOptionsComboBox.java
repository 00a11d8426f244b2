/*
 * Combo box model listing each QuoteStatusOptions label in declaration order, starting with "All";
 * both the shown text and the native value are the label string, not the enum constant.
 */
package ingen.oasis.core.reportTile.awi.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.reportTile.awi.enums.QuoteStatusOptions;

public class QuoteStatusOptionsComboBox extends DefaultMultiSelectModel implements IComboModel
{

    @Override
    public int getItemCount()
    {
        return QuoteStatusOptions.values().length;
    }

    @Override
    public String getItemStringValue(int n)
    {
        return QuoteStatusOptions.values()[n].getPageName();
    }

    @Override
    public Object getNativeValue(int n)
    {
        return QuoteStatusOptions.values()[n].getPageName();
    }
}
