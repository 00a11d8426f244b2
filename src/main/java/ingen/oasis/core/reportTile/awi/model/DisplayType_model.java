/*
 * Combo box model offering two fixed display types, "Group" and "List", whose shown text and
 * native value are the same string; the values are loaded on bind, before the base class binds the
 * control.
 */
package ingen.oasis.core.reportTile.awi.model;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import java.util.ArrayList;
import java.util.List;

public class DisplayType_model extends DefaultMultiSelectModel implements IComboModel
{
    private List<String> displayTypes;

    /**
     * The list starts empty, so the item count is zero until bind has run.
     */
    public DisplayType_model()
    {
        displayTypes = new ArrayList<>();
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception
    {
        initValues();
        super.bind(cd, nRow);
    }


    private void initValues()
    {
        displayTypes.add("Group");
        displayTypes.add("List");
    }

    @Override
    public int getItemCount()
    {
        return displayTypes.size();
    }

    @Override
    public String getItemStringValue(int n)
    {
        return displayTypes.get(n);
    }

    @Override
    public Object getNativeValue(int n)
    {
        return displayTypes.get(n);
    }

}
