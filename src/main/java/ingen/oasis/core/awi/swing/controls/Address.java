/*
 * Builds an address entry panel from its XML config and moves its values to and from bound control
 * data. initControl stacks labelled rows of text fields; the Name, CO and County rows are left out
 * when their "show-" attribute is "n". bind stores the data source and row. getValues writes each
 * field under the data-prefix plus a fixed suffix, and setValues reads those keys back. setValues
 * also looks up the city, state and zip in the postal table and highlights all three fields when
 * no entry matches. Nothing moves until initControl has set a non-blank data-prefix and bind has
 * supplied data.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.addresses.csz_tables.FindPostalCode;
import norian.addresses.csz_tables.USPS_CSZ;
import norian.swing.layout.VerticalLayout;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;

/**
 *  a more complex control that uses a usps data table to
 *  validate city, state, and zip
 *
 */
public class Address extends JPanel implements IControlSwing
{
   /**
    * Registry passed to initControl and returned by getControlRegistry.
    */
   IControlRegistry cr;
   /**
    * Data source and row set by bind; while cd is null, getValues and setValues do nothing.
    */
   IControlData cd;
   /**
    * Config node from the style set; attribute lookups and getAWWConfig use it.
    */
   IXMLNode n;
   int nRow;
   /**
    * Key prefix from the "data-prefix" attribute; a blank value turns off all data exchange.
    */
   String strDataPrefix;
   
   /**
    * Every field starts as a real instance, so setEditable, getValues and setValues can touch a
    * field even when initControl skips its row; initControl replaces the shown ones with new
    * instances.
    */
   JTextField tfName = new JTextField();
   JTextField tfCO = new JTextField();
   JTextField tfLine1 = new JTextField();
   JTextField tfLine2 = new JTextField();
   JTextField tfCity = new JTextField();
   JTextField tfState = new JTextField();
   JTextField tfZip = new JTextField();
   JTextField tfCounty = new JTextField();
   JTextField tfCountry = new JTextField();


   public Address()
   {
     setOpaque( false );

     setLayout( new VerticalLayout() );
   }



   @Override
   public void initControl( AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set )
   {
     this.cr = cr;
     // Must be read before the attribute lookups that follow.
     n = set.getComponent();

     // detect a data prefix
     strDataPrefix = n.getAttributeValue( "data-prefix" );

     OCSS_Application.getInstance().applyAttributes( cr.getUserContext(), cf, this, set );


      // Any value other than "n", including a missing attribute, shows the row. A hidden Name or
      // CO field keeps the constructor's empty instance, and getValues still writes its empty
      // text.
      if( !NString.equals( n.getAttributeValue( "show-name" ), "n" ) )
      {
         tfName = new JTextField();
         tfName.setColumns( 25 );
         addFieldPanel( "Name:   " ).add( tfName );
      }

      if( !NString.equals( n.getAttributeValue( "show-co" ), "n" ) )
      {
         tfCO = new JTextField();
         tfCO.setColumns( 25 );
         addFieldPanel( "CO:   " ).add( tfCO );
      }

      tfLine1 = new JTextField();
      tfLine1.setColumns( 25 );
      addFieldPanel( "Line1:   " ).add( tfLine1 );

      tfLine2 = new JTextField();
      tfLine2.setColumns( 25 );
      addFieldPanel( "Line2:   " ).add( tfLine2 );

      // City, state and zip share one row, at 12, 3 and 7 columns.
      JPanel pnl = addFieldPanel( "City/State/Zip:   " );
      tfCity = new JTextField();
      tfCity.setColumns( 12 );
      pnl.add( tfCity );

      tfState = new JTextField();
      tfState.setColumns( 3 );
      pnl.add( tfState );

      tfZip = new JTextField();
      tfZip.setColumns( 7 );
      pnl.add( tfZip );

      if( !NString.equals( n.getAttributeValue( "show-county" ), "n" ) )
      {
         tfCounty = new JTextField();
         tfCounty.setColumns( 25 );
         addFieldPanel( "County:   " ).add( tfCounty );
      }

      tfCountry = new JTextField();
      tfCountry.setColumns( 25 );
      addFieldPanel( "Country:   " ).add( tfCountry );



      // Registered only after every row and field exists.
      cr.addComponent( this );
   }



   @Override
   public void setHorizontalAlignment( String strValue ) {;}



   @Override
   public void setCaption( String strCaption )
   {
     // A blank caption leaves any existing border in place.
     if( !NString.isBlank( strCaption ) )
     {
        setBorder( BorderFactory.createTitledBorder( strCaption ) );
     }
   }



   @Override
   public void setDataAttribute( String strAttribute ) {;}



   @Override
   public void setDataFormat( String strFormat ) {;}




   @Override
   public void setEditable( boolean editable )
   {
     tfName.setEditable( editable );
     tfCO.setEditable( editable );
     tfLine1.setEditable( editable );
     tfLine2.setEditable( editable );
     tfCity.setEditable( editable );
     tfState.setEditable( editable );
     tfZip.setEditable( editable );
     tfCounty.setEditable( editable );
     tfCountry.setEditable( editable );
   }



   @Override
   public void setCaptionColor( String strColor )
   {
     Color c = new Color( strColor );
     c.getAWTColor();
   }



   /**
    * Adds one right-aligned row with no gaps, the label first, and returns the row so the caller
    * can append fields after the label.
    */
   JPanel addFieldPanel( String strLabel )
   {
     FlowLayout fl = new FlowLayout( FlowLayout.RIGHT, 0, 0 );
     JPanel pnl = new JPanel( fl );
     pnl.add( new JLabel( strLabel ) );
     add( pnl );
     return pnl;
   }



