package ingen.oasis.samples;

import ingen.oasis.samples.awi.samplemobile.models.Sample_Condition_model;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.DateTimeEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;

import norian.util.Debug;

/**
 * Read-only list of sample kits; Tag, CatalogNumber, Condition and Checked Out are the listing's
 * default columns. Checked Out is the date the kit's open checkout went out (empty when in).
 */
public class SamplesListPanel_TableModel extends ROTableModel
{
	public SamplesListPanel_TableModel(UserContext context, SMPL_ITEM[] items)
	{
		super(context, items);

		addColumn(new DBOColumn("Tag", TextEditor.class, "TAG"));
		addColumn(new DBOColumn("CatalogNumber", TextEditor.class, "PartNumber"));
		// The manufacturer name is looked up for each cell from the kit's ID.
		addColumn(new SampleColumn("Manufacturer", TextEditor.class)
		{
			Object getValue(SMPL_ITEM item) throws SQLException
			{
				return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(getContext(), item.getManufacturerID());
			}
		});
		addColumn(new SampleColumn("Condition", TextEditor.class)
		{
			Object getValue(SMPL_ITEM item)
			{
				// The condition list entries start with their number, e.g. "6 - Good".
				for (String strCondition : new Sample_Condition_model().getAll())
				{
					// The number is matched with the space after it, so condition 1 does not match
					// "10 - ...". A condition not in the list shows an empty cell.
					if (strCondition.startsWith(item.getCondition() + " "))
						return strCondition;
				}
				return null;
			}
		});
		addColumn(new SampleColumn("Checked Out", DateTimeEditor.class)
		{
			Object getValue(SMPL_ITEM item) throws SQLException
			{
				// One lookup per cell; no open checkout gives an empty cell.
				SMPL_ITEM_CHECKOUT chk = SMPL_ITEM_CHECKOUT.getCurrentCheckout(getContext().getAnyConnection(), item);
				return (chk == null) ? null : chk.getDateOut();
			}
		});
		addColumn(new SampleColumn("Status", TextEditor.class)
		{
			Object getValue(SMPL_ITEM item)
			{
				return item.getSampleStatus();
			}
		});
		addColumn(new DBOColumn("Type", TextEditor.class, "SampleType"));
		addColumn(new DBOColumn("Return By", DateEditor.class, "ReturnByDate"));
	}

	/**
	 * A column worked out from the sample kit of the row.
	 */
	abstract class SampleColumn extends Column
	{
		SampleColumn(String strColumnName, Class<?> classColumn)
		{
			super(strColumnName, classColumn);
		}

		public Object getValueAt(int nRow)
		{
			SMPL_ITEM item = (SMPL_ITEM) getRowDBObject(nRow);
			// A row without a kit shows an empty cell.
			if (item == null)
				return null;
			try
			{
				return getValue(item);
			}
			catch (SQLException ex)
			{
				Debug.getInstance().log(ex);
				return null;
			}
		}

		/**
		 * May throw SQLException; getValueAt turns that into an empty cell.
		 */
		abstract Object getValue(SMPL_ITEM item) throws SQLException;
	}
}
