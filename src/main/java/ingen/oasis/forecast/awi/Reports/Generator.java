/*
 * Base for report query builders. It holds the chosen row and column fields (part series by entry
 * month by default), the year filter and the user context. update asks the subclass for TableData,
 * copies the four show flags from the page, and hands the data to the "table" and "ForecastTable"
 * controls when they are present. getSelection builds the WHERE condition that subclasses embed in
 * their query.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.forecast.awi.Reports.orders.fields.EntryMonth;
import ingen.oasis.forecast.awi.Reports.orders.fields.PartSeries;

import istad.chs.UserContext;

import norian.pref.IArea;
import norian.util.NString;

public abstract class Generator
	{
	UserContext context;
	IField fColumns = new EntryMonth();
	IField fRows = new PartSeries();
	/**
	 * -1 means no year filter; Generator_orders filters only on years of 2000 or later.
	 */
	int nYear = -1;
	/**
	 * Forms the session preference key "MOSR2:1", the same key the find dialogs write the
	 * selection under.
	 */
	int nInstance = 1;

	public Generator(UserContext context)
		{
		this.context = context;
		}

	public void setYear(int n)
		{
		nYear = n;
		}

	public void setColumnField(String name)
		{
		IField f = FieldRegistry.getInstance().getField(name);
		if(f != null) fColumns = f;
		}

	public String getColumnField()
		{
		return fColumns.getFieldName();
		}

	public void setRowField(String name)
		{
		IField f = FieldRegistry.getInstance().getField(name);
		if(f != null) fRows = f;
		}

	public String getRowField()
		{
		return fRows.getFieldName();
		}

	public abstract TableData getData()
		throws Exception;

	/**
	 * The show flags are set on the data before it reaches either control's model.
	 */
	public TableData update(IControlRegistry cr)
		throws Exception
		{
		TableData data = getData();
		data.setShowSales(cr.getControlValueBoolean("ShowSales"));
		data.setShowQuantity(cr.getControlValueBoolean("ShowQuantity"));
		data.setShowCount(cr.getControlValueBoolean("ShowCount"));
		data.setShowLineCount(cr.getControlValueBoolean("ShowLineCount"));
		ITable tbl = (ITable) cr.getControl("table");
		if (tbl != null) tbl.setModel(new TableModel(data,1));
		IForecastTable tblForecast = (IForecastTable) cr.getControl("ForecastTable");
		if (tblForecast != null) tblForecast.setModel(context,data);
		return data;
		}

	/**
	 * Combines the saved find selection and the click filter with AND. When neither yields SQL, it
	 * returns " 1 = 1 ", so the result is never null and callers can append further AND terms.
	 */
	public String getSelection()
		throws Exception
		{
		IArea area = context.getSessionPreferences("MOSR2:" + nInstance);
		String  strSelectFilter = area.get("Selection", null);
		String  strSelect = null;
		if (!NString.isBlank(strSelectFilter))
			{
			// Uses alias h, the alias the orders query gives its header table.
			FindQuery fq = new FindQuery(context.getDBContext(), null, "CHSC_PO", "h");
			fq.loadPreferences(strSelectFilter);
			String strNewSel = " " + fq.getWhere() + " ";
			if (!NString.isBlank(strNewSel)) strSelect = strNewSel;
			}

		ClickFilter cf = new ClickFilter(area);
		String strCFSQL = cf.getSQLFilter(context, this);
		if (!NString.isBlank(strCFSQL))
			{
            if (strSelect == null)
                strSelect = strCFSQL;
            else
                strSelect += " AND " + strCFSQL;
			}
        if(strSelect == null)
            strSelect = " 1 = 1 ";
        return strSelect;
		}

	public abstract String getPivotDateFieldName();

	}
