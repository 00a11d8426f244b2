/*
 * Lays out child controls in a grid. It builds one control per child node of its XML config
 * through the control factory and wraps each in its own white panel. The number of columns comes
 * from the "itemperrow" attribute, and rows are added as needed; for example, 10 children at 4 per
 * row take 3 rows. The container holds no data of its own: its value methods do nothing,
 * getControlData returns null and getRow returns -1. bind passes the data on to direct components
 * that implement IControlSwing.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;

import istad.chs.UserContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

/**
 *  lays out the child controls in a grid, each wrapped in its own
 *  white panel; the number of columns comes from the "itemperrow"
 *  attribute (default 4).
 *
 */
public class BasicGridContainer extends JPanel implements IControlSwing
{
   /**
    * Factory and registry kept from initControl; the factory builds the child controls.
    */
   protected AControlFactory controlFactory;
   protected IControlRegistry controlRegistry;
   protected IXMLNode rootXmlNode;

   public BasicGridContainer()
   {
      // Not opaque, so only the white wrapper panels paint a background.
      setOpaque( false );
      setBackground(Color.WHITE);
   }

   @Override
   public void initControl( AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set )
   {
      this.controlFactory = cf;
      this.controlRegistry = cr;
      this.rootXmlNode = set.getComponent();
      // Zero rows lets the grid add rows as needed. itemperrow must be a positive integer, since
      // GridLayout rejects zero rows together with zero columns.
      setLayout( new GridLayout(0, getMaxItemsPerRow()));

      // A node with no children gives an empty grid.
      if(rootXmlNode.getChildren() != null){
         for(IXMLNode nChild : rootXmlNode.getChildren()){
            Component cmp = controlFactory.createContentControl(controlRegistry, nChild );
            // A child the factory returns as null is skipped, so it leaves no empty cell.
            if(cmp != null){
               JPanel panel = new JPanel(new FlowLayout());
               panel.setBackground(Color.WHITE);
               panel.add(cmp);
               add(panel);
            }
         }
      }


      cr.addComponent( this );
   }

   @Override
   public void setHorizontalAlignment( String strValue ) {}

   @Override
   public void setEditable( boolean editable ) {}

   @Override
   public void setDataAttribute( String strAttribute ) {}

   @Override
   public void setDataFormat( String strFormat ) {}

   @Override
   public void setCaption( String strCaption ) {}

   @Override
   public void setCaptionColor(String strColor) {}

   /**
    * Ignores the frame and context and goes straight to the value-loading step, which does nothing
    * here.
    */
   @Override
   public void setValues(IFrame frm, UserContext context) throws Exception {
      setValues();
   }

   @Override
   public String getStringValue() { return null; }

   @Override
   public void setStringValue( String strValue ) {}

   @Override
   public Object getNativeValue() { return null; }

   @Override
   public void setNativeValue( Object o ) {}

   @Override
   public void bind( IControlData cd, int nRow ) throws Exception
   {
      // Only direct components are checked.
      for(Component cmp: getComponents()){
         if(cmp instanceof IControlSwing){
            IControlSwing cs = (IControlSwing)cmp;
            cs.bind(cd, nRow);
         }
      }
   }


   @Override
   public void getValues() throws Exception {;}


   @Override
   public void setValues() throws Exception {;}


   @Override
   public IControlData getControlData() { return null; }

   /**
    * -1 because this container is not bound to any row.
    */
   @Override
   public int getRow() { return -1; }


   @Override
   public ingen.oasis.core.awi.IControlRegistry getControlRegistry() { return controlRegistry; }

   @Override
   public IControl getAWWParent()
   {
      IControl ctrl = null;
      // Only the direct parent is checked, unlike controls that also look at the grandparent.
      if( getParent() instanceof IControl )
         ctrl = (IControl)getParent();
      return ctrl;
   }

   @Override
   public ArrayList<IControl> getAWWChildren()
   {
      ArrayList<IControl> al = new ArrayList<>();
      for( Component c : getComponents() )
      {
         if( c instanceof IControl )
            al.add( (IControl)c );
      }
      return al;
   }

   @Override
   public IXMLNode getAWWConfig()
   {
      return rootXmlNode;
   }

   private int getMaxItemsPerRow(){
      String itemsPerRow = rootXmlNode.getAttributeValue("itemperrow");
      if(NString.isBlank(itemsPerRow)){
         return 4;
      }

      // For example, "3" gives three columns; a non-numeric value throws NumberFormatException out
      // of initControl.
      return Integer.parseInt(itemsPerRow);
   }
}
