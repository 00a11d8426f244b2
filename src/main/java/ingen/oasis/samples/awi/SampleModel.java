/*
 * Wraps one sample item for display. Part number and tag are read directly from the item, while
 * the manufacturer name, bin name and checkout status are looked up through the given user
 * context.
 */
package ingen.oasis.samples.awi;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;
import istad.chs.samples.SMPL_LOCATION_BIN;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;

import norian.util.NString;

public class SampleModel 
{
  private final SMPL_ITEM sample;
          
  public SampleModel(SMPL_ITEM smpl)
  {
    sample = smpl;
  }
    
  public String getPartNumber()
  {
    return sample.getPartNumber();
  }
  
  /**
   * Returns null when the item has no manufacturer ID.
   */
  public String getManufacturer(UserContext context) throws SQLException  
  {
      if(!NString.isBlank(sample.getManufacturerID()))
      {
          return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, sample.getManufacturerID());
      }
      return null;
  }
  
  public String getTag()
  {
      return sample.getTAG();
  }
  
  public String getBin(UserContext context) throws SQLException
  {
      // A bin is looked up only when the item has a bin DBID and a bin ID of zero or more;
      // otherwise, or when no bin matches, null is returned.
      if(!NString.isBlank(sample.getBinLocationDBID()) && sample.getBinLocationID() > -1)
              {

                  SMPL_LOCATION_BIN bin = SMPL_LOCATION_BIN.getSampleBin(context.getAnyConnection(), sample.getBinLocationDBID(), sample.getBinLocationID());
                  if(bin != null){ return bin.getLocationName();}
              }
      return null;
  }
  
  public String getStatus(UserContext context) throws SQLException
  {   
      // Any current checkout record makes the item "Checked Out"; with none it is "Available".
      if( isCheckedOut(context))
      {
          return "Checked Out";
      }
      else
      {
          return "Available";
      }
  }

  private boolean isCheckedOut(UserContext context) throws SQLException
  {
      SMPL_ITEM_CHECKOUT ck = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), sample);
      if(ck != null)
      {
          return true;
      }
      else
      {
          return false;
      }
  }
}
