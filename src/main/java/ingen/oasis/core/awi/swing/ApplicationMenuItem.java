/*
 * Menu entry that shows its text in upper case with 7-pixel padding. When chosen, it asks Launcher
 * to open the stored page ID in the owning frame.
 */
package ingen.oasis.core.awi.swing;

import ingen.oasis.interapp.Launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ApplicationMenuItem extends JMenuItem implements ActionListener
{
   DefaultFrame frm;
   String strPageID;
   
   public ApplicationMenuItem(DefaultFrame frm, String strApplication, String strText, String strPageID)
   {
      super();
      
      this.frm = frm;
      this.strPageID = strPageID;  
      
      setText(strText.toUpperCase());      

      // The item listens to its own action, so selecting it runs actionPerformed.
      addActionListener(this);
      
      Border padding = new EmptyBorder(7, 7, 7, 7);
      setBorder(padding);      
   }
  
   @Override
   public void actionPerformed(ActionEvent e) 
   {      
      Launcher.getInstance().openPage(frm, strPageID);

      return;
   }    
}
