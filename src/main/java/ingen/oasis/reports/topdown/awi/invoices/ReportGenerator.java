/*
 * Invoice base for the top-down report generators. It builds SQL over CHSC_INVOICE, chooses the
 * measure fields to show, and gives the shared generator its field list, URI field and column
 * field. Each query joins a WHERE clause from the user's saved find selection with an InvoiceDate
 * timeframe. getCube runs the query through QueryToCube_Invoice. Subclasses only supply the table
 * layout through getTable.
 */
package ingen.oasis.reports.topdown.awi.invoices;

import ingen.oasis.invoices.grp.Commission;
import ingen.oasis.invoices.grp.Earnings;
import ingen.oasis.invoices.grp.InvoiceCostAmount;
import ingen.oasis.invoices.grp.InvoiceSellAmount;
import ingen.oasis.invoices.grp.InvoiceURIs;
import ingen.oasis.invoices.grp.NetPrice;
import ingen.oasis.invoices.grp.Overage;
import ingen.oasis.invoices.grp.OverageSplit;
import ingen.oasis.invoices.grp.Profit;
import ingen.oasis.invoices.grp.TerritoryCommissionCredit;
import ingen.oasis.invoices.grp.TerritoryEarningsCredit;
import ingen.oasis.invoices.grp.TerritoryNetPriceCredit;
import ingen.oasis.invoices.grp.TerritoryOverageCredit;
import ingen.oasis.invoices.grp.TerritorySalesCredit;
import ingen.oasis.reports.topdown.awi.Element;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.calendar.FromToTimeframe;
import norian.sql.SQL;
import norian.util.NString;

