/*
 * Serves one stored conversation message over HTTP, addressed by the DBID, ConversationID and
 * MessageID query parameters. After an access check, it loads the message in a short transaction.
 * It then sends either the attached file or the message text as HTML, chosen by the Content
 * parameter. If no message is sent, a fixed HTML notice goes out instead.
 */
package ingen.oasis.conversations.awi.xactn.controls;

import ingen.oasis.conversations.data.CONVERSATION_MESSAGE;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_Factory;
import ingen.oasis.core.awi.nww.DefaultPage;

import istad.chs.UserContext;

import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.PageContext;

public class ViewEmailHTML extends DefaultPage {
    
    @Override
    protected void buildPage(PageContext pc) throws Exception {
        boolean bDidSend = false;
        // The access check uses the arguments 1 and -1; failing it skips straight to the notice
        // below.
        if (getUserContext().hasAccess(1,-1)) {
        
            // DBID and Content are URL-decoded and trimmed before use, so stray spaces around them
            // do not break the lookup or the Attachment match.
            String strDBID = NString.trim(Internet.url_decode(pc.getQueryStringParsed().getValue("DBID")));
            int nConversationID = norian.math.Integer.parse(pc.getQueryStringParsed().getValue("ConversationID"));
            int nMessageID = norian.math.Integer.parse(pc.getQueryStringParsed().getValue("MessageID"));
            String strContent = NString.trim(Internet.url_decode(pc.getQueryStringParsed().getValue("Content")));
            
            // Both IDs must be positive; zero or negative values skip the lookup and fall through
            // to the notice.
            if (nConversationID>0 && nMessageID>0) {
                // The transaction context is closed by try-with-resources once the message has
                // been sent.
                try (UserContext context = getUserContext().startTransaction()) {
                    CONVERSATION_MESSAGE msg = CONVERSATION_MESSAGE_Factory.getInstance().getMessage(context,strDBID,nConversationID,nMessageID);
                    if (msg!=null) {
                        // Only the exact text Attachment selects the file; any other or absent
                        // Content sends the message text.
                        if (NString.equals(strContent,"Attachment")) {
                            pc.sendWithFileName(msg.getMessageFile(),msg.getMessageFileName());
                        } else {
                            pc.send(msg.getMessageText().getBytes());
                            pc.setContentType("text/html");
                        }
                        // Set only once something was sent, so the notice is not sent as well.
                        bDidSend = true;
                    }
                }
            }
        }
        if (!bDidSend) {
            String strMessage = "<html><body><p>Could not find or no access to conversation</p></body></html>";
            pc.send(strMessage.getBytes());
        }
    }
}
