// Stand-in for the istad.chs library: where the search tags of each kind of record live, by kind (1 orders, 2 quotes, 3 customers, 4 manufacturers, 5 contacts, 6 orders).
package istad.chs.supervisor;

public class AttachmentKeyPanel
{
	/** The attachments table holding the tags. */
	public static final String[] tables = {"CHSC_PO_ATTACHMENTS", "CHSC_QUOTE_ATTACHMENTS", "CHSC_DISTRIBUTOR_ATTACHMENTS", "CHSC_MANUFACTURER_ATTACHMENTS",
			"CHSC_CONTACT_ATTACHMENTS", "CHSC_PO_ATTACHMENTS"};
	/** The key column of the tagged record. */
	public static final String[] keysLHS = {"POID", "QuoteID", "DistributorID", "ManufacturerID", "ContactID", "POID"};
	/** The same key in the attachments table. */
	public static final String[] keysRHS = {"POID", "QuoteID", "DistributorID", "ManufacturerID", "ContactID", "POID"};
	/** The database ID column of the tagged record; null where the key alone names it. */
	public static final String[] strDBIDLHS = {"DBID", "DBID", null, null, "DBID", "DBID"};
	/** The database ID column in the attachments table. */
	public static final String[] strDBIDRHS = {"DBID", "DBID", null, null, "DBID", "DBID"};
}
