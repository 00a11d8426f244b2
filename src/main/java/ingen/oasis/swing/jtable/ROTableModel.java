package ingen.oasis.swing.jtable;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.DBTableModel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import norian.util.Debug;
import norian.util.NString;

/**
 * A read-only table of row objects whose columns work out their values from the rows. The values
 * of a row are worked out once and kept until disposeRow; by default a background thread works
 * them out and the table is told when they are there, so that a slow column doesn't hold up the
 * screen (a cell shows empty meanwhile).
 */
public class ROTableModel extends DBTableModel
{
	UserContext context;
	ArrayList<Column> alColumns = new ArrayList<Column>();
	HashMap<Integer, Object[]> hmValues = new HashMap<Integer, Object[]>();
	boolean bUseThreads = true;

	/**
	 * adbo may be null: a table without rows (e.g. to list its columns).
	 */
	public ROTableModel(UserContext context, DBObject[] adbo)
	{
		this.context = context;
		if (adbo != null)
			alRows = new ArrayList<DBObject>(Arrays.asList(adbo));
	}

	public UserContext getContext()
	{
		return context;
	}

	public void addColumn(Column column)
	{
		alColumns.add(column);
		// Cached rows hold one value per old column, so all of them are dropped when a column is
		// added.
		hmValues.clear();
		fireTableStructureChanged();
	}

	public Column getColumnMap(int nCol)
	{
		return alColumns.get(nCol);
	}

	public void setUseThreads(boolean bUseThreads)
	{
		this.bUseThreads = bUseThreads;
	}

	/**
	 * Forgets the values worked out for the row.
	 */
	public synchronized void disposeRow(int nRow)
	{
		hmValues.remove(nRow);
	}

	@Override
	public int getColumnCount()
	{
		return alColumns.size();
	}

	@Override
	public String getColumnName(int nCol)
	{
		return alColumns.get(nCol).getColumnName();
	}

	@Override
	public Class<?> getColumnClass(int nCol)
	{
		return alColumns.get(nCol).getColumnClass();
	}

	@Override
	public boolean isCellEditable(int nRow, int nCol)
	{
		return false;
	}

	@Override
	public Object getValueAt(int nRow, int nCol)
	{
		Object[] ao;
		synchronized (this)
		{
			ao = hmValues.get(nRow);
			// An empty array marks the row as loading. Later calls for it return null and start no
			// second thread until loadRow stores the real values.
			if (ao == null && bUseThreads)
				hmValues.put(nRow, new Object[0]);
		}
		if (ao == null)
		{
			// Without threads the row is worked out on the caller's thread and the value returned
			// at once.
			if (!bUseThreads)
				return loadRow(nRow)[nCol];
			new Thread(() -> {
				loadRow(nRow);
				SwingUtilities.invokeLater(() -> {
					// A row removed while its thread ran is not announced, so the table is never
					// told of an index it no longer has.
					if (nRow < getRowCount())
						fireTableRowsUpdated(nRow, nRow);
				});
			}, "ROTableModel row " + nRow).start();
			return null;
		}
		// The loading marker has no entries, so every column reads null until loadRow replaces it.
		return (nCol < ao.length) ? ao[nCol] : null;
	}

	/**
	 * A column that throws is logged and leaves its cell null; the other columns are still worked
	 * out.
	 */
	Object[] loadRow(int nRow)
	{
		Object[] ao = new Object[alColumns.size()];
		for (int nCol = 0; nCol < ao.length; nCol++)
		{
			try
			{
				ao[nCol] = alColumns.get(nCol).getValueAt(nRow);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		// Takes the same lock as getValueAt and disposeRow, because the background thread writes
		// here.
		synchronized (this)
		{
			hmValues.put(nRow, ao);
		}
		return ao;
	}

	/**
	 * A column: its name, the class of its cells (the editor that shows them) and how it works out
	 * the value of a row.
	 */
	public abstract class Column
	{
		String strColumnName;
		Class<?> classColumn;

		public Column(String strColumnName, Class<?> classColumn)
		{
			this.strColumnName = strColumnName;
			this.classColumn = classColumn;
		}

		public String getColumnName()
		{
			return strColumnName;
		}

		public Class<?> getColumnClass()
		{
			return classColumn;
		}

		public abstract Object getValueAt(int nRow);
	}

	/**
	 * A column that shows a property of the row object (its getter "get" + strProperty); one
	 * without a property works out its value by overriding getValueAt.
	 */
	public class DBOColumn extends Column
	{
		String strProperty;

		public DBOColumn(String strColumnName, Class<?> classColumn, String strProperty)
		{
			super(strColumnName, classColumn);
			this.strProperty = strProperty;
		}

		/**
		 * Null for a missing row or a blank property. A getter that is absent or throws is logged
		 * and gives null.
		 */
		public Object getValueAt(int nRow)
		{
			DBObject dbo = getRowDBObject(nRow);
			if (dbo == null || NString.isBlank(strProperty))
				return null;
			try
			{
				// getMethod finds only public getters, inherited ones included: property
				// "Description" calls getDescription().
				Method m = dbo.getClass().getMethod("get" + strProperty);
				return m.invoke(dbo);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
				return null;
			}
		}
	}
}
