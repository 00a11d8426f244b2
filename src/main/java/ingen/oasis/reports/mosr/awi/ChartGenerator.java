/*
 * Base for chart images drawn from a TableData. Subclasses render an image file for a metric name
 * and pixel size through getAsFile. This class turns that file into a Swing icon, or finds it
 * again from an identifier of the form name:size. It builds JFreeChart category datasets from the
 * row or column totals, with one series for each metric the TableData marks as shown, and a pie
 * dataset of row totals for a single named metric. In the category datasets, row and column keys
 * become display text through the table's row or column field. getGenerator maps a chart-kind
 * label to a concrete subclass.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.reports.mosr.awi.charts.BarForColumns;
import ingen.oasis.reports.mosr.awi.charts.BarForRows;
import ingen.oasis.reports.mosr.awi.charts.PieForRows;

import istad.chs.UserContext;

import java.io.File;
import java.math.BigDecimal;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.RWFile;
import norian.util.Debug;
import norian.util.NString;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public abstract class ChartGenerator extends AImageModel
{
    /**
     * Passed to getAsFile and used for the display-text lookups; it stays null under the
     * no-argument constructor until setContext supplies it.
     */
    UserContext context;
    /**
     * Source of the row and column keys, the per-key totals and the flags that choose which series
     * appear.
     */
    TableData data;
    /**
     * Set to the creation time in milliseconds.
     */
    long nSequence = System.currentTimeMillis();
    String strChartKind = "Pie";
    String strSort = "Rows";

    /**
     * Keeps both references as given; every dataset method reads data, so it must be non-null
     * before any of them runs.
     */
    public ChartGenerator(UserContext context, TableData data)
    {
        this.context = context;
        this.data = data;
    }

    public void setChartKind(String chartKind)
    {
        this.strChartKind = chartKind;
    }

    public void setSort(String sort)
    {
        this.strSort = sort;
    }

    /**
     * Leaves context and data null; setContext can supply the context afterwards.
     */
    public ChartGenerator()
    {
    }

    /**
     * @param context
     *            The context to set.
     */
    @Override
    public void setContext(UserContext context)
    {
        this.context = context;
    }

    public TableData getData()
    {
        return data;
    }

    @Override
    public Icon getImage(Object image, int nSize) throws Exception
    {
        // The image object must be a String metric name; any other type throws ClassCastException
        // at this cast.
        String strImage = (String)image;
        File fileImage = getAsFile(context, strImage, nSize);
        Icon icon = null;
        // A null file from the subclass gives a null icon rather than an error.
        if (fileImage != null)
            icon = new ImageIcon(RWFile.readBytes(fileImage));
        return icon;
    }

    @Override
    public String getImageIdentifier(Object image, int nSize) throws Exception
    {
        String strImage = (String)image;
        // For example, "Sales" at size 200 gives "Sales:200", the form that getImageFile splits
        // apart again.
        return strImage + ":" + nSize;
    }

    @Override
    public File getImageFile(String strIdentifier, boolean bBrowser) throws Exception
    {
        File file = null;
        if (strIdentifier != null)
        {
            // Only an identifier that splits into exactly two tokens is resolved, so "Sales:200"
            // becomes name "Sales" and size 200. A null identifier, or any other token count,
            // returns null.
            String astr[] = NString.tokenize(strIdentifier, ":");
            if (astr.length == 2)
                file = getAsFile(context, astr[0], norian.math.Integer.parse(astr[1]));
        }
        return file;
    }

    /**
     * Subclasses produce the image file for a metric name and pixel size; the context is passed in
     * explicitly instead of being read from the field.
     */
    public abstract File getAsFile(UserContext context, String strName, int nSize) throws Exception;

    /**
     * A null total becomes 0, so a missing amount plots as zero instead of throwing.
     */
    double convD(BigDecimal bd)
    {
        double d = 0;
        if (bd != null)
            d = bd.doubleValue();
        return d;
    }

    /**
     * Each enabled metric becomes one series and each row key one category; series are added in
     * the fixed order of the checks below. DefaultCategoryDataset.setValue replaces any value
     * already at the same series and category, so two row keys with the same display text end up
     * as one bar holding the later value.
     */
    public DefaultCategoryDataset getRowsDS() throws Exception
    {
        DefaultCategoryDataset ds = new DefaultCategoryDataset();
        if (getData().isShowSales())
            for (String strRow : getData().getRows())
            {
                // The total is looked up with the raw key before strRow is replaced by its display
                // text; doing these in the other order would look up the total under the display
                // text.
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                // The series name is the legend label; "Overage Split" keeps its space, while the
                // territory series names have none.
                ds.setValue(convD(element.getSales()), "Sales", strRow);
            }
        if (getData().isShowTerritorySales())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getTerritorySales()), "TerritorySales", strRow);
            }
        if (getData().isShowOverageSplit())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getOverageSplit()), "Overage Split", strRow);
            }
        if (getData().isShowTerritoryOverageSplit())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getTerritoryOverageSplit()), "TerritoryOverageSplit", strRow);
            }
        if (getData().isShowOverage())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getOverage()), "Overage", strRow);
            }
        if (getData().isShowTerritoryOverage())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getTerritoryOverage()), "TerritoryOverage", strRow);
            }
        if (getData().isShowCommission())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getCommission()), "Commission", strRow);
            }
        if (getData().isShowTerritoryCommission())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getTerritoryCommission()), "TerritoryCommission", strRow);
            }
        if (getData().isShowNet())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getNet()), "Net", strRow);
            }
        if (getData().isShowTerritoryNet())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getTerritoryNet()), "TerritoryNet", strRow);
            }
        if (getData().isShowMFGSell())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getMFGSell()), "MFGSell", strRow);
            }
        if (getData().isShowProfit())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                // The "Profit" series is filled from the margin total.
                ds.setValue(convD(element.getMargin()), "Profit", strRow);
            }
        if (getData().isShowEarnings())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getEarnings()), "Earnings", strRow);
            }
        if (getData().isShowTerritoryEarnings())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getTerritoryEarnings()), "TerritoryEarnings", strRow);
            }
        if (getData().isShowEarningsPercent())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(convD(element.getEarningsPercent()), "EarningsPercent", strRow);
            }
        if (getData().isShowCount())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                // The two count series take the element's counts directly, without the
                // null-to-zero conversion used for the money totals.
                ds.setValue(element.getTransactionCount(), "Count", strRow);
            }
        if (getData().isShowLineCount())
            for (String strRow : getData().getRows())
            {
                Element element = getData().getRowTotal(strRow);
                strRow = getRowValue(strRow);
                ds.setValue(element.getTransactionLineCount(), "LineCount", strRow);
            }
        return ds;
    }

    /**
     * Mirrors getRowsDS over the column keys and column totals, with the same series names, flags
     * and order, so row and column charts share a legend.
     */
    public DefaultCategoryDataset getColumnsDS() throws Exception
    {
        DefaultCategoryDataset ds = new DefaultCategoryDataset();
        if (getData().isShowSales())
            for (String strColumn : getData().getColumns())
            {
                // As in the row version, the total is fetched with the raw column key before the
                // key is turned into display text.
                Element element = getData().getColumnTotal(strColumn);
                // If the lookup fails, getColumnValue falls back to the raw key, so the category
                // still appears.
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getSales()), "Sales", strColumn);
            }

        if (getData().isShowTerritorySales())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getTerritorySales()), "TerritorySales", strColumn);
            }
        if (getData().isShowOverageSplit())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getOverageSplit()), "Overage Split", strColumn);
            }
        if (getData().isShowTerritoryOverageSplit())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getTerritoryOverageSplit()), "TerritoryOverageSplit", strColumn);
            }
        if (getData().isShowOverage())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getOverage()), "Overage", strColumn);
            }
        if (getData().isShowTerritoryOverage())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getTerritoryOverage()), "TerritoryOverage", strColumn);
            }
        if (getData().isShowCommission())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getCommission()), "Commission", strColumn);
            }
        if (getData().isShowTerritoryCommission())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getTerritoryCommission()), "TerritoryCommission", strColumn);
            }
        if (getData().isShowNet())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getNet()), "Net", strColumn);
            }
        if (getData().isShowTerritoryNet())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getTerritoryNet()), "TerritoryNet", strColumn);
            }
        if (getData().isShowMFGSell())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getMFGSell()), "MFGSell", strColumn);
            }
        if (getData().isShowProfit())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getMargin()), "Profit", strColumn);
            }
        if (getData().isShowEarnings())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getEarnings()), "Earnings", strColumn);
            }
        if (getData().isShowTerritoryEarnings())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getTerritoryEarnings()), "TerritoryEarnings", strColumn);
            }
        if (getData().isShowEarningsPercent())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(convD(element.getEarningsPercent()), "EarningsPercent", strColumn);
            }
        if (getData().isShowCount())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(element.getTransactionCount(), "Count", strColumn);
            }
        if (getData().isShowLineCount())
            for (String strColumn : getData().getColumns())
            {
                Element element = getData().getColumnTotal(strColumn);
                strColumn = getColumnValue(strColumn);
                ds.setValue(element.getTransactionLineCount(), "LineCount", strColumn);
            }
        return ds;
    }

    /**
     * Same null-to-zero rule as convD: a null total counts as 0.
     */
    double conv(BigDecimal bd)
    {
        double d = 0;
        if (bd != null)
            d = bd.doubleValue();
        return d;
    }

    /**
     * Builds a pie of the row totals for the one metric named by strImage, with one slice per row.
     * The slice keys are the raw row keys, unlike the display text in the category datasets. A
     * name with no case here, such as "TerritorySales", leaves the dataset empty; a null name
     * throws NullPointerException at the string switch.
     */
    public DefaultPieDataset getPieDS(String strImage) throws Exception
    {
        DefaultPieDataset ds = new DefaultPieDataset();
        String strRows[] = data.getRows();
        for (String strRow : strRows)
        {
            Element element = data.getRowTotal(strRow);
            switch (strImage)
            {
                case "Sales":
                    ds.setValue(strRow, conv(element.getSales()));
                    break;
                case "Overage Split":
                    ds.setValue(strRow, conv(element.getOverageSplit()));
                    break;
                case "Overage":
                    ds.setValue(strRow, conv(element.getOverage()));
                    break;
                case "Commission":
                    ds.setValue(strRow, conv(element.getCommission()));
                    break;
                case "Net":
                    ds.setValue(strRow, conv(element.getNet()));
                    break;
                case "MFGSell":
                    ds.setValue(strRow, conv(element.getMFGSell()));
                    break;
                // "Landed" is accepted only here; no category series draws on the landed total.
                case "Landed":
                    ds.setValue(strRow, conv(element.getLanded()));
                    break;
                // "Margin" and "Profit" both take the margin total.
                case "Margin":
                case "Profit":
                    ds.setValue(strRow, conv(element.getMargin()));
                    break;
                case "Earnings":
                    ds.setValue(strRow, conv(element.getEarnings()));
                    break;
                case "Count":
                    ds.setValue(strRow, element.getTransactionCount());
                    break;
                // This case matches "Line Count" with a space, while the category series is named
                // "LineCount".
                case "Line Count":
                    ds.setValue(strRow, element.getTransactionLineCount());
                    break;
            }
        }
        return ds;
    }

    /**
     * Picks the subclass from an exact, case-sensitive label; a null or unrecognised label returns
     * null, so callers must check the result.
     */
    public static ChartGenerator getGenerator(UserContext context, TableData data, String strChartKind)
    {
        ChartGenerator cg = null;
        if ( strChartKind != null )
        {
            switch ( strChartKind )
            {
                case "Bar for Rows":
                    cg = new BarForRows(context, data);
                    break;
                case "Bar for Columns":
                    cg = new BarForColumns(context, data);
                    break;
                case "Pie for Rows":
                    // Being the last case, it needs no break.
                    cg = new PieForRows(context, data);
            }
        }
        
        return cg;
    }

    /**
     * Turns a raw column key into the text shown to users through the table's column field. On any
     * exception the error is logged and the raw key is returned, so a label is always produced.
     */
    String getColumnValue(String strValue)
    {
        try
        {
            strValue = getData().getColumnField().getUserText(context, strValue);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return strValue;
    }

    /**
     * Same fallback as getColumnValue, using the row field; a failed lookup logs the exception and
     * keeps the raw row key.
     */
    String getRowValue(String strValue)
    {
        try
        {
            strValue = getData().getRowField().getUserText(context, strValue);
        }
        catch (Exception ex)
        {
            Debug.getInstance().log(ex);
        }
        return strValue;
    }

}
