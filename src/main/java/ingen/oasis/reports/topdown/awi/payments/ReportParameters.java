/*
 * Names the controls whose values make up the payment report parameters. The amount names match
 * the keys that ReportGenerator.setupShowingFields checks.
 */
package ingen.oasis.reports.topdown.awi.payments;

import ingen.oasis.core.awi.IControlRegistry;

import istad.chs.UserContext;

public class ReportParameters extends ingen.oasis.reports.topdown.awi.ReportParameters
	{
	public ReportParameters()
		{
		}

	public ReportParameters(UserContext context,IControlRegistry cr)
		{
		super(context,cr);
		}

	@Override
	public String[] getControlNameList()
		{
		String[] astr =  {"ChartKind", "Report", "Month", "Year", "Rows", "Sort",
							"CheckAmount","ReconciledAmount", "AdjustmentAmount","Difference","AppliedAmount"};

		return astr;
		}
	}
