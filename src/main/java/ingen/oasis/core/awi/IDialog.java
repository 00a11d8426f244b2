/*
 * Frame type for dialogs; it redeclares access to the control registry.
 */
package ingen.oasis.core.awi;

public interface IDialog extends IFrame
{
    public IControlRegistry getControlRegistry();
}
