/*
 * Table model for a read-only list of orders: DBOColumn columns read a named field of each row's
 * object, while POColumn columns look up a display name from the row's CHSC_PO.
 */
package ingen.oasis.orders;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import norian.util.Debug;

/**
 * Read-only listing of orders: number, entry date, customer, manufacturer, project, sell price
 * and CSR.
 */
public class POListPanel_TableModel extends ROTableModel
{
	public POListPanel_TableModel(UserContext context, DBObject[] adbo)
	{
		super(context, adbo);
		addColumn(new DBOColumn("PONumber", TextEditor.class, "PONumber"));
		addColumn(new DBOColumn("EntryDate", DateEditor.class, "EntryDate"));
		// Names are looked up on each cell read, through the factories, with the model's context.
		addColumn(new POColumn("Customer", TextEditor.class)
		{
			Object getValue(CHSC_PO po) throws Exception
			{
				return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(getContext(), po.getDistributorID());
			}
		});
		addColumn(new POColumn("Manufacturer", TextEditor.class)
		{
			Object getValue(CHSC_PO po) throws Exception
			{
				return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(getContext(), po.getManufacturerID());
			}
		});
		addColumn(new DBOColumn("Project", TextEditor.class, "Project"));
		// The header is SellPrice but the value comes from the TotalSellPrice field.
		addColumn(new DBOColumn("SellPrice", CurrencyEditor.class, "TotalSellPrice"));
		addColumn(new POColumn("CSR", TextEditor.class)
		{
			Object getValue(CHSC_PO po) throws Exception
			{
				return CHSC_USERS.getUserFullName(getContext(), po.getCSRUserID());
			}
		});
	}

	/**
	 * A column worked out from the row's order.
	 */
	abstract class POColumn extends Column
	{
		POColumn(String strColumnName, Class<?> classColumn)
		{
			super(strColumnName, classColumn);
		}

		/**
		 * Each subclass supplies only this lookup; getValueAt does the row check and error
		 * handling.
		 */
		abstract Object getValue(CHSC_PO po) throws Exception;

		public Object getValueAt(int nRow)
		{
			Object o = null;
			// A row object that is not a CHSC_PO leaves the cell empty.
			if (getRowDBObject(nRow) instanceof CHSC_PO)
			{
				try
				{
					o = getValue((CHSC_PO)getRowDBObject(nRow));
				}
				catch (Exception ex)
				{
					// A failed lookup is logged and shown as an empty cell instead of escaping
					// from getValueAt.
					Debug.getInstance().log(ex);
				}
			}
			return o;
		}
	}
}
