/*
 * Extends the norian multi-select model with binding to control data and raw model data.
 */
package ingen.oasis.core.awi;

public interface IMultiSelectModel extends norian.iui.IMultiSelectModel
{
    void bind(IControlData fieldHandler, int nRow) throws Exception;
    void setModelData(String strData);
}
