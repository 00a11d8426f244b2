package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.core.awi.IControlData;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_LOCATION_BIN;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

/**
 * Combo model over sample bins, showing a single "None" item when no bins are loaded.
 */
public class BinLocation_model extends DefaultMultiSelectModel implements IComboModel {
  
  private final List<SMPL_LOCATION_BIN> bins = new ArrayList<>();
  
  @Override
  public int getItemCount() {
    
    // Keeps the combo from being empty, so index 0 is always valid.
    if(bins.size() == 0) {  // Single "None" entry when no bins are loaded.
    
      return 1;
      
    }
    
    return bins.size(); 
    
  }
  
  @Override
  public String getItemStringValue(int index) {
  
    if(bins.size() == 0 && index == 0) { // Single "None" entry when no bins are loaded.
		    
		  return "None";
		    
    }
    

    String strName = bins.get(index).getLocationName();   
    
    String strDescription = bins.get(index).getLocaitonDescription();
    
    // A description is added in parentheses, for example "A1 (Top shelf)".
    if(!NString.blank(strDescription)) {
    
      return strName + " (" + strDescription + ")";
      
    }
    
    return strName;
    
  }
  
  @Override
  public Object getNativeValue(int index) {
  
    
    if(bins.size() == 0 && index == 0) { // Single "None" entry when no bins are loaded.
		    
		  return "None";
		    
    }

    return bins.get(index);
    
  }

  @Override
  public void bind(IControlData cd, int nRow) throws Exception {

    // bind replaces the list contents, so each call lists every bin once.
    try (UserContext newContext = cd.getContext().startTransaction()) {
  
      SMPL_LOCATION_BIN[] k = SMPL_LOCATION_BIN.getAllBins(newContext.getAnyConnection());

      bins.clear();
      bins.addAll(Arrays.asList(k));
     

    }

    catch(Exception ex) {

      // A load failure is only logged; the model then keeps whatever it already held.
      Debug.getInstance().log(ex);

    }

   
  }
  
  


}
