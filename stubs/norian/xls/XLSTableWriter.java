// Stand-in for the norian.xls library: writes an .xls workbook (Apache POI's HSSF; colours come from its palette).
package norian.xls;

import java.awt.Color;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;

public class XLSTableWriter extends TableWriter
{
	public XLSTableWriter()
	{
		super(new HSSFWorkbook());
	}

	@Override
	void setFillColor(CellStyle cs, Color color)
	{
		HSSFColor c = ((HSSFWorkbook) wb).getCustomPalette().findSimilarColor(color.getRed(), color.getGreen(), color.getBlue());
		cs.setFillForegroundColor(c.getIndex());
	}
}
