/*
 * Supplies a combo control's items, bound to control data for a row and read by index.
 */
package ingen.oasis.core.awi;

public interface IComboModel
{
    public int getItemCount();
    public String getItemStringValue(int nRow);
    public void bind(IControlData fieldHandler, int nRow) throws Exception;
    public Object getNativeValue(int nRow);
    void setModelData(String strData);
}
