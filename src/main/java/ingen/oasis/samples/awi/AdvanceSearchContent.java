/*
 * Panel that uses the same SampleFindPanel_AWI.xml layout as SampleFindPanel.
 */
package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.Panel;

public class AdvanceSearchContent extends Panel {

  public AdvanceSearchContent() {
    
    super("SampleFindPanel_AWI.xml");    
  }
  



}
