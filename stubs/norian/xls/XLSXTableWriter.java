// Stand-in for the norian.xls library: writes an .xlsx workbook (Apache POI's XSSF).
package norian.xls;

import java.awt.Color;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XLSXTableWriter extends TableWriter
{
	public XLSXTableWriter()
	{
		super(new XSSFWorkbook());
	}

	@Override
	void setFillColor(CellStyle cs, Color color)
	{
		((XSSFCellStyle) cs).setFillForegroundColor(new XSSFColor(new byte[] { (byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue() }, null));
	}
}
