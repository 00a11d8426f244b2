/*
 * Builds a customers table from a report cube. Each cube field name becomes a column whose
 * definition comes from CustomerIfields. Rows are then copied from every table in the cube as
 * formatted values. The other constructors start with an empty table or pass XML loading to
 * TableData.
 */
package ingen.oasis.customers.awi.tile.customeractivity.tabledata;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.customers.awi.tile.customeractivity.enums.CustomerIfields;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class CustomersTableData extends TableData
{
    public CustomersTableData()
    {
    }
    
    public CustomersTableData( final IXMLNode table )
    {
        super( table );
    }

    public CustomersTableData( final Cube cube )
    {
        setValues( cube );
    }
    
    /**
     * Columns are added before rows. An exception is only logged, so a cube that fails midway
     * leaves a partly filled table rather than an error for the caller.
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
            addColumn( CustomerIfields.getColumnDefintionByIfieldName( columnNames ), columnNames );
        }
    }

    private void addRowsFromCubeData( final Cube cube ) throws Exception
    {
        // All of the cube's tables are flattened into one row list. For example, tables with 2 and
        // 4 rows give 6 rows, and each row holds one formatted value per column of its table.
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
