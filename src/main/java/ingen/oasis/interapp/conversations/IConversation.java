/*
 * Declares what a conversation offers: its identity, type, subject and note, and participants
 * added as contacts, as users or as anonymous name and contact details. It also covers database
 * transactions attached to the conversation and sending a message, either alone or with a subject
 * and a file.
 */
package ingen.oasis.interapp.conversations;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.io.File;
import java.sql.SQLException;

public interface IConversation {
    String getDBID();
    int getConversationID();
    String getConversationType();
    void setSubject(String strSubject);
    String getSubject();
    void setNote(String strNote);
    String getNote();
    void addParticipant(CHSC_CONTACTS contact) throws SQLException;
    void addParticipant(CHSC_USERS user) throws SQLException;
    void addAnonymousParticipant (String strName, String strEmail, String strPhone, String strCompany) throws SQLException;

    void addTransaction(DBObject transaction) throws SQLException;
    boolean isTransactionAttached (DBObject transaction) throws SQLException;

    void send (String strMessage) throws Exception;
    void send (String strSubject, String strMessage, File fileToAttach) throws Exception;
}
