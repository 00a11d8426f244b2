package ingen.oasis.interapp.plu;

/**
 * The product configurator as the price lookup reaches it. The program installs the implementation with setFactory at boot.
 */
public abstract class Configurator
{
	/**
	 * Null until setFactory runs; getInstance gives it as is.
	 */
	static Configurator factory;

	public static void setFactory(Configurator fact)
	{
		factory = fact;
	}

	public static Configurator getInstance()
	{
		return factory;
	}
}
