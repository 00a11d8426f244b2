/*
 * Combo model listing the contacts of the distributor named in a scan-sample form. bind looks that
 * distributor up by the name held in the control data, loads its contacts, and registers a blank
 * choice followed by each contact's full name. Index 0 is the blank entry, so item lookups
 * subtract one: row 3 maps to contacts[2].
 */
package ingen.oasis.samples.awi.samplemobile.models;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.samples.awi.samplemobile.ScanSampleControlData;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import norian.util.NString;

public class Contact_model extends DefaultMultiSelectModel implements IComboModel
    {

    public Contact_model()
        {
        }

    /**
     * Stays null until bind finds the distributor, and getItemCount reports 0 until then.
     */
    CHSC_CONTACTS[] contacts;


    @Override
    public int getItemCount()
        {
        // The extra one counts the leading blank entry.
        if (contacts != null)
            return contacts.length+1;
        else
            return 0;
        }

    @Override
    public String getItemStringValue(int n)
        {
        if (n == 0)
            return null;
        else
            return contacts[n-1].getFullName();
        }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception
        {
        if (cd instanceof ScanSampleControlData)
            {
            ScanSampleControlData controlData = (ScanSampleControlData)cd;

            String custID = controlData.getDistributorName();
            // A blank or unknown distributor name leaves the contact list and available entries
            // untouched.
            if (!NString.blank(custID))
                {
                CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(controlData.getContext(), custID);
                if (dist != null)
                    {
                    contacts = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(controlData.getContext(), dist.getDistributorID(), false);
                    addAvailable("");
                    for (CHSC_CONTACTS d : contacts)
                        addAvailable(d.getFullName());
                    }
                }
            }
        }

    @Override
    public void setModelData(String strData)
        {

        }

    /**
     * The stored value is the contact ID, while the display text is the full name.
     */
    @Override
    public Object getNativeValue(int n)
        {
        if (n == 0)
            return null;
        else
            return contacts[n-1].getContactID();
        }

    /**
     * Returns the position of the first contact whose full name equals str exactly, counted in the
     * contacts array itself, with no blank entry in front, or -1 when none matches.
     */
    public int getValuesIndex(String str)
        {
        int row = -1;
        for (int i = 0; i < contacts.length; i++)
            {
            CHSC_CONTACTS con = contacts[i];
            if (con.getFullName().equals(str))
                {
                row = i;
                break;
                }
            }
        return row;
        }

    }
