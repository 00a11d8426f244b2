/*
 * Reads the first sheet of a spreadsheet as a FileBase, taking row 0 as the headers and tracking
 * the current data row as an index.
 */
package ingen.oasis.plu.awi.update.file;

import java.io.File;

import norian.util.NString;
import norian.xls.XLSTableReader;

public class FileXLS extends FileBase
{
    XLSTableReader rdr;
    String[] astrHeaders;
    int nRow;

    public FileXLS( File file ) throws Exception
    {
        rdr = new XLSTableReader( file );
        rdr.setSheetIndex( 0 );

        nRow = 0;

        // The headers come from row 0, and nRow then moves to 1, the first data row, which is also
        // where rewind returns.
        astrHeaders = new String[rdr.getColumnCount()];
        for( int nCol = 0; nCol < astrHeaders.length; nCol++ )
        {
            astrHeaders[ nCol ] = rdr.getStringValue( nRow, nCol );
        }

        nRow++;
    }

    @Override
    public int getColumnCount()
    {
        return astrHeaders.length;
    }

    @Override
    public String getColumnName( int n )
    {
        return astrHeaders[ n ];
    }

    @Override
    public String getColumnValue( int n )
    {
        return rdr.getStringValue( nRow, n );
    }

    @Override
    public boolean nextRow() throws Exception
    {
        nRow++;
        return hasRow();
    }

    @Override
    public boolean hasRow()
    {
        // The rows run out once the index reaches the sheet's row count.
        return nRow < rdr.getRowCount();
    }

    @Override
    public void rewind() throws Exception
    {
        nRow = 1;
    }

    @Override
    public void close()
    {
    }

    @Override
    public int getRowCount()
    {
        // The count includes the header row, for example 41 for a header and 40 data rows.
        return rdr.getRowCount();
    }

     @Override
    public String getColumnValue( String str )
    {
        // Reads the column of the first header that NString.equals matches; a name that matches no
        // header gives null.
        String strV = null;
        for( int n = 0; n < astrHeaders.length; n++ )
        {
            if( NString.equals( astrHeaders[ n ], str ) )
            {
                strV = getColumnValue( n );
                break;
            }
        }
        return strV;
    }
}
