/*
 * Read-only table model over a list of payment records, with columns added in display order. Four
 * columns read a field of the row's object directly. The manufacturer and customer columns instead
 * look up names from the payment's IDs through PaymentColumn. Its getValueAt fetches the row's
 * object and hands a payment to the subclass's getValue. Any failure in that call becomes an empty
 * cell.
 */
package ingen.oasis.payments;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import norian.util.Debug;

/**
 * Read-only listing of payments: check number, date received, manufacturer, customer, amount and
 * payment type.
 */
public class PaymentListPanel_TableModel extends ROTableModel
{
	public PaymentListPanel_TableModel(UserContext context, DBObject[] adbo)
	{
		super(context, adbo);
		addColumn(new DBOColumn("CheckNumber", TextEditor.class, "CheckNumber"));
		addColumn(new DBOColumn("DateReceived", DateEditor.class, "DateReceived"));
		// The stored value is an ID, so this column and Customer compute a name per cell instead
		// of reading a field.
		addColumn(new PaymentColumn("Manufacturer", TextEditor.class)
		{
			Object getValue(CHSC_PAYMENT pmt) throws Exception
			{
				return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(getContext(), pmt.getManufacturerID());
			}
		});
		addColumn(new PaymentColumn("Customer", TextEditor.class)
		{
			Object getValue(CHSC_PAYMENT pmt) throws Exception
			{
				return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(getContext(), pmt.getDistributorID());
			}
		});
		addColumn(new DBOColumn("Amount", CurrencyEditor.class, "Amount"));
		addColumn(new DBOColumn("PaymentType", TextEditor.class, "PaymentType"));
	}

	/**
	 * A column worked out from the row's payment.
	 */
	abstract class PaymentColumn extends Column
	{
		PaymentColumn(String strColumnName, Class<?> classColumn)
		{
			super(strColumnName, classColumn);
		}

		/**
		 * Subclasses compute a cell from the payment and may throw, since getValueAt catches and
		 * logs.
		 */
		abstract Object getValue(CHSC_PAYMENT pmt) throws Exception;

		public Object getValueAt(int nRow)
		{
			Object o = null;
			// Rows holding anything other than a payment show an empty cell.
			if (getRowDBObject(nRow) instanceof CHSC_PAYMENT)
			{
				try
				{
					o = getValue((CHSC_PAYMENT)getRowDBObject(nRow));
				}
				catch (Exception ex)
				{
					// A failed lookup is logged and the cell stays null rather than breaking the
					// table's painting.
					Debug.getInstance().log(ex);
				}
			}
			return o;
		}
	}
}
