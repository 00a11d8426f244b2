/*
 * Listing search that ignores the model and returns the result of SMPL_ITEM.getNewKits for the
 * context.
 */
package ingen.oasis.samples.listing;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

public class NewSamplesSearch implements ISamplesListingSearch {
    
    @Override
    public SMPL_ITEM[] getSamples(UserContext context, SamplesListingSearchModel model) throws Exception {
        return SMPL_ITEM.getNewKits(context);
    }
    
}
