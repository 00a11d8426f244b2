/*
 * Listing search that ignores the model and returns whatever SMPL_ITEM.getSamples gives for the
 * context.
 */
package ingen.oasis.samples.listing;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

public class AllSamplesSearch implements  ISamplesListingSearch {
    
    @Override
    public SMPL_ITEM[] getSamples(UserContext context, SamplesListingSearchModel model) throws Exception {
        return SMPL_ITEM.getSamples(context);
    }
    
}
