package ingen.oasis.core.awi.tsview.api;

/**
 * IAction.java - Registers an Action class
 *
 */
public interface IAction {

    /**
     * The name under which this action is registered.
     */
    public String getName();
    public void performAction(ActionState as) throws Exception;
}
