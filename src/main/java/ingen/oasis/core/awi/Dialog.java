/*
 * Bridges an XML-described dialog to either a Swing or a web widget. The constructor turns the
 * file name into a resource path and loads its configuration. getSwingComponent or getNWWComponent
 * then picks a dialog class from the panel's "kind" attribute and stores that dialog's control
 * registry. Most other methods read that registry or the Swing dialog, so one of the two builders
 * must run first. Events reaching this listener are passed on to the parent frame's registry.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.swing.ControlRegistry;
import ingen.oasis.core.awi.swing.OutputDialog;
import ingen.oasis.core.awi.swing.ProcessingDialog;
import ingen.oasis.core.enums.ActionCommands;
import ingen.oasis.interapp.Launcher;

import istad.chs.UserContext;

import java.awt.Component;

import norian.util.NString;

public class Dialog implements IControlUIFactory , ActionListener {
   private IControlRegistry cr = null;
   String strXML;
   WindowXML wxml;
   protected ingen.oasis.core.awi.swing.Dialog swingDialog = null;
   protected ingen.oasis.core.awi.nww.Dialog webDialog = null;
   private final String HOME_PAGE = "Home";

   public Dialog( String strXMLFile ) {
      strXML = strXMLFile;
   }
   public Dialog( UserContext context, IControlData controlData, Environment env, String strXMLFileName ) throws Exception {
      strXML = strXMLFileName;

      // fix up the xml file name //
      String strExtension = "";
      // Everything from the first ".xml" or ".jsp" on is cut off and only that extension is put
      // back after the dots become slashes.
      if( strXML.contains(".xml")) {
         int i = strXML.indexOf(".xml");
         strXML = strXML.substring(0,i);

         strExtension = ".xml";
      }
      if( strXML.contains(".jsp")) {
         int i = strXML.indexOf(".jsp");
         strXML = strXML.substring(0,i);

         strExtension = ".jsp";
      }
      // Example: "a.b.Form.xml" becomes "a/b/Form.xml" and then "/a/b/Form.xml"; a bare "Form" has
      // no slash and stays "Form".
      strXML = strXML.replace('.', '/') + strExtension;
      if( strXML.contains("/") && strXML.startsWith("/") == false ) {
         strXML = "/" + strXML;
      }

      // Both the name as given and the normalized path are passed to the configuration lookup.
      wxml = WindowXML_Factory.getInstance().getConfiguration( context, controlData, env, getClass(), strXMLFileName, strXML);
   }
   public void setup(String strArg) {
      // do nothing at this level
   }
   @Override
   public void actionPerformed(ActionEvent e) {
      ControlRegistry crParent = null;
      if (   getControlRegistry() != null &&
             getControlRegistry().getFrame() != null &&
             getControlRegistry().getFrame().getControlRegistry() instanceof ActionListener) {
         // forward the event to the parent frame's registry
         ActionListener l = (ActionListener) getControlRegistry().getFrame().getControlRegistry();
         l.actionPerformed(e);
      }
   }

   public IControlRegistry getControlRegistry() {
	   return this.cr;
   }
	@Override
	public Component getSwingComponent(){
		Component cmp;
		if(wxml != null && wxml.getPanel() != null && NString.equals(wxml.getPanel().getAttributeValue("kind"), "OutputDialog")){
			OutputDialog pl = new OutputDialog( getClass(), this.strXML);
			this.cr = pl.getControlRegistry();
			cmp = pl;
		} else if(wxml != null && wxml.getPanel() != null && NString.equals(wxml.getPanel().getAttributeValue("kind"), "ProcessingDialog")){
			ProcessingDialog pl = new ProcessingDialog( getClass(), this.strXML);
			this.cr = pl.getControlRegistry();
			cmp = pl;
		} else {
			swingDialog = new ingen.oasis.core.awi.swing.Dialog( getClass(), this.strXML, wxml );
			swingDialog.setControlData(this);
			this.cr = swingDialog.getControlRegistry();
			this.cr.addActionListener(this);
			cmp = swingDialog;
		}
		return cmp;
	}
	@Override
	public norian.web.widgets.Component getNWWComponent() {
		if(wxml != null && wxml.getPanel() != null && NString.equals(wxml.getPanel().getAttributeValue("kind"), "OutputDialog")){
			ingen.oasis.core.awi.nww.OutputDialog pl = new ingen.oasis.core.awi.nww.OutputDialog( getClass(), this.strXML);
			this.cr = pl.getControlRegistry();
			this.cr.addActionListener(this);
			return (norian.web.widgets.Component) pl;
		} else if(wxml != null && wxml.getPanel() != null && NString.equals(wxml.getPanel().getAttributeValue("kind"), "ProcessingDialog")){
			ingen.oasis.core.awi.nww.ProcessingDialog pl = new ingen.oasis.core.awi.nww.ProcessingDialog( getClass(), this.strXML);
			this.cr = pl.getControlRegistry();
			this.cr.addActionListener(this);
			return (norian.web.widgets.Component) pl;
		} else {
			webDialog = new ingen.oasis.core.awi.nww.Dialog( getClass(), this.strXML );
			this.cr = webDialog.getControlRegistry();
			this.cr.addActionListener(this);
			return (norian.web.widgets.Component) webDialog;
		}
	}

	public ingen.oasis.core.awi.swing.Dialog getSwingDialog() {
		return swingDialog;
	}

	public ingen.oasis.core.awi.nww.Dialog getWebDialog() {
		return webDialog;
	}

	public void setControlRegistryContext(UserContext context){
	  if(cr != null){
	     cr.setUserContext(context);
	  }
	}


	/**
	 * Does nothing for web dialogs; for Swing it opens the page from the dialog's parent and then
	 * disposes the dialog.
	 */
	public void goBackToEditTilePage(){
	   if(isSwing()){
		   Component parent = this.getSwingDialog().getDialogParent();
	       Launcher.getInstance().openPage(parent, "MetricListPanel");
	       disposeDialog();
	   }
   }

   public void goBackToHomePage(){
      if(isSwing()){
    	  Component parent = this.getSwingDialog().getDialogParent();
         Launcher.getInstance().openPage(parent, HOME_PAGE);
         disposeDialog();
      }
   }

   public void disposeDialog(){
      if(isSwing()){
         getSwingDialog().dispose();
      }
   }

   public void disposeSwingDialog(){
      getSwingDialog().dispose();
   }


   /**
    * True only after getSwingComponent has built the default Swing dialog; output and processing
    * dialogs leave it false.
    */
   public boolean isSwing(){
      return getSwingDialog() != null;
   }

   protected boolean isBackButton(ActionEvent e){
      return e != null && e.getActionCommand().equals(ActionCommands.BACK_BUTTON.getValue());
   }

   protected boolean isSaveAndCloseButton(ActionEvent e){
      return e != null && e.getActionCommand().equals(ActionCommands.SAVE_AND_CLOSE_BUTTON.getValue());
   }

	/**
	 * The registry is null until a builder has run, so this must be called after getSwingComponent
	 * or getNWWComponent.
	 */
	protected UserContext getContext(){
	  IControlRegistry cr = this.getControlRegistry();
	  return cr.getUserContext();
	}
}
