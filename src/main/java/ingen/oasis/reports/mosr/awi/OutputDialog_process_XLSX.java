/*
 * Writes the report as one sheet through XLSXTableWriter, with the same block layout as the XLS
 * output. Each enabled Show flag owns a block of data columns plus Totals, Percent and Rank. The
 * two header rows, the data rows and the totals row all advance nCol by that block width, so their
 * cells stay aligned. Unlike the XLS output, the second header row shows each column's user text
 * from the table's column field rather than its raw key.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

import java.awt.Color;
import java.io.File;

import norian.util.Debug;
import norian.util.NString;
import norian.util.WaitForMeMonitor;
import norian.xls.XLSXTableWriter;

public class OutputDialog_process_XLSX extends OutputDialog_process
{

	/**
	 * Header and label cells use the first colour, and data cells the light grey. The label column
	 * is twice the data column width.
	 */
	static final Color HEADER_COLOR = new Color(203, 180, 226);
	static final Color BACKGROUND_COLOR = new Color(235, 235, 235);
	final int HEADER_WIDTH = 7000;
	final int DATA_WIDTH = 3500;

	/**
	 * The constructors set either cr or rp, and run builds rp from the session only when rp is
	 * null.
	 */
	IControlRegistry cr;
	ReportParameters rp;
	WaitForMeMonitor mon;
	String strType;
	File file;

	public OutputDialog_process_XLSX(IControlRegistry cr, WaitForMeMonitor mon, String strType, File file)
	{
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
	}

	public OutputDialog_process_XLSX(ReportParameters rp, WaitForMeMonitor mon, String strType, File file)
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

			XLSXTableWriter xls = new XLSXTableWriter();

		int nRow;
		int nCol;

			xls.setCreateSheetIndex(0);

			// A blank Source parameter falls back to the sheet name Summary.
			String strSheetName = rp.get("Source");
			if (NString.blank(strSheetName))
			{
				strSheetName = "Summary";
			}
			xls.setSheetName(0, strSheetName);

			String[] strColumns = data.getColumns();
			String[] strRows = data.getRows();

			// First header row: a blank, coloured label cell, then each enabled flag's name
			// without Show repeated across its block. With 2 columns and one enabled flag, that
			// block covers columns 1 to 5.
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

			
			nRow++;
			nCol = 0;
			xls.setColumnSize(nCol, HEADER_WIDTH);
			xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
			nCol++;

			for(String strF : rp.getShowList())
			{
				if(rp.get(strF, false))
				{
					// The column field turns each raw column key into its caption. The keys are
					// passed untrimmed, whereas the PDF output trims them.
					IField field = data.getColumnField();
					for(String strColumn : strColumns)
					{
						xls.setColumnSize(nCol, DATA_WIDTH);
						xls.setBackgroundColor(nRow, nCol, HEADER_COLOR);
						xls.setValue(nRow, nCol++, field.getUserText(context, strColumn));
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
				// Column 0 of each data row holds its display text, and each enabled flag then
				// fills its block.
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
								// ShowCount alone is written as a plain value and every other flag
								// as currency. A null element leaves the cell blank but still
								// advances nCol.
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
						// The Percent cell reads the flag from the row's percent element, not from
						// the row total.
						Element ePercent = data.getRowPercent(strRow);
						xls.setPercentValue(nRow, nCol++, (ePercent == null ? null : ePercent.get(strF)));

						// The rank is read from the row total under the flag name plus " Rank";
						// zero or less leaves the Rank cell empty while nCol still moves on.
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
			// The totals row writes the column totals and the grand total, then two increments
			// skip the Percent and Rank cells to keep the next block aligned.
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
						xls.setValue(nRow, nCol++, data.getGrandTotal().get(strF));
					}
					else
					{
						xls.setCurrencyValue(nRow, nCol++, data.getGrandTotal().get(strF));	
					}
					nCol++;
					nCol++;
				}
			}
			String strfpath = file.getAbsoluteFile().toString();
			strfpath = strfpath.concat("");
			// The workbook is written to the file given to the constructor before Done is
			// reported.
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
