/*
 * Contract for objects that expose a creation Date for sorting.
 */
package ingen.oasis.conversations.model.sort;

import java.util.Date;

public interface IConversationSortable {
    Date getCreateDate();
}
