/*
 * Extends the base settings with volume-analysis defaults: 10 learning years, 12 test months, 6
 * predicted months, and workgroup grouping on; the class has no setters for them.
 */
package ingen.oasis.core.ml.volume;

import istad.chs.UserContext;

public class AnalysisSettings extends ingen.oasis.core.ml.AnalysisSettings
{
	int		nVolumeLerningYears = 10;
	int		nTestMonths = 12;
	int		nPredictMonths = 6;
	boolean	bIncludeWorkgroup = true;

	public AnalysisSettings(UserContext context)
	{
		super(context);
	}
	
	public boolean isIncludeWorkgroup()
	{
		return bIncludeWorkgroup;
	}
	
	public int getYearsForLearning()
	{
		return nVolumeLerningYears;
	}
	
	public int getTestMonths()
	{
		return nTestMonths;
	}
	
	public int getPredictMonths()
	{
		return nPredictMonths;
	}
}
