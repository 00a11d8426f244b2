/*
 * Builds a month-over-month table. For each group value it compares the selected month and the
 * year to date with the same periods of the previous year, adds the row's share of the total year
 * to date and a percent change, and ends with a totals row. The constructor does everything in
 * order: it sets up fields and grouping on the ReportGenerator, fetches cubes for this year and
 * last year, walks each group row through both cubes' cross tables into per-row and grand-total
 * Elements, then runs Statistics and sorts. The ChartGenerator filled during the walk is handed to
 * the image control by buildCharts.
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
import java.util.HashSet;

import norian.math.BDMath;

/**
 * This class is meant to organize the table data based on Month over Month
 * results and display them for the TDTable class.
 * 
 */
public class TableData_MOM extends TableData
{
	ShowingValues sv;
	/**
	 * May be null; it collects current-month values per row during construction and becomes the
	 * image model in buildCharts.
	 */
	ChartGenerator cg;

	/**
	 * Builds the Month over Month table data.
	 * 
	 * @param context
	 * @param rp
	 * @param rg
	 * @throws Exception
	 */
	public TableData_MOM(UserContext context, ReportParameters rp,
			ReportGenerator rg)
			throws Exception
	{

		if (rg.gs != null)
		{
			rg.gs.setComments("Updating Month of Monthly Summary");
			rg.gs.setStatus(0, "Initializing");
		}
		URL url = rg.getFieldListXML();
		FieldFactory fact = new FieldFactory(context, url);
		rg.setFieldFactory(fact);
		int nYear = rp.get("Year", -1);
		String strMonth = rp.get("Month");
		// A month name that matches no case leaves the default of 1, so the table behaves as if
		// January was chosen.
		int nThisMonth = 1;
		switch(strMonth)
		{
			case "January" :
			{
				nThisMonth = 1;
				break;
			}
			case "February" :
			{
				nThisMonth = 2;
				break;
			}
			case "March" :
			{
				nThisMonth = 3;
				break;
			}
			case "April" :
			{
				nThisMonth = 4;
				break;
			}
			case "May" :
			{
				nThisMonth = 5;
				break;
			}
			case "June" :
			{
				nThisMonth = 6;
				break;
			}
			case "July" :
			{
				nThisMonth = 7;
				break;
			}
			case "August" :
			{
				nThisMonth = 8;
				break;
			}
			case "September" :
			{
				nThisMonth = 9;
				break;
			}
			case "October" :
			{
				nThisMonth = 10;
				break;
			}
			case "November" :
			{
				nThisMonth = 11;
				break;
			}
			case "December" :
			{
				nThisMonth = 12;
				break;
			}
		}
		rg.setColumnField(rg.getSelectedColumnIField());
		String strField = rp.get("Rows");
		// Rows are grouped by the field whose display name matches the Rows parameter, falling
		// back to customer grouping when none matches.
		IField fldGroup = fact.getFieldByDisplayName(context, strField);
		if (fldGroup != null)
		{
			rg.addGroupByField(fldGroup);
		}
		else
		{
			rg.addGroupByField(new Customer());
		}
		// Passing false sets up showing fields without last-year variants; last-year figures come
		// from the separate cube instead.
		sv = rg.setupShowingFields(rp, false);
		HashSet<String> hsRows = new HashSet<String>();
		String strQueryTY;
		String strQueryLY;
		if (rg.gs != null)
		{
			rg.gs.setStatus(1, "Getting This Year cube");
		}
		// Both cubes are queried with January as the month argument; the selected month only
		// decides how the twelve monthly columns are accumulated below.
		strQueryTY = rg.getQuery(nYear,"January");
		Cube cubeTY = rg.getCube(strQueryTY);
		hsRows.addAll(cubeTY.getTableKeys());
		if (rg.gs != null)
		{
			rg.gs.setStatus(1, "Getting Last Year cube");
		}
		strQueryLY = rg.getQuery(nYear - 1,"January");
		Cube cubeLY = rg.getCube(strQueryLY);
		hsRows.addAll(cubeLY.getTableKeys());
		// Row keys are the union of both years' groups; an empty result still yields one row with
		// an empty key.
		if (hsRows.isEmpty())
			hsRows.add("");
		String[] astrRows = norian.util.HashSet.getAndSortKeys(hsRows);
		Statistics stats = new Statistics(sv);
		// These seven headers must keep the same order as the addColumn calls for each data row
		// and for the totals row.
		addColumnHeader("% This Year");
		addColumnHeader("Current Month Sales");
		addColumnHeader("This Month LY");
		addColumnHeader("Year to Date");
		addColumnHeader("Last YTD");
		addColumnHeader("% Change");
		addColumnHeader("Total Last Year");
		Element eThisMonthThisYearGT = new Element(sv);
		Element eThisMonthLastYearGT = new Element(sv);
		Element eThisYTDGT = new Element(sv);
		Element eLastYTDGT = new Element(sv);
		Element eLastYearGT = new Element(sv);
		// Percentages are each row's year to date over the grand year to date, which only becomes
		// complete after the row loop, so stats.calculate runs at the end.
		stats.setGrandTotals(eThisYTDGT);
		ArrayList<IField> alShowing = rg.getShowingFields();
		cg = ChartGenerator.getGenerator(context, strField, rp.get("ChartKind"));
		int nRow = 0;
		for (String strRow : astrRows)
		{
			if (rg.gs != null)
			{
				// Progress runs from 0 to just under 100 by row position; nRow advances only when
				// a status sink exists.
				rg.gs.setStatus(nRow * 100 / astrRows.length, strRow);
				nRow++;
			}
			Table tTY = cubeTY.getTableForKey(strRow);
			Table tLY = cubeLY.getTableForKey(strRow);
			CrossTable ctTY = tTY == null ? null : tTY.getCrossTable(rg
					.getColumnField().getName());
			CrossTable ctLY = tLY == null ? null : tLY.getCrossTable(rg
					.getColumnField().getName());
			TableData_row rm = addRow();
			Element eRH = new Element(sv);
			eRH.setValue("Name", -1, DocumentGenerator.formatGroupValue(strRow));
			rg.setRHShowingFields(eRH, alShowing, false);
			rm.setHeader(eRH);
			Element eThisMonthThisYear = new Element(sv);
			Element eThisYTD = new Element(sv);
			Element eThisMonthLastYear = new Element(sv);
			Element eLastYTD = new Element(sv);
			Element eTotalLastYear = new Element(sv);
			// The selected month routes each value. For March, month 3 feeds the current-month
			// Elements, months 1 to 3 feed the year-to-date Elements, and all twelve last-year
			// months feed the total-last-year Element.
			for (int nMonth = 1; nMonth <= 12; nMonth++)
			{
				String strColumnTY = rg.getYM(nYear, nMonth);
				String strColumnLY = rg.getYM(nYear - 1, nMonth);
				for (int nShowingField = 0; nShowingField < alShowing.size(); nShowingField++)
				{
					IField field = alShowing.get(nShowingField);
					if (ctTY != null)
					{
						// Values from every cross-table row value are summed with addCurrency, so
						// several row values under one group add into one figure.
						for (String strValue : ctTY.getRowValues())
						{
							String str = ctTY.getValueFormatted(strValue,
									strColumnTY, nShowingField);
							if (nMonth == nThisMonth)
							{
								eThisMonthThisYear.addCurrency(field.getName(), str);
								if (cg != null)
								{
									// Only this year's current-month values reach the chart.
									cg.addRowData(strRow, field.getName(), BDMath
											.convert(str));
								}
							}
							if (nMonth <= nThisMonth) {
								eThisYTD.addCurrency(field.getName(), str);
							}
						}
					}
					if (ctLY != null)
					{
						for (String strValue : ctLY.getRowValues())
						{
							String str = ctLY.getValueFormatted(strValue,
									strColumnLY, nShowingField);
							if (nMonth == nThisMonth) {
								eThisMonthLastYear.addCurrency(field.getName(), str);
							}
							if (nMonth <= nThisMonth) {
								eLastYTD.addCurrency(field.getName(), str);
								System.out.println(strRow + " add " + field.getName() + " value " + str);
							}
							eTotalLastYear.addCurrency(field.getName(), str);
						}
					}
				}
			}
			stats.addData(strRow, eThisYTD);
			// The percent Element is still empty here; stats.calculate fills it after every row is
			// built.
			rm.addColumn(stats.getPercentStatistic(strRow));
			rm.addColumn(eThisMonthThisYear);
			eThisMonthThisYearGT.add(eThisMonthThisYear);
			rm.addColumn(eThisMonthLastYear);
			eThisMonthLastYearGT.add(eThisMonthLastYear);
			rm.addColumn(eThisYTD);
			eThisYTDGT.add(eThisYTD);
			rm.addColumn(eLastYTD);
			eLastYTDGT.add(eLastYTD);
			rm.addColumn(new PercentChange(eLastYTD, eThisYTD));
			rm.addColumn(eTotalLastYear);
			eLastYearGT.add(eTotalLastYear);
		}
		TableData_row rTotals = addRow();
		Element eGTH = new Element(sv);
		eGTH.setValue("Name", -1, "Totals");
		rg.setRHShowingFields(eGTH, alShowing, false);
		rTotals.setHeader(eGTH);
		// The totals row gets an empty first column because no share of the grand total is
		// computed for it.
		rTotals.addColumn(new Element(sv));
		rTotals.addColumn(eThisMonthThisYearGT);
		rTotals.addColumn(eThisMonthLastYearGT);
		rTotals.addColumn(eThisYTDGT);
		rTotals.addColumn(eLastYTDGT);
		rTotals.addColumn(new PercentChange(eLastYTDGT, eThisYTDGT));
		rTotals.addColumn(eLastYearGT);
		stats.calculate();
		// Sort defaults to Rows; setSort reorders every row but the last, so the totals row stays
		// at the bottom.
		setSort(rp.get("Sort", "Rows"));
	}
	@Override
	public int getTotalsColumn()
	{
		// Column index 3 is "Year to Date" in the header order above.
		return 3;
	}
	/**
	 * Gives the chart model to the control registered as Combined only when that control is an
	 * image; status 100 and then -1 bracket the step.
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
