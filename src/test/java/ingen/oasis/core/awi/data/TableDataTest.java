package ingen.oasis.core.awi.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The table data that the graphs and metric tiles group and select from, with a NULL cell as a
 * query gives one.
 */
public class TableDataTest
{
	static TableData table()
	{
		TableData td = new TableData();
		td.addColumn(TableData.COLUMN_TEXT, "Rep");
		td.addColumn(TableData.COLUMN_NUMBER, "Calls");
		// One row has a NULL Rep and another a NULL Calls, as query cells can be.
		String[][] astrRows = { { "Ann", "3" }, { null, "1" }, { "Ann", null }, { "Ann", "4" } };
		for (String[] astr : astrRows)
		{
			TableData.Row row = td.addRow();
			row.add(astr[0]);
			row.add(astr[1]);
		}
		return td;
	}

	@Test
	public void totalsByGroupWithANullNumber()
	{
		// The NULL-Rep row forms no group, and Ann's NULL Calls adds nothing: 3 + 4 = 7.
		TableData td = table().getTotalTableForColumn("Rep");
		assertEquals(1, td.getRowCount());
		assertEquals("Ann", td.getValueAt(0, 0));
		assertEquals("7", td.getValueAt(0, 1));
	}

	@Test
	public void selectionWithANullCell()
	{
		// Ann's row with the NULL number is still selected, giving 3 rows.
		assertEquals(3, table().getTableForSelection("Rep", "Ann").getRowCount());
	}
}
