/*
 * Reopens the current page after a configured number of seconds, but only while that page is still
 * the default frame of its ListPanel. initControl reads the style keys "wait", "caption", "back"
 * and "forward". It builds an optional back button, caption label and forward button, and starts
 * two java.util.Timer threads. A one-shot timer calls start to reload the page. A polling timer
 * calls checkTimer over and over; checkTimer remembers the first frame ID it sees and clears the
 * shared isSelected flag once another frame becomes default. Either task then cancels both timers
 * through stopTimer. The caption label also holds the control's data value for bind, getValues and
 * setValues.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.ListPanel;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.interapp.Launcher;

import istad.chs.UserContext;
import istad.print.Styles;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;

import norian.swing.images.Icons8;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

/**
 *  reopens the current page after a configured wait while that page
 *  is still the selected one; optionally shows a caption and
 *  back / forward buttons.
 *
 */
public class AutoPageUpdater extends JPanel implements IControlSwing
{
   /**
    * One-shot timer that fires the reload.
    */
   private Timer timer;
   /**
    * Polling timer that watches which frame is selected.
    */
   private Timer subTimer;
   /**
    * Starts true and turns false once checkTimer sees a default frame ID other than pageID. Both
    * timer threads and start read it.
    */
   private boolean isSelected = true;
   /**
    * Set only when the registry's frame is a ListPanel; otherwise no buttons, label or timers are
    * created.
    */
   ListPanel panel;
   Label lbl;
   Button backButton;
   /**
    * Shared by both buttons. When both keys are present, the later one replaces it, but each
    * listener sets its own URI before it opens a page.
    */
   Environment buttonEnvironment;
   String backURI = null;

   String forwardURI = null;
   Button forwardButton;

   IXMLNode rootNode;
   IControlData cd;
   IControlRegistry cr;
   String strData;
   String strDataModel;
   int nDataRow;

   /**
    * Frame ID captured by the first checkTimer call that sees a non-blank ID.
    */
   String pageID = null;

   String strFormat;

   static final Styles STYLES = Styles.getInstance();



   @Override
   public void initControl( AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set )
   {
     this.cr = cr;
     rootNode = set.getComponent();

      OCSS_Application.getInstance().applyAttributes( cr.getUserContext(), cf, this, set );

      if( cr.getFrame() instanceof ListPanel )
      {
         panel = (ListPanel)cr.getFrame();
         int time = 0;
         // Unrecognised keys are ignored. Without a "wait" key, time stays 0 and the reload is
         // scheduled with no delay.
         for( String strKey : set.getStyleKeys() )
         {
            if( strKey.equals( "wait" ) )
               time = set.getStyleValueAsInt( strKey );
            else if( strKey.equals( "caption" ) )
            {
               lbl = new Label();
               lbl.setText( set.getStyleValue( strKey ) );
            }
            else if( strKey.equals( "back" ) )
            {
               // A blank back URI creates no button.
               if( !NString.blank( set.getStyleValue( strKey ) ) )
               {
                 backButton = new Button();
                 backButton.setIcon( Icons8.getIcon(14,"icon-back-arrow") );
                 backButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                 backURI = set.getStyleValue( strKey );
                 buttonEnvironment = new Environment();
                 buttonEnvironment.setContext( cr.getUserContext() );
                 buttonEnvironment.setControlData( cr.getControlData() );
                 buttonEnvironment.setControlRegistry( cr );
                 backButton.addActionListener(new ActionListener()
                 {
                    @Override
                    public void actionPerformed(  ActionEvent e )
                    {
                      buttonEnvironment.setNextPage( backURI );
                      // Opens the back page in the same ListPanel.
                      Launcher.getInstance().openPage( panel, buttonEnvironment.getNextPage() );
                    }
                 });
               }
            }
            else if( strKey.equals( "forward" ) )
            {
               if( !NString.blank( set.getStyleValue( strKey ) ) )
               {
                 forwardButton = new Button();
                 forwardButton.setIcon( Icons8.getIcon(14,"icon-forward-arrow") );
                 forwardButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                 forwardURI = set.getStyleValue( strKey );
                 buttonEnvironment = new Environment();
                 buttonEnvironment.setContext( cr.getUserContext() );
                 buttonEnvironment.setControlData( cr.getControlData() );
                 buttonEnvironment.setControlRegistry( cr );
                 forwardButton.addActionListener(new ActionListener()
                 {
                    @Override
                    public void actionPerformed(  ActionEvent e )
                    {
                      buttonEnvironment.setNextPage( forwardURI );
                      Launcher.getInstance().openPage( panel, buttonEnvironment.getNextPage() );
                    }
                 });
               }
            }
         }

         // a wait of -1 disables the automatic reload
         if( time != -1 )
         {
            // Separate from the buttons' environment, so a reload does not change their next page.
            Environment env = new Environment();
               env.setContext( cr.getUserContext() );
               env.setControlData( cr.getControlData() );
               env.setControlRegistry( cr );
            startTimer( time, env, cr );
         }
      }
      // Added in a fixed order: back button, caption, forward button.
      if( backButton != null )
      {
        add(backButton);
      }
      if( lbl != null )
      {
        add(lbl);
      }
      if( forwardButton != null )
      {
        add(forwardButton);
      }
      cr.addComponent( this );
   }





