/*
 * Builds a quotes table from a report cube. Each cube field name becomes a column defined through
 * QuoteIfields. Rows are then copied from every table in the cube as formatted values. The other
 * constructors start with an empty table or pass XML loading to TableData.
 */
package ingen.oasis.customers.awi.tile.customeractivity.tabledata;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.customers.awi.tile.customeractivity.enums.QuoteIfields;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class QuotesTableData extends TableData
{
    public QuotesTableData()
    {
    }

    public QuotesTableData( final IXMLNode table )
    {
        super( table );
    }

    public QuotesTableData( final Cube cube )
    {
        setValues( cube );
    }

    /**
     * Columns are added before rows. An exception is only logged, so a failure partway through
     * leaves the rows already added in place.
     */
    private void setValues( final Cube cube )
    {
        try {
            addColumns( cube );
            addRowsFromCubeData( cube );
        } catch( Exception ex ) {
            Debug.getInstance().log( ex );
        }
    }

    private void addColumns( final Cube cube )
    {
        for( String columnNames : cube.getFields() ) {
            addColumn( QuoteIfields.getColumnDefintionByIfieldName( columnNames ), columnNames );
        }
    }

    private void addRowsFromCubeData( final Cube cube ) throws Exception
    {
        // The cube's tables are flattened into one list of rows, so tables of 5 and 0 rows give 5
        // rows. Each row holds one formatted value per column of its table.
        for( Table table : cube.getAllTables() ) {
            for( int nRow = 0; nRow < table.getRowCount(); nRow++ ) {
                Row row = addRow();
                for( int nCol = 0; nCol < table.getColumnCount(); nCol++ ) {
                    row.add( table.getValueFormatted( nRow, nCol ) );
                }
            }
        }
    }
}
