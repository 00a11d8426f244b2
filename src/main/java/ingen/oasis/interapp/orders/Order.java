package ingen.oasis.interapp.orders;

/**
 * Orders as the other parts reach them. The program installs the implementation with setFactory at boot.
 */
public abstract class Order
{
	/**
	 * Null until setFactory runs; getInstance gives it as is.
	 */
	static Order factory;

	public static void setFactory(Order fact)
	{
		factory = fact;
	}

	public static Order getInstance()
	{
		return factory;
	}
}
