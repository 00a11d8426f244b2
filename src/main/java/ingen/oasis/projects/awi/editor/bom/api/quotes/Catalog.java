/*
 * Binds a quote line's part number to a 200-wide text column of the bill of materials: getValue
 * reads it from the row and setValue writes the new text back, with no check on the value.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

/**
 * The line's catalog (part) number.
 */
public class Catalog extends QuoteColumn
{
	public String getName()
	{
		return "Catalog";
	}

	public String getAlias(ActionState as)
	{
		return "Catalog #";
	}

	public int getDefaultWidth()
	{
		return 200;
	}

	public String getColumnType()
	{
		return TYPE_TEXT;
	}

	public String getValue(IQuoteTransactionSetRow row)
	{
		return row.getPartNumber();
	}

	public void setValue(IQuoteTransactionSetRow row, String strValue)
	{
		row.setPartNumber(strValue);
	}
}
