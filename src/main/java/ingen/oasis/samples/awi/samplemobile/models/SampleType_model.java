/*
 * Combo model with a fixed list of three sample types; bind registers each as available, and the
 * accessors index the array directly, using the display text as the native value too.
 */
package ingen.oasis.samples.awi.samplemobile.models;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

public class SampleType_model extends DefaultMultiSelectModel implements IComboModel
    {

    UserContext context;

    String [] types =
        {
        "Agency",
        "Project",
        "Catalog",
        };

    public SampleType_model()
        {
        }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception
        {
        super.bind(cd, nRow);
        context = cd.getContext();
        for (String cond : types)
            addAvailable(cond);
        }

    public String[] getAll()
        {
        // Returns the model's own array, so a caller that changes it changes the listed types.
        return types;
        }

    @Override
    public int getItemCount()
        {
        return types.length;
        }

    @Override
    public String getItemStringValue(int n)
        {
        return types[n];
        }

    @Override
    public Object getNativeValue(int n)
        {
        return types[n];
        }

    }
