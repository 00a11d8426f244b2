/*
 * Builds an orders table from a report cube. Each cube field name becomes a column defined through
 * OrderIfields. Rows are then copied from every table in the cube as formatted values. The other
 * constructors start with an empty table or pass XML loading to TableData.
 */
package ingen.oasis.customers.awi.tile.customeractivity.tabledata;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.customers.awi.tile.customeractivity.enums.OrderIfields;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class OrdersTableData extends TableData
{
    public OrdersTableData()
    {
    }

    public OrdersTableData( final IXMLNode table )
    {
        super( table );
    }

    public OrdersTableData( final Cube cube )
    {
        setValues( cube );
    }

    /**
     * Columns are added before rows. An exception is logged and swallowed, so the columns and rows
     * added before the failure remain in the table.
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
            addColumn( OrderIfields.getColumnDefintionByIfieldName( columnNames ), columnNames );
        }
    }

    private void addRowsFromCubeData( final Cube cube ) throws Exception
    {
        // Rows from every table are appended in order, so tables of 1 and 3 rows give 4 rows. Each
        // row holds one formatted value per column of its table.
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
