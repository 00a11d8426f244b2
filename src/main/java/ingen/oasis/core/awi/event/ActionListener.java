/*
 * Callback that a control runs when it fires an action event.
 */
package ingen.oasis.core.awi.event;

public interface ActionListener {
	public void actionPerformed(ActionEvent event); 
}
