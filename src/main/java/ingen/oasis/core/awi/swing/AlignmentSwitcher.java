/*
 * Declares one callback for switching a component to vertical alignment.
 */
package ingen.oasis.core.awi.swing;

public interface AlignmentSwitcher
{
    public void switchToVerticalAlignment();
}
