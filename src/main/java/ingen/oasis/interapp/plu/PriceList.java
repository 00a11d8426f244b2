package ingen.oasis.interapp.plu;

import istad.chs.UserContext;

/**
 * Price lookup against the manufacturers' price lists. The program installs the implementation
 * with setFactory at boot.
 */
public abstract class PriceList
{
	/**
	 * Null until setFactory runs; getInstance gives it as is.
	 */
	static PriceList factory;

	public static void setFactory(PriceList fact)
	{
		factory = fact;
	}

	public static PriceList getInstance()
	{
		return factory;
	}

	/**
	 * The part with the catalog number in the context's price list, priced for the context's
	 * customer or representative; null when the list has no such part.
	 */
	public abstract Part getPart(PriceListContext plc, String strPartNumber) throws Exception;

	/**
	 * The lines whose catalog number matches the pattern ('%' matches any text).
	 */
	public abstract Item[] getItemList(PriceListContext plc, String strPattern) throws Exception;

	/**
	 * Drops every cached price list, so the next lookup reads the lists again.
	 */
	public abstract void clearCacheAll(UserContext context);
}
