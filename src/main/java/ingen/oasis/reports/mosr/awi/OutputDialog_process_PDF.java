/*
 * Builds the report as a PDF. It loads the report parameters, from the session when only a control
 * registry was given, and asks the generator factory for a generator whose update returns the
 * cross-tab TableData. It then fills the MOSR2.xml print template with that data. The grid goes
 * into one DynamicTable: each data row adds one table row per enabled Show flag followed by a
 * separator row, and after all rows comes one totals row per enabled flag. Progress goes to the
 * monitor at 1, 10 and 90, and finally -1, which marks the end both on success and, with the
 * exception text, on failure.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.print.templates.JPDFPrinter;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;

import norian.math.BDMath;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;
import norian.util.WaitForMeMonitor;

public class OutputDialog_process_PDF
{
	/**
	 * Fixed cell slots of the DynamicTable. C1 to C12 hold up to twelve data columns, followed by
	 * the row label, total, source flag name, rank and percent-of slots; COLS is the slot count
	 * passed to the table.
	 */
	static final int COL_C1 = 0;
	static final int COL_C2 = 1;
	static final int COL_C3 = 2;
	static final int COL_C4 = 3;
	static final int COL_C5 = 4;
	static final int COL_C6 = 5;
	static final int COL_C7 = 6;
	static final int COL_C8 = 7;
	static final int COL_C9 = 8;
	static final int COL_C10 = 9;
	static final int COL_C11 = 10;
	static final int COL_C12 = 11;
	static final int COL_RowHeader = 12;
	static final int COL_Total = 13;
	static final int COL_Source = 14;
	static final int COL_Rank = 15;
	static final int COL_PercentOf = 16;
	static final int COLS = 17;

	protected Styles styles = Styles.getInstance();

	/**
	 * The constructors set either cr or rp; run builds rp from cr and the session when rp is still
	 * null.
	 */
	IControlRegistry cr;
	ReportParameters rp;
	WaitForMeMonitor mon;
	String strType;
	File file;

	public OutputDialog_process_PDF(IControlRegistry cr, WaitForMeMonitor mon, String strType, File file)
	{
		this.cr = cr;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
	}

	public OutputDialog_process_PDF(ReportParameters rp, WaitForMeMonitor mon, String strType, File file)
	{
		this.rp = rp;
		this.mon = mon;
		this.strType = strType;
		this.file = file;
	}

	public void run(UserContext context)
	{
		try
		{
			// Server time from the context supplies both the date and the date-time stamps of the
			// document.
			Date today = context.getDBTime();
			mon.setStatus(1, "Initializing");
			if (rp == null)
			{
				rp = new ReportParameters(context, cr);
				rp.getFromSession();
			}

			mon.setStatus(10, "Running query on server");
			Generator gen = Generator_Factory.getInstance().getGenerator(context, rp);
			TableData data = gen.update(rp);

			Document doc = ingen.oasis.documents.Document.getDocument(context, this, "MOSR2.xml", null);

			doc.setData("today", styles.DFormat(today));
			doc.setData("now", styles.DTFormat(today));
			doc.setData("user", context.getUser());
			doc.setData("territory", context.getAssignedTerritory());

			// Header and footer text are set only when a territory is assigned, while the
			// territory entry itself is set even when it is null.
			if (context.getAssignedTerritory() != null)
			{
				doc.setData("OutputFooter", context.getAssignedTerritory().getOutputFooter());
				doc.setData("OutputHeader", context.getAssignedTerritory().getOutputHeader());
			}

			String[] strColumns = data.getColumns();
			String[] strRows = data.getRows();

			DynamicTable dt = new DynamicTable(COLS);
			dt.setHeader(COL_RowHeader, "RowHeader");
			dt.setHeader(COL_Total, "Total");
			dt.setHeader(COL_Source, "Source");
			dt.setHeader(COL_C1, "C1");
			dt.setHeader(COL_C2, "C2");
			dt.setHeader(COL_C3, "C3");
			dt.setHeader(COL_C4, "C4");
			dt.setHeader(COL_C5, "C5");
			dt.setHeader(COL_C6, "C6");
			dt.setHeader(COL_C7, "C7");
			dt.setHeader(COL_C8, "C8");
			dt.setHeader(COL_C9, "C9");
			dt.setHeader(COL_C10, "C10");
			dt.setHeader(COL_C11, "C11");
			dt.setHeader(COL_C12, "C12");
			dt.setHeader(COL_Rank, "Rank");
			dt.setHeader(COL_PercentOf, "PercentOf");

			dt.setData("HeaderTotal", "");

			dt.setData("HeaderRowHeader", data.getRowFieldName());

			// Header cells are keyed HeaderC1, HeaderC2 and so on in column order, so nCol starts
			// at 1 and ends one past the last used data slot.
			int nCol = 1;

			IField field = data.getColumnField();

			for (String strColumn : strColumns)
			{
				dt.setData("HeaderC" + nCol, field.getUserText(context, strColumn.trim()));

				nCol++;
			}

			// Rank and % Of take the next free C slots when they fit, else the dedicated slots.
			// With 3 columns nCol is 4, so Rank goes to HeaderC4 and % Of to HeaderC5. With 11
			// columns Rank lands in HeaderC12 and % Of in HeaderRank. With 12 columns nCol is 13,
			// so HeaderRank and HeaderPercentOf are used and nCol becomes 14, which skips the
			// second test.
			if (nCol < COL_Total)
			{
				dt.setData("HeaderC" + nCol++, "Rank");
			}
			else
			{
				dt.setData("HeaderRank", "Rank");
				dt.setData("HeaderPercentOf", "% Of");
				nCol++;
			}

			if (nCol < COL_Total)
			{
				dt.setData("HeaderC" + nCol, "% Of");
			}
			else if (nCol == COL_Total)
			{
				dt.setData("HeaderRank", "% Of");
			}
			dt.setData("TotalTotal", "");
			// Each data row becomes one table row per enabled Show flag, in getShowList order, and
			// only the first of them carries the row label.
			for (String strRow : strRows)
			{
				boolean bFirst = true;
				for (String strF : rp.getShowList())
				{
					if (rp.get(strF, false))
					{
						nCol = 1;

						dt.addRow();
						dt.set("Source", NString.replace(strF, "Show", ""));

						dt.set("RowHeader", bFirst ? data.getRowUserText(strRow) : "");
						for (String strColumn : strColumns)
						{
							Element e = data.getValueAt(strRow, strColumn);
							// A missing cell leaves its slot empty, but nCol still advances so the
							// later columns stay under their headers.
							if (e != null)
							{
								// Count is tested before Percent, so a flag naming both formats as
								// a plain number; flags with neither use the currency format.
								if (strF.contains("Count"))
								{
									dt.set("C" + nCol, styles.NFormat(e.get(strF)));
								}
								else if (strF.contains("Percent"))
								{
									dt.set("C" + nCol, styles.PFormat(e.get(strF)));
								}
								else
								{

									dt.set("C" + nCol, styles.CFormat(e.get(strF)));
								}
							}
							nCol++;
						}

						Element e = data.getRowTotal(strRow);

						if (e != null)
						{
							if (strF.contains("Count"))
							{
								dt.set("Total", styles.NFormat(e.get(strF)));
							}
							else if (strF.contains("Percent"))
							{
								dt.set("Total", styles.PFormat(e.get(strF)));
							}
							else
							{
								dt.set("Total", styles.CFormat(e.get(strF)));
							}
							String strRank_ColumnName = "";
							String strPercentOf_ColumnName = "";
							// Repeats the header placement, so the rank and percent-of values fall
							// under the Rank and % Of captions chosen above for the same column
							// count.
							if (nCol < COL_Total)
							{
								strRank_ColumnName = "C" + nCol++;
							}
							else
							{
								strRank_ColumnName = "Rank";
								strPercentOf_ColumnName = "PercentOf";
								nCol++;
							}

							if (nCol < COL_Total)
							{
								strPercentOf_ColumnName = "C" + nCol++;
							}
							else if (nCol == COL_Total)
							{
								strPercentOf_ColumnName = "Rank";
							}

							// The rank is stored on the row total under the flag name plus "
							// Rank"; a parsed value of zero or less prints as 0.
							String strRank = (String) e.getValue(strF + " Rank", -1);
							int nRank = norian.math.Integer.parse(strRank);
							if (nRank > 0)
							{
								dt.set(strRank_ColumnName, styles.NFormat(nRank));
							}
							else
							{
								dt.set(strRank_ColumnName, styles.NFormat(0));
							}

							// getPercentOfValue maps the flag to the key that holds this row's
							// percent-of value on the row total.
							String strPercentOf = (String) e.getValue(getPercentOfValue(strF), -1);
							BigDecimal bdPercentOf = BDMath.convert(strPercentOf);
							BigDecimal bd = new BigDecimal("0.0");
							if (BDMath.greaterThan(bdPercentOf, bd))
							{
								dt.set(strPercentOf_ColumnName, styles.NFormat(bdPercentOf));
							}
							else
							{
								dt.set(strPercentOf_ColumnName, styles.NFormat(bdPercentOf));
							}

						}
						bFirst = false;
					}
				}
				// Closes each data row's group with an extra row built from an empty string,
				// before the next data row starts.
				dt.addRow("");
			}

			// Totals section: one row per enabled flag with the column totals and the grand total,
			// labelled Total on the first only. No rank or percent-of values are written here.
			boolean bFirstT = true;
			for (String strF : rp.getShowList())
			{
				if (rp.get(strF, false))
				{
					nCol = 1;

					dt.addRow();

					dt.set("Source", NString.replace(strF, "Show", ""));

					dt.set("RowHeader", bFirstT ? "Total" : "");
					for (String strColumn : strColumns)
					{
						Element e = data.getColumnTotal(strColumn);
						if (e != null)
						{
							if (strF.contains("Count"))
							{
								dt.set("C" + nCol, styles.NFormat(e.get(strF)));
							}
							else if (strF.contains("Percent"))
							{
								dt.set("C" + nCol, styles.PFormat(e.get(strF)));
							}
							else
							{

								dt.set("C" + nCol, styles.CFormat(e.get(strF)));
							}
						}
						nCol++;
					}
					Element e = data.getGrandTotal();

					if (strF.contains("Count"))
					{
						dt.set("Total", styles.NFormat(e.get(strF)));
					}
					else if (strF.contains("Percent"))
					{
						dt.set("Total", styles.PFormat(e.get(strF)));
					}
					else
					{
						dt.set("Total", styles.CFormat(e.get(strF)));
					}
					bFirstT = false;
				}
			}

			// The finished table reaches the template under TABLES; the template is then printed
			// to a PDF printer bound to the output file, and the printer saves it.
			doc.setData("TABLES", dt);

			mon.setStatus(90, "Saving file");
			JPDFPrinter prt =null;
			prt = new JPDFPrinter(file);

			doc.print(prt);
			
			prt.save();

			mon.setStatus(-1, "Done");

		}
		catch (Exception ex)
		{
			// Any failure in the query, template or printing is logged and reported through the
			// monitor rather than rethrown.
			Debug.getInstance().log(ex);
			mon.setStatus(-1, "Error: " + ex);
		}
	}

	/**
	 * Maps a Show flag to the key of its percent-of value on a row total. Unlisted flags give an
	 * empty key, and ShowEarningsPercent maps to ShowNoLine.
	 */
	public String getPercentOfValue(String strF)
	{
		String str = "";
		switch (strF)
		{
		case "ShowSales":
			str = "Percent of Sales";
			break;
		case "ShowEarnings":
			str = "Percent of Earnings";
			break;
		case "ShowCount":
			str = "Percent of Count";
			break;
		case "ShowEarningsPercent":
			str = "ShowNoLine";
			break;
		}
		return str;
	}
}
