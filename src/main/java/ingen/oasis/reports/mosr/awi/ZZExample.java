/*
 * Console run of one report: it initializes the system and caches, gets a logged-in context, sets
 * row, column, year and filter parameters, builds the table through Generator_orders and prints a
 * header line and one line of sales values per row, tab-and-comma separated. It exits with 0 on
 * success, or logs the exception and exits with 16.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.SystemIntalizer;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import norian.util.Debug;

public class ZZExample
{
	public static void main(String[] args)
	{
		try
		{
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			UserContext context = UserLogin.getContext();
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			
			ReportParameters rp = new ReportParameters(context);
			rp.set("Rows", "Manufacturer");
			rp.set("Rows", "Customer");
			rp.set("Columns", "EntryMonth");
			rp.set("Year", "2018");
			ClickFilter cf = new ClickFilter(rp);
			cf.toggleClick("Manufacturer=rv=Represented Vendor");
			rp.set("ShowSales", "Y");
			Generator gen = new Generator_orders(context, rp);
			TableData data = gen.getData();
			TableModel model = new TableModel(data);
			for (int nCol = 0; nCol < model.getColumnCount(); nCol++)
			{
				System.out.print(model.getColumnName(nCol));
				System.out.print(",\t");
			}
			System.out.println();
			for (int nRow = 0; nRow < model.getRowCount(); nRow++)
			{
				for (int nCol = 0; nCol < model.getColumnCount(); nCol++)
				{
					// Sales is requested explicitly; cells with no Element print as "null".
					System.out.print(model.getValueAt(nRow, nCol, TableModel.DATA_SALES));
					System.out.print(",\t");
				}
				System.out.println();
			}
			System.exit(0);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			System.exit(16);
		}
	}
}
