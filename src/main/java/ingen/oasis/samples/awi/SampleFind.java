/*
 * Runs find-style searches over the SMPL_ITEM table, aliased "s", using criteria taken from a find
 * control. Each method builds a new FindQuery from the control's registry, so nothing carries over
 * between calls. The context given at construction is used only by hasSearch; the other methods
 * take the database context from their UserContext argument. doSearch loads the matching items by
 * DBID and SampleKitID, then drops any that fail the query's keeper checks.
 */
package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControl;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.sql.SQL;

import java.util.ArrayList;

import norian.cd.ICDContext;

public class SampleFind  {
  
  ICDContext context;
  
  public SampleFind(ICDContext context) {

    this.context = context;
    
  }
  
  /**
   * True when the control's criteria produce a WHERE clause.
   */
  public boolean hasSearch(IControl ctrl) throws Exception {
    
    FindQuery q = new FindQuery(context, ctrl.getControlRegistry(), "SMPL_ITEM", "s");
    
    q.buildWhere(ctrl);

    return q.hasWhere();
    
  }
  
  public int getCount(IControl ctrl, UserContext context) throws Exception {
    
    FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "SMPL_ITEM", "s");
    
    q.buildWhere(ctrl);
    
    // The count query runs whatever buildWhere returned.
    int n = SQL.getInt(context.getAnyConnection(), q.getCountQuery());
    
    return n;
    
  }
  
  public SMPL_ITEM[] doSearch(IControl ctrl, UserContext context) throws Exception {
    
    FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "SMPL_ITEM", "s");
    
    q.setSelectList("DBID, SampleKitID");
    
    // A search with no criteria is refused with an exception rather than loading every item.
    if(!q.buildWhere(ctrl))
      
      throw new Exception("Missing Find object or other search criteria");
    
    SMPL_ITEM[] samples = SMPL_ITEM.loadObjectsFromIDs(
                                              context,
                                              q.getSelectQuery()
                                              );
    
    // Keeper checks run in memory after loading; for example, 10 loaded items of which 3 pass give
    // a 3-element array.
    if(q.hasKeepers()) {
      
      ArrayList<SMPL_ITEM> alSamples = new ArrayList<>();
                            
      for(SMPL_ITEM i : samples) {
        
        if(q.isKeeper(context, i)) 
         
          alSamples.add(i);
       
      }
      
      // And convert the array list back to an array.
      SMPL_ITEM[] samples2 = new SMPL_ITEM[alSamples.size()];
      
      for(int nIndex = 0; nIndex < samples2.length; nIndex++) {
        
        samples2[nIndex] = alSamples.get(nIndex);
       
      }
       
      samples = samples2;
      
    }
    
    return samples;
    
  }
  
  /**
   * getVisual, getPreferences and setPreferences each hand the control to a fresh query for its
   * text form or its saved preferences.
   */
  public String getVisual(IControl ctrl, UserContext context) throws Exception {
    
    FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "SMPL_ITEM", "s");

    return q.getVisual(ctrl);
    
  }
  
  public String getPreferences(IControl ctrl, UserContext context) throws Exception {
    
    FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "SMPL_ITEM", "s");

    return q.getPreferences(ctrl);
    
  }
  
  public void setPreferences(IControl ctrl, UserContext context, String str) throws Exception {
    
    FindQuery q = new FindQuery(context.getDBContext(), ctrl.getControlRegistry(), "SMPL_ITEM", "s");

    q.setPreferences(ctrl, str);
    
  }

}