     private void startTimer( int time, Environment env, ingen.oasis.core.awi.IControlRegistry ctrl )
     {
        // Seconds to milliseconds; for example, a wait of 30 gives 30000. A negative wait other
        // than -1 gives a negative delay, which Timer.schedule rejects with
        // IllegalArgumentException.
        long delay = time * 1000;
        Environment ev = env;
        ingen.oasis.core.awi.IControlRegistry cr = ctrl;

        // Each java.util.Timer runs its tasks on its own background thread, not the Swing event
        // thread.
        timer = new Timer();

        AutoRunTask task = new AutoRunTask( ev, cr, panel );
        timer.schedule( task, delay );

        if( isSelected )
          startSubTimer( ctrl );
     }



     private void startSubTimer( ingen.oasis.core.awi.IControlRegistry ctrl ) {
        subTimer = new Timer();

        SubTimerTask task = new SubTimerTask( panel );
        // The first check runs after 1500 ms, then one runs every millisecond at a fixed rate
        // until stopTimer cancels it.
        subTimer.scheduleAtFixedRate( task, 1500, 1);
     }



    /**
     * Cancels both timers before reloading, so polling stops whether or not the page is reopened.
     */
    public class AutoRunTask extends TimerTask {
      Environment ev = null;
      ingen.oasis.core.awi.IControlRegistry cr = null;
      ListPanel subPanel = null;

      public AutoRunTask( Environment ev, ingen.oasis.core.awi.IControlRegistry cr, ListPanel aPanel )
      {
         this.ev = ev;
         this.cr = cr;
         subPanel = aPanel;
      }

      @Override
      public void run() {
         stopTimer();
         start( ev, subPanel );
      }
    }



    /**
     * Refreshes isSelected on each tick. Once another frame is selected, it cancels both timers,
     * including the pending reload.
     */
    public class SubTimerTask extends TimerTask
    {
      ListPanel subPanel = null;
      public SubTimerTask( ListPanel aPanel )
      {
        subPanel = aPanel;
      }

      @Override
      public void  run()
      {
         checkTimer( subPanel );
         if( !isSelected )
            stopTimer();
      }
    }



    /**
     * Checks the selection again just before reopening. The URI is read from the registry's
     * control data when the task fires, not when it was scheduled.
     */
    private void start( Environment ev, ListPanel subPanel ) {
       checkTimer( subPanel );
       if( isSelected )
       {
          ev.setNextPage( getControlRegistry().getControlData().getURI() );
          Launcher.getInstance().openPage( subPanel, ev.getNextPage() );
       }
    }



    /**
     * Example: if the first default frame ID seen is "A" and a later one is "B", pageID stays "A"
     * and isSelected becomes false. A null panel does nothing, and an exception is logged with
     * isSelected left unchanged.
     */
    public void checkTimer( ListPanel subPanel )
    {
      if( subPanel != null )
      {
         try
         {
            if( !NString.blank( subPanel.getDefaultFrame().getFrameID() ) && NString.blank( pageID ) )
               pageID = subPanel.getDefaultFrame().getFrameID();

            if( !NString.blank( pageID ) )
               isSelected = subPanel.getDefaultFrame().getFrameID().equals( pageID );
         }
         catch( Exception ex )
         {
            Debug.getInstance().log( ex );
         }
      }
    }



