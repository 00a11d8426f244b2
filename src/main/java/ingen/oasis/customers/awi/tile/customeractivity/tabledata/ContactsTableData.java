/*
 * Builds a contacts table from a report cube. Columns come from the cube's field names, each
 * paired with a definition looked up in ContactIfields. Rows are then copied from every table in
 * the cube as formatted values. The other constructors start with an empty table or pass XML
 * loading to TableData.
 */
package ingen.oasis.customers.awi.tile.customeractivity.tabledata;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.customers.awi.tile.customeractivity.enums.ContactIfields;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class ContactsTableData extends TableData
{
    public ContactsTableData()
    {
    }

    public ContactsTableData( final IXMLNode table )
    {
        super( table );
    }

    public ContactsTableData( final Cube cube )
    {
        setValues( cube );
    }

    /**
     * Columns are added before rows. Any exception is logged and swallowed, so the object keeps
     * whatever columns and rows were added before the failure.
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
            addColumn( ContactIfields.getColumnDefintionByIfieldName( columnNames ), columnNames );
        }
    }

    private void addRowsFromCubeData( final Cube cube ) throws Exception
    {
        // Rows from all tables are appended in cube order, so tables of 3 and 2 rows give 5 rows.
        // Each row gets one formatted value per column of its own table.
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
