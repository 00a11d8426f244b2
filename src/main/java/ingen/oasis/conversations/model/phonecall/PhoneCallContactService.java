/*
 * Rewrites the stored recipient row of an existing phone call so it matches the call's current
 * contact. edit loads the call's recipient rows and overwrites the first one from the contact. A
 * linked contact is overwritten with its contact record, and an anonymous one with its anonymous
 * fields. edit then saves the row. The conversion helpers and the company id and type rules follow
 * the same logic as PhoneCallContactFactory.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT_Factory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class PhoneCallContactService {

    /**
     * Only updates a row; it never creates one. A call whose message has no recipient row is left
     * as it is, and no error is raised.
     */
    public void edit(UserContext context, IPhoneCall phoneCall) throws SQLException {
        ArrayList<CONVERSATION_MESSAGE_RECIPIENT> contactDbos = CONVERSATION_MESSAGE_RECIPIENT_Factory.getInstance().getAllForMessage(context, phoneCall.getDbId(), phoneCall.getParentId(), phoneCall.getId());

        if (!contactDbos.isEmpty()) {
            // The first row is treated as the call's single contact, the same row that
            // PhoneCallContactFactory.get reads back.
            CONVERSATION_MESSAGE_RECIPIENT contactDbo = contactDbos.get(0);
            // The details must be set before save, or the old contact would be written back
            // unchanged.
            setContactDboDetails(context, contactDbo, phoneCall.getContact());
            contactDbo.save(context.getAnyConnection());
        }
    }


    /**
     * A blank contact database id selects the anonymous path; any other value resolves the linked
     * contact record.
     */
    private IPhoneCallContact getContact(UserContext context, CONVERSATION_MESSAGE_RECIPIENT contactDbo) throws SQLException {
        if (NString.isBlank(contactDbo.getContactDBID())) {
            return getAnonymousContact(contactDbo);
        }

        return getContactByContactDbo(context, contactDbo);
    }

    /**
     * Passing null for the contact makes the company helpers read the distributor or manufacturer
     * id from this recipient row.
     */
    private IPhoneCallContact getAnonymousContact(CONVERSATION_MESSAGE_RECIPIENT contactDbo) {
        return (new Contact(contactDbo.getAnonymousFullName(),
                contactDbo.getAnonymousEmail(),
                contactDbo.getAnonymousPhone(),
                contactDbo.getDistributorID(),
                getCompanyID(null, contactDbo),
                getCompanyType(null, contactDbo)));
    }

    /**
     * Returns null when the linked contact record is not found. Otherwise the result carries the
     * record's database id and contact id.
     */
    private IPhoneCallContact getContactByContactDbo(UserContext context, CONVERSATION_MESSAGE_RECIPIENT conversationContactDbo) throws SQLException {
        CHSC_CONTACTS contactDbo = CHSC_CONTACTS_Factory.getInstance().getContact(context, conversationContactDbo.getContactDBID(), conversationContactDbo.getContactID());

        if (contactDbo == null) return null;

        return (new Contact(contactDbo.getFullName(),
                contactDbo.getEMail(),
                contactDbo.getPhoneNumber(),
                contactDbo.getCompanyName(),
                getCompanyID(contactDbo, null),
                getCompanyType(contactDbo, null)))
                .withIds(contactDbo.getDBID(), contactDbo.getContactID());
    }

    /**
     * If a non-anonymous contact's record is not found, the row keeps its previous link. Anonymous
     * contacts overwrite the name, phone, email and company fields.
     */
    private void setContactDboDetails(UserContext context, CONVERSATION_MESSAGE_RECIPIENT contactDBO, IPhoneCallContact contact) throws SQLException {
        if (!contact.isAnonymous()) {
            CHSC_CONTACTS dbObject = CHSC_CONTACTS_Factory.getInstance().getContact(context, contact.getDbId(), contact.getId());

            if (dbObject != null) {
                contactDBO.setContact(dbObject);
            }
        } else {
            contactDBO.setAnonymous(contact.getName(), contact.getPhoneNumber(), contact.getEmail(), contact.getCompany());
        }
    }

    /**
     * A given contact is checked first, distributor before manufacturer, and the recipient is only
     * checked when the contact is null. If no id is set, the result is "".
     */
    public String getCompanyID(CHSC_CONTACTS contact, CONVERSATION_MESSAGE_RECIPIENT recipient) {
        if (contact != null) {
            if (!NString.blank(contact.getDistributorID())) {
                return contact.getDistributorID();
            } else if (!NString.blank(contact.getManufacturerID())) {
                return contact.getManufacturerID();
            }
        } else if (recipient != null) {
            if (!NString.blank(recipient.getDistributorID())) {
                return recipient.getDistributorID();
            } else if (!NString.blank(recipient.getManufacturerID())) {
                return recipient.getManufacturerID();
            }
        }

        return "";
    }

    /**
     * Mirrors getCompanyID branch for branch: a distributor gives "Customer", a manufacturer gives
     * "Manufacturer", and no id gives "".
     */
    public String getCompanyType(CHSC_CONTACTS contact, CONVERSATION_MESSAGE_RECIPIENT recipient) {
        if (contact != null) {
            if (!NString.blank(contact.getDistributorID())) {
                return "Customer";
            } else if (!NString.blank(contact.getManufacturerID())) {
                return "Manufacturer";
            }
        } else if (recipient != null) {
            if (!NString.blank(recipient.getDistributorID())) {
                return "Customer";
            } else if (!NString.blank(recipient.getManufacturerID())) {
                return "Manufacturer";
            }
        }

        return "";
    }
}