public class ReportGenerator 
      extends ingen.oasis.reports.topdown.awi.ReportGenerator
{
	/**
	 * nLastYear and strLastMonth set the rolling window that getCountEstimate counts over;
	 * getQuery(int, String) takes its window from the caller.
	 */
	int nLastYear = 2017;
	String strLastMonth = "12";
	/**
	 * Invoice parameters for this run, read by getSelection and passed to the table data by the
	 * subclasses.
	 */
	ReportParameters rp;
	
	public ReportGenerator(
		UserContext context,
		ReportParameters rp,
		int nInstance)
	throws Exception
	{
		super(context, nInstance);
		this.rp = rp;
	}

	/**
	 * Each enabled measure flag adds its field to the generator's showing fields and adds its name
	 * to the returned ShowingValues, in a fixed order. Last-year names go into the ShowingValues
	 * only, from a separate set of flags that includes ShowLanded. For example, with
	 * InvoiceSellAmount and ShowProfit set and bShowLastYear true, the values are
	 * InvoiceSellAmount, Profit, LYInvoiceSellAmount and LYProfit.
	 */
	public ingen.oasis.reports.topdown.awi.ShowingValues setupShowingFields(
		ingen.oasis.reports.topdown.awi.ReportParameters rp,
		boolean bShowLastYear)
	{
		ingen.oasis.reports.topdown.awi.ShowingValues sv = new ingen.oasis.reports.topdown.awi.ShowingValues();
		
		if (rp.get("InvoiceSellAmount", false))
		{
			addShowingField(new InvoiceSellAmount());
			sv.add("InvoiceSellAmount");
		}
		if (rp.get("ShowTerritorySalesCredit", false))
		{
			addShowingField(new TerritorySalesCredit());
			sv.add("TerritorySalesCredit");
		}
		if (rp.get("ShowEarnings", false))
		{
			addShowingField(new Earnings());
			sv.add("Earnings");
		}
		if (rp.get("ShowTerritoryEarningsCredit", false))
		{
			addShowingField(new TerritoryEarningsCredit());
			sv.add("TerritoryEarningsCredit");
		}
		if (rp.get("ShowProfit", false))
		{
			addShowingField(new Profit());
			sv.add("Profit");
		}
		if (rp.get("ShowOverage", false))
		{
			addShowingField(new Overage());
			sv.add("Overage");
		}
		if (rp.get("ShowOverageSplit", false))
		{
			addShowingField(new OverageSplit());
			sv.add("OverageSplit");
		}
		if (rp.get("ShowTerritoryOverageCredit", false))
		{
			addShowingField(new TerritoryOverageCredit());
			sv.add("TerritoryOverageCredit");
		}
		if (rp.get("InvoiceCostAmount", false))
		{
			addShowingField(new InvoiceCostAmount());
			sv.add("InvoiceCostAmount");
		}
		if (rp.get("ShowCommission", false))
		{
			addShowingField(new Commission());
			sv.add("Commission");
		}
		if (rp.get("ShowNetPrice", false))
		{
			addShowingField(new NetPrice());
			sv.add("NetPrice");
		}
		if (rp.get("ShowTerritoryNetPriceCredit", false))
		{
			addShowingField(new TerritoryNetPriceCredit());
			sv.add("TerritoryNetPriceCredit");
		}
		if (rp.get("ShowTerritoryCommissionCredit", false))
		{
			addShowingField(new TerritoryCommissionCredit());
			sv.add("TerritoryCommissionCredit");
		}
		
		if (bShowLastYear)
		{
			if (rp.get("InvoiceSellAmount", false))
			{
				sv.add("LYInvoiceSellAmount");
			}
			if (rp.get("ShowEarnings", false))
			{
				sv.add("LYEarnings");
			}
			if (rp.get("ShowProfit", false))
			{
				sv.add("LYProfit");
			}
			if (rp.get("ShowLanded", false))
			{
				sv.add("LYLandedCost");
			}
			if (rp.get("ShowOverage", false))
			{
				sv.add("LYOverage");
			}
			if (rp.get("ShowOverageSplit", false))
			{
				sv.add("LYOverageSplit");
			}
			if (rp.get("InvoiceCostAmount", false))
			{
				sv.add("LYInvoiceCostAmount");
			}
			if (rp.get("ShowCommission", false))
			{
				sv.add("LYCommission");
			}
		}
		return sv;
	}	
	
	@Override
	protected void addURIField(ingen.oasis.reports2.srb.cube.Cube cube)
	{
		// Every cube this generator builds gets an InvoiceURIs field in addition to its measure
		// fields.
		ArrayList<ingen.oasis.interapp.reports.IField> al =
			new ArrayList<ingen.oasis.interapp.reports.IField>();
		al.add(new InvoiceURIs());
		cube.addFields(al);
	}
	
	@Override
	public ingen.oasis.reports2.srb.cube.Cube getCube(String strQuery)
	throws Exception
	{
		
		// QueryToCube_Invoice receives this generator. It uses it for the context, the count
		// estimate, the stop flag and the transaction filter.
		return getCube(
			new ingen.oasis.reports.topdown.awi.invoices.QueryToCube_Invoice(this), strQuery);
	}

	@Override
	public long getCountEstimate()
	throws SQLException
	{
		// Starts at -1, so a failed count returns -1 and QueryToCube_Invoice shows no progress,
		// because it needs a positive estimate.
		int nCount = -1;
		
		try
		{
			String strQuery =
					"SELECT COUNT(*) "
				+	" FROM CHSC_INVOICE inv "
				+	" WHERE " 
					+ getSelection();
			{
				FromToTimeframe tfField = new FromToTimeframe();
				// The count uses the window from nLastYear and strLastMonth, not a window passed
				// in by the caller.
				tfField.setValue(getRolling12mTF(nLastYear, strLastMonth));
				strQuery += " AND " +
					tfField.getQuery(getContext().getAnyConnection(), "InvoiceDate", getContext().getDBTime());
			}
			
			System.out.println(strQuery);
			nCount = SQL.getInt(getContext().getAnyConnection(), strQuery);
		}
		catch (Exception ex)
		{
			norian.util.Debug db = norian.util.Debug.getInstance();
			db.log(ex);
		}
		
		return nCount;
	}

	public String getQuery(int nYear)
	throws Exception
	{
		String strQuery =
				"SELECT " 
				+ istad.chs.payments.CHSC_INVOICE.getSelectListS()
				+ " FROM CHSC_INVOICE inv "
				+ " WHERE " 
				+ getSelection();
		{
			// This timeframe gets no setValue call, so the InvoiceDate condition is whatever an
			// unset FromToTimeframe produces.
			FromToTimeframe tfField = 
				new FromToTimeframe();
			strQuery += " AND " +
				tfField.getQuery(getContext().getAnyConnection(), "InvoiceDate", getContext().getDBTime());
		}
		return strQuery;
	}
	
	/**
	 * Turns the saved find selection into a WHERE fragment using a FindQuery over CHSC_INVOICE
	 * with alias "inv", the same alias the queries use. A blank filter falls back to " 1 = 1 ", so
	 * callers can always append " AND " and the timeframe.
	 */
	public String getSelection()
	throws Exception
	{
		String strSelectFilter = rp.getSelectionFilter();
		String strSelect = null;
		
		if (!NString.isBlank(strSelectFilter))
		{		
			ingen.oasis.core.awi.FindQuery fq = new ingen.oasis.core.awi.FindQuery(
				getContext().getDBContext(),
				null,
				"CHSC_INVOICE",
				"inv");
			fq.loadPreferences(strSelectFilter);
			String strNewSel = " " + fq.getWhere() + " ";
			if (!NString.isBlank(strNewSel))
				strSelect = strNewSel;
		}
		if (strSelect == null)
		{
			strSelect = " 1 = 1 ";
		}
		return strSelect;
	}

	/**
	 * Writes one header label into eRH for each showing field, keyed by its name, at index -1.
	 * When bShowLastYear is set it adds a second set keyed "LY" plus the name, labelled "LY " plus
	 * the display name. For example, a field named Profit with display name Profit yields Profit
	 * and LYProfit, labelled "LY Profit".
	 */
	public void setRHShowingFields(
			Element eRH,
			ArrayList<ingen.oasis.interapp.reports.IField> alShowing,
			boolean bShowLastYear)
		{
			for (int nShowingField = 0; nShowingField < alShowing.size(); nShowingField++)
			{
				eRH.setValue(alShowing.get(nShowingField).getName(), -1, alShowing.get(nShowingField).getDisplayName());
			}

			if (bShowLastYear)
			{
				for (int nShowingField = 0; nShowingField < alShowing.size(); nShowingField++)
				{
					eRH.setValue("LY" + alShowing.get(nShowingField).getName(), -1,
							"LY " + alShowing.get(nShowingField).getDisplayName());
				}
			}
		}

	/**
	 * Selects the full invoice column list, so QueryToCube_Invoice can build an invoice from each
	 * row. The rolling window comes from nYear and strMonth.
	 */
	public String getQuery(int nYear, String strMonth)
	throws Exception
	{
		String strQuery =
				"SELECT " 
				+ CHSC_INVOICE.getSelectListS()
				+ " FROM CHSC_INVOICE inv "
				+	" WHERE " 
				+ getSelection();
		{
			FromToTimeframe tfField = new FromToTimeframe();
			tfField.setValue(getRolling12mTF(nYear, strMonth));
			strQuery += " AND " +
				tfField.getQuery(getContext().getAnyConnection(), "InvoiceDate", getContext().getDBTime());
		}
		return strQuery;
	}

	@Override
	public java.net.URL getFieldListXML()
	{
		// The file is looked up beside this class; RowHeading_model loads the same file for its
		// choices.
		return getClass().getResource("InvoiceSummaryGenerator_FieldList.xml");
	}

	@Override
	public ingen.oasis.interapp.reports.IField getSelectedColumnIField()
	{
		// InvoiceMonth is the field used as the report's selected column.
		return new ingen.oasis.invoices.grp.InvoiceMonth();
	}
}
