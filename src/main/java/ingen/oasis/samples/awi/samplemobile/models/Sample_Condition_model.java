/*
 * Combo model with a fixed ten-step condition scale ordered from worst to best; bind registers
 * each label, and display text and native value are the same label.
 */
package ingen.oasis.samples.awi.samplemobile.models;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;

public class Sample_Condition_model extends DefaultMultiSelectModel implements IComboModel
    {

    UserContext context;

    String [] conditions =
        {
        "1 - Damaged",
        "2 - Very-Poor",
        "3 - Poor",
        "4 - Below-Average",
        "5 - Fair",
        "6 - Good",
        "7 - Very-Good",
        "8 - Excellent",
        "9 - Near-Mint",
        "10 - New",
        };

    public Sample_Condition_model()
        {
        }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception
        {
        super.bind(cd, nRow);
        context = cd.getContext();
        for (String cond : conditions)
            addAvailable(cond);
        }

    public String[] getAll()
        {
        return conditions;
        }

    @Override
    public int getItemCount()
        {
        return conditions.length;
        }

    @Override
    public String getItemStringValue(int n)
        {
        return conditions[n];
        }

    @Override
    public Object getNativeValue(int n)
        {
        return conditions[n];
        }

    /**
     * Maps a label back to its 1-based position: "6 - Good" sits at index 5 and yields 6. An
     * unknown label gives -1, and a null condition throws NullPointerException.
     */
    public int getConditionNumber(String condition)
        {
        for (int i = 0; i < conditions.length; i++)
            if (condition.equals(conditions[i]))
                return i+1;

        return -1;
        }
    }
