/*
 * Default listing search. It merges items whose part number or manufacturer matches the model's
 * part number with items matching its tag number, dropping repeats. A "*" becomes the SQL-style
 * "%" and a trailing "%" is added, which turns each input into a prefix match.
 */
package ingen.oasis.samples.listing;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;

import java.util.ArrayList;

import norian.util.NString;

public class BaseSamplesSearch implements ISamplesListingSearch {
    /**
     * Results collect here across the three lookups. The factory creates a new instance for each
     * request.
     */
    ArrayList<SMPL_ITEM> alSamples = new ArrayList<>();
    
    @Override
    public SMPL_ITEM[] getSamples(UserContext context, SamplesListingSearchModel model) throws Exception {
        String strItem = model.getPartNumber();
        // Example: "AB*12" becomes "AB%12%". A null or empty value is passed to the lookups
        // unchanged.
        if(strItem != null && strItem.length() > 0){
            strItem = strItem.replace('*', '%');
            strItem += "%";
        }
        addAllNoDuplicates(SMPL_ITEM.getByPartNumber(context, strItem));
        addAllNoDuplicates(SMPL_ITEM.getByManufacturer(context, strItem));
        
        String strTag = model.getTagNumber();
        if(strTag != null && strTag.length() > 0){
            strTag = strTag.replace('*', '%');
            strTag += "%";
        }
        // The tag number gets the same wildcard handling as the part number.
        addAllNoDuplicates(SMPL_ITEM.getByTagNumber(context, strTag));
        return alSamples.toArray(new SMPL_ITEM[0]);
    }
    /**
     * An item counts as a duplicate when its sample kit ID matches and its DBID is equal by
     * NString.equals. A null array adds nothing. Each item is checked against the whole list, so
     * the first copy found is the one kept.
     */
    public void addAllNoDuplicates(SMPL_ITEM[] samples){
        if(samples != null){
            for(SMPL_ITEM sample : samples){
                boolean bAdd = true;
                for(SMPL_ITEM sm : alSamples){
                    if(sm.getSampleKitID() == sample.getSampleKitID()){
                        if(NString.equals(sm.getDBID(), sample.getDBID())){
                            bAdd = false;
                            break;
                        }
                    }
                }                
                if(bAdd == true){
                    alSamples.add(sample);
                }
            }
        }
    }
    
}
