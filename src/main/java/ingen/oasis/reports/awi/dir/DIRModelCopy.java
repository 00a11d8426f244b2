package ingen.oasis.reports.awi.dir;

import java.math.BigDecimal;

import norian.math.BDMath;
import norian.xls.TableWriter;

/**
 * Writes a drill-in report model into a spreadsheet as a flat table: one header row, then one row
 * per row key, with no formatting beyond column widths.
 */
public class DIRModelCopy
{
	IDrillInReportModel	model;
	
	public DIRModelCopy (IDrillInReportModel model)
	{
		this.model = model;
	}
	public void copyTo (TableWriter xlsx)
	{
		// start at an arbitrary starting point in the spreadsheet
		int nRow = 0;
		int nCol = 0;
		// create header labels for row headers
		for (String strRowHeaderKey: model.getRowHeaderKeys ())
		{
			xlsx.setValue (nRow, nCol++, strRowHeaderKey);			
		}
		// create header labels for column data
		for (String strValueKey: model.getValueKeys ())
		{
			for (String strColumnKey: model.getColumnKeys ())
			{
				String strColumnHeader = model.getColumnHeaderValue (strColumnKey);
				xlsx.setValue (nRow, nCol++, strColumnHeader + " " + strValueKey);
			}
		}
		// Header width equals row header count plus value keys times column keys; every data row
		// uses the same layout, so autosizing this many columns covers the whole table.
		int nColumnCount = nCol;
		// create labels for row data elements
		for (String strRowKey: model.getRowKeys ())
		{
			nRow++;
			nCol = 0;
			// create header labels for row headers
			for (String strRowHeaderKey: model.getRowHeaderKeys ())
			{
				String strRowHeader = model.getRowHeaderValue (strRowKey, strRowHeaderKey);
				xlsx.setValue (nRow, nCol++, strRowHeader);
			}
			// create row of data elements
			for (String strValueKey: model.getValueKeys ())
			{
				for (String strColumnKey: model.getColumnKeys ())
				{
					// lookup the value to be posted into the cell
					String strValue = model.getCellValueString (strRowKey, strColumnKey, strValueKey);
					// if the value was actually defined, post it.
					if (strValue != null)
					{
						// determine if it is a currency, a number or text; and post it in that format.
						BigDecimal bd = BDMath.convert (strValue);				
						// A leading "$" wins over the numeric check, so a dollar string is always
						// posted as currency, using whatever BDMath.convert returned for it.
						if (strValue.startsWith ("$"))
						{
							xlsx.setCurrencyValue (nRow, nCol, bd);
						}
						else if (bd != null)
						{
							xlsx.setValue (nRow, nCol, bd);
						}
						else
						{
							xlsx.setValue (nRow, nCol, strValue);
						}
					}
					// The column advances even when the cell value is null, so an undefined cell
					// stays blank and later cells keep their header alignment.
					nCol++;
				}
			}
		}
		// we should now have a table (but no formatting)
		// let's autosize the column widths (row widths aren't every going to look great).
		for (nCol = 0; nCol < nColumnCount; nCol++)
		{
			xlsx.autoSizeColumn (0, nCol);
		}		
	}

}
