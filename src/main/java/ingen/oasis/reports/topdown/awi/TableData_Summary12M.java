/*
 * Builds a twelve-month table with one column per month of the selected year, then the row total,
 * the row's share of the grand total and its rank. Last-year values are optional and are stored
 * under field names prefixed with LY. The constructor sets up fields and grouping on the
 * ReportGenerator, fetches this year's cube and, when ShowLastYear is set, last year's. It then
 * walks each group row through the cross tables, filling month cells, per-month column totals, row
 * totals and the grand total. Statistics computes percent and rank once all rows exist, and the
 * rows are then sorted with the totals row kept last.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IImage;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.grp.Customer;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import norian.math.BDMath;

/**
 * This class is meant to organize the table data based on the 12 month summary
 * results and display them for the TDTable class.
 * 
 */
public class TableData_Summary12M extends TableData
{
	ShowingValues sv;
	ChartGenerator cg;

	/**
	 * Builds the 12 month summary table data.
	 * 
	 * @param context
	 * @param rp
	 * @param rg
	 * @throws Exception
	 */
	public TableData_Summary12M(UserContext context, ReportParameters rp,
			ReportGenerator rg)
			throws Exception
	{
		// Decides whether the last-year cube is fetched and whether LY-prefixed values are stored
		// and shown.
		boolean bShowLastYear = rp.get("ShowLastYear", false);
		if (rg.gs != null)
		{
			rg.gs.setComments("Updating 12M Summary");
			rg.gs.setStatus(0, "Initializing");
		}
		URL url = rg.getFieldListXML();
		FieldFactory fact = new FieldFactory(context, url);
		rg.setFieldFactory(fact);
		int nYear = rp.get("Year", -1);
		String strMonth = rp.get("Month");
		
		rg.setColumnField(rg.getSelectedColumnIField());
		
		String strField = rp.get("Rows");
		IField fldGroup = fact.getFieldByDisplayName(context, strField);
		if (fldGroup != null)
		{
			rg.addGroupByField(fldGroup);
		}
		else
		{
			rg.addGroupByField(new Customer());
		}
		sv = rg.setupShowingFields(rp, bShowLastYear);
		HashSet<String> hsRows = new HashSet<String>();
		String strQueryTY;
		String strQueryLY;
		if (rg.gs != null)
		{
			rg.gs.setStatus(1, "Getting This Year cube");
		}
		// The selected month is passed to both years' queries.
		strQueryTY = rg.getQuery(nYear, strMonth);
		Cube cubeTY = rg.getCube(strQueryTY);
		hsRows.addAll(cubeTY.getTableKeys());
		Cube cubeLY = null;
		if (bShowLastYear)
		{
			if (rg.gs != null)
			{
				rg.gs.setStatus(2, "Getting Last Year cube");
			}
			strQueryLY = rg.getQuery(nYear - 1, strMonth);
			cubeLY = rg.getCube(strQueryLY);
			hsRows.addAll(cubeLY.getTableKeys());
		}
		if (hsRows.isEmpty())
			hsRows.add("");
		String[] astrRows = norian.util.HashSet.getAndSortKeys(hsRows);
		Statistics stats = new Statistics(sv);
		// Headers are twelve month labels, then Totals, Percent and Rank, so Totals sits at index
		// 12, the value getTotalsColumn returns.
		for (int nMonth = 1; nMonth <= 12; nMonth++)
		{
			addColumnHeader(rg.getYM(nYear, nMonth));
		}
		addColumnHeader("Totals");
		addColumnHeader("Percent");
		addColumnHeader("Rank");
		// Per-month column totals, keyed by this year's month label and created the first time any
		// row visits that month; the totals row reads them back in month order.
		HashMap<String, Element> hmColumnTotals = new HashMap<String, Element>();
		Element eGT = new Element(sv);
		stats.setGrandTotals(eGT);
		ArrayList<IField> alShowing = rg.getShowingFields();
		cg = ChartGenerator.getGenerator(context, strField, rp.get("ChartKind"));
		int nRow = 0;
		for (String strRow : astrRows)
		{
			if (rg.gs != null)
			{
				rg.gs.setStatus(nRow * 100 / astrRows.length, strRow);
				nRow++;
			}
			Table tTY = cubeTY.getTableForKey(strRow);
			Table tLY = cubeLY == null ? null : cubeLY.getTableForKey(strRow);
			CrossTable ctTY = tTY == null ? null : tTY.getCrossTable(rg
					.getColumnField().getName());
			CrossTable ctLY = tLY == null ? null : tLY.getCrossTable(rg
					.getColumnField().getName());
			TableData_row r = addRow();
			Element eRH = new Element(sv);
			String temp = DocumentGenerator.formatGroupValue(strRow);
			// A group value formatted as NULL, in any letter case, is shown as Unassigned.
			if (temp.equalsIgnoreCase("NULL")) temp = "Unassigned";
			eRH.setValue("Name", -1, temp);
			rg.setRHShowingFields(eRH, alShowing, bShowLastYear);
			r.setHeader(eRH);
			for (int nMonth = 1; nMonth <= 12; nMonth++)
			{
				String strColumnTY = rg.getYM(nYear, nMonth);
				String strColumnLY = rg.getYM(nYear - 1, nMonth);
				Element e = new Element(sv);
				r.addColumn(e);
				Element eTotal = hmColumnTotals.get(strColumnTY);
				if (eTotal == null)
				{
					eTotal = new Element(sv);
					hmColumnTotals.put(strColumnTY, eTotal);
				}
				// When the cross table carries more cell fields than showing fields, the field at
				// index equal to the showing count holds the cell's URI text, which is attached to
				// the month cell.
				if (ctTY != null && ctTY.getCellFieldCount() > alShowing.size())
				{
					for (String strValue : ctTY.getRowValues())
					{
						String strURIs = ctTY.getValueFormatted(strValue,
								strColumnTY, alShowing.size());
						e.setURI(strURIs);
					}
				}
				for (int nShowingField = 0; nShowingField < alShowing.size(); nShowingField++)
				{
					IField field = alShowing.get(nShowingField);
					if (ctTY != null)
					{
						for (String strValue : ctTY.getRowValues())
						{
							String str = ctTY.getValueFormatted(strValue,
									strColumnTY, nShowingField);
							// The cell takes the value with setValue while the column total
							// accumulates it with addCurrency, so column totals sum across all
							// rows and cross-table row values.
							e.setValue(field.getName(), -1, str);
							eTotal.addCurrency(field.getName(), str);
							if (cg != null)
							{
								cg.addColumnData(strColumnTY, field.getName(),
										BDMath.convert(str));
							}
						}
					}
					if (ctLY != null)
					{
						for (String strValue : ctLY.getRowValues())
						{
							String str = ctLY.getValueFormatted(strValue,
									strColumnLY, nShowingField);
							// Last-year values share the cell under the LY prefix, so a field
							// named Sales also appears as LYSales.
							e.setValue("LY" + field.getName(), -1, str);
							eTotal.addCurrency("LY" + field.getName(), str);
						}
					}
				}
			}
			// The row-total Element is registered with Statistics before it is filled, which works
			// because calculate reads it only at the end. The percent and rank Elements go into
			// the row while still empty.
			Element eRT = new Element(sv);
			stats.addData(strRow, eRT);
			r.addColumn(eRT);
			r.addColumn(stats.getPercentStatistic(strRow));
			r.addColumn(stats.getRankStatistic(strRow));
			if (ctTY != null)
			{
				for (int nShowingField = 0; nShowingField < alShowing.size(); nShowingField++)
				{
					IField field = alShowing.get(nShowingField);
					// Row totals come from the cross table's own total for this group, not from
					// summing the month cells. When a chart generator exists, they also feed its
					// row data, and they always feed the grand total.
					String strValue = ctTY.getRowTotalFormatted(ctTY
							.getCrossTableRowKey(strRow), nShowingField);
					eRT.setValue(field.getName(), -1, strValue);
					eGT.addCurrency(field.getName(), strValue);
					if (cg != null)
					{
						cg.addRowData(strRow, field.getName(), BDMath
								.convert(strValue));
					}
				}
			}
			if (ctLY != null)
			{
				for (int nShowingField = 0; nShowingField < alShowing.size(); nShowingField++)
				{
					IField field = alShowing.get(nShowingField);
					String strValue = ctLY.getRowTotalFormatted(ctLY
							.getCrossTableRowKey(strRow), nShowingField);
					eRT.setValue("LY" + field.getName(), -1, strValue);
					eGT.addCurrency("LY" + field.getName(), strValue);
				}
			}
		}
		// The totals row holds twelve month totals and the grand total, with no Percent or Rank
		// cell. Every month total exists because astrRows always has at least one entry, so the
		// row loop created all twelve.
		TableData_row rTotals = addRow();
		Element eGTH = new Element(sv);
		eGTH.setValue("Name", -1, "Totals");
		rg.setRHShowingFields(eGTH, alShowing, bShowLastYear);
		rTotals.setHeader(eGTH);
		for (int nMonth = 1; nMonth <= 12; nMonth++)
		{
			String strColumnTY = rg.getYM(nYear, nMonth);
			rTotals.addColumn(hmColumnTotals.get(strColumnTY));
		}
		rTotals.addColumn(eGT);
		// Percent divides each row total by eGT for every key, LY-prefixed ones included, and rank
		// orders rows for every key found in any row total.
		stats.calculate();
		setSort(rp.get("Sort", "Rows"));
	}
	@Override
	public int getTotalsColumn()
	{
		return 12;
	}

	/**
	 * Same chart hand-off as the month-over-month table: the generator becomes the model of the
	 * Combined control when that control is an image.
	 */
	@Override
	public void buildCharts(IControlRegistry cr,
			ReportGenerator rg, String strKind) throws Exception
	{
		if (rg.gs != null)
			rg.gs.setStatus(100, "Building charts");
		if (cr.getControl("Combined") instanceof IImage)
		{
			IImage ii = (IImage) cr.getControl("Combined");
			ii.setImageModel(cg);
		}
		if (rg.gs != null)
			rg.gs.setStatus(-1, "Done");
	}

	@Override
	public ShowingValues getShowingValues()
	{
		return sv;
	}
}
