package ingen.oasis.core.awi.swing;

import istad.chs.UserContext;

/**
 * Swing registry that can also create and remove child registries for nested content.
 */
public interface IControlRegistry extends ingen.oasis.core.awi.IControlRegistry
{
	/**
	 * addComponent
	 *
	 * @param control IControlSwing
	 */
	public void addComponent(IControlSwing control);

	public void setValues(IFrame frm, UserContext context) throws Exception;
	/**
	 * Create a new control registry for a child object on the parent frame.
	 * @return A new control registry.
	 *
	 */
	public IControlRegistry newRegistry();
	public void removeRegistry(IControlRegistry cr);

}
