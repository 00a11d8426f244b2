/*
 * Builds the orders pivot query and passes the SQL to TableData. Order lines are joined to their
 * headers and grouped and sorted by the row and column field expressions. Each group gets a
 * distinct order count, a distinct line count, a sales sum and a quantity sum.
 */
package ingen.oasis.forecast.awi.Reports;

import istad.chs.UserContext;

public class Generator_orders extends Generator
	{
	public Generator_orders(UserContext context)
		{
		super(context);
		}

	@Override
	public TableData getData()
		throws Exception
		{
		// A null price counts as 0; each line's sales is price times quantity.
		String strSell = "SUM (COALESCE(SellPrice,0) * Quantity)";
		String strQuantity = "SUM (COALESCE(Quantity,0))";
		String strSelect = getSelection();		
		String strTables =
			"FROM MFGF_PO_LINE l \n"
			+ " JOIN MFGF_PO h \n"
			+ " ON l.REPPODBID = h.REPPODBID \n"
			+ " AND l.REPPOID = h.REPPOID \n";


		// getSelection never returns null, so the year condition can be appended with a leading
		// AND.
		if (nYear >= 2000)
			{
            strSelect += "AND YEAR(h.EntryDate) = " + nYear + " \n";
			}
		
		// The select order matches what Element's ResultSet constructor reads: row key, column
		// key, then the four measures in columns 3 to 6. Ordering by row and then column keeps
		// each row's cells together.
		String strQuery = 
			" SELECT " + fRows.getSQLField(this) + ",\n" + fColumns.getSQLField(this) + ",\n"
 			+ "COUNT(DISTINCT (l.REPPODBID + ':' + Str(l.REPPOID))),\n"
            + "COUNT(DISTINCT (l.REPPODBID + ':' + Str(l.REPPOID) + ':' + Str(l.POLineUID))),\n"
			+ strSell + ",\n"
			+ strQuantity + "\n "

			+ strTables
            + fRows.getJoin()
            + fColumns.getJoin()
			+ " WHERE " + strSelect
			+ " GROUP BY " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) + "\n"
			+ " ORDER BY " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) + "\n";
		System.out.println(strQuery);
		return new TableData(context, fRows, fColumns, strQuery);
		}

	@Override
	public String getPivotDateFieldName()
		{
		return "h.EntryDate";
		}
	}