   /**
    * Only stores the source and row; setValues and getValues do the transfer later.
    */
   @Override
   public void bind( IControlData cd, int nRow ) throws Exception
   {
     this.cd = cd;
     this.nRow = nRow;
   }



   @Override
   public void getValues() throws Exception
   {
     // For example, prefix "ship" writes "shipName", "shipCO", "shipLine1" and so on, each at
     // nRow.
     if( cd != null && !NString.isBlank( strDataPrefix ) )
     {
       if( tfName != null )
         cd.setValue( strDataPrefix + "Name", nRow, tfName.getText() );

       if( tfCO != null )
         cd.setValue( strDataPrefix + "CO", nRow, tfCO.getText() );

       cd.setValue( strDataPrefix + "Line1", nRow, tfLine1.getText() );
       cd.setValue( strDataPrefix + "Line2", nRow, tfLine2.getText() );
       cd.setValue( strDataPrefix + "City", nRow, tfCity.getText() );
       cd.setValue( strDataPrefix + "State", nRow, tfState.getText() );
       cd.setValue( strDataPrefix + "Zip", nRow, tfZip.getText() );
       cd.setValue( strDataPrefix + "County", nRow, tfCounty.getText() );
       cd.setValue( strDataPrefix + "Country", nRow, tfCountry.getText() );
     }

   }



   @Override
   public void setValues() throws Exception
   {
     // Each value is cast to String, so a key holding another type throws ClassCastException here.
     if( cd != null && !NString.isBlank( strDataPrefix ) )
     {
       if( tfName != null )
         tfName.setText((String)cd.getValue( strDataPrefix + "Name", nRow ) );

       if( tfCO != null )
         tfCO.setText((String)cd.getValue( strDataPrefix + "CO", nRow ) );

       tfLine1.setText((String)cd.getValue( strDataPrefix + "Line1", nRow ) );
       tfLine2.setText((String)cd.getValue( strDataPrefix + "Line2", nRow ) );
       tfCity.setText((String)cd.getValue( strDataPrefix + "City", nRow ) );
       tfState.setText((String)cd.getValue( strDataPrefix + "State", nRow ) );
       tfZip.setText((String)cd.getValue( strDataPrefix + "Zip", nRow ) );
       tfCounty.setText((String)cd.getValue( strDataPrefix + "County", nRow ) );
       tfCountry.setText((String)cd.getValue( strDataPrefix + "Country", nRow ) );


       // check bad combinations
       tfCity.setBackground( java.awt.Color.white );
       // Resetting to white and clearing the tooltips first lets a combination that now matches
       // lose an earlier highlight.
       tfState.setBackground( java.awt.Color.white );
       tfZip.setBackground( java.awt.Color.white );
       tfCity.setToolTipText( "" );
       tfState.setToolTipText( "" );
       tfZip.setToolTipText( "" );
       // The lookup runs only when at least one of the three fields has text; when all are blank,
       // they stay white.
       if( !NString.isBlank( tfCity.getText() ) || !NString.isBlank( tfState.getText() ) || !NString.isBlank( tfZip.getText() ) )
       {
         ArrayList<USPS_CSZ> al = FindPostalCode.getInstance().getUSPSCityStateZip(
                  tfCity.getText(),
                  tfState.getText(),
                  tfZip.getText() );
         // A null or empty result counts as no match; the three fields are then coloured and given
         // the same tooltip together, never one by one.
         if( al == null || al.isEmpty() )
         {
           // highlight mismatches only
           Color c = new Color( "#F6EF78" );
           java.awt.Color color = c.getAWTColor();
           tfCity.setBackground( color );
           tfState.setBackground( color );
           tfZip.setBackground( color );
           tfCity.setToolTipText( "Bad city / state / zip combination." );
           tfState.setToolTipText( "Bad city / state / zip combination." );
           tfZip.setToolTipText( "Bad city / state / zip combination." );
         }
       }
     }
   }




   @Override
   public void setValues( IFrame frm, UserContext context ) throws Exception
   {
     // The inline adjustment runs before the values are loaded.
     InlineScript.adjust( this, frm, context );
     setValues();
   }




   @Override
   public String getStringValue()
   {
     // The value is spread over several prefixed keys, so no single string or native value is
     // exposed.
     return null;
   }



   @Override
   public Object getNativeValue()
   {
     return null;
   }



   @Override
   public void setNativeValue( Object o )
   { ;
   }



   @Override
   public void setStringValue( String strValue )
   { ;
   }



   @Override
   public IControlData getControlData()
   {
     return cd;
   }



   @Override
   public int getRow()
   {
     return nRow;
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

      // Looks at the parent and then the grandparent; when neither is an IControl, the result is
      // null.
      if( getParent() instanceof IControl )
         ctrl = (IControl)getParent();
      else if( getParent().getParent() instanceof IControl )
         ctrl = (IControl)getParent().getParent();

      return ctrl;
   }



   @Override
   public ArrayList<IControl> getAWWChildren()
   {
     ArrayList<IControl> al = new ArrayList<>();
     // Only direct components that are IControl are collected.
     for( Component c : getComponents() )
     {
       if( c instanceof IControl )
         al.add( (IControl)c );
     }
     return al;
   }



   @Override
   public IXMLNode getAWWConfig() { return n; }

}
