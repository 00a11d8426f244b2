/*
 * Combo model offering only the scan actions that fit the current sample's status. bind checks
 * each fixed action against the sample held in the ScanSampleControlData and keeps the allowed
 * ones in alStates. That list also backs every item accessor, so indexes here have no blank entry
 * and display text doubles as the native value.
 */
package ingen.oasis.samples.awi.samplemobile.models;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.samples.awi.samplemobile.ScanSampleControlData;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

import java.util.ArrayList;

public class SampleState_model extends DefaultMultiSelectModel implements IComboModel
    {

    UserContext context;

    String [] states =
        {
        "Check In",
        "Check Out",
        "Drop Off",
        "Pick Up",
        "Transfer",
        };

    ArrayList<String> alStates;
    ScanSampleControlData data;

    public SampleState_model()
        {
        }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception
        {
        // Recreated on every bind so a rebind does not keep actions from an earlier sample.
        alStates = new ArrayList<>();
        super.bind(cd, nRow);
        // bind accepts only ScanSampleControlData; any other control data throws
        // ClassCastException here.
        data = (ScanSampleControlData)cd;
        context = cd.getContext();
        for (String cond : states)
            if (checkState(cond))
                {
                alStates.add(cond);
                addAvailable(cond);
                }
        }

    /**
     * Status 0 allows Check Out and Drop Off; status 2 allows Check In and Pick Up; any other
     * status allows Check In and Drop Off. Transfer depends only on canTakeIt, whatever the
     * status.
     */
    public boolean checkState(String state)
        {
        if (data != null)
            {
            SMPL_ITEM item= data.getSample();
            if (item != null)
                {
                switch (state)
                    {
                    case "Check In":
                        if (item.getStatus() == 0)
                            return false;
                        break;

                    case "Check Out":
                        if (item.getStatus() != 0)
                            return false;
                        break;

                    case "Drop Off":
                        if (item.getStatus() == 2)
                            return false;
                        break;

                    case "Transfer":
                        if (!data.canTakeIt())
                            return false;
                        break;

                    case "Pick Up":
                        if (item.getStatus() != 2)
                            return false;
                        break;

                    default:
                        break;
                    }
                return true;
                }
            }

        // Without control data or a sample every action is refused, leaving the list empty.
        return false;
        }

    /**
     * Returns a copy of the allowed actions in their fixed order.
     */
    public String[] getAll()
        {
        return alStates.toArray(new String[0]);
        }

    @Override
    public int getItemCount()
        {
        return alStates.size();
        }

    @Override
    public String getItemStringValue(int n)
        {
        return alStates.get(n);
        }

    @Override
    public Object getNativeValue(int n)
        {
        return alStates.get(n);
        }

    }
