/*
 * Lists the current user's checked-out items that have status 2, looking each one up from its
 * checkout record and skipping repeats. A SQL error is logged and yields null. An empty result
 * also yields null, so callers get null rather than an empty array.
 */
package ingen.oasis.samples.listing;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;

public class SamplesToPickupSearch implements ISamplesListingSearch {
    @Override
    public SMPL_ITEM[] getSamples(UserContext context, SamplesListingSearchModel model) throws Exception {
        SMPL_ITEM[] alItems = null;
        try{
            ArrayList<SMPL_ITEM> alSamp = new ArrayList<>();
            // Fetches the checkouts of the logged-in user.
            SMPL_ITEM_CHECKOUT[] ck = SMPL_ITEM_CHECKOUT.getMyCurrentCheckout(context.getAnyConnection(), context.getUserID());
            if(ck != null){
                for(SMPL_ITEM_CHECKOUT check : ck){
                    if(check != null){
                        SMPL_ITEM sample = SMPL_ITEM.getSampleKit(context, check.getDBID(), check.getSampleKitID());
                        // Only status 2 passes. contains() relies on SMPL_ITEM equality to skip an
                        // item that appears on several checkouts.
                        if(sample != null && sample.getStatus() == 2 && !alSamp.contains(sample)){
                            alSamp.add(sample);
                        }
                    }
                }
            }
            // The array is created only when something matched; otherwise null is returned.
            if (!alSamp.isEmpty()) {
                alItems = new SMPL_ITEM[alSamp.size()];
                alSamp.toArray(alItems);        
            }
        }catch(SQLException ex){
            Debug.getInstance().log(ex);
        }
        return alItems;
    }
}
