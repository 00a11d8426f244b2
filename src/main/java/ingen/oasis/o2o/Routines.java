package ingen.oasis.o2o;

import ingen.oasis.o2o.interapp.Mapper;

/**
 * The O2O (order to order) routines of this program: the quote and order routines that Boot.xml
 * installs (&lt;o2oroutine&gt;), and the factory and mapper that make and read O2O documents.
 */
public class Routines
{
	/**
	 * These are static and shared by the whole program. A set replaces the routines for every
	 * caller.
	 */
	static IQuoteRoutines quoteRoutines;
	static IOrderRoutines orderRoutines;
	/**
	 * One DocumentFactory serves both as the document factory and as the party factory.
	 */
	static DocumentFactory documentFactory = new DocumentFactory();
	static Mapper mapper = new Mapper();

	/**
	 * The installed quote routines; null until Boot.xml or a caller installs them.
	 */
	public static IQuoteRoutines getQuoteRoutines()
	{
		return quoteRoutines;
	}

	public static void setQuoteRoutines(IQuoteRoutines routines)
	{
		quoteRoutines = routines;
	}

	/**
	 * The installed order routines; null until Boot.xml or a caller installs them.
	 */
	public static IOrderRoutines getOrderRoutines()
	{
		return orderRoutines;
	}

	public static void setOrderRoutines(IOrderRoutines routines)
	{
		orderRoutines = routines;
	}

	public static IDocumentFactory getDocumentFactory()
	{
		return documentFactory;
	}

	public static IPartyFactory getPartyFactory()
	{
		return documentFactory;
	}

	public static IMapper getMapper()
	{
		return mapper;
	}
}
