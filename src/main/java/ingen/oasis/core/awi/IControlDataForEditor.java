/*
 * Control data for editors, adding validation, dirty tracking, change brackets and save.
 */
package ingen.oasis.core.awi;

public interface IControlDataForEditor extends IControlData
{
    String isDataValid();
    boolean isDirty();
    void startChanges();
    void endChanges();
    boolean save() throws Exception;
}
