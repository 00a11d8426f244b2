/*
 * Binds a quote line's manufacturer ID to a 100-wide text column. getValue and setValue read and
 * write the ID on the row, and isValid checks a candidate value by looking it up through the
 * manufacturers factory.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.util.NString;

/**
 * The line's manufacturer (its ManufacturerID); a value must name a manufacturer, or be blank.
 */
public class Manufacturer extends QuoteColumn
{
	public String getName()
	{
		return "Manufacturer";
	}

	public String getAlias(ActionState as)
	{
		return "Manufacturer";
	}

	public int getDefaultWidth()
	{
		return 100;
	}

	public String getColumnType()
	{
		return TYPE_TEXT;
	}

	public String getValue(IQuoteTransactionSetRow row)
	{
		return row.getManufacturerID();
	}

	public void setValue(IQuoteTransactionSetRow row, String strValue)
	{
		row.setManufacturerID(strValue);
	}

	@Override
	public boolean isValid(ActionState as, String strValue) throws Exception
	{
		// A blank value passes without a lookup. Any other value must resolve to a manufacturer in
		// the user's context, so an unknown ID gives false.
		return NString.isBlank(strValue) || CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(as.getContext(), strValue) != null;
	}
}
