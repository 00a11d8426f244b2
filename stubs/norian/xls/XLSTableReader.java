// Stand-in for the norian.xls library: reads the cells of an .xls or .xlsx workbook as text (Apache POI).
package norian.xls;

import java.io.File;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class XLSTableReader
{
	Workbook wb;
	Sheet sheet;
	DataFormatter df = new DataFormatter();

	public XLSTableReader(File file) throws IOException
	{
		wb = WorkbookFactory.create(file, null, true);
		sheet = wb.getSheetAt(0);
	}

	public void setSheetIndex(int n)
	{
		sheet = wb.getSheetAt(n);
	}

	/** The number of rows up to the last one used. */
	public int getRowCount()
	{
		return sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
	}

	/** The number of columns in the first row. */
	public int getColumnCount()
	{
		Row row = sheet.getRow(sheet.getFirstRowNum());
		return row == null ? 0 : Math.max(row.getLastCellNum(), 0);
	}

	/** The cell as it shows; "" for an empty cell. */
	public String getStringValue(int nRow, int nCol)
	{
		Row row = sheet.getRow(nRow);
		Cell cell = row == null ? null : row.getCell(nCol);
		return cell == null ? "" : df.formatCellValue(cell);
	}
}
