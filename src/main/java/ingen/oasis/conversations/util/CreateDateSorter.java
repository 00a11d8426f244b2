/*
 * Sorts a list of sortable conversations in place, newest create date first, by reversing an
 * ascending comparator.
 */
package ingen.oasis.conversations.util;

import ingen.oasis.conversations.model.sort.IConversationSortable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreateDateSorter {
	
	public static void sort(List<IConversationSortable> convs) {
		
		// ascending order by create date
		Comparator<IConversationSortable> comparator = new Comparator<IConversationSortable>() {
			
			public int compare(IConversationSortable c1, IConversationSortable c2) {
				// Create dates must not be null, because compareTo is called on them directly.
				return c1.getCreateDate().compareTo(c2.getCreateDate());
			}
		};
		
		// reversed to sort newest first
		Collections.sort(convs, Collections.reverseOrder(comparator));

	}

}
