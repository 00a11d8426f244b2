/*
 * Link list model, bound to control data for a row and read by index.
 */
package ingen.oasis.core.awi;

public interface IListOfLinksModel
{
    public void bind(IControlData data, int row) throws Exception;
    public int getItemCount();
    public String getName(int nRow);
    public String getValue(int nRow);
}
