/*
 * Wraps one CONVERSATION_MESSAGE together with its recipient list and provides the operations the
 * conversation code needs on it. A message is either built fresh from a Conversation, with one
 * recipient per active participant, or wrapped from a stored row, in which case its recipients are
 * loaded from the database the first time they are used. The add, get and remove recipient methods
 * all work on that one list. save() writes the message and then replaces all of its stored
 * recipient rows in a single transaction. The remaining methods turn the stored text, sender and
 * recipients into display strings and answer questions about the current user.
 */
package ingen.oasis.conversations;

import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT_Factory;
import ingen.oasis.conversations.data.CONVERSATION_PARTICIPANT;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

import norian.io.RWFile;
import norian.sql.Quote;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class Message {
    UserContext context;
    CONVERSATION_MESSAGE msg;
    /**
     * A null value means the recipients are not loaded yet. After getRecipients() or the first
     * constructor has filled it, save() rewrites the stored recipients from it.
     */
    ArrayList <CONVERSATION_MESSAGE_RECIPIENT> alRecipients;

    /**
     * Builds a new, unsaved message. It copies the conversation's subject and adds a recipient for
     * each participant whose isInConversation() is true, so participants who have left are not
     * addressed.
     */
    public Message(Conversation conv) throws SQLException {
        this.context = conv.getContext();
        msg = new CONVERSATION_MESSAGE(context, conv.getHeader());
        this.msg.setSubject(conv.getSubject());
        alRecipients = new ArrayList<>();
        
        for( CONVERSATION_PARTICIPANT p : conv.getParticipants() ){
            if( p.isInConversation() ){
                CONVERSATION_MESSAGE_RECIPIENT r = new CONVERSATION_MESSAGE_RECIPIENT(context, msg );
                r.setParticipant( p );
                alRecipients.add(r);
            }
        }
    }
    
   /**
    * Returns the existing recipient for this user ID if there is one, so adding the same user
    * twice keeps a single entry. A blank ID never matches, so each call with one appends a new
    * recipient.
    */
   public CONVERSATION_MESSAGE_RECIPIENT addRecipientByUserID( String strUserID ) 
            throws Exception {
        CONVERSATION_MESSAGE_RECIPIENT r = getRecipientByUserID(strUserID);
        if( r == null ){
            r = new CONVERSATION_MESSAGE_RECIPIENT(context, msg);
            r.setUserID( strUserID );
            alRecipients.add( r );
        }
        return r;     
    }
    
    public CONVERSATION_MESSAGE_RECIPIENT addRecipientByContact( CHSC_CONTACTS cnt ) 
            throws Exception {
        // A recipient matches only when both the contact DBID and the contact ID are equal. If the
        // contact's DBID is blank or its ID is 0, the lookup returns null and a duplicate entry is
        // added.
        CONVERSATION_MESSAGE_RECIPIENT r = getRecipientByContact(cnt.getDBID(), cnt.getContactID());
        if( r == null ){
            r = new CONVERSATION_MESSAGE_RECIPIENT(context, msg);
            r.setDistributorID( cnt.getDistributorID() );
            r.setContactDBID( cnt.getDBID() );
            r.setContactID( cnt.getContactID() );

            alRecipients.add( r );
        }
        return r;     
    }

    /**
     * Matches on distributor ID alone. A blank ID adds nothing and returns null, which callers
     * must handle.
     */
    public CONVERSATION_MESSAGE_RECIPIENT addRecipientByDistributorID( String strDistributorID ) 
            throws Exception {
        CONVERSATION_MESSAGE_RECIPIENT r = null;
        
        if( !NString.isBlank(strDistributorID) ){
            // Going through getRecipients() rather than the field loads the stored recipients
            // first for a wrapped message, so the duplicate check sees them.
            for( CONVERSATION_MESSAGE_RECIPIENT rT : getRecipients() ){
            if( NString.equals(strDistributorID, rT.getDistributorID()) ){
                    r = rT;
                    break;
                }
            }

            if( r == null ){
                r = new CONVERSATION_MESSAGE_RECIPIENT(context, msg);
                r.setDistributorID( strDistributorID );
                alRecipients.add(r);
            }
        }
        return r;     
    }
    
    /**
     * This constructor leaves the recipient list null, so getRecipients() loads it from the
     * database on first use.
     */
    public Message(Conversation conv, CONVERSATION_MESSAGE msg) throws SQLException {
        this.context = conv.getContext();
        this.msg = msg;
        // Messages posted through the APIs carry no subject of their own: they go out under the
        // conversation's.
        if( NString.isBlank(msg.getSubject()) ) msg.setSubject(conv.getSubject());
    }

    public Message(int messageID, String dbid, String messagePlainText, String userID) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the live list rather than a copy. Removing entries from it changes what save()
     * writes.
     */
    public ArrayList<CONVERSATION_MESSAGE_RECIPIENT> getRecipients() throws SQLException{
        if( alRecipients == null ){
            alRecipients = CONVERSATION_MESSAGE_RECIPIENT_Factory.getInstance().getAllForMessage(
                    context, 
                    msg.getDBID(), 
                    msg.getConversationID(), 
                    msg.getMessageID() );
        }
        
        return alRecipients;
    }

    public void setSubject(String str) {
        msg.setSubject(str);
    }

    public String  getSubject() {
        return msg.getSubject();
    }

    public int getRecipientCount() throws SQLException {
        return getRecipients().size();
    }

    public String getUseEmailAccountForUserID() {
        return msg.getUseEmailAccountForUserID();
    }

    public void setUseEmailAccountForUserID(String str) {
        msg.setUseEmailAccountForUserID(str);
    }

    public void removeRecipientByUserID( String strUserID ) throws Exception {
        CONVERSATION_MESSAGE_RECIPIENT cmrRemove = getRecipientByUserID(strUserID);
        // When no recipient matches, remove(null) finds no entry and leaves the list as it is.
        getRecipients().remove( cmrRemove );
    }
    
    public CONVERSATION_MESSAGE_RECIPIENT getRecipientByUserID( String strUserID ) 
            throws Exception{
        
        CONVERSATION_MESSAGE_RECIPIENT cmrSel = null;
        
        if( !NString.isBlank(strUserID) ){
            for( CONVERSATION_MESSAGE_RECIPIENT cmr : getRecipients() ){
                if( NString.equals(strUserID, cmr.getUserID()) ){
                    cmrSel = cmr;
                    break;
                }
            }
        }
        return cmrSel;
    }

    public void removeRecipientByContact( 
                                            String strContactDBID, 
                                            int nContactID ) throws Exception {
        CONVERSATION_MESSAGE_RECIPIENT cmrRemove = getRecipientByContact(strContactDBID, nContactID);
        getRecipients().remove( cmrRemove );
    }
    
    public CONVERSATION_MESSAGE_RECIPIENT getRecipientByContact(
                                            String strContactDBID, 
                                            int nContactID ) throws Exception {
        
        CONVERSATION_MESSAGE_RECIPIENT cmrSel = null;
        
        // Both parts of the contact key are required. A blank DBID or an ID of 0 makes the method
        // return null without searching.
        if( !NString.isBlank(strContactDBID) && nContactID != 0){
            for( CONVERSATION_MESSAGE_RECIPIENT cmr : getRecipients() ){
                if( NString.equals(strContactDBID, cmr.getContactDBID()) &&
                    cmr.getContactID() == nContactID ){
                    cmrSel = cmr;
                    break;
                }
            }
        }
        return cmrSel;
    }

    public void setMessageText(String strMessageText) {
        msg.setMessageText(strMessageText);
    }

    /**
     * The HTML text; messages posted through the APIs keep only the plain text, which is used then.
     */
    public String getMessageText() {
        return NString.isBlank(msg.getMessageText()) ? msg.getMessagePlainText() : msg.getMessageText();
    }

    /**
     * Wraps the cleaned text at 40 characters and counts the resulting lines. Null text counts as
     * 0 lines.
     */
    public int getEOLNCount() {
        int n = 0;
        String str = getCleanMessageText();
        if( str != null ) {
           String [] strs = StringExtras.wordWrap(str, 40);
           n = strs.length;
        }
        return n;
    }

    public String getSender() throws SQLException {
        String str = "unknown";
        // A user sender takes precedence over a contact sender. The result stays "unknown" when
        // neither is set or the contact record cannot be found.
        if( !NString.isBlank(msg.getUserID() ) ){
            str = CHSC_USERS.getUserFullName(context, msg.getUserID()); // NEED CACHE
        } else if( !NString.isBlank(msg.getContactDBID()) ){
            CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact( 
                    context, 
                    msg.getContactDBID(), 
                    msg.getContactID() ); // NEED CACHE
            if( cnt != null ){
                str = cnt.getFullName();
            }
        }
        return str;
    }

    public Date getCreateDate() {
        return msg.getCreateDate();
    }

    public String getConversationType() {
        return msg.getConversationType();
    }

    /**
     * Each recipient's name comes from its user record, its contact record or its anonymous name,
     * in that order of preference. Blank names are skipped. For example, recipients named Ann and
     * Bob give "Ann, Bob", and no usable names give "" rather than null.
     */
    public String getRecipientListString() throws SQLException {
        String str = null;
        for( CONVERSATION_MESSAGE_RECIPIENT r : getRecipients() ){
            String strName = null;
            if( !NString.isBlank(r.getUserID()) ){
                strName = CHSC_USERS.getUserFullName(context, r.getUserID());
            } else if( !NString.isBlank(r.getContactDBID()) ){
                CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(
                                        context,
                                        r.getContactDBID(),
                                        r.getContactID() );
                if( cnt != null ){
                    strName = cnt.getFullName();
                }
                
                
            } else {
                strName = r.getAnonymousFullName();
            }
           
            if( !NString.isBlank(strName) ){
                if( str == null ){
                    str = strName;
                } else {
                    str += ", " + strName; 
                }
            }
        }
        if( str == null ) str = "";
        return str;
    }

    public void setMessageFile(String strFile, File file) throws IOException {
        msg.setMessageFileName(strFile);
        // Loads the entire file into memory and stores it on the message as bytes.
        msg.setMessageFile( RWFile.readBytes(file) );
    }

    public boolean hasFile() {
        return msg != null && 
                msg.getMessageFile() != null &&
                msg.getMessageFile().length > 0;
    }

    public byte[] getFileBytes() {
        return msg.getMessageFile();
    }

    public String getFileName() {
        return msg.getMessageFileName();
    }

    /**
     * Saves the message and its recipients in one transaction. Exceptions are logged and
     * rethrown as SQLException.
     */
    public void save() throws SQLException {
        try(UserContext newContext = context.startTransaction() ){
            final Connection conn = newContext.getAnyConnection();
            final Quote q = Quote.getInstance( conn );
            
            // Only an unsaved message takes its sender and create date from the transaction
            // context, so saving again keeps the original author and time.
            if( msg.isNew() ){
                msg.setUserID( newContext.getUserID() );
                msg.setContactDBID( newContext.getContactDBID() );
                msg.setContactID( newContext.getContactID() );
                msg.setCreateDate( newContext.getDBTime() );
            }
            // The message is saved before its recipients, so the delete and the inserts below use
            // the IDs the message has after saving.
            msg.save( conn );

            // When the recipients were never loaded or built, the stored recipient rows are left
            // untouched.
            if( alRecipients != null ){
                try(Statement stmt = conn.createStatement() ){
                    // Deletes every stored recipient of this message so that the inserts below
                    // replace the whole set, including any recipients removed from the list.
                    stmt.execute( "DELETE FROM CONVERSATION_MESSAGE_RECIPIENT "+
                                " WHERE DBID = " + q.quote( msg.getDBID() ) +
                                " AND ConversationID = " + msg.getConversationID() +
                                " AND MessageID = " + msg.getMessageID() );
                }
                
                // Sequence numbers are reassigned in list order on every save. For example, three
                // recipients get 1, 2 and 3, whatever numbers they had before.
                int nSequence = 1;
                for( CONVERSATION_MESSAGE_RECIPIENT r : alRecipients ){
                    r.setSequenceID( nSequence++ );
                    r.insert(conn);
                }
            }
        } catch( Exception ex ){
            Debug.getInstance().log(ex);
            // SQLExceptions pass through unchanged, and any other failure is wrapped in one so
            // callers handle a single exception type.
            if( ex instanceof SQLException ) throw (SQLException) ex;
            throw new SQLException(ex);
        }   
    }

    public String getCleanMessageText() {
        String str = getMessageText();
        if( str == null ) return null;
        
        int n;
        
        // Cuts the text at the reply-link footer, trying the longer wording first. A footer at
        // position 0 is not cut because the check is n > 0. Null message text gives null.
        n = str.indexOf( "DO NOT REPLY! Click on the link to join the conversation" );
        if( n < 0 )
            n = str.indexOf( "Click on the link to join the conversation" );
            
        if( n > 0 ){
            str = str.substring( 0, n );
            str = NString.trimWhite(str);
        }
        
        // Removes HTML tags after the footer is cut, so that the footer search can run on the raw
        // text.
        str = Internet.killTags(str);
        
        StringBuilder sb = new StringBuilder();
        
        for( int nIndex = 0 ; nIndex < str.length() ; nIndex++ ){
            char ch = str.charAt( nIndex );
            // Each double quote becomes one space, so the text keeps its length. For example, say
            // "hi" becomes say  hi  with spaces where the quotes stood.
            if( ch == '"' ){
                sb.append( " " );
            } else {
                sb.append( ch );
            }
        }
        
        return sb.toString();
    }

    /**
     * Checks the logged-in user first and only then the contact. It returns false when the context
     * has neither.
     */
    public boolean didSend() {
        boolean b = false;
        if( context.getUser() != null) {
            b = didSend( context.getUser() );
        } else if( context.getContact() != null ){
            b = didSend( context.getContact() );
        }
        return b;
    }

    public boolean didSend( CHSC_USERS user ) {
        return NString.equals( user.getUserID(), msg.getUserID() );
    }

    public boolean didSend( CHSC_CONTACTS cnt ) {
        // A contact is the sender only when both its contact ID and its DBID match the message's.
        return cnt.getContactID() == msg.getContactID() &&
                NString.equals( cnt.getDBID(), msg.getContactDBID() );
    }

    /**
     * Finds the recipient entry for the current user or contact. If that entry is not yet marked
     * as sent, it marks it as seen inside OASIS. Returns true only when this call changed the
     * entry, and false when no entry was found or it was already marked.
     */
    public boolean  markShown() throws Exception {
        boolean b = false;
        CONVERSATION_MESSAGE_RECIPIENT cmr = null;
        if( context.getUser() != null) {
            cmr = getRecipientByUserID( context.getUserID() );
        } else if( context.getContact() != null ){
            cmr = getRecipientByContact( 
                                    context.getContactDBID(), 
                                    context.getContactID() );
        }
        
        if( cmr != null ){
            if( cmr.isNotSent() ){
                cmr.setWasInternalOASIS( context.getDBContext() );
                b = true;
            }
        }
        return b;
    }

    public void setMessagePlainText( String str ) {
        msg.setMessagePlainText(str);
    }
        
}
