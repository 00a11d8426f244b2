// Stand-in for the istad.sql library: a Swing table model holding the rows of a query.
package istad.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SQLTableModel extends AbstractTableModel
{
	String[] astrColumns;
	Class<?>[] aclassColumns;
	ArrayList<Object[]> alRows = new ArrayList<Object[]>();

	/** Runs the query and keeps all its rows; the column names are the query's column labels. */
	public SQLTableModel(Connection conn, String strQuery) throws SQLException
	{
		try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			ResultSetMetaData md = rset.getMetaData();
			int nColumns = md.getColumnCount();
			astrColumns = new String[nColumns];
			aclassColumns = new Class<?>[nColumns];
			for (int n = 0; n < nColumns; n++)
			{
				astrColumns[n] = md.getColumnLabel(n + 1);
				try
				{
					aclassColumns[n] = Class.forName(md.getColumnClassName(n + 1));
				}
				catch (ClassNotFoundException ex)
				{
					aclassColumns[n] = Object.class;
				}
			}
			while (rset.next())
			{
				Object[] ao = new Object[nColumns];
				for (int n = 0; n < nColumns; n++) ao[n] = rset.getObject(n + 1);
				alRows.add(ao);
			}
		}
	}

	@Override
	public int getRowCount()
	{
		return alRows.size();
	}

	@Override
	public int getColumnCount()
	{
		return astrColumns.length;
	}

	@Override
	public String getColumnName(int nCol)
	{
		return astrColumns[nCol];
	}

	@Override
	public Class<?> getColumnClass(int nCol)
	{
		return aclassColumns[nCol];
	}

	@Override
	public Object getValueAt(int nRow, int nCol)
	{
		return alRows.get(nRow)[nCol];
	}
}
