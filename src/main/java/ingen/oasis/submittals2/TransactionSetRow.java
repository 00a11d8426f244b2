package ingen.oasis.submittals2;

import java.math.BigDecimal;

/**
 * One fixture of a submittal: a line of the quote or order it submits.
 */
public class TransactionSetRow
{
	/**
	 * Null when the Quantity column is SQL NULL.
	 */
	BigDecimal bdQuantity;
	String strType;
	String strManufacturerID;
	String strPartNumber;
	/**
	 * Unlike the other strings, notes are not trimmed. Notes are null for order lines and for
	 * quote lines without a note.
	 */
	String strNotes;

	public TransactionSetRow(BigDecimal bdQuantity, String strType, String strManufacturerID, String strPartNumber, String strNotes)
	{
		this.bdQuantity = bdQuantity;
		this.strType = strType;
		this.strManufacturerID = strManufacturerID;
		this.strPartNumber = strPartNumber;
		this.strNotes = strNotes;
	}

	public BigDecimal getQuantity()
	{
		return bdQuantity;
	}

	/** The fixture type. */
	public String getType()
	{
		return strType;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}

	public String getNotes()
	{
		return strNotes;
	}
}
