/*
 * Writes the report as a single-sheet spreadsheet through XLSTableWriter, after loading the
 * parameters and running the generator as the PDF output does. Each enabled Show flag gets a block
 * of columns, one per data column plus Totals, Percent and Rank, placed side by side after the
 * label column. The two header rows, one row per data row and a closing totals row each advance
 * nCol by the same block width, so their cells line up. The file is saved at the end, and the
 * monitor gets -1 with either Done or the error text.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

import java.awt.Color;
import java.io.File;

import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSTableWriter;

public class OutputDialog_process_XLS extends OutputDialog_process
{

	/**
	 * Header cells and the label column use the first colour, and data and total cells use the
	 * light grey. Widths go straight to setColumnSize, with the label column twice as wide as a
	 * data column.
	 */
	static final Color HEADER_COLOR = new Color(203, 180, 226);
	static final Color BACKGROUND_COLOR = new Color(235, 235, 235);
	final int HEADER_WIDTH = 7000;
	final int DATA_WIDTH = 3500;

	/**
	 * As in the PDF output, the caller supplies either cr or rp, and run builds rp from the
	 * session when it is missing.
	 */
	IControlRegistry cr;
	ReportParameters rp;
	WaitForMeMonitor mon;
	String strType;
	File file;

	public OutputDialog_process_XLS(IControlRegistry cr, WaitForMeMonitor mon, String strType, File file)
	{
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
	}

	public OutputDialog_process_XLS(ReportParameters rp, WaitForMeMonitor mon, String strType, File file)
	{
		this.rp = rp;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
	}

	@Override
	public void run(UserContext context)
	{
		try
		{
			mon.setStatus(1, "Initializing");
			if (rp == null)
			{
				rp = new ReportParameters(context, cr);
				rp.getFromSession();
			}

			mon.setStatus(10, "Running query on server");
			Generator gen = Generator_Factory.getInstance().getGenerator(context, rp);
			TableData data = gen.update(rp);

			XLSTableWriter xls = new XLSTableWriter();

		int nRow;
		int nCol;

			xls.setCreateSheetIndex(0);

			// The sheet takes its name from the Source parameter, or Summary when that is blank.
			String strSheetName = rp.get("Source");
			if (NString.blank(strSheetName))
			{
				strSheetName = "Summary";
			}
			xls.setSheetName(0, strSheetName);

			String[] strColumns = data.getColumns();
			String[] strRows = data.getRows();

			// First header row: the label cell stays blank, and each enabled flag's name, without
			// its Show prefix, fills its whole block. With 4 columns and two enabled flags, the
			// blocks span columns 1 to 7 and 8 to 14.
			nRow = 0;
			nCol = 0;
			xls.setColumnSize(nCol, HEADER_WIDTH);
			xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
			nCol++;
			
			for(String strF : rp.getShowList())
			{
				if(rp.get(strF, false))
				{
					String str = NString.replace(strF,"Show","");
					for(String strColumn : strColumns)
					{
						xls.setColumnSize(nCol, DATA_WIDTH);
						xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
						xls.setValue(nRow, nCol++, str);
					}
					xls.setColumnSize(nCol, DATA_WIDTH);
					xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
					xls.setValue(nRow, nCol++, str);
					xls.setColumnSize(nCol, DATA_WIDTH);
					xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
					xls.setValue(nRow, nCol++, str);
					xls.setColumnSize(nCol, DATA_WIDTH);
					xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
					xls.setValue(nRow, nCol++, str);
				}
			}

			
			// The second header row names each data column by its raw key, then Totals, Percent
			// and Rank in every block.
			nRow++;
			nCol = 0;
			xls.setColumnSize(nCol, HEADER_WIDTH);
			xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
			nCol++;

			for(String strF : rp.getShowList())
			{
				if(rp.get(strF, false))
				{
					for(String strColumn : strColumns)
					{
						xls.setColumnSize(nCol, DATA_WIDTH);
						xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
						xls.setValue(nRow, nCol++, strColumn);
					}
					xls.setColumnSize(nCol, DATA_WIDTH);
					xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
					xls.setValue(nRow, nCol++, "Totals");
					xls.setColumnSize(nCol, DATA_WIDTH);
					xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
					xls.setValue(nRow, nCol++, "Percent");
					xls.setColumnSize(nCol, DATA_WIDTH);
					xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
					xls.setValue(nRow, nCol++, "Rank");

				}
			}
			for (String strRow : strRows)
			{
				nRow++;
				nCol = 0;
	
				xls.setColumnSize(nCol, HEADER_WIDTH);
				xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
				// Column 0 holds the row's display text, and each enabled flag then fills its
				// block in getShowList order.
				xls.setValue(nRow, nCol++, data.getRowUserText(strRow));

				for(String strF : rp.getShowList())
				{
					if(rp.get(strF, false))
					{
						for (String strColumn : strColumns)
						{
							Element e = data.getValueAt(strRow, strColumn);
							if (e != null)
							{
								xls.setBackgroundColor(nRow, nCol, BACKGROUND_COLOR);
								// Only ShowCount is written as a plain value; every other flag
								// goes through setCurrencyValue. A null element skips the cell but
								// still advances nCol.
								if (strF.equals("ShowCount"))
								{
									xls.setValue(nRow, nCol, e.get(strF));
								}
								else
								{
									xls.setCurrencyValue(nRow, nCol, e.get(strF));
								}
							}
							nCol++;
						}

						xls.setBackgroundColor(nRow, nCol, BACKGROUND_COLOR);
						Element eTotal = data.getRowTotal(strRow);
						if(strF.equals("ShowCount"))
						{
							xls.setValue(nRow, nCol++, (eTotal == null ? null : eTotal.get(strF)));
						}
						else
						{
							xls.setCurrencyValue(nRow, nCol++, (eTotal == null ? null : eTotal.get(strF)));	
						}
						xls.setBackgroundColor(nRow, nCol, BACKGROUND_COLOR);
						// The Percent column reads the flag from the row's percent element, which
						// is separate from the row total.
						Element ePercent = data.getRowPercent(strRow);
						xls.setPercentValue(nRow, nCol++, (ePercent == null ? null : ePercent.get(strF)));

						// The rank comes from the row total under the flag name plus " Rank"; a
						// value of zero or less leaves the cell empty while nCol still moves past
						// it.
						String strRank = (eTotal == null ? null : (String)eTotal.getValue(strF+" Rank", -1));
						int nRank = norian.math.Integer.parse(strRank);
						if(nRank > 0)
						{
							xls.setValue(nRow, nCol++, nRank);
						}
						else
						{
							nCol++;
						}
					}
				}
			}

			//Totals
			nRow++;
			// Closing row: the column totals, then the grand total, then two increments that step
			// over the Percent and Rank columns so the next flag's block starts where its headers
			// are.
			nCol = 0;
			xls.setValue(nRow, nCol++, "Totals");

			for(String strF : rp.getShowList())
			{
				if(rp.get(strF, false))
				{
					for (String strColumn : strColumns)
					{
						xls.setBackgroundColor(nRow, nCol, BACKGROUND_COLOR);
						if(strF.equals("ShowCount"))
						{
							xls.setValue(nRow, nCol++, data.getColumnTotal(strColumn).get(strF));
						}
						else
						{
							xls.setCurrencyValue(nRow, nCol++, data.getColumnTotal(strColumn).get(strF));
						}
					}
					xls.setBackgroundColor(nRow, nCol, BACKGROUND_COLOR);
					if(strF.equals("ShowCount"))
					{
						if(data.getGrandTotal() != null)
						{
							xls.setValue(nRow, nCol++, data.getGrandTotal().get(strF));
						}
					}
					else
					{
						if(data.getGrandTotal() != null)
						{
							xls.setCurrencyValue(nRow, nCol++, data.getGrandTotal().get(strF));	
						}
					}
					nCol++;
					nCol++;
				}
			}
			String strfpath = file.getAbsoluteFile().toString();
			strfpath = strfpath.concat("");
			// Writes the workbook to the file given to the constructor.
			xls.save(file);

			mon.setStatus(-1, "Done");

		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			mon.setStatus(-1, "Error: " + ex);
		}
	}
}
