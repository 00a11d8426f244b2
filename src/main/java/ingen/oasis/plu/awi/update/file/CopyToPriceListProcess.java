/*
 * Copies rows from a FileBase reader into a manufacturer's price list as a process that reports
 * its progress through a monitor. joSettings maps price-list field names to file column names. For
 * each row with a part number, run sets that part as the ListManager key, copies every mapped
 * column into it and saves. A static flag lets callers ask isRunning whether an import is active,
 * and on success the environment moves on to the manufacturer's page.
 */
package ingen.oasis.plu.awi.update.file;

import ingen.oasis.core.awi.IWaitForMeProcess;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.interapp.objects.URICreator;

import istad.chs.UserContext;
import istad.chs.plu.loader.ListManager;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.math.BigDecimal;
import java.util.Date;

import norian.json.JObject;
import norian.math.BDMath;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;

public class CopyToPriceListProcess implements IWaitForMeProcess
{
    CHSC_MANUFACTURER_PARTS_LIST list;
    JObject joSettings;
    FileBase fileBase;
    Environment environment;
    WaitForMeMonitor monitor;
    
    /**
     * The flag is shared by all instances. run sets it at the start and clears it in finally, so
     * it is reset even after a failure.
     */
    static boolean bRunning = false;

    public CopyToPriceListProcess( Environment environment, CHSC_MANUFACTURER_PARTS_LIST list, JObject joSettings, FileBase fileBase, WaitForMeMonitor monitor )
    {
        this.environment = environment;
        this.list = list;
        this.joSettings = joSettings;
        this.fileBase = fileBase;
        this.monitor = monitor;
    }

    /**
     * Used for the book price, book commission, overage split and the numbered price, commission
     * and cost levels.
     */
    BigDecimal convBD( String text )
    {
        return BDMath.convert( text );
    }
    
    /**
     * Any parse failure returns null, so a bad date passes null to the effective-date setter
     * instead of stopping the import.
     */
    Date convDate(String text)
    {
        try
        {
            return DateUtil.parseToDatabaseStandard( text );
        }
        catch( Exception ex )
        {
            return null;
        }
    }

    @Override
    public void run( UserContext context )
    {
        bRunning = true;
        try
        {
            // Status values 1 and 2 mark the setup steps; during the rows the first argument is
            // the percentage done, and -1 signals that the import is finished.
            monitor.setStatus( 1, "Loading price list manager ..." );
            ListManager listManager = new ListManager( context, list );

            monitor.setStatus( 2, "Rewinding file and getting row count ..." );
            // Rewinding puts the reader back on the first data row, so the loop always starts at
            // the top of the file.
            fileBase.rewind();

            int nRowCount = fileBase.getRowCount();
            int nRow = 0;
            int nLastPercent = -1;

            while( fileBase.hasRow() )
            {
                nRow++;
                // This uses integer division: with 250 rows, row 3 gives 3*100/250 = 1. Row 1
                // always differs from the starting -1, and after that the status update and the
                // commit happen only when the percentage changes, not on every row.
                int nPercent = nRow * 100 / nRowCount;
                if( nLastPercent != nPercent )
                {
                    nLastPercent = nPercent;
                    monitor.setStatus( nPercent, "Processing row " + nRow );
                    context.commit();
                }
                // The file column mapped to "Part" supplies the key. A row with a blank part
                // number is not saved, but the loop still moves past it.
                String strPartColumn = joSettings.getStringForKey( "Part" );
                String strPart = fileBase.getColumnValue( strPartColumn );

                if( !NString.blank( strPart ) )
                {
                    // Set key
                    listManager.setPartNumber( strPart );

                    // Parse columns
                    for( String strOASISColumn : joSettings.getKeys() )
                    {
                        // Every settings key is visited, including "Part" itself, which matches no
                        // case and no prefix and so is skipped here.
                        String strFileColumn = joSettings.getStringForKey( strOASISColumn );
                        String strFileValue = fileBase.getColumnValue( strFileColumn );

                        switch( strOASISColumn )
                        {
                            case "Description":
                                listManager.setDescription( strFileValue );
                                break;
                            case "Stock":
                                listManager.setStock( strFileValue );
                                break;
                            case "Sub.Notes":
                                listManager.setSubstitutionNotes( strFileValue );
                                break;
                            case "SKU":
                                listManager.setSKU( strFileValue );
                                break;
                            case "UPC":
                                listManager.setUPC( strFileValue );
                                break;
                            case "Lead Time":
                                listManager.setLeadTime( strFileValue );
                                break;
                            case "Book":
                                listManager.setBookPrice( convBD( strFileValue ) );
                                break;
                            case "Book Comm":
                                listManager.setBookCommission( convBD( strFileValue ) );
                                break;
                            case "Over Split":
                                listManager.setOverageSplit( convBD( strFileValue ) );
                                break;
                                
                            case "MFG Brand":
                                listManager.setMFGBrand(strFileValue);
                                break;
                            case "MFG Part":
                                listManager.setMFGPartNumber(strFileValue);
                                break;                                
                            case "MFGQuote":
                                listManager.setMFGQuote(strFileValue);
                                break;                                
                            case "MFGWarehouse":
                                listManager.setMFGWarehouse(strFileValue);
                                break;                                
                            case "EffectiveStart":
                                listManager.setEffectiveStart(convDate(strFileValue));
                                break;                                
                            case "EffectiveEnd":
                                listManager.setEffectiveEnd(convDate(strFileValue));
                                break;                                                                                                                                                
                                default:
                                    // Numbered keys carry their level after the prefix: "Price 3"
                                    // gives level 3 through substring(5) and trim, "Comm2" gives
                                    // 2, and "Cost 10" gives 10. A key that matches no case and no
                                    // prefix is ignored.
                                    if( strOASISColumn.startsWith( "Price" ) )
                                    {
                                        String levelText = strOASISColumn.substring( 5 ).trim();
                                        int nCol = norian.math.Integer.parse( levelText );
                                        listManager.getDataObject().setPriceAtLevel( nCol, convBD( strFileValue ) );
                                    }
                                    else if( strOASISColumn.startsWith( "Comm" ) )
                                    {
                                        String levelText = strOASISColumn.substring( 4 ).trim();
                                        int nCol = norian.math.Integer.parse( levelText );
                                        listManager.getDataObject().setCommissionAtLevel( nCol, convBD( strFileValue ) );
                                    }
                                    else if( strOASISColumn.startsWith( "Cost" ) )
                                    {
                                        String levelText = strOASISColumn.substring( 4 ).trim();
                                        int nCol = norian.math.Integer.parse( levelText );
                                        listManager.getDataObject().setCostAtLevel( nCol, convBD( strFileValue ) );
                                    }
                        }
                    }
                    // The row is saved once, after all of its mapped fields have been set.
                    listManager.save();
                }
                fileBase.nextRow();
            }
            // Once the last row is done, the file is closed and the next page becomes the
            // manufacturer's URI. If an exception occurs earlier, it is logged and these steps are
            // skipped.
            fileBase.close();
            monitor.setStatus( -1, "Done" );
            environment.getControlRegistry().setValues();

            URICreator uri = new URICreator( list.getManufacturer( context ) );
            environment.setNextPage( uri.getURI() );
        }
        catch( Exception ex )
        {
            Debug.getInstance().log( ex );
        }
        finally
        {
            bRunning = false;
        }
    }
    
    public static boolean isRunning()
    {
        return bRunning;
    }
}
