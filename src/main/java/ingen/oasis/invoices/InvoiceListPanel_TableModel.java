/*
 * Builds a read-only table of invoice rows for a list panel. Number, date and total are DBOColumns
 * given a field name. Customer, manufacturer and earnings are InvoiceColumn subclasses that work
 * their values out from the row's CHSC_INVOICE through the distributor and manufacturer factories
 * or the invoice itself. Each InvoiceColumn answers getValueAt by checking the row type, calling
 * its own getValue and logging any failure.
 */
package ingen.oasis.invoices;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import norian.util.Debug;

/**
 * Read-only listing of invoices: number, date, customer, manufacturer, total and expected
 * earnings.
 */
public class InvoiceListPanel_TableModel extends ROTableModel
{
	public InvoiceListPanel_TableModel(UserContext context, DBObject[] adbo)
	{
		super(context, adbo);
		addColumn(new DBOColumn("InvoiceNumber", TextEditor.class, "InvoiceNumber"));
		addColumn(new DBOColumn("InvoiceDate", DateEditor.class, "InvoiceDate"));
		addColumn(new InvoiceColumn("Customer", TextEditor.class)
		{
			Object getValue(CHSC_INVOICE inv) throws Exception
			{
				return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(getContext(), inv.getDistributorID());
			}
		});
		addColumn(new InvoiceColumn("Manufacturer", TextEditor.class)
		{
			Object getValue(CHSC_INVOICE inv) throws Exception
			{
				return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(getContext(), inv.getManufacturerID());
			}
		});
		addColumn(new DBOColumn("TotalPrice", CurrencyEditor.class, "TotalPrice"));
		addColumn(new InvoiceColumn("Earnings", CurrencyEditor.class)
		{
			Object getValue(CHSC_INVOICE inv) throws Exception
			{
				return inv.getExpectedEarnings(getContext());
			}
		});
	}

	/**
	 * A column worked out from the row's invoice.
	 */
	abstract class InvoiceColumn extends Column
	{
		InvoiceColumn(String strColumnName, Class<?> classColumn)
		{
			super(strColumnName, classColumn);
		}

		abstract Object getValue(CHSC_INVOICE inv) throws Exception;

		public Object getValueAt(int nRow)
		{
			Object o = null;
			// Rows that are not invoices, including a null row, get null here instead of a
			// ClassCastException.
			if (getRowDBObject(nRow) instanceof CHSC_INVOICE)
			{
				try
				{
					o = getValue((CHSC_INVOICE)getRowDBObject(nRow));
				}
				catch (Exception ex)
				{
					// Errors from the name lookups or the earnings calculation are logged, and the
					// cell stays null instead of breaking the table.
					Debug.getInstance().log(ex);
				}
			}
			return o;
		}
	}
}
