/*
 * Combo model listing the parties a sample has been shown to, taken from the scan-sample control
 * data. Each entry reads "contact @ distributor" or just the distributor name, built by
 * getDisplayValue through lookups on the control data's context. bind offers a blank entry, then
 * each shown-to party except the one the sample is currently dropped with. Item accessors treat
 * index 0 as the blank entry and return the whole SMPL_ITEM_SHOWNTO record as the native value.
 */
package ingen.oasis.samples.awi.samplemobile.models;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.samples.awi.samplemobile.ScanSampleControlData;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_SHOWNTO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;

public class ShownTo_model extends DefaultMultiSelectModel implements IComboModel
    {

    SMPL_ITEM_SHOWNTO [] shown;
    /**
     * Kept from bind because display building and the drop check need its context later.
     */
    IControlData cd;

    public ShownTo_model()
        {
        }

    @Override
    public int getItemCount()
        {
        // The extra one counts the leading blank entry.
        if (shown != null)
            return shown.length+1;
        else
            return 0;
        }

    @Override
    public String getItemStringValue(int n)
        {
        if (n == 0)
            return null;
        else
            return getDisplayValue(cd, shown[n-1]);
        }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception
        {
        this.cd = cd;
        if (cd instanceof ScanSampleControlData)
            {
            ScanSampleControlData controlData = (ScanSampleControlData)cd;

            // Item accessors cover every shown-to record, while the available list below may leave
            // out the party the sample is dropped with.
            shown = controlData.getShownToFull();
            addAvailable("");
            for (SMPL_ITEM_SHOWNTO d : shown)
                if (isntPickedUp(getDisplayValue(cd, d), controlData.getSample()))
                    addAvailable(getDisplayValue(cd, d));
            }
        }

    /**
     * When the contact exists, the result is "full name @ distributor name" and needs the
     * contact's distributor to be found; when it does not, the record's own distributor name is
     * used. A missing distributor or an SQL error gives null.
     */
    public String getDisplayValue(IControlData cd, SMPL_ITEM_SHOWNTO d)
        {
        String str = null;
        try
            {
            CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(cd.getContext(), d.getContactDBID(), d.getContactID());
            if (cnt != null)
                {
                if (!NString.blank(cnt.getDistributorID()))
                    {
                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(cd.getContext(), cnt.getDistributorID());
                    if (dist != null)
                        str = cnt.getFullName() + " @ " + dist.getDistributorName();
                    }
                }
            else
                {
                CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(cd.getContext(), d.getDistributorID());
                if (dist != null)
                    str = dist.getDistributorName();
                }
            }
        catch (SQLException ex)
            {
            Debug.getInstance().log(ex);
            }

        return str;
        }

    /**
     * Returns true when the sample has no dropped distributor, when that distributor is not found,
     * when a lookup fails, or when the dropped party's text differs from str. It returns false for
     * a null sample or an exact match.
     */
    public boolean isntPickedUp(String str, SMPL_ITEM sample)
        {
        if (sample != null)
            if (!NString.blank(sample.getDroppedDistributorID()))
                try
                    {
                    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(cd.getContext(), sample.getDroppedDistributorID());
                    if (dist == null)
                        return true;
                    String strShown = null;
                    // A contact ID of -1 means the sample was dropped with a distributor only; if
                    // the contact is set but not found, strShown stays null and the result is
                    // true.
                    if (sample.getDroppedContactID() != -1)
                        {
                        CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(cd.getContext(), sample.getDroppedContactDBID(), sample.getDroppedContactID());
                        if (contact != null)
                            strShown = contact.getFullName () + " @ " + dist.getDistributorName();
                        }
                    else
                        strShown = dist.getDistributorName();
                    // strShown uses the same format as getDisplayValue so the two strings compare
                    // equal for the same party.
                    if (strShown == null || !strShown.equals(str))
                        return true;
                    else
                        return false;
                    }
                catch (SQLException ex)
                    {
                    Debug.getInstance().log(ex);
                    return true;
                    }
            else
                return true;
        else
        return false;
        }

    @Override
    public void setModelData(String strData)
        {

        }

    /**
     * Returns the position in the shown array of the first record whose display text equals str,
     * with no offset for the blank entry, or -1 when none matches.
     */
    public int getValuesIndex(String str)
        {
        int row = -1;
        for (int i = 0; i < shown.length; i++)
            {
            SMPL_ITEM_SHOWNTO con = shown[i];
            if (getDisplayValue(cd, con).equals(str))
                {
                row = i;
                break;
                }
            }
        return row;
        }

    @Override
    public Object getNativeValue(int n)
        {
        // Row 0 is the blank entry; other rows return the shown-to record itself, not a display
        // string.
        if (n == 0)
            return null;
        else
            return shown[n-1];
        }
    }
