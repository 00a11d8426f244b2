/*
 * Drives the forecast summary panel. On an "update" action it reads the row field, column field
 * and year from the page controls. Generator_orders then runs the query and fills the tables, and
 * each chart image is pointed at a ChartGenerator. The constructor registers ChartGenerator under
 * "ForecastSummaryImage", the same name later used to look up the image controls. Any exception
 * during the update is logged and not rethrown.
 */
package ingen.oasis.forecast.awi.Reports;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.IImage;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.controls.Image_GetFile;

import istad.chs.UserContext;

import norian.util.Debug;
import norian.util.NString;

public class ForecastSummary extends ListPanel
	{

	public ForecastSummary()
		{
		super("Forecast_AWI.xml");

		Image_GetFile.register("ForecastSummaryImage", "ingen.oasis.forecast.awi.Reports.ChartGenerator");
		}

	@Override
	public void actionPerformed(ActionEvent e)
		{
		try
			{
			if (e != null && NString.equals(e.getActionCommand(), "update"))
				{
				IControlRegistry cr = getControlRegistry();
				UserContext context = cr.getUserContext();
				String strSource = NString.trim(cr.getControlValueString("Source"));
				// Every source value, "Orders" or not, takes the orders branch.
				switch (strSource)
					{
					case "Orders":
					default:
						{
						Generator gen = new Generator_orders(context);
						gen.setRowField(cr.getControlValueString("Rows"));
						gen.setColumnField(cr.getControlValueString("Columns"));
						gen.setYear(norian.math.Integer.parse(cr.getControlValueString("Year")));
						TableData data = gen.update(cr);
						// Writes back the fields actually used, because an unknown name leaves the
						// generator's previous field in place.
						cr.setControlValue("Rows", gen.getRowField());
						cr.setControlValue("Columns", gen.getColumnField());
						ChartGenerator cg = new ChartGenerator(context,data);
						cg.setChartKind(cr.getControlValueString("ChartKind"));
						for (IControl ic : cr.getControls("ForecastSummaryImage"))
							{
							IImage ii = (IImage) ic;
							// Each image control names its measure. A chart is attached only when
							// TableData shows that measure; otherwise the image model is cleared.
							switch (ii.getImage())
								{
								case "Sales":
									{
									if (data.isShowSales())
										ii.setImageModel(cg);
									else
										ii.setImageModel(null);
									break;
									}
								case "Quantity":
									{
									if (data.isShowQuantity())
										ii.setImageModel(cg);
									else
										ii.setImageModel(null);
									break;
									}
								case "Count":
									{
									if (data.isShowCount())
										ii.setImageModel(cg);
									else
										ii.setImageModel(null);
									break;
									}
								case "LineCount":
									{
									if (data.isShowLineCount())
										ii.setImageModel(cg);
									else
										ii.setImageModel(null);
									break;
									}
								default:
									{
									break;
									}
								}
							}
						// Commits the user context only after the tables and charts are set up.
						context.commit();
						break;
						}
					}
				}
			}
		catch (Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	}
