/*
 * Holds one monthly time series for a workgroup and manufacturer pair, as JObject events keyed by
 * yyyy-MM text. It serves these events as an IDataSet, with rows in sorted key order and
 * attributes taken from the union of event keys. It also writes actual and predicted TerritorySell
 * to spreadsheets and to PAT_ORDER_VOLUME_PREDICTION records. getMonthsInRange picks which months
 * are written. Predicted sell is split across products using shares read from the manufacturer's
 * PAT_Statistics.xml attachment. Row, field and statistics lists are cached in fields; both Excel
 * writers clear the row and field caches first.
 */
package ingen.oasis.core.ml.volume;

import ingen.oasis.core.ml.data.PAT_ORDER_VOLUME_PREDICTION;
import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.MonthlyStats;
import ingen.oasis.core.ml.stats.manufacturer.ManufacturerStatistics;
import ingen.oasis.core.ml.util.Tuple;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.json.JObject;
import norian.ml.classifiers.IDataSet;
import norian.ml.classifiers.ITuple;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;
import norian.xls.XLSXTableWriter;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class TrainingSet implements IDataSet
{

	/**
	 * Built from getFields, so the attribute list is the sorted union of keys over all events.
	 */
	public List<String> getAttributes()
	{
		return new ArrayList<>(Arrays.asList(getFields(	)));
	}
	
	/**
	 * Overwrites any event already stored for that month; a row list already cached by getRows is
	 * not rebuilt here.
	 */
	public void setEvent(Date date,
				JObject jo)
	{
		hmEvents.put(sdf.format(date),jo);
	}

	public List<String> getAttributeValues(String attribute)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getLength()
	{
		return this.hmEvents.size();
	}

	/**
	 * Index i refers to the position in the sorted key array from getRows, not to insertion order.
	 */
	@Override
	public ITuple getTuple(int i)
	{
		return new Tuple(
			this.hmEvents.get(this.getRows()[i]));
	}
	
	AnalysisSettings settings;
	String strManufacturerID;
	String strWorkgroupID;
	
	/**
	 * Keys are yyyy-MM strings made by sdf, so every key is seven characters long.
	 */
	HashMap<String,JObject> hmEvents = new HashMap<>();
	String[] astrRows;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	
	/**
	 * Computed once and kept until a save method resets astrRows, so events added later are
	 * missing from the cached list until then.
	 */
	public String[] getRows()
	{
		if (this.astrRows == null)
		{
			astrRows = norian.util.HashMap.getAndSortKeys(hmEvents);
		}
		return astrRows;
	}

	public TrainingSet(AnalysisSettings settings,
			String strWorkgroupID,
			String strManufacturerID)
	{
		this.settings = settings;
		this.strManufacturerID = strManufacturerID;
		this.strWorkgroupID = strWorkgroupID;
	}
	
	public JObject getEvent(Date date, boolean bCreate)
	{
		return getEvent(sdf.format(date),bCreate);
	}
	
	/**
	 * Creation happens only for seven-character keys, so other date text returns null even when
	 * bCreate is true; with bCreate false a missing month also returns null.
	 */
	public JObject getEvent(String strDate, boolean bCreate)
	{
		JObject jo = hmEvents.get(strDate);
		if (bCreate && jo == null)
		{
			// only create events for keys in yyyy-MM form
			if (strDate.length() == 7)
			{
				jo = new JObject();
				hmEvents.put(strDate, jo);
			}
		}
		return jo;
	}
	
	
	/**
	 * Requires at least 25 monthly events.
	 */
	public boolean hasEnoughData()
	{
		return hmEvents.size() > 24;
	}
	
	String[] astrFields;
	public String[] getFields()
	{
		if (astrFields == null)
		{
			HashSet<String> hs = new HashSet<>();
			for (String strDate : norian.util.HashMap.getAndSortKeys(hmEvents))
			{
				JObject jo = hmEvents.get(strDate);
				for (String strKey : jo.getKeys())
					hs.add(strKey);
			}
			
			astrFields = norian.util.HashSet.getAndSortKeys(hs);
		}
		return astrFields;
	}
	
	/**
	 * bFull writes every known field; otherwise only actual and predicted sell are written. Rows
	 * come from getMonthsInRange, and months without an event are skipped, so the sheet has no gap
	 * rows.
	 */
	public void saveToExcel(XLSXTableWriter xlsx, boolean bFull, int nSheet)
	{
		
		// Clearing the caches forces getFields and getRows to reflect events added since they were
		// last built.
		astrFields = null;
		astrRows = null;
		xlsx.setCreateSheetIndex(nSheet);
		xlsx.setSheetName(nSheet, strWorkgroupID + "-"+this.strManufacturerID);
		
		String[] astrUseFields;
		if (bFull)
			astrUseFields = getFields();
		else
		{
			String[] astr = {"TerritorySell","TerritorySell_Predicted"};
			astrUseFields = astr;
		}
		
		List<String> al = getMonthsInRange();
		String[] astrUseRows = new String[al.size()];
		for (int n=0;n<astrUseRows.length;n++)
			astrUseRows[n] = al.get(n);
		
		int nRow=0;
		int nCol = 0;
		
		xlsx.setValue(nRow, nCol++, "Date");
		for (String strField : astrUseFields)
			xlsx.setValue(nRow, nCol++, strField);
		nRow++;
		
		for (String strDate : astrUseRows)
		{
			JObject jo = hmEvents.get(strDate);
			if (jo == null)
				continue;
			nCol = 0;
			xlsx.setValue(nRow, nCol++, strDate);
			for (String strKey : astrUseFields)
			{
				xlsx.setValue(nRow, nCol++, jo.getBigDecimalForKey(strKey));
			}
			nRow++;
		}
		
	}
	
	/**
	 * Starts getTestMonths months before the current month and lists those months, then
	 * getPredictMonths further months. With 3 test and 2 predict months the list runs from three
	 * months ago to next month (5 entries); with 0 test months it starts at the current month.
	 */
	List<String> getMonthsInRange()
	{
		List<String> al = new ArrayList<>();
		Calendar cal = Calendar.getInstance();
		if (settings.getTestMonths() > 0)
		{
			cal.add(Calendar.MONTH, -settings.getTestMonths());
			for (int nCount=0;nCount<settings.getTestMonths();nCount++)
			{
				al.add(sdf.format(cal.getTime()));
				cal.add(Calendar.MONTH, 1);
			}
		}
		for (int nCount=0;nCount<settings.getPredictMonths();nCount++)
		{
			al.add(sdf.format(cal.getTime()));
			cal.add(Calendar.MONTH, 1);
		}
		
		return al;
	}
	
	/**
	 * Writes date, actual, predicted, then one column per product holding predicted sell times
	 * that product's share; e.g. predicted 1000 with share 0.25 gives 250. Months with no
	 * TerritorySell_Predicted value are left out.
	 */
	public void saveToExcelWithSeries(UserContext context,
			XLSXTableWriter xlsx, int nSheet) throws Exception
	{
		
		astrFields = null;
		astrRows = null;
		xlsx.setCreateSheetIndex(nSheet);
		xlsx.setSheetName(nSheet, strWorkgroupID + "-"+this.strManufacturerID);
		
		List<String> al = getMonthsInRange();
		String[] astrUseRows = new String[al.size()];
		for (int n=0;n<astrUseRows.length;n++)
			astrUseRows[n] = al.get(n);
		
		
		int nRow=0;
		int nCol = 0;
		
		xlsx.setValue(nRow, nCol++, "Date");
		xlsx.setValue(nRow, nCol++, "actual");
		xlsx.setValue(nRow, nCol++, "predicted");
		
		HashMap<String,Double> hm = getSeriesRatios(context);
		String[] astrUseFields = norian.util.HashMap.getAndSortKeys(hm);
		
		for (String strField : astrUseFields)
			xlsx.setValue(nRow, nCol++, strField);
		nRow++;
		
		for (String strDate : astrUseRows)
		{
			JObject jo = hmEvents.get(strDate);
			if (jo == null)
				continue;
			nCol = 0;
			xlsx.setValue(nRow, nCol++, strDate);
			
			BigDecimal bd = jo.getBigDecimalForKey("TerritorySell_Predicted");
			BigDecimal bdActual = jo.getBigDecimalForKey("TerritorySell");
			if (bd != null)
			{
				xlsx.setValue(nRow, nCol++, bdActual);
				xlsx.setValue(nRow, nCol++, bd);
				double dT = bd.doubleValue();
				for (String strKey : astrUseFields)
				{
					Double d = hm.get(strKey);
					if (d == null)
						d = 0.0;
					xlsx.setValue(nRow, nCol++, new BigDecimal(d*dT));
				}
				nRow++;
			}
		}
	}
	
	/**
	 * Writes one row per month in range and per product: brand (manufacturer specialization, or
	 * the manufacturer ID when it is blank or missing), workgroup, month, product, actual product
	 * sales and predicted share. It returns the next free row so several sets can be appended to
	 * one sheet.
	 */
	public int appendToExcellExtract(UserContext context,
				XLSXTableWriter xlsx,
				int nRow) throws Exception
	{
		
		CHSC_MANUFACTURERS mfg 
				= CHSC_MANUFACTURERS_Factory.getInstance()
				.getManufacturer(context, this.strManufacturerID);
		String strBrand;
		if (mfg != null && !NString.blank(mfg.getSpecialization()))
			strBrand = mfg.getSpecialization();
		else
			strBrand = this.strManufacturerID;
		
		String strOSNumber = this.strWorkgroupID;
		
		List<String> al = getMonthsInRange();

		HashMap<String,Double> hmRatios 
				= this.getSeriesRatios(context);
		
		for (String strDate : al)
		{
			JObject jo = hmEvents.get(strDate);
			if (jo == null)
				continue;

			String[] astr = NString.splitBy(strDate, '-');
					
			HashMap<String,BigDecimal> hmSales 
					= getSeriesOrderSalesActuals(context,
							norian.math.Integer.parse(astr[0]),
							norian.math.Integer.parse(astr[1]));
			
			BigDecimal bdPredicted = jo.getBigDecimalForKey("TerritorySell_Predicted");
			// A month with no prediction still gets rows, with a predicted share of zero.
			double dPredicted = bdPredicted == null ? 0.0 : bdPredicted.doubleValue();
			
			for (String strSeries : hmRatios.keySet())
			{
				int nCol = 0;
				xlsx.setValue(nRow, nCol++, strBrand);
				xlsx.setValue(nRow, nCol++, strOSNumber);
				xlsx.setValue(nRow, nCol++, strDate);
				xlsx.setValue(nRow, nCol++, strSeries);
				Double d = hmRatios.get(strSeries);
				xlsx.setValue(nRow, nCol++, hmSales.get(strSeries));
				xlsx.setValue(nRow, nCol++, new BigDecimal(d.doubleValue()*dPredicted));
				nRow++;
			}
		}
		
		return nRow;
	}
	
	/**
	 * Each product's overall order value is divided by the sum over all products. Shares under
	 * 0.001 are dropped, so the kept shares add up to at most 1; e.g. values 9995 and 5 give
	 * 0.9995 and 0.0005, and only the first is kept.
	 */
	HashMap<String,Double> getSeriesRatios(UserContext context)
				throws Exception
	{
		HashMap<String,Double> hmReturn = new HashMap<>();

		IXMLNode n = getStatistics(context);
		if (n != null)
		{
			ManufacturerStatistics cs = new ManufacturerStatistics(n);

			double dTotal = 0;
	
			HashMap<String,Double> hm = new HashMap<>();
			for (String strProduct : cs.getProductStats().getProducts())
			{
				if (NString.blank(strProduct))
					continue;
	
				MonthlyStats ms = cs.getProductStats().getMonthlyStatsForProduct(strProduct);
					
				BasicStat bs = ms.getStatOverall();
					
				BigDecimal bd = bs.getOrderValue();
				if (bd == null)
					continue;
				double d = bd.doubleValue();
				hm.put(strProduct, d);
				dTotal += d;
			}
			
			// keep only products with at least 0.1% share of the total
			for (String strKey : hm.keySet())
			{
				Double d = hm.get(strKey);
				d = d/dTotal;
				hm.put(strKey, d);
				if (d >= 0.001)
					hmReturn.put(strKey, d);
			}
		}
		
		return hmReturn;
	}
	
	IXMLNode nStats;
	/**
	 * Loaded at most once per instance; when the attachment is absent an empty XMLNode is cached,
	 * so the lookup is not repeated.
	 */
	IXMLNode getStatistics(UserContext context) throws Exception
	{
		if (this.nStats == null)
		{
			IAttachment att = CHSC_MANUFACTURER_ATTACHMENTS
					.getAttachment(context,strManufacturerID,
							"PAT_Statistics.xml");
			if (att != null)
			{
				String strXML = new String(att.getAttachment(context));
				this.nStats = DocReader.getInstance().parse(strXML, true);
			}
			else
				nStats = new XMLNode();
		}
		return nStats;
		
	}
	/**
	 * Products with no statistics for that year and month are absent from the map, so lookups for
	 * them return null.
	 */
	HashMap<String,BigDecimal> getSeriesOrderSalesActuals(UserContext context, int nYear, int nMonth) throws Exception
	{
		
		HashMap<String,BigDecimal> hmReturn = new HashMap<>();
		IXMLNode n = getStatistics(context);
		if (n != null)
		{
			ManufacturerStatistics cs = new ManufacturerStatistics(n);
			
			for (String strProduct : cs.getProductStats().getProducts())
			{
				if (NString.blank(strProduct))
					continue;
				MonthlyStats ms = cs.getProductStats().getMonthlyStatsForProduct(strProduct);
					
				BasicStat bs = ms.getBasicStatsForMonth(nYear, nMonth);
				if (bs != null)
				{
					BigDecimal bd = bs.getOrderValue();
					hmReturn.put(strProduct, bd);
				}
			}
		}
		
		return hmReturn;
	}
	
	/**
	 * Saves one record per month in range that has an event, keyed by year, month and
	 * manufacturer.
	 */
	public void saveToDatabase(UserContext context)
			throws Exception
	{
		List<String> al = getMonthsInRange();
		String[] astrUseRows = new String[al.size()];
		for (int n=0;n<astrUseRows.length;n++)
			astrUseRows[n] = al.get(n);
		
		for (String strDate : astrUseRows)
		{
			JObject jo = hmEvents.get(strDate);
			if (jo == null)
				continue;
			String[] astr = NString.splitBy(strDate, '-');
			PAT_ORDER_VOLUME_PREDICTION p = 
					new PAT_ORDER_VOLUME_PREDICTION(
							norian.math.Integer.parse(astr[0]),
							norian.math.Integer.parse(astr[1]),
							this.strManufacturerID);
			
			p.setUpdateDate(context.getDBTime());
			
			BigDecimal bdSell = jo.getBigDecimalForKey("TerritorySell_Predicted");
			p.setPATSalesCredit(bdSell);
			if (bdSell != null)
			{
				// AverageEarnings is a percentage of predicted sell, e.g. sell 2000 at 15 gives
				// earnings 300.
				int nAverageEarnings = jo.getIntegerAtPath("AverageEarnings");
				double dSell = bdSell.doubleValue();
				double dEarnings = dSell * nAverageEarnings / 100;
				p.setPATEarnings(new BigDecimal(dEarnings));
			}
			
			// Parsing yyyy-MM yields the first day of the month; shipment is assumed 30 days after
			// release and payment 30 days after that.
			Date dateReleased = this.sdf.parse(strDate);
			p.setPATReleaseDate(dateReleased);
			Date dateShip = DateUtil.addDays(dateReleased, 30);
			p.setPATShipmentDate(dateShip);
			
			Date datePaid =  DateUtil.addDays(dateShip, 30);
			p.setPATPaymentDate(datePaid);
			
			
			BigDecimal bdActualSales = jo.getBigDecimalForKey("TerritorySell");
			if (bdActualSales != null)
			{
				BigDecimal bdPredictedSales = jo.getBigDecimalForKey("TerritorySell_Predicted");
				if (bdPredictedSales != null)
				{
					double dActualSales = bdActualSales.doubleValue();
					double dPredictedSales = bdPredictedSales.doubleValue();
					if (dActualSales != 0)
					{
						// Accuracy is the relative error of the prediction, e.g. predicted 1200
						// against actual 1000 gives 0.2; values above 900 are clamped, and zero
						// actual sales leave accuracy unset.
						double d = (dPredictedSales - dActualSales) / dActualSales;
						if (d > 900)
							d = 900;
						p.setAccuracy(new BigDecimal(d));
					}
				}
			}
			
			// A failed save is logged and the loop carries on with the next month.
			try
			{
				p.save(context.getAnyConnection());
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);	
			}
		}
	}
	
}
