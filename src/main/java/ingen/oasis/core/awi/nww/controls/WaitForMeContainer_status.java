/*
 * A progress panel that WaitForMeContainer_GetFile fills from session preferences and writes back
 * to the client. It is a white, black-bordered vertical container placed absolutely 100px from the
 * left and top, holding a comment label, a step label and a progress bar.
 */
package ingen.oasis.core.awi.nww.controls;

import java.io.IOException;
import java.io.Writer;

import norian.web.widgets.Color;
import norian.web.widgets.ProgressBar;

public class WaitForMeContainer_status extends norian.web.widgets.VerticalContainer {
  String strWFM;
  String strInstance;

  norian.web.widgets.Label lblComment=new norian.web.widgets.Label();
  norian.web.widgets.Label lblStep=new norian.web.widgets.Label();
  ProgressBar pbPercent=new ProgressBar();
  boolean bReload=false;

  public WaitForMeContainer_status(String strWFM,String strInstance) {
    this.strWFM=strWFM;
    this.strInstance=strInstance;

    // The name is derived from the WFM value, so "report" gives "report_status".
    this.setName(strWFM+"_status");

    lblComment.setName("Comment");
    add(lblComment);

    lblStep.setName("Step");
    add(lblStep);

    pbPercent.setName("Percent");
    add(pbPercent);

    setBackground(Color.white);
    setStyle("border","solid black");
    setStyle("position","absolute");
    setStyle("left","100px");
    setStyle("top","100px");
    setStyle("zindex","100");
    setStyle("padding","5px");
  } //Constructor

  public void setReload(boolean reload) {
    this.bReload=reload;
  }

  public void setComment(String comment) {lblComment.setValue(comment);}
  public void setStep(String step) {lblStep.setValue(step);}
  public void setPercent(int percent) {
    pbPercent.setPercentComplete(percent);
    // A negative percent hides the whole panel, e.g. -1. A percent of 0, which is also the default
    // when no status is stored, shows an empty bar.
    setVisible(percent>=0);
  }

  protected void writeSubContainer(Writer out) throws IOException {
    if (bReload) {
    } //if
  } //writeSubContainer

} //WaitForMeContainer_status
