/*
 * Stores the contact of a phone call as a recipient row on its conversation message, and rebuilds
 * an IPhoneCallContact from that row. create expects the phone call to already carry the parent,
 * database and message ids that PhoneCallFactory.create assigns. It then fills a new recipient row
 * and saves it. get reads the first recipient row back. A row with a blank contact database id
 * becomes an anonymous contact, and any other row is resolved through CHSC_CONTACTS. getCompanyID
 * and getCompanyType share one precedence, so a contact's company id and company type always come
 * from the same field.
 */
package ingen.oasis.conversations.model.phonecall;

import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT_Factory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class PhoneCallContactFactory {
    public static final String PHONE_CONTACT_KEY = "phone_call_contact";
    private static PhoneCallContactFactory fact;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static PhoneCallContactFactory getInstance() {
        if (fact == null) {
            fact = new PhoneCallContactFactory();
        }
        return fact;
    }

    /**
     * Returns the phone call's own contact object rather than re-reading the saved row. When the
     * message row cannot be found, nothing is saved and null is returned.
     */
    public IPhoneCallContact create(UserContext context, IPhoneCall phoneCall) throws Exception {
        CONVERSATION_MESSAGE messageDbo = CONVERSATION_MESSAGE_Factory.getInstance().getMessage(context, phoneCall.getDbId(), phoneCall.getParentId(), phoneCall.getId());

        if (messageDbo != null) {
            // The recipient constructor takes the parent id before the database id, which is the
            // reverse of the order getMessage uses above.
            CONVERSATION_MESSAGE_RECIPIENT contact = new CONVERSATION_MESSAGE_RECIPIENT(context, phoneCall.getParentId(), phoneCall.getDbId(), phoneCall.getId());
            // The row is filled before it is saved, so the stored row already holds either the
            // contact link or the anonymous fields.
            setContactDboDetails(context, contact, phoneCall.getContact());
            contact.save(context.getAnyConnection());
            return phoneCall.getContact();
        }

        return null;
    }

    /**
     * Only the first recipient row of the message is used. The result is null when the message has
     * no recipient rows, and also when a linked contact record no longer exists.
     */
    public IPhoneCallContact get(UserContext context, IPhoneCall phoneCall) throws SQLException {
        ArrayList<CONVERSATION_MESSAGE_RECIPIENT> contactDbos = CONVERSATION_MESSAGE_RECIPIENT_Factory.getInstance().getAllForMessage(context, phoneCall.getDbId(), phoneCall.getParentId(), phoneCall.getId());

        if (!contactDbos.isEmpty()) {
            CONVERSATION_MESSAGE_RECIPIENT contactDbo = contactDbos.get(0);
            IPhoneCallContact contact = getContact(context, contactDbo);

            return contact;
        }
        return null;
    }

    private IPhoneCallContact getContact(UserContext context, CONVERSATION_MESSAGE_RECIPIENT contactDbo) throws SQLException {
        // A blank contact database id marks a recipient that was stored with anonymous fields
        // instead of a link to a contact record.
        if (NString.isBlank(contactDbo.getContactDBID())) {
            return getAnonymousContact(contactDbo);
        }

        return getContactByContactDbo(context, contactDbo);
    }

    /**
     * Passes a null contact to the company helpers, so the company id and company type are taken
     * from the recipient row itself.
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
     * Attaches the contact record's database id and contact id, so setContactDboDetails can look
     * up the same record again when the contact is saved.
     */
    private IPhoneCallContact getContactByContactDbo(UserContext context, CONVERSATION_MESSAGE_RECIPIENT conversationContactDbo) throws SQLException {
        CHSC_CONTACTS contactDbo = CHSC_CONTACTS_Factory.getInstance().getContact(context, conversationContactDbo.getContactDBID(), conversationContactDbo.getContactID());

        if (contactDbo == null) return null;

        return (new Contact(contactDbo.getFullName(),
                contactDbo.getEMail(),
                contactDbo.getPhoneNumber(),
                contactDbo.getCompanyName(context),
                getCompanyID(contactDbo, null),
                getCompanyType(contactDbo, null)))
                .withIds(contactDbo.getDBID(), contactDbo.getContactID());
    }

    /**
     * A non-anonymous contact is looked up by its ids, and the row is left unchanged if no record
     * is found. An anonymous contact has its name, phone, email and company copied onto the row.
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
     * Builds the JSON form straight from a contact record, with no recipient row involved.
     */
    public ContactJson get(UserContext context, CHSC_CONTACTS contactDbo) {
        return (new ContactJson(contactDbo.getFullName(),
                contactDbo.getEMail(),
                contactDbo.getPhoneNumber(),
                contactDbo.getCompanyName(context),
                getCompanyID(contactDbo, null),
                getCompanyType(contactDbo, null)))
                .withIds(contactDbo.getContactID(), contactDbo.getDBID());
    }

    /**
     * Distributor takes precedence over manufacturer, and a given contact takes precedence over
     * the recipient, which is then ignored. For example, a contact with distributor "D1" and
     * manufacturer "M1" gives "D1", and one with only "M1" gives "M1". If both arguments are null,
     * or the chosen one has both ids blank, the result is "".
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
     * Uses the same branching as getCompanyID, so the type always matches the returned id: a
     * distributor id gives "Customer", a manufacturer id gives "Manufacturer", and otherwise the
     * result is "".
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
