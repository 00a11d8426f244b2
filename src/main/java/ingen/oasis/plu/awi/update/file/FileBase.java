/*
 * Row-cursor interface for the price-list import: columns of the current row are read by index or
 * header name, nextRow advances and rewind starts over.
 */
package ingen.oasis.plu.awi.update.file;

public abstract class FileBase
{
    public abstract int getColumnCount();
    public abstract String getColumnName(int n);
    public abstract String getColumnValue(int n) ;
    public abstract String getColumnValue(String str);
    public abstract boolean nextRow() throws Exception;
    public abstract boolean hasRow();

    public abstract int getRowCount();

    public abstract void close() throws Exception;
    
    public abstract void rewind() throws Exception;

}
