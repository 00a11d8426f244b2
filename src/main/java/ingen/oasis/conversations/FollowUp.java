/*
 * Finds or starts the follow-up conversation for a business record. Each constructor asks
 * CONVERSATION_HEADER_Factory for follow-up headers matching a transaction key (type, DBID, ID,
 * sub-ID) and adopts the first one found as the inherited header. When nothing matches, it creates
 * a new FOLLOW_UP conversation and links the transaction to it. The new conversation exists only
 * in memory until the caller saves it.
 */
package ingen.oasis.conversations;

import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.conversations.data.CONVERSATION_HEADER;
import ingen.oasis.conversations.data.CONVERSATION_HEADER_Factory;

import istad.chs.UserContext;
import istad.chs.dba.HeaderRecord;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.sql.DBObject;

import java.util.List;

/**
 * Users should save the conversation after creating a FollowUp.
 */
public class FollowUp extends Conversation {

    
    public FollowUp(UserContext context, DBObject dbo) throws Exception{
        super(context);

        // Stays null when dbo is neither a bid package nor a HeaderRecord, so such objects always
        // get a new conversation.
        List<CONVERSATION_HEADER> al = null;
        
        if( dbo instanceof CHSC_PROJECTBIDPACKAGE ){    
            CHSC_PROJECTBIDPACKAGE p = (CHSC_PROJECTBIDPACKAGE)dbo;
            // 12 is the transaction type used for bid packages
            al = CONVERSATION_HEADER_Factory.getInstance().getFollowUpsByTransaction(
                    context, 
                    12,
                    p.getDBID(), 
                    p.getProjectID(),
                    p.getPackageID());      
            
        } else if( dbo instanceof HeaderRecord )  {
            HeaderRecord h = (HeaderRecord)dbo;
            // Generic header records carry their own transaction type and ID, and pass 0 as the
            // sub-ID because they have no sub-key.
            al = CONVERSATION_HEADER_Factory.getInstance().getFollowUpsByTransaction(
                    context, 
                    h.getMyType(),
                    h.getDBID(), 
                    h.getMyID(), 
                    0 );
        }
        
        // Several matches are possible; only the first in the factory's order is used.
        if( al != null &&  !al.isEmpty() )
            this.hdr = al.get(0);
        
        // hdr is still null here only when no existing follow-up was found.
        if( hdr == null ){
            newConversation(ConversationType.FOLLOW_UP);
            addTransaction( dbo );
        }
    }
    
        public FollowUp(UserContext context,int nType, String strDBID, int nID, int nSubID ) throws Exception{
        super(context);
       
        List<CONVERSATION_HEADER> al = CONVERSATION_HEADER_Factory.getInstance().getFollowUpsByTransaction(
                    context, 
                    nType,
                    strDBID, 
                    nID,
                    nSubID);

        if( al != null &&  !al.isEmpty() )
            this.hdr = al.get(0);
        
        if( hdr == null ){
            newConversation(ConversationType.FOLLOW_UP);
            // Only this key-based constructor gives a new follow-up a default subject; the
            // DBObject constructor leaves it unset.
            setSubject("Follow Up");
            addTransaction(nType, strDBID, nID, nSubID);
        }
    }
}
