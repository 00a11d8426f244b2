/*
 * Writes a workbook with, for each top-level manufacturer, a terms sheet, then a pricing sheet for
 * that manufacturer and one for each of its brands. The shared lookup source is pointed at each
 * manufacturer ID before it is queried. nSheetCurrent is shared by addTerms and addPricing and
 * numbers the sheets in the order they are created. In pricing sheets, parts with out-of-date or
 * discontinued pricing get a warning message instead of price data.
 */
package ingen.oasis.plu.awi.output;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.plu.awi.PriceLookupSource;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.util.StringExtras;

import java.awt.Color;
import java.io.File;
import java.math.BigDecimal;

import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSTableWriter;

public class Output_XLS extends Output_base
{
	static final Color HEADER_COLOR = new Color(203,180,226);
	static final Color BACKGROUND_COLOR = new Color(235,235,235);
	final int HEADER_WIDTH = 7000;
	final int DATA_WIDTH = 3500;
	XLSTableWriter xls;
	int nSheetCurrent;
	public Output_XLS( IControlRegistry cr, WaitForMeMonitor mon, String strType, File file, PriceLookupSource s, ManufacturerHeirarchyBuilder mhb )
	{
		super( cr, mon, strType, file, s, mhb );
	}
	public void run(final UserContext context)
	{
		try
		{
			mon.setStatus( 1, "Initializing" );

			mon.setStatus( 10, "Running query on server" );
			xls = new XLSTableWriter();
			// Reset so that sheet indexes start at 0 on each run.
			nSheetCurrent = 0;

			for( ManufacturerHeirarchy mh : mhb.getManufacturerHeirarchy(context) ) {
				s.setManufacturerID( mh.getManufacturer().getManufacturerID() );
				
				System.out.println( "PROCESSING: " + mh.getManufacturer().getManufacturerName() );
				addTerms( mh.getManufacturer() );
				// A pricing sheet appears only when the manufacturer has parts. The boolean that
				// addPricing returns is not used here.
				addPricing();
				
				if( mh.hasHeirarchy() ) {
					for( ManufacturerHeirarchy mhBrand : mh.getManufacturerHeirarchy() ) {
						s.setManufacturerID( mhBrand.getManufacturer().getManufacturerID() );
						// force new tab of "brand" as normal "manufacturer"
						addPricing();
					}
				}
			}

			// addTerms creates a sheet for every manufacturer, so this count stays zero only when
			// the hierarchy is empty.
			if( nSheetCurrent == 0 ) {
				context.notify(cr.getFrame(), "No pricing found", 
						"No pricing found matching the customer/manufacturer selection with the print flag set." );
			} else {
				xls.save( file );
			}
			mon.setStatus(-1, "Done" );
		}
		catch( Exception ex )
		{
			Debug.getInstance().log(ex);
			mon.setStatus(-1, "Error: " + ex );
		}
	}
	boolean addPricing() throws Exception {
		boolean bAdded = false;
			s.setPriceBookOnly(true);
			s.setMaxItems(-1);
			
			Part[] parts = s.getParts();
			if( parts != null && parts.length > 0 )
			{
			  // Post-increment gives this sheet the current index and reserves the next one. For
			  // example, after a terms sheet at 0, this pricing sheet becomes 1.
			  int nSheet = nSheetCurrent++;
			  int nRow = 0;
			  xls.setCreateSheetIndex( nSheet );
			  // Brand sheets are named after the brand alone, unlike the parent's sheet, whose
			  // name ends in " Terms".
			  xls.setSheetName( nSheet, s.getManufacturerName() );
	 
			  nRow = 0;
			  int nCol = 0;
			  // HEADER
			  xls.setBackgroundColor(nRow, nCol, HEADER_COLOR );
			  xls.setValue( nRow, nCol++, "Catalog" );
			  // The Description column exists only when descriptions are enabled, so every later
			  // column moves left by one when they are off. Data rows below apply the same
			  // condition.
			  if (s.isShowDescriptions()) {
			    xls.setBackgroundColor(nRow, nCol, HEADER_COLOR );
			    xls.setValue( nRow, nCol++, "Description" );
			  }
			  xls.setBackgroundColor(nRow, nCol, HEADER_COLOR );
			  xls.setValue( nRow, nCol++, "Program" );
			 
			  xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
			  xls.setValue( nRow, nCol++, "Price" );
			  
			  xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
			  xls.setValue( nRow, nCol++, "UPC" );
			  
			  xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
			  xls.setValue( nRow, nCol++, "Special Price" );
			  
			  nRow++;
	
			  // DATA
			  for( Part part : parts )
			  {
			    if( part != null )
			    {
			      // The out-of-date check runs before the discontinued check. Either case writes
			      // only the part number and a message into the first two columns.
			      if( s.isOutOfDate( part ) )
			      {
			        nCol = 0;
			        xls.setValue( nRow, nCol++, part.getPartNumber() );
			        xls.setValue( nRow, nCol++, "PRICING OUT OF DATE - UN-CHECK PRINT IN OASIS OR REFRESH PRICING" );
			        nRow++;
			      }
			      else if( s.isDiscontinued( part ) )
			      {
			        nCol = 0;
			        xls.setValue( nRow, nCol++, part.getPartNumber() );
			        xls.setValue( nRow, nCol++, "ITEM DISCONTINUED - UN-CHECK PRINT IN OASIS" );
			        nRow++;
			      }
			      else
			      {
			        nCol = 0;
			        xls.setValue( nRow, nCol++, part.getPartNumber() );
			        if (s.isShowDescriptions()) {
			          xls.setValue( nRow, nCol++, part.getDescription() );
			        }
			        xls.setValue( nRow, nCol++, part.getStock() );
			        // Customer pricing writes the O price, otherwise the Q price; both are written
			        // as currency.
			        if( s.isShowCustomerPricing() ) {	        	
			        	xls.setCurrencyValue( nRow, nCol++, part.getOPrice() );
			        } else {
			        	xls.setCurrencyValue( nRow, nCol++, part.getQPrice() );
			        }
			        xls.setValue( nRow, nCol++, part.getUPC() );
			        // The "Special Price" text goes only on parts whose pricing notes equal
			        // "EXCEPTION"; other rows leave that column empty.
			        if( NString.equals( part.getOPricingNotes(), "EXCEPTION" ) ) {
						xls.setValue( nRow, nCol++, "Special Price" );
					}
			        nRow++;
			      }
			    }
			  }
			  
			  // code to set columns wider
			  xls.autoSizeColumn(nSheet, 0);
			  // Only columns 0 to 4 are auto-sized, whether or not the Description column is
			  // present.
			  xls.autoSizeColumn(nSheet, 1);
			  xls.autoSizeColumn(nSheet, 2);
			  xls.autoSizeColumn(nSheet, 3);
			  xls.autoSizeColumn(nSheet, 4);
			  bAdded = true;
			}
		return bAdded;
	}
	void addTerms( CHSC_MANUFACTURERS mfg )
	{
	    // The terms sheet takes its index before addPricing runs, so each manufacturer's terms
	    // sheet comes before its pricing sheets.
	    int nSheet = nSheetCurrent++;
	    xls.setCreateSheetIndex( nSheet );
	    xls.setSheetName( nSheet, mfg.getManufacturerName() + " Terms" );
	    
	    int nRow = 0;
	    // The first heading is the only row set at size 20, and that happens only when a customer
	    // was chosen.
	    if( s.getDistributorName() == null )
	    {
	      xls.setFontAttributes( nRow, 0, (short)18 );
	      xls.setValue( nRow++, 0, "Generic Price List" );
	    }
	    else
	    {
	      xls.setFontAttributes( nRow, 0, (short)20 );
	      xls.setValue( nRow++, 0, "Prepared for " + s.getDistributorName() );
	    }
	    xls.setFontAttributes( nRow, 0, (short)18 );
	    xls.setValue( nRow++, 0, "Manufacturer " + mfg.getManufacturerName() );
	    xls.setFontAttributes( nRow, 0, (short)18 );
	    // This context is the field that Output_base captured from the control registry, not the
	    // connection passed to run.
	    xls.setValue( nRow++, 0, "Prepared by " + context.getFullName() + " at " + context.getAssignedTerritory().getDescription() );
	    
	    // Leaves two blank rows before the terms block.
	    nRow+=2;
	    xls.setFontAttributes( nRow, 0, (short)18 );
	    xls.setValue( nRow++, 0, "Terms and Conditions:" );
	    
	    xls.setValue( nRow, 0, "Created On:" );
	    xls.setValue( nRow++, 1, context.getDBTime() );
	    BigDecimal bdMinOrder = mfg.getMinAmount();
	    // The minimum order, minimum parts order and freight allowance rows are written only when
	    // set and above zero. When one is skipped, the rows after it move up.
	    if( bdMinOrder != null && bdMinOrder.doubleValue() > 0 )
	    {
	      xls.setValue( nRow, 0, "Minimum Order:" );
	      xls.setCurrencyValue( nRow++, 1, bdMinOrder );
	    }
	    BigDecimal bdMinPartsOrder = mfg.getMinPartsAmount();
	    if( bdMinPartsOrder != null && bdMinPartsOrder.doubleValue() > 0 )
	    {
	      xls.setValue( nRow, 0, "Minimum Parts Order:" );
	      xls.setCurrencyValue( nRow++, 1, bdMinPartsOrder );
	    }
	    
	    BigDecimal bdAllowanceAmount = mfg.getAllowanceAmount();
	    if( bdAllowanceAmount != null && bdAllowanceAmount.doubleValue() > 0 )
	    {
	      xls.setValue( nRow, 0, "Freight Allowance:" );
	      xls.setCurrencyValue( nRow++, 1, bdAllowanceAmount );
	    }
	    nRow++;
		    
		// Terms are word-wrapped at a width of 100, and each wrapped piece goes on its own row.
		if( !NString.blank( mfg.getPriceSheetTerms() ) )
		{
			for( String str : StringExtras.wordWrap( mfg.getPriceSheetTerms(), 100 ) )
			{
			  xls.setFontAttributes( nRow, 0, true, false );
		      xls.setValue( nRow++, 0, str );
			}
		}
	}
}
