/*
 * Panel whose layout comes from the SampleFindPanel_AWI.xml resource.
 */
package ingen.oasis.samples.awi;

import ingen.oasis.core.awi.Panel;

public class SampleFindPanel extends Panel {

  public SampleFindPanel() {
    
    super("SampleFindPanel_AWI.xml");
    
  }

}

 // Class SampleFindPanel
