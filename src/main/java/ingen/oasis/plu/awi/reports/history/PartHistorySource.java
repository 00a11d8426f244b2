/*
 * Backs a part-history report. The screen reads and writes filter settings by name through
 * getValue and setValue, and the "model" key returns a SQL table model built from those settings.
 * getModel builds one query over either quote lines or purchase-order lines, filtered by a
 * part-number pattern and a timeframe, in a Details or Summary layout, and caches the resulting
 * model. actionPerformed gathers the control values, clears the cache and rebuilds the model.
 * "Update" then pushes values back to the controls, while "Download XLSX" also writes the model to
 * a spreadsheet and hands it to the environment as a file.
 */
package ingen.oasis.plu.awi.reports.history;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.sql.SQLTableModel;

import java.io.File;
import java.sql.SQLException;

import norian.calendar.FromToTimeframe;
import norian.io.TempFile;
import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;
import norian.xls.XLSXTableWriter;

/**
 * One instance serves as both the data source for the controls and the listener for their actions,
 * so both paths share the same filter fields and the same cached model.
 */
public class PartHistorySource implements IControlData, ActionListener
{
    UserContext context;
    /**
     * The timeframe is the only filter with a starting value, so a fresh report still needs a
     * catalog, a source and a format before getModel builds anything.
     */
    String strTimeframe = "Last Year:Today";
    /**
     * Part-number pattern, where each '*' becomes a SQL '%' wildcard; for example "AB*" matches
     * every part number that starts with AB.
     */
    String strCatalog;
    /**
     * Only the exact text "Quotes" queries quote lines; any other non-null value queries
     * purchase-order lines.
     */
    String strSource;
    /**
     * "Details" lists each line, and "Summary" groups the lines by part number with totals,
     * minimums, averages and maximums.
     */
    String strFormat;
    /**
     * Semicolon-separated manufacturer IDs; getModel applies this filter only when the source is
     * "Quotes".
     */
    String strManufacturer;
    /**
     * Semicolon-separated IDs compared against line.DistributorID; getModel applies this filter
     * only when the source is "Quotes".
     */
    String strCustomer;
    
    /**
     * Null means the model has not been built yet, or an action has just cleared it.
     */
    SQLTableModel modelSQL;


    @Override
    public void setContext( UserContext uc )
    {
        this.context = uc;
    }

    @Override
    public UserContext getContext()
    {
        return context;
    }

    /**
     * No URI is used: setURI does nothing and getURI always returns null.
     */
    @Override
    public void setURI( String string ) throws Exception
    {
    }

    @Override
    public String getURI()
    {
        return null;
    }

    /**
     * The index argument is ignored, and a null or unknown name gives null. The "model" key builds
     * the model on demand; if that throws, the exception is logged and null is returned.
     */
    @Override
    public Object getValue( String string, int i )
    {
        Object value = null;
        if( string != null )
        {
            switch( string )
            {
                case "Timeframe":
                    value = strTimeframe;
                    break;
                case "Catalog":
                    value = strCatalog;
                    break;
                case "Source":
                    value = strSource;
                    break;
                case "Format":
                    value = strFormat;
                    break;
                case "Manufacturer":
                    value = strManufacturer;
                    break;
                case "Customer":
                    value = strCustomer;
                    break;
                case "model":
                    try
                    {
                        value = getModel();
                    }
                    catch( Exception ex )
                    {
                        Debug.getInstance().log( ex );
                    }
                    break;
            }
        }
        return value;
    }

    /**
     * Each value is cast to String, so a non-String value throws ClassCastException. The "model"
     * key and unknown names are ignored.
     */
    @Override
    public void setValue( String string, int i, Object value )
    {
        if( string != null )
        {
            switch( string )
            {
                case "Timeframe":
                    strTimeframe = (String)value;
                    break;
                case "Catalog":
                    strCatalog = (String)value;
                    break;
                case "Source":
                    strSource = (String)value;
                    break;
                case "Format":
                    strFormat = (String)value;
                    break;
                case "Manufacturer":
                    strManufacturer = (String)value;
                    break;
                case "Customer":
                    strCustomer = (String)value;
                    break;
            }
        }
    }

