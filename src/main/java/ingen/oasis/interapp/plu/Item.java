package ingen.oasis.interapp.plu;

/**
 * One line of a price list as listed by a search, before its prices are worked out.
 */
public interface Item
{
	/**
	 * The catalog number the search matched.
	 */
	public String getPartNumber();

	/**
	 * Notes of the line, readable before any pricing.
	 */
	public String getNotes();

	/**
	 * The priced part of this line.
	 */
	public Part getPart() throws Exception;
}
