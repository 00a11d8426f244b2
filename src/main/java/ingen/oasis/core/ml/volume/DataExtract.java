/*
 * Collects monthly event objects into TrainingSets keyed by workgroup and manufacturer joined with
 * ':', creating groups and events on demand as extract code such as BacklogDataExtract fills them.
 * The same sorted key list then drives export to multi-sheet and single-sheet spreadsheets and to
 * the database table, each skipping groups without enough data.
 */
package ingen.oasis.core.ml.volume;

import istad.chs.UserContext;

import java.io.File;
import java.sql.Statement;
import java.util.HashMap;

import norian.json.JObject;
import norian.xls.XLSXTableWriter;

public class DataExtract
{
	AnalysisSettings			settings;
	HashMap<String,TrainingSet>	hmGroup = new HashMap<>();
	
	public DataExtract(AnalysisSettings settings)
	{
		this.settings = settings;
	}
	
	public TrainingSet getGroup(String strWorkgroupID,
		String strManufacturerID, boolean bCreate)
	{
		String		strKey = strWorkgroupID + ":" + strManufacturerID;
		TrainingSet	ts = hmGroup.get(strKey);
		
		// With bCreate false a missing group yields null, which getEvent passes on instead of
		// creating anything.
		if (bCreate)
		{
			if (ts == null)
			{
				ts = new TrainingSet(settings, strWorkgroupID,
					strManufacturerID);
				hmGroup.put(strKey, ts);
			}
		}
		return ts;
	}
	
	public JObject getEvent(String strWorkgroupID, String strManufacturerID,
		String strReleasedDate, boolean bCreate)
	{
		JObject		jo = null;
		TrainingSet	ts = getGroup(strWorkgroupID, strManufacturerID, bCreate);
		
		if (ts != null)
		{
			jo = ts.getEvent(strReleasedDate, bCreate);
		}
		return jo;
	}
	
	public String[] getKeys()
	{
		return norian.util.HashMap.getAndSortKeys(hmGroup);
	}
	
	public TrainingSet getTrainingSet(String strKey)
	{
		return hmGroup.get(strKey);
	}

	public void saveToExcelWithSeries(UserContext context, File file)
		throws Exception
	{
		XLSXTableWriter	xlsx = new XLSXTableWriter();

		int	nSheet = 0;
		
		for(String strKey : norian.util.HashMap.getAndSortKeys(hmGroup))
		{
			TrainingSet	ts = hmGroup.get(strKey);

			if (ts.hasEnoughData())
			{
				// The sheet index advances only for saved groups, so sheets stay contiguous with
				// no gaps for skipped keys.
				ts.saveToExcelWithSeries(context, xlsx, nSheet++);
			}
		}
		xlsx.save(file);
	}
	
	public void saveToExcelExtractWithSeries(UserContext context, File file)
		throws Exception
	{
		XLSXTableWriter	xlsx = new XLSXTableWriter();

		xlsx.setCreateSheetIndex(0);
		xlsx.setSheetName(0, "Extract");
		
		int	nRow = 0;
		int	nCol = 0;
		
		// Row 0 holds the header; each group appends its rows and returns the next free row, so
		// groups follow one another without overlap.
		xlsx.setValue(nRow, nCol++, "Brand");
		xlsx.setValue(nRow, nCol++, "Territory");
		xlsx.setValue(nRow, nCol++, "Date");
		xlsx.setValue(nRow, nCol++, "Series");
		xlsx.setValue(nRow, nCol++, "actual");
		xlsx.setValue(nRow, nCol++, "predicted");
		nRow++;
		
		for(String strKey : norian.util.HashMap.getAndSortKeys(hmGroup))
		{
			TrainingSet	ts = hmGroup.get(strKey);

			if (ts.hasEnoughData())
			{
				nRow = ts.appendToExcellExtract(context, xlsx, nRow);
			}
		}
		xlsx.save(file);
	}
	
	public void saveToExcel(File file, boolean bFull) throws Exception
	{
		XLSXTableWriter	xlsx = new XLSXTableWriter();

		int	nSheet = 0;
		
		for(String strKey : norian.util.HashMap.getAndSortKeys(hmGroup))
		{
			TrainingSet	ts = hmGroup.get(strKey);

			if (ts.hasEnoughData())
			{
				ts.saveToExcel(xlsx, bFull, nSheet++);
			}
		}
		xlsx.save(file);
	}
	
	public void saveToDatabase(UserContext context) throws Exception
	{
		System.out.println("Dropping old history/predictions ...");
		try (Statement stmt = context.getAnyConnection().createStatement())
		{
			// Every row in the table is deleted before any group writes, so after this call only
			// groups with enough data can have rows there.
			stmt.execute("DELETE FROM PAT_ORDER_VOLUME_PREDICTION");
		}
		
		for(String strKey : norian.util.HashMap.getAndSortKeys(hmGroup))
		{
			TrainingSet	ts = hmGroup.get(strKey);

			if (ts.hasEnoughData())
			{
				ts.saveToDatabase(context);
			}
		}
	}
}
