package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.ColumnDefinition;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

/**
 * A column of the quote's bill of materials: it shows a value of a quote line and takes a new
 * one.
 */
public abstract class QuoteColumn extends ColumnDefinition
{
	/**
	 * Each subclass maps one field of the row to text and back; Catalog and Manufacturer pass the
	 * text through unchanged.
	 */
	public abstract String getValue(IQuoteTransactionSetRow row);

	public abstract void setValue(IQuoteTransactionSetRow row, String strValue);

	/**
	 * Whether the value may be set; any value by default.
	 */
	public boolean isValid(ActionState as, String strValue) throws Exception
	{
		return true;
	}
}
