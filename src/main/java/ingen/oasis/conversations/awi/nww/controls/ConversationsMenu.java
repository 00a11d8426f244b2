package ingen.oasis.conversations.awi.nww.controls;

import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.conversation.UserConversations;

import istad.chs.UserContext;

import java.util.List;

import norian.util.Debug;
import norian.web.widgets.Image;
import norian.web.widgets.Menu;
import norian.web.widgets.PageContext;

/**
 * Menu entry that links to the conversations home page. Its icon shows a dot when the user has
 * unread conversations.
 */
public class ConversationsMenu extends Menu {

    private String name;

    public void init(UserContext context) {
        setHREF("?PageID=ConversationsHomeIndex");
        setIcon(context);
        setCSSID("ConversationsMenu");
    }

    public void post(PageContext pageContext) {}

    private void setIcon(UserContext context) {
        StringBuilder conversationGetFile = new StringBuilder("?GetFile=");
        conversationGetFile.append("CONVERSATIONS")
                .append(".svg");

        // Unread state is checked once, when init runs. Nothing in post refreshes the icon.
        Image conversationIcon = new Image(getIconImageFilePath(hasUnreadMessages(context)));
        conversationIcon.setWidth("32");
        this.setImage(conversationIcon);
    }

    private boolean hasUnreadMessages(UserContext context) {
        boolean hasUnreadMessages = false;

        // The lookup runs in its own transaction, closed by the try-with-resources. Any failure is
        // logged and treated as "no unread", so the menu still renders with the plain icon.
        try (UserContext contextT = context.startTransaction()) {
            List<IConversation> userConversations =
                    new UserConversations().getAllUnreadUsersConversations(contextT, -1, -1, contextT.getUserID());

            hasUnreadMessages = userConversations != null && !userConversations.isEmpty();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return hasUnreadMessages;
    }

    /**
     * true gives "?GetFile=CONVERSATIONS-DOT.svg", false gives "?GetFile=CONVERSATIONS.svg".
     */
    private String getIconImageFilePath(boolean hasUnreadMessages) {
        StringBuilder iconFilePath = new StringBuilder("?GetFile=");

        if (hasUnreadMessages) {
            iconFilePath.append("CONVERSATIONS-DOT")
                    .append(".svg");
        } else {
            iconFilePath.append("CONVERSATIONS")
                    .append(".svg");
        }

        return iconFilePath.toString();
    }
}
