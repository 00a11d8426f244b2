/*
 * Serves a client poll for a wait-for-me run. It reads Instance and WFM from the query string,
 * opens the session area "WFM:"+Instance, and branches on its "Running" value. For "Y" it sends a
 * progress panel with reload on, for "F" it sends the finished file, and for "Error" or any other
 * value it sends a panel with reload off.
 */
package ingen.oasis.core.awi.nww.controls;

import istad.chs.UserContext;

import java.io.File;

import norian.pref.IArea;
import norian.web.widgets.IGetFile;
import norian.web.widgets.PageContext;

public class WaitForMeContainer_GetFile implements IGetFile {
  UserContext context;

  public WaitForMeContainer_GetFile(UserContext context) {
    this.context=context;
  } //Constructor

  @Override
  public void getFile(PageContext pageContext) throws Exception {
    String strInstance=pageContext.getQueryStringParsed().getValue("Instance");
    String strWFM=pageContext.getQueryStringParsed().getValue("WFM");
    IArea area=context.getSessionPreferences("WFM:"+strInstance);

    // A missing "Running" entry reads as "", which falls to the default branch.
    String strRunning=area.get("Running","");
    switch (strRunning) {
      case "Y" -> { //Running
        WaitForMeContainer_status status=new WaitForMeContainer_status(strWFM,strInstance);
        status.setComment(area.get("Comment","Unknown"));
        status.setStep(area.get("Step","Unknown"));
        status.setPercent(area.get("Status",0));
        status.setReload(true);

        //Send Wait For meContainer back
        status.write(pageContext,pageContext.getWriter());
      } case "F"->{ //File
        // "F" means the worker saved the rendered file's absolute path under "File".
        File file=new File(area.get("File",""));
        pageContext.send(file);
      } default ->{ //Error or unknown state
        WaitForMeContainer_status status=new WaitForMeContainer_status(strWFM,strInstance);
        status.setComment(area.get("Comment","Unknown"));
        // The step label shows the area's "Error" entry, or "Unknown" when there is none.
        status.setStep(area.get("Error","Unknown"));
        status.setPercent(area.get("Status",0));
        status.setReload(false);

        //Send Wait For meContainer back
        status.write(pageContext,pageContext.getWriter());
      } //Error
    } //switch
  } //getFile
} //WaitForMeContainer_GetFile
