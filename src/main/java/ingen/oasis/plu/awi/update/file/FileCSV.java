/*
 * Reads a delimited text file as a FileBase, taking headers from the first line and keeping the
 * Delimited reader on the current data row.
 */
package ingen.oasis.plu.awi.update.file;

import java.io.File;
import java.io.FileReader;

import norian.io.Delimited;
import norian.io.RWFile;

public class FileCSV extends FileBase
{
    File file;
    FileReader fr;
    Delimited del;
    boolean bHasRow;
    public FileCSV( File file ) throws Exception
    {
        this.file = file;
        loadFile();
    }
    /**
     * Opens the file, reads the header line and moves to the first data row; bHasRow becomes false
     * at once when no data rows follow the header.
     */
    final void loadFile() throws Exception
    {
        fr = new FileReader( file );
        del = new Delimited( fr );
        del.readHeaders();
        bHasRow = true;
        nextRow();
    }

    @Override
    public void close() throws Exception
    {
        fr.close();
        fr = null;
        del = null;
    }

    @Override
    public void rewind() throws Exception
    {
        // Release the previous reader before reopening the file
        if( fr != null )
        {
            fr.close();
        }
        loadFile();
    }
    
    @Override
    public int getRowCount()
    {
        // Counts the file's lines and subtracts the header, so a header plus 40 rows gives 40.
        return RWFile.getLineCount(file)-1;
    }
    public String getColumnValue(String str)
    {
        return del.get(str);
    }
    @Override
    public int getColumnCount()
    {
        return del.countColumns();
    }

    @Override
    public String getColumnName( int n )
    {
        return del.getHeader(n);
    }

    @Override
    public String getColumnValue( int n )
    {
        return del.get(n);
    }

    @Override
    public final boolean nextRow() throws Exception
    {
        // hasRow reports the result of the most recent readLine, so callers must call nextRow to
        // move to the next row.
        bHasRow = del.readLine() != null;
        return bHasRow;
    }
    @Override
    public boolean hasRow()
    {
        return bHasRow;
    }
    
}
