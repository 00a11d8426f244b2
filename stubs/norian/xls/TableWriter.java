// Stand-in for the norian.xls library: writes cells of a spreadsheet through Apache POI (rows and columns count from 0).
package norian.xls;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public abstract class TableWriter
{
	Workbook wb;
	int nSheet;
	HashMap<String, CellStyle> hmStyles = new HashMap<String, CellStyle>();
	HashMap<String, Font> hmFonts = new HashMap<String, Font>();

	protected TableWriter(Workbook wb)
	{
		this.wb = wb;
	}

	/** Sets the background of a cell style to (about) the colour. */
	abstract void setFillColor(CellStyle cs, Color color);

	/** The sheet that later cells go to; sheets up to it are created. */
	public void setCreateSheetIndex(int n)
	{
		nSheet = n;
		getSheet(n);
	}

	Sheet getSheet(int n)
	{
		while (wb.getNumberOfSheets() <= n)
			wb.createSheet();
		return wb.getSheetAt(n);
	}

	public void setSheetName(int n, String strName)
	{
		getSheet(n);
		wb.setSheetName(n, org.apache.poi.ss.util.WorkbookUtil.createSafeSheetName(strName));
	}

	Cell getCell(int nRow, int nCol)
	{
		Sheet sheet = getSheet(nSheet);
		Row row = sheet.getRow(nRow);
		if (row == null)
			row = sheet.createRow(nRow);
		Cell cell = row.getCell(nCol);
		return cell == null ? row.createCell(nCol) : cell;
	}

	/** Gives the cell its style changed as strChange says; equal changes of equal styles share one style. */
	void changeStyle(int nRow, int nCol, String strChange, Consumer<CellStyle> change)
	{
		Cell cell = getCell(nRow, nCol);
		String strKey = cell.getCellStyle().getIndex() + "|" + strChange;
		CellStyle cs = hmStyles.get(strKey);
		if (cs == null)
		{
			cs = wb.createCellStyle();
			cs.cloneStyleFrom(cell.getCellStyle());
			change.accept(cs);
			hmStyles.put(strKey, cs);
		}
		cell.setCellStyle(cs);
	}

	void setFormat(int nRow, int nCol, String strFormat)
	{
		changeStyle(nRow, nCol, "format " + strFormat, cs -> cs.setDataFormat(wb.createDataFormat().getFormat(strFormat)));
	}

	public void setValue(int nRow, int nCol, String str)
	{
		Cell cell = getCell(nRow, nCol);
		if (str == null)
			cell.setBlank();
		else
			cell.setCellValue(str);
	}

	public void setValue(int nRow, int nCol, int n)
	{
		getCell(nRow, nCol).setCellValue(n);
	}

	public void setValue(int nRow, int nCol, double d)
	{
		getCell(nRow, nCol).setCellValue(d);
	}

	public void setValue(int nRow, int nCol, BigDecimal bd)
	{
		if (bd == null)
			getCell(nRow, nCol).setBlank();
		else
			getCell(nRow, nCol).setCellValue(bd.doubleValue());
	}

	public void setValue(int nRow, int nCol, Date date)
	{
		if (date == null)
		{
			getCell(nRow, nCol).setBlank();
			return;
		}
		getCell(nRow, nCol).setCellValue(date);
		setFormat(nRow, nCol, "mm/dd/yyyy");
	}

	public void setCurrencyValue(int nRow, int nCol, BigDecimal bd)
	{
		setValue(nRow, nCol, bd);
		setFormat(nRow, nCol, "$#,##0.00;-$#,##0.00");
	}

	/** A ratio shown as a percent (0.15 shows as 15.00%). */
	public void setPercentValue(int nRow, int nCol, BigDecimal bd)
	{
		setValue(nRow, nCol, bd);
		setFormat(nRow, nCol, "0.00%");
	}

	public void setBackgroundColor(int nRow, int nCol, Color color)
	{
		if (color == null)
			return;
		changeStyle(nRow, nCol, "fill " + color.getRGB(), cs ->
		{
			setFillColor(cs, color);
			cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		});
	}

	public void setCellTopBorder(int nRow, int nCol)
	{
		changeStyle(nRow, nCol, "top", cs -> cs.setBorderTop(BorderStyle.THIN));
	}

	public void setCellBottomBorder(int nRow, int nCol)
	{
		changeStyle(nRow, nCol, "bottom", cs -> cs.setBorderBottom(BorderStyle.THIN));
	}

	public void setCellLeftBorder(int nRow, int nCol)
	{
		changeStyle(nRow, nCol, "left", cs -> cs.setBorderLeft(BorderStyle.THIN));
	}

	public void setCellRightBorder(int nRow, int nCol)
	{
		changeStyle(nRow, nCol, "right", cs -> cs.setBorderRight(BorderStyle.THIN));
	}

	Font getFont(String strKey, Consumer<Font> change)
	{
		Font font = hmFonts.get(strKey);
		if (font == null)
		{
			font = wb.createFont();
			change.accept(font);
			hmFonts.put(strKey, font);
		}
		return font;
	}

	/** The font size in points. */
	public void setFontAttributes(int nRow, int nCol, short nPoints)
	{
		Font font = getFont("size " + nPoints, f -> f.setFontHeightInPoints(nPoints));
		changeStyle(nRow, nCol, "size " + nPoints, cs -> cs.setFont(font));
	}

	public void setFontAttributes(int nRow, int nCol, boolean bBold, boolean bItalic)
	{
		String strKey = "bold " + bBold + " italic " + bItalic;
		Font font = getFont(strKey, f ->
		{
			f.setBold(bBold);
			f.setItalic(bItalic);
		});
		changeStyle(nRow, nCol, strKey, cs -> cs.setFont(font));
	}

	/** The width of a column of the current sheet, in 1/256ths of a character. */
	public void setColumnSize(int nCol, int nWidth)
	{
		setColumnSize(nSheet, nCol, nWidth);
	}

	public void setColumnSize(int nSheet, int nCol, int nWidth)
	{
		getSheet(nSheet).setColumnWidth(nCol, Math.min(nWidth, 255 * 256));
	}

	public void autoSizeColumn(int nSheet, int nCol)
	{
		getSheet(nSheet).autoSizeColumn(nCol);
	}

	public void save(File file) throws IOException
	{
		if (wb.getNumberOfSheets() == 0)
			wb.createSheet();
		try (OutputStream os = new FileOutputStream(file))
		{
			wb.write(os);
		}
	}
}
