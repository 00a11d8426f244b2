/*
 * Builds a vertical web container from an XML node: each child node becomes a child control, and a
 * hidden "FrameInstance" field is added after them. When values are set, a script-valued name is
 * evaluated, and if the node has a "wfm" attribute a progress monitor is stored in the bound data
 * under that attribute. startThread runs an IWaitForMeProcess on a background thread with a cloned
 * connection, then renders this container to a temporary HTML file. The running state, progress
 * and file path go into the session preference area "WFM:"+instance, which
 * WaitForMeContainer_GetFile reads. The worker reuses the page and page context kept by the last
 * setValues(page,…) call.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.IWaitForMeContainer;
import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.io.TempFile;
import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;
import norian.web.widgets.Component;
import norian.web.widgets.HiddenField;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class WaitForMeContainer extends norian.web.widgets.VerticalContainer implements IControlNWW, IWaitForMeContainer {
  IControlRegistry controlRegistry;
  IXMLNode node;
  IControlData controlData;
  int row;
  /**
   * Holds the worker while a run is in progress; writeSubContainer emits the reload script only
   * while it is non-null.
   */
  Thread thread=null;
  /**
   * Keys the session preference area "WFM:"+instance used by the monitor, the worker and the file
   * handler; nothing here changes it, so the area is "WFM:1".
   */
  int instance=1;
  Page page;
  PageContext pageContext;

  HiddenField hfInstance=new HiddenField("FrameInstance");

  //-------------------------------------------------
  //- IControlNWW
  //-------------------------------------------------
  @Override
  public void initControl(AControlFactory cf,IControlRegistry cr,OCSS_StyleSet set) {
    this.controlRegistry=cr;
    node=set.getComponent();

    // A node without children yields only the hidden field; child nodes for which the factory
    // returns null are skipped.
    if (node.getChildren()!=null) {
      for (IXMLNode nChild:node.getChildren()) {
        Component cmp=cf.createContentControl(cr,nChild);
        if (cmp!=null)
          add(cmp);
      }
    } //if

    // Added after the content controls, so the hidden field comes last among the children.
    add(hfInstance); 
    // Styles are applied once all children are present; the container then registers itself with
    // the registry.
    OCSS_Application.getInstance().applyAttributes(cr.getUserContext(),cf,cr,this,set);
    cr.addComponent(this);
  } //initControl

  @Override public void setHorizontalAlignment(String strAlign) {}
  @Override public void setEditable(boolean b) {}
  @Override public void setDataAttribute(String str) {}
  @Override public void setDataFormat(String str) {}
  @Override public void setCaption(String str) {super.setContainerCaption(str);}
  @Override public void setCaptionColor(String str) {}


  //-------------------------------------------------
  //- IControlBind
  //-------------------------------------------------
  @Override 
  public void bind(IControlData controlData,int row) throws Exception {this.controlData=controlData;this.row=row;}

  @Override 
  public void getValues() throws Exception {
  }

  @Override
  public void setValues() throws Exception {
  }

  @Override
  public void setValues(Page page,PageContext pageContext,UserContext context) throws Exception {
    this.page=page;
    this.pageContext=pageContext;

    //A name starting with { is evaluated as a script and replaced by its result
    if (getName()!=null && getName().startsWith("{")) {
      AWIScriptEngine engine=controlRegistry.getScriptEngine();
      engine.setControl(this);
      engine.eval(getName());
      setName(engine.getStringResult());
    }
    
    // The "wfm" attribute names the data attribute, at the bound row, that receives the monitor; a
    // blank value stores nothing.
    String strWFM=node.getAttributeValue("wfm");
    if (!NString.isBlank(strWFM))
      controlData.setValue(strWFM,row,getMonitor()); 
  } //setValues

  @Override
  public WaitForMeMonitor getMonitor() {
    // Each call returns a new monitor. Each update opens and closes its own cloned connection, and
    // any failure is only logged, so a failed progress write never stops the process.
    WaitForMeMonitor monitor=new WaitForMeMonitor() {
      @Override public void setComments(String comment) {
        try (UserContext contextThread=getControlRegistry().getUserContext().cloneNewConnection()) {
          contextThread.getSessionPreferences("WFM:"+instance).set("Comment",comment);
        } catch (Exception ex) {
          Debug.getInstance().log(ex);
        }
      } //setComments
  
      @Override
      public void setStatus(int percent, String step) {
        try (UserContext contextThread=getControlRegistry().getUserContext().cloneNewConnection()) {
          contextThread.getSessionPreferences("WFM:"+instance).set("Status",percent);
          contextThread.getSessionPreferences("WFM:"+instance).set("Step",step);
        } catch (Exception ex) {
          Debug.getInstance().log(ex);
        }
      } //setStatus

      // Always -1, whatever status has been stored.
      public int getStatus() {return -1;}
    };
    return monitor;
  } //getMonitor
    
  @Override
  public String getStringValue() {
    return null;
  }

  //-------------------------------------------------
  //- Getters
  //-------------------------------------------------
  @Override public Object getNativeValue() {return null;}
  @Override public void setNativeValue(Object val) {}
  @Override public void setStringValue(String str) {}
  @Override public IControlData getControlData() {return controlData;}
  @Override public int getRow() {return row;}
  @Override public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {return controlRegistry;}

  @Override
  public IControl getAWWParent() {
    IControl ctrl=null;
    if (getParent() instanceof IControl)
      ctrl=(IControl)getParent();
    return ctrl;
  } //getAWWParent

  @Override
  public ArrayList<IControl> getAWWChildren() {
    ArrayList<IControl> controls=new ArrayList<IControl>();
    for (Component child:getComponents())
      if (child instanceof IControl)
        controls.add((IControl)child);
    return controls;
  } //getAWWChildren

  @Override
  public IXMLNode getAWWConfig() {
    return node;
  } //getAWWConfig


  //==============================================
  //= WFM specific Methods
  //==============================================
  @Override
  public void startThread(IWaitForMeProcess process) throws Exception {
    // Starts only when no worker exists or the last one has finished; a call during a run does
    // nothing.
    if (thread==null || !thread.isAlive()) {
      thread=new Thread(new Runnable() {
        @Override
        public void run() {
          try (UserContext contextThread=getControlRegistry().getUserContext().cloneNewConnection()) {
            // "Y" is set before the process starts, so the file handler shows the progress panel
            // while it runs.
            contextThread.getSessionPreferences("WFM:"+instance).set("Running","Y");
            
            // The process gets the cloned connection, and its monitor writes go to the same
            // "WFM:"+instance area.
            process.run(contextThread);
            
            //We set the values
            controlRegistry.setValues(page,pageContext,contextThread);
            
            //We first generate the file and then save its location
            File file=TempFile.createTempFile("WFM.html");
            try (FileWriter fileWriter=new FileWriter(file)) {
              // Cleared before writing so writeSubContainer leaves the reload script out of the
              // saved HTML.
              thread=null;
              write(pageContext,fileWriter);
            } //fileWriter

            //Save info back to the preferences
            contextThread.getSessionPreferences("WFM:"+instance).set("Running","F");
            // The path is stored only after the writer has closed, once the page is fully written.
            contextThread.getSessionPreferences("WFM:"+instance).set("File",file.getAbsolutePath());
          } catch (Exception ex) {
            Debug.getInstance().log(ex);
            // The first connection may be the one that failed, so a fresh one records "Error", and
            // the handler then stops asking for reloads.
            try (UserContext contextError=getControlRegistry().getUserContext().cloneNewConnection()) {
              contextError.getSessionPreferences("WFM:"+instance).set("Running","Error");
            } catch (Exception exError) {
              Debug.getInstance().log(exError);
            }
          } //try

          // Also reached after an exception; "Running" is then "Error" and no "File" is saved.
          thread=null;
        } //run
      },"WFM: "+getName());
      // The thread is named "WFM: " followed by the container name.
      thread.start();
    } //if
  } //startThread

  protected void writeSubContainer(Writer out) throws IOException {
    // The emitted div removes itself and calls oasis_wfm_reload with the container name and
    // instance, so the client polls again.
    if (thread!=null) {
      out.write("<div id='sc1'>\n");
      out.write("<script>\n");
      out.write("$('#sc1').remove();\n");
      out.write("oasis_wfm_reload(\""+getName()+"\",\""+instance+"\");\n");
      out.write("</script>\n");
      out.write("</div>\n");
    } //if      
  } //writeSubContainer

} //WaitForMeContainer