    /**
     * Builds the query once and caches the model. Later calls return the cached model until an
     * action clears modelSQL. While the timeframe, source or format
     * is null, or the catalog is blank, this returns null and nothing is cached, so a later call
     * can still build it.
     */
    public SQLTableModel getModel() throws SQLException
    {
        if( modelSQL == null )
        {
            if( strTimeframe != null &&
                    !NString.isBlank( strCatalog ) &&
                    strSource != null &&
                    strFormat != null )
            {
                // startLiguisticCompare here is paired with endLiguisticCompare after the model is
                // created, so the model's query is built and run between the two calls.
                Quote quoteSql = Quote.getInstance( context.getAnyConnection() );
                quoteSql.startLiguisticCompare( context.getAnyConnection() );

                String strColumns = null;
                String strAggregates = null;
                String strOrderBy = null;
                
                boolean bQuotes = strSource.equals( "Quotes" );

                String strFrom=null;
                
                // Every filter begins with " AND " because each FROM text already ends in a WHERE
                // join condition. For example, catalog "12*3" becomes line.PartNumber, the
                // operator from getLIKE, and the quoted text '12%3'.
                String strSelect = " AND line.PartNumber " + quoteSql.getLIKE() + quoteSql.quote(strCatalog.replace('*','%') );

                FromToTimeframe tfTimeframe = new FromToTimeframe();
                tfTimeframe.setValue( strTimeframe );

                // Details leaves strAggregates null, so no GROUP BY is added. Summary puts only
                // PartNumber in the plain columns and uses that same text for both GROUP BY and
                // ORDER BY. Any other format leaves all three strings null.
                switch( strFormat )
                {
                    case "Details":
                        if( bQuotes )
                        {
                            strColumns = "quote.Project, quote.BidDate, line.BaseQuantity, line.Type, line.PartNumber, line.Cost Cost, line.DistributorPrice Price";
                            strOrderBy = "quote.Project, quote.BidDate, line.BaseQuantity, line.Type, line.PartNumber, line.DistributorPrice";
                            strAggregates = null;
                        }
                        else
                        {
                            // On purchase orders, NetPrice alone is reported as the cost, and the
                            // price is NetPrice plus Overage plus Markup; the sort uses the same
                            // expression.
                            strColumns = "po.PONumber, po.Project, po.EntryDate, line.Quantity, line.FixtureType, line.PartNumber, line.NetPrice NetCost, line.NetPrice + line.Overage + line.Markup Price";
                            strOrderBy = "po.PONumber, po.Project, po.EntryDate, line.Quantity, line.FixtureType, line.PartNumber, line.NetPrice + line.Overage + line.Markup";
                            strAggregates = null;
                        }
                        break;
                    case "Summary":
                        if( bQuotes )
                        {
                            strColumns = "line.PartNumber";
                            strOrderBy = "line.PartNumber";
                            strAggregates = "SUM(line.BaseQuantity) Quantity,MIN(line.Cost) MinCost, AVG(line.Cost) AverageCost, MAX(line.Cost) MaxCost,MIN(line.DistributorPrice) MinPrice, AVG(line.DistributorPrice) AveragePrice, MAX(line.DistributorPrice) MaxPrice";
                        }
                        else
                        {
                            strColumns = "line.PartNumber";
                            strOrderBy = "line.PartNumber";
                            strAggregates = "SUM(line.Quantity) Quantity, SUM(line.Quantity) Quantity, MIN(line.NetPrice) MinCost, AVG(line.NetPrice) AverageCost, MAX(line.NetPrice) MaxCost,MIN(line.NetPrice + line.Overage + line.Markup) MinPrice, AVG(line.NetPrice + line.Overage + line.Markup) AveragePrice, MAX(line.NetPrice + line.Overage + line.Markup) MaxPrice";
                        }
                        break;
                }

                if( bQuotes )
                {
                    // Lines are joined to their quote on both DBID and QuoteID, and the timeframe
                    // applies to the quote's BidDate.
                    strFrom = " FROM CHSC_QUOTE quote, CHSC_QUOTELINE line  WHERE quote.DBID = line.DBID  AND quote.QuoteID = line.QuoteID ";
                    strSelect += " AND " + tfTimeframe.getQuery( context.getAnyConnection(), "quote.BidDate", context.getDBTime() );
                    
                    // Closed quotes are excluded by status ID only when a closed status is
                    // defined; otherwise quotes of every status remain.
                    CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
                    if( status != null )
                    {
                        strSelect += " AND quote.Status <> " + status.getQuoteStatusID();
                    }
                    // Lines with any of the listed quantity codes are left out of both the Details
                    // and the Summary layout.
                    strSelect += " AND line.QuantityCode NOT IN ('B','F','H','I','K','M','N','O','P','R','T','V','W','X','Y','Z','9','2','3','4','5','6','7')";
                    if( !NString.isBlank( strManufacturer ) )
                    {
                        // For example, "M1;M2" adds line.ManufacturerID IN (...) with M1 and M2
                        // each passed through quoteSql.quote. bFirst keeps a comma from appearing
                        // before the first entry.
                        String[] strManufacturers = NString.splitBy( strManufacturer, ';' );
                        if( strManufacturers.length > 0 )
                        {
                            strSelect += " AND line.ManufacturerID IN (";
                            boolean bFirst = true;
                            for( String manufacturer : strManufacturers )
                            {
                                if( bFirst ) bFirst = false;
                                else
                                {
                                    strSelect += ",";
                                }
                                strSelect += quoteSql.quote( manufacturer );
                            }
                            strSelect += ")";
                        }
                    }
                    if( !NString.isBlank( strCustomer ) )
                    {
                        // Built the same way as the manufacturer list, but matched against
                        // line.DistributorID.
                        String[] strCustomers = NString.splitBy( strCustomer, ';' );
                        if( strCustomers.length > 0 )
                        {
                            strSelect += " AND line.DistributorID IN (";
                            boolean bFirst = true;
                            for( String customer : strCustomers )
                            {
                                if( bFirst ) bFirst = false;
                                else
                                {
                                    strSelect += ",";
                                }
                                strSelect += quoteSql.quote( customer );
                            }
                            strSelect += ")";
                        }
                    }
                }
                else
                {
                    // Purchase-order lines are joined on DBID and POID and filtered by EntryDate;
                    // the manufacturer and customer filters are not applied here.
                    strFrom = " FROM CHSC_PO po, CHSC_POLINE line  WHERE po.DBID = line.DBID  AND po.POID = line.POID ";
                    strSelect += " AND " + tfTimeframe.getQuery( context.getAnyConnection(), "po.EntryDate", context.getDBTime() );
                }

                // For a quote Summary, this produces SELECT line.PartNumber followed by the
                // aggregates, then the FROM and join text, then the filters, GROUP BY
                // line.PartNumber and ORDER BY line.PartNumber.
                String strQuery = " SELECT " + strColumns;
                if( strAggregates != null )
                {
                    strQuery += "," + strAggregates;
                }
                strQuery += " " + strFrom + " " + strSelect + " ";
                
                if( strAggregates != null )
                {
                    strQuery += " GROUP BY " + strOrderBy + " ";
                }
                strQuery += " ORDER BY " + strOrderBy + " ";
                System.out.println( strQuery );
                // If creating the model throws, modelSQL stays null, so a later call builds the
                // query again from scratch.
                modelSQL = new SQLTableModel( context.getAnyConnection(), strQuery );
                
                quoteSql.endLiguisticCompare( context.getAnyConnection() );
            }
        }
        return modelSQL;
    }

    
    
    
   
