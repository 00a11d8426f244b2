/*
 * Listing search that ignores the model and returns SMPL_ITEM.getCheckedOutItems for the context.
 */
package ingen.oasis.samples.listing;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

public class CheckedOutSearch implements ISamplesListingSearch {
    
    @Override
    public SMPL_ITEM[] getSamples(UserContext context, SamplesListingSearchModel model) throws Exception {
        return SMPL_ITEM.getCheckedOutItems(context);
    }
    
}
