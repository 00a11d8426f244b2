/*
 * Class with only an empty constructor; it holds no state.
 */
package ingen.oasis.core.awi.tsview.swing;

public class EditManager
{

    public EditManager()
    {
    }
}
