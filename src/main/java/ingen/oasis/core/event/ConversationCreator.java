/*
 * Sends one email conversation to a single anonymous participant, either as plain text or with one
 * attached file. Each call works inside its own transaction context started from the stored user
 * context.
 */
package ingen.oasis.core.event;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;

import istad.chs.UserContext;

import java.io.File;

public class ConversationCreator {
    /**
     * Base context. Each send starts a new transaction from it instead of using it directly.
     */
    UserContext context;

    public ConversationCreator(UserContext context) {
        this.context = context;
    }

    public void sendTo(String strToEmailAddress, String strSubject, String strMessage) throws Exception {
        // The local variable shadows the field, so the conversation is built on the transaction
        // context. Try-with-resources closes that context when the block ends, even when setup or
        // send throws, and the exception still reaches the caller.
        try (UserContext context = this.context.startTransaction()) {
            Conversation conversation = new Conversation(context);
            conversation.setTryToSendImmediately(false);
            conversation.newConversation(ConversationType.EMAIL);
            conversation.setAddMe(false);
            conversation.addAnonymousParticipant("Anonymous", null, strToEmailAddress, "From Event Processor");
            conversation.setSubject(strSubject);
            conversation.send(strMessage);
        }
    }

    public void sendToWithFile(String strToEmailAddress, String strSubject, String strMessage, String strFileName, File file) throws Exception {
        try (UserContext context = this.context.startTransaction()) {
            Conversation conversation = new Conversation(context);
            conversation.setTryToSendImmediately(false);
            conversation.newConversation(ConversationType.EMAIL);
            conversation.setAddMe(false);
            conversation.addAnonymousParticipant("Anonymous", null, strToEmailAddress, "From Event Processor");
            conversation.setSubject(strSubject);
            conversation.send(strMessage, strFileName, file);
        }
    }
}