    /**
     * Only "Update" and "Download XLSX" are handled; other commands do nothing. Any exception in
     * either branch is logged and not rethrown.
     */
    @Override
    public void actionPerformed( ActionEvent event )
    {
        if( event != null )
        {
            try
            {
                switch( event.getActionCommand() )
                {
                    case "Update":
                    {
                        // The control values are gathered before the cache is cleared, so the
                        // rebuilt model uses the filters in effect at the time of the click.
                        event.getEnvironment().getControlRegistry().getValues();
                        modelSQL = null;
                        getModel();
                        event.getEnvironment().getControlRegistry().setValues();
                        break;
                    }
                    case "Download XLSX":
                    {
                        event.getEnvironment().getControlRegistry().getValues();
                        modelSQL = null;
                        getModel();

                        // If the filters are incomplete, the model stays null, and an empty "Part
                        // History" sheet is still saved and offered.
                        XLSXTableWriter xlsx = new XLSXTableWriter();
                        xlsx.setCreateSheetIndex( 0 );
                        xlsx.setSheetName( 0, "Part History" );
                        // The column names go in row 0 and the query rows below them.
                        if( modelSQL != null )
                        {
                            for( int nCol = 0; nCol < modelSQL.getColumnCount(); nCol++ )
                            {
                                xlsx.setValue( 0, nCol, modelSQL.getColumnName( nCol ) );
                                for( int nRow = 0; nRow < modelSQL.getRowCount(); nRow++ )
                                {
                                    Object value = modelSQL.getValueAt( nRow, nCol );
                                    // Numbers are written as doubles and dates as dates, so the
                                    // cells keep their types. Anything else is written as toString
                                    // text, and null stays null.
                                    if( value instanceof Number )
                                        xlsx.setValue( nRow + 1, nCol, ((Number)value).doubleValue() );
                                    else if( value instanceof java.util.Date )
                                        xlsx.setValue( nRow + 1, nCol, (java.util.Date)value );
                                    else
                                        xlsx.setValue( nRow + 1, nCol, value == null ? null : value.toString() );
                                }
                            }
                        }
                        // The workbook goes to a temporary file and is handed to the environment
                        // under the fixed name PartHistory.xlsx.
                        File file = TempFile.createTempFile( "PartHistory.xlsx" );
                        xlsx.save( file );
                        event.getEnvironment().saveFile( file, "PartHistory.xlsx" );

                        event.getEnvironment().getControlRegistry().setValues();
                        break;
                    }
                }
            }
            catch( Exception ex )
            {
                Debug.getInstance().log( ex );
            }
        }
    }

    
}
