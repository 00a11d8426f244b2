/*
 * Common contract for listing searches: each returns sample items for a user context and search
 * model.
 */
package ingen.oasis.samples.listing;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

public interface ISamplesListingSearch {
    SMPL_ITEM[] getSamples(UserContext context, SamplesListingSearchModel model) throws Exception;
}