    /**
     * Called from both tasks; it can run more than once, since cancelling an already cancelled
     * Timer has no effect.
     */
    public void stopTimer()
    {
         if( timer != null )
         {
               timer.cancel();
               timer.purge();
         }
         if( subTimer != null )
         {
              subTimer.cancel();
              subTimer.purge();
         }
    }




   @Override
   public void setHorizontalAlignment( String strValue ) {;}



   @Override
   public void setEditable( boolean editable ) {;}



   @Override
   public void setDataAttribute( String strAttribute )
   {
     strData = strAttribute;
   }



   @Override
   public void setDataFormat( String strFormat ) {;}




   @Override
   public void setCaption( String strCaption )
   {
     setStringValue( strCaption );
   }



   @Override
   public void setCaptionColor( String strColor )
   {
     // The colour is applied to this panel's foreground only when it parses to a non-null AWT
     // colour.
     Color c = new Color( strColor );
     java.awt.Color color = c.getAWTColor();
     if( color != null )
       setForeground( color );
   }



   @Override
   public void bind( IControlData cd, int nRow ) throws Exception
   {
     // Only the first binding, or one that replaces a GenericDataModel, is kept; a different model
     // already bound stays in place.
     if( this.cd == null || this.cd instanceof GenericDataModel )
     {
        this.cd = cd;
        this.nDataRow = nRow;
     }
   }



   @Override
   public void getValues() throws Exception
   {
     // Writes the caption label's text under the data attribute at the bound row.
     if( cd != null && !NString.isBlank( strData ) )
       cd.setValue( strData, nDataRow, getNativeValue() );
   }



   @Override
   public void setValues() throws Exception
   {
     if( cd != null && !NString.isBlank( strData ) )
     {
       // A value starting with "{" is treated as a script. It is evaluated with this control set
       // on the engine, and its result is shown in the label; any other value is a plain lookup at
       // nDataRow.
       if( strData.startsWith( "{" ) )
       {
         // execute a function
         AWIScriptEngine se = cr.getScriptEngine();
         se.setControl( this );
         se.eval( strData );
         setNativeValue(se.getResult() );
       }
       else
         setNativeValue( cd.getValue( strData, nDataRow ) );
     }
   }




   @Override
   public void setValues( IFrame frm, UserContext context ) throws Exception
   {
     InlineScript.adjust( this, frm, context );
     setValues();
   }




   @Override
   public String getStringValue()
   {
     // lbl exists only when a "caption" key was set inside a ListPanel; otherwise getStringValue
     // and getNativeValue throw NullPointerException.
     return lbl.getText();
   }



   @Override
   public void setStringValue( String strValue )
   {
   }



   @Override
   public Object getNativeValue()
   {
     return lbl.getText();
   }



   @Override
   public void setNativeValue( Object o )
   {
      // With no label, the value is dropped; null becomes empty text, and non-String values are
      // shown through toString.
      if( lbl == null )
        return;
      if( o == null )
        lbl.setText( "" );
      else if( o instanceof String )
        lbl.setText( (String)o );
      else
        lbl.setText( o.toString() );
   }



   @Override
   public IControlData getControlData()
   {
     return cd;
   }



   @Override
   public int getRow()
   {
     return nDataRow;
   }



   @Override
   public ingen.oasis.core.awi.IControlRegistry getControlRegistry()
   {
     return cr;
   }



   @Override
   public IControl getAWWParent()
   {
      IControl ctrl = null;

      // Checks the parent, then the grandparent, and returns null when neither is an IControl.
      if( getParent() instanceof IControl )
         ctrl = (IControl)getParent();
      else if( getParent().getParent() instanceof IControl )
         ctrl = (IControl)getParent().getParent();

      return ctrl;
   }



   @Override
   public ArrayList<IControl> getAWWChildren()
   {
      // Returns null, not an empty list.
      return null;
   }



   @Override
   public IXMLNode getAWWConfig()
   {
     return rootNode;
   }

}
