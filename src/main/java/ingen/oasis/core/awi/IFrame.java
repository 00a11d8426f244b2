/*
 * Window contract giving its registry, pre-bind control data, instance number and a task bar
 * toggle.
 */
package ingen.oasis.core.awi;

public interface IFrame
{
    IControlRegistry getControlRegistry();
    IControlData getPreBindControlData() throws Exception;
    int getFrameInstance() throws Exception;
    public void showTaskBar(boolean bShow);
}
