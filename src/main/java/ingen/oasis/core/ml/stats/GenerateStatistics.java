/*
 * Builds customer and manufacturer statistics from recent orders and from quotes that are not
 * closed. process feeds both kinds of record into one shared CustomerFactory and
 * ManufacturerFactory, orders first, then saves and commits each factory. For each order or quote,
 * the build methods first total sell values in local maps keyed by manufacturer, by manufacturer
 * and vertical market, and by manufacturer and product. They then roll each total into the factory
 * under the record's entry or bid date. Quote values are split into won, lost and unknown buckets
 * by quote status and, for customers, by each customer's own win/loss.
 */
package ingen.oasis.core.ml.stats;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.BootSequence;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.CatalogNumbers;
import ingen.oasis.core.ml.qr2.AnalysisSettings;
import ingen.oasis.core.ml.qr2.ProjectModel;
import ingen.oasis.core.ml.stats.customer.CustomerFactory;
import ingen.oasis.core.ml.stats.customer.CustomerStatistics;
import ingen.oasis.core.ml.stats.manufacturer.ManufacturerFactory;
import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.chs.specialization.Specialization;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import norian.math.BDMath;
import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.CLI;
import norian.util.Debug;
import norian.util.NString;

/**
 * Processes quotes and orders, and generates statistics: total quote won and
 * lost, total orders
 */
public class GenerateStatistics {
	UserContext context;
	AnalysisSettings settings;
	/**
	 * Lower bound for both queries: now minus the configured quote learning history in years,
	 * fixed when the object is built, so a long-lived instance keeps its original window.
	 */
	Date dateStart;
	/**
	 * Quoting helper for the connection, used to turn dateStart into a SQL literal for the WHERE
	 * clauses.
	 */
	Quote q;

	public GenerateStatistics(UserContext context) throws IOException {
		this.context = context;
		settings = new AnalysisSettings(context);
		q = Quote.getInstance(context.getAnyConnection());

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -settings.getQuoteLearningHistoryYears());
		dateStart = cal.getTime();
	}

	/**
	 * Orders and quotes accumulate into the same two factories, so nothing is saved until both
	 * passes finish. Customers are saved and committed before manufacturers, so a failure while
	 * saving manufacturers leaves the customer statistics already committed.
	 */
	public void process() throws Exception {
		CustomerFactory cf = new CustomerFactory();
		ManufacturerFactory mf = new ManufacturerFactory();

		processOrders(cf, mf);
		processQuotes(cf, mf);

		cf.save(context);
		context.commit();
		mf.save(context);
		context.commit();
	}

	public void processOrders(CustomerFactory cf, ManufacturerFactory mf)
			throws Exception {
		// The count only drives progress logging; it uses the same date filter as the row query
		// below.
		int nTotalCount = SQL.getInt(context.getAnyConnection(),
				"SELECT COUNT(*) "
						+ " FROM CHSC_PO "
						+ " WHERE EntryDate > " + q.quote(dateStart));
		
		Debug.getInstance().log("Processing " + nTotalCount + " orders.");
		
		String strQuery = "SELECT DBID, POID "
				+ " FROM CHSC_PO "
				+ " WHERE EntryDate > " + q.quote(dateStart);

		try (Statement stmt = context.getAnyConnection().createStatement();
				ResultSet rset = stmt.executeQuery(strQuery)) {
			int nCount = 0;
			int nLastPercent = 0;
			
			// Invoice, pick and shipment data are not needed here, so loading them is switched off
			// on the shared factory for this pass and switched back on after the last row has been
			// read.
			TransactionSet_Factory.getInstance().setLoadInvoiceData(false);
			TransactionSet_Factory.getInstance().setLoadPickData(false);
			TransactionSet_Factory.getInstance().setLoadShipmentData(false);

			while (rset.next()) {
				nCount++;
				// Integer percent of rows done, logged only when it changes; with 250 orders, rows
				// 1 and 2 give 0 and stay quiet, and row 3 gives 1 and logs.
				int nThisPercent = nCount * 100 / nTotalCount;
				if (nThisPercent != nLastPercent) {
					Debug.getInstance().log("Processing orders " + nCount + " - " + nThisPercent + "%");
					nLastPercent = nThisPercent;
				}

				TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context,
						rset.getString(1), rset.getInt(2), true);
				// POs for which no transaction set comes back are skipped but still count toward
				// progress.
				if (tset != null) {
					CHSC_PO po = tset.getCustomerPO();

					CHSC_QUOTE qThis = null;
					// Parent type 1: the order was created from a quote
					if (po.getParentType() == 1) {
						qThis = CHSC_QUOTE_Factory.getInstance().getQuote(context,
								po.getParentDBID(), po.getParentID());
					}
					
					// qThis stays null for orders not made from a quote, which makes both build
					// methods skip the vertical-market counts.
					buildCustomerStats(cf, tset, po, qThis);
					buildManufacturerStats(mf, tset, po, qThis);
				}
			}
			
			TransactionSet_Factory.getInstance().setLoadInvoiceData(true);
			TransactionSet_Factory.getInstance().setLoadPickData(true);
			TransactionSet_Factory.getInstance().setLoadShipmentData(true);
		}
	}

	/**
	 * The first call for a key creates a stat with order count 1 and the given value; later calls
	 * for the same key add the price to the order value only.
	 */
	void countOrder(HashMap<String, BasicStat> hm, String strKey, BigDecimal bdSellPrice) {
		BasicStat bs = hm.get(strKey);
		if (bs == null) {
			bs = new BasicStat();
			bs.setOrderCount(1);
			bs.setOrderValue(bdSellPrice);
			hm.put(strKey, bs);
		} else {
			bs.setOrderValue(BDMath.add(bs.getOrderValue(), bdSellPrice));
		}
	}

	/**
	 * When Folio access is reported, the raw part number is the product key; otherwise the part is
	 * mapped to its series through CatalogNumbers.
	 */
	String getSeriesOrCatalog(UserContext context, String strManufacturerID, String strPart) throws Exception {
		String strProduct;
		if (FolioSession.getInstance().hasAccessAsync(context)) {
			strProduct = strPart;
		} else {
			strProduct = CatalogNumbers.getInstance().getSeries(context, strManufacturerID, strPart);
		}
		return strProduct;
	}

	/**
	 * Local maps collapse several rows of the same manufacturer, manufacturer:vertical or
	 * manufacturer:product key into one stat, which is then rolled into the factory once per key
	 * for this order. Only part rows that are not blank count.
	 */
	void buildManufacturerStats(ManufacturerFactory mf, TransactionSet tset, CHSC_PO po, CHSC_QUOTE q) throws Exception {
		HashMap<String, BasicStat> hmManufacturer = new HashMap<String, BasicStat>();
		HashMap<String, BasicStat> hmProduct = new HashMap<String, BasicStat>();
		HashMap<String, BasicStat> hmManufacturerVertical = new HashMap<String, BasicStat>();

		//
		// Count up the values for each product/manufacturer
		//
		for (ITransactionSetRow row : tset.getRows()) {
			if (row.isPart() && !row.isBlank()) {
				// Line value is quantity times unit sell price; 4 at 12.50 gives 50.00.
				BigDecimal bdSellPrice = BDMath.multiply(new BigDecimal(row.getQuantity()), row.getSellPrice());

				// Manufacturer Counts
				countOrder(hmManufacturer, row.getManufacturerID(), bdSellPrice);

				// Vertical Counts
				if (q != null && ! NString.blank(q.getVerticalMarket())) {
					// The vertical comes from the originating quote, not from the PO.
					countOrder(hmManufacturerVertical, row.getManufacturerID() + ":" + q.getVerticalMarket(), bdSellPrice);
				}

				// Product Counts
				String strProduct = getSeriesOrCatalog(context, row.getManufacturerID(), row.getPartNumber());

				countOrder(hmProduct, row.getManufacturerID() + ":" + strProduct, bdSellPrice);
			}
		}

		//
		// Roll this data into the saved structures
		//
		for (String strManufacturerID : hmManufacturer.keySet()) {
			mf.getNewManufacturer(context, strManufacturerID).addAsManufacturer(po.getEntryDate(), hmManufacturer.get(strManufacturerID));
		}

		for (String strKey : hmProduct.keySet()) {
			// Splits the composite key back into manufacturer ID and product; here the vertical
			// passed along comes from the PO rather than from the quote.
			String[] strs = NString.splitBy(strKey, ':');
			mf.getNewManufacturer(context, strs[0]).addAsProduct(context, strs[1], po.getVerticalMarket(), po.getEntryDate(), hmProduct.get(strKey));
		}

		for (String strKey : hmManufacturerVertical.keySet()) {
			String[] strs = NString.splitBy(strKey, ':');
			mf.getNewManufacturer(context, strs[0]).addAsManufacturerWithVertical(strs[1], po.getEntryDate(), hmManufacturerVertical.get(strKey));
		}
	}

	/**
	 * Credits one order, valued at the transaction set's total sell price, to the ordering
	 * distributor, and also to its vertical when the order came from a quote with a vertical
	 * market. Specifiers are then handled by role. A role other than direct or indirect customer
	 * gets a role entry and the vertical. An indirect customer is linked to the ordering
	 * distributor as a contractor in both directions. The same BasicStat object is passed to every
	 * call.
	 */
	void buildCustomerStats(CustomerFactory cf, TransactionSet tset, CHSC_PO po, CHSC_QUOTE q) throws Exception {
		BasicStat bs = new BasicStat();
		bs.setOrderCount(1);
		bs.setOrderValue(tset.getTotalSellPrice(true));

		cf.getNewCustomer(context, po.getDistributorID()).addAsCustomer(po.getEntryDate(), bs);

		//
		// Vertical
		//
		if (q != null && ! NString.blank(q.getVerticalMarket())) {
			cf.getNewCustomer(context, po.getDistributorID()).addAsCustomerWithVertical(
					q.getVerticalMarket(), po.getEntryDate(), bs);
		}

		// Specifier - Role
		for (ICustomerWithRole cwr : tset.getSpecifiers()) {
			if (!NString.blank(cwr.getDistributorID())
					&& ! NString.equals(cwr.getRole(), Specialization.getApplication().getDirectCustomer())
					&& ! NString.equals(cwr.getRole(), Specialization.getApplication().getIndirectCustomer())) {

				cf.getNewCustomer(context, cwr.getDistributorID())
					.addAsCustomerWithRole(cwr.getRole(), po.getEntryDate(), bs);

				if (q != null && ! NString.blank(q.getVerticalMarket())) {
					cf.getNewCustomer(context, cwr.getDistributorID())
						.addAsCustomerWithVertical(q.getVerticalMarket(), po.getEntryDate(), bs);
				}

			} else if (NString.equals(cwr.getRole(), Specialization.getApplication().getIndirectCustomer())) {
				cf.getNewCustomer(context, po.getDistributorID()).addAsCustomerWithContractor(cwr.getDistributorID(), po.getEntryDate(), bs);
				cf.getNewCustomer(context, cwr.getDistributorID()).addAsCustomerWithContractor(po.getDistributorID(), po.getEntryDate(), bs);

				if (q != null && ! NString.blank(q.getVerticalMarket())) {
					cf.getNewCustomer(context, cwr.getDistributorID())
						.addAsCustomerWithVertical(q.getVerticalMarket(), po.getEntryDate(), bs);
				}
			}
		}
	}

	/**
	 * Loads each matching quote through a ProjectModel and skips it when it has no quote
	 * transaction set or when its status code maps to no status.
	 */
	public void processQuotes(CustomerFactory cf, ManufacturerFactory mf) throws Exception {
		CHSC_QUOTE_STATUS statusClosed = CHSC_QUOTE_STATUS.getClosed();

		int nTotalCount = SQL.getInt(context.getAnyConnection(),
				"SELECT COUNT(*) "
				+ " FROM CHSC_QUOTE "
				+ " WHERE Status <> " + statusClosed.getQuoteStatusID()
				+ " AND BidDate > " + q.quote(dateStart));
		
		Debug.getInstance().log("Processing " + nTotalCount + " quotes.");
		
		String strQuery = "SELECT ParentDBID, ParentID, ParentSubID, DBID, QuoteID "
						+ " FROM CHSC_QUOTE "
						+ " WHERE Status <> " + statusClosed.getQuoteStatusID()
						+ " AND BidDate > " + q.quote(dateStart);
		
		try (Statement stmt = context.getAnyConnection().createStatement();
				ResultSet rset = stmt.executeQuery(strQuery)) {

			int nCount = 0;
			int nLastPercent = 0;
			while (rset.next()) {
				nCount++;
				// Same percent-change progress logging as in processOrders.
				int nThisPercent = nCount * 100 / nTotalCount;
				if (nThisPercent != nLastPercent) {
					Debug.getInstance().log("Processing quote " + nCount + " - " + nThisPercent + "%");
					nLastPercent = nThisPercent;
				}
				
				ProjectModel pm = new ProjectModel(context, settings, 
						rset.getString(1), rset.getInt(2), rset.getInt(3), rset.getString(4), rset.getInt(5));
				
				IQuoteTransactionSet ts = pm.getQuoteTransactionSet();
				if (ts!=null) {
					CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getByCode(ts.getQuote().getStatus());
					Date date = ts.getQuote().getBidDate();
					
					if (status != null) {
						buildCustomerStats(context, cf, ts, date, status);
						buildManufacturerStats(context, mf, ts, date, status);
					}
				}
			}
		}
	}

	/**
	 * nWL picks the bucket: -1 lost, 1 won, anything else unknown. Only the first call for a key
	 * sets a count of 1; later calls add to the value of the chosen bucket.
	 */
	void countQuote(int nWL, HashMap<String, BasicStat> hm, String strKey, BigDecimal bdSellPrice) {
		BasicStat bs = hm.get(strKey);
		if (bs == null) {
			bs = new BasicStat();
			switch (nWL) {
			case -1:
				bs.setLostQuoteCount(1);
				bs.setLostQuoteValue(bdSellPrice);
				break;
			case 1:
				bs.setWonQuoteCount(1);
				bs.setWonQuoteValue(bdSellPrice);
				break;
			default:
				bs.setUnknownQuoteCount(1);
				bs.setUnknownQuoteValue(bdSellPrice);
				break;
			}
			hm.put(strKey, bs);
		} else {
			switch (nWL) {
			case -1:
				bs.setLostQuoteValue(BDMath.add(bs.getLostQuoteValue(), bdSellPrice));
				break;
			case 1:
				bs.setWonQuoteValue(BDMath.add(bs.getWonQuoteValue(), bdSellPrice));
				break;
			default:
				bs.setUnknownQuoteValue(BDMath.add(bs.getUnknownQuoteValue(), bdSellPrice));
				break;
			}
		}
	}

	void buildManufacturerStats(UserContext context, ManufacturerFactory mf, 
			IQuoteTransactionSet ts, Date date, CHSC_QUOTE_STATUS status) throws Exception {
		HashMap<String, BasicStat> hmManufacturer = new HashMap<String, BasicStat>();
		HashMap<String, BasicStat> hmProduct = new HashMap<String, BasicStat>();
		HashMap<String, BasicStat> hmManufacturerVertical = new HashMap<String, BasicStat>();

		// One bucket is chosen for every row of this quote: loss is checked first, then unknown,
		// otherwise won.
		int nWL;
		if (status.isCalculateAsLoss()) nWL=-1;
		else if (status.isCalculateAsUnknown()) nWL=0;
		else nWL=1;
		
		QUOTE q = (QUOTE) (Object) ts.getQuote();
		// True while rows lie inside an option section that must not be counted.
		boolean bInHide = false;
		
		//
		// Count up the values for each product/manufacturer
		//
		for (IQuoteTransactionSetRow row : ts.getRows()) {
			// An option-type row opens a hidden section when it is an option or a winning option,
			// and any other option-type row closes it; the marker row itself is never counted.
			if (row.isOptionAny()) {
				bInHide = (row.isOption() || row.isOptionWin());
				continue;
			}
			if (bInHide) continue;	// Skip rows inside option sections
			
			if (row.isPart()) {
				// Priced at sell level 0.
				BigDecimal bdSellPrice = BDMath.multiply(row.getQuantity(), row.getSellForLevel(0));

				// Manufacturer Counts
				countQuote(nWL, hmManufacturer, row.getManufacturerID(), bdSellPrice);

				// Vertical Counts
				if (q!=null && !NString.blank(q.getVerticalMarket())) {
					countQuote(nWL, hmManufacturerVertical, 
							row.getManufacturerID() + ":" + q.getVerticalMarket(), bdSellPrice);
				}
				
				// Product Counts
				String strProduct = getSeriesOrCatalog(context, row.getManufacturerID(), row.getPartNumber());

				countQuote(nWL, hmProduct, row.getManufacturerID() + ":" + strProduct, bdSellPrice);
			} else if (row.isKitComponentOrLamp(true) || row.isAcc()) { // kit components, lamps and accessories count with their kit's quantity
				// Rows with no parent kit are skipped. The value is also scaled by the kit
				// quantity; a lamp of quantity 2 at 10.00 inside a kit of quantity 3 gives 60.00.
				IQuoteTransactionSetRow rowKit = row.getKit();
				if (rowKit!=null) {
					BigDecimal bdSellPrice = BDMath.multiply(row.getQuantity(), row.getSellForLevel(0));
					bdSellPrice = BDMath.multiply(rowKit.getQuantity(), bdSellPrice);
					// Manufacturer Counts
					countQuote(nWL, hmManufacturer, row.getManufacturerID(), bdSellPrice);

					// Vertical Counts
					if (q!=null && !NString.blank(q.getVerticalMarket())) {
						countQuote(nWL, hmManufacturerVertical, 
								row.getManufacturerID() + ":" + q.getVerticalMarket(), bdSellPrice);
					}
					
					// Product Counts
					String strProduct = getSeriesOrCatalog(context, row.getManufacturerID(), row.getPartNumber());

					countQuote(nWL, hmProduct, row.getManufacturerID() + ":" + strProduct, bdSellPrice);
				}
			}
		}

		//
		// Roll this data into the saved structures
		//
		for (String strManufacturerID : hmManufacturer.keySet()) {
			// The roll-up uses the quote's bid date, the same value processQuotes passed in as
			// date.
			mf.getNewManufacturer(context, strManufacturerID).addAsManufacturer(ts.getQuote().getBidDate(), hmManufacturer.get(strManufacturerID));
		}

		for (String strKey : hmProduct.keySet()) {
			String[] strs = NString.splitBy(strKey, ':');
			mf.getNewManufacturer(context, strs[0]).addAsProduct(context, strs[1], ts.getQuote().getVerticalMarket(), 
					ts.getQuote().getBidDate(), hmProduct.get(strKey));
		}

		for (String strKey : hmManufacturerVertical.keySet()) {
			String[] strs = NString.splitBy(strKey, ':');
			mf.getNewManufacturer(context, strs[0]).addAsManufacturerWithVertical(strs[1], ts.getQuote().getBidDate(), hmManufacturerVertical.get(strKey));
		}
	}

	/**
	 * Every customer and specifier is credited with the whole quote's total, not with its own
	 * lines. Specifiers other than direct and indirect customers get a role entry and a vertical
	 * entry in the bucket the status picks. Each listed customer gets an overall entry and a
	 * vertical entry; its own win/loss is used unless the status forces loss or unknown.
	 */
	void buildCustomerStats(UserContext context, CustomerFactory cf, IQuoteTransactionSet ts, 
			Date date, CHSC_QUOTE_STATUS status) throws Exception {
		// Specifier - Role
		for (ICustomerWithRole cwr : ts.getSpecifiers()) {
			if (!NString.blank(cwr.getDistributorID())
					&& ! NString.equals(cwr.getRole(), Specialization.getApplication().getDirectCustomer())
					&& ! NString.equals(cwr.getRole(), Specialization.getApplication().getIndirectCustomer())) {

				BasicStat bs;
				if (status.isCalculateAsLoss()) 
					bs = getNewBasicStatForStatus(ts, -1);
				else if (status.isCalculateAsUnknown()) 
					bs = getNewBasicStatForStatus(ts, 0);
				else 
					bs = getNewBasicStatForStatus(ts, 1);
				
				CustomerStatistics cs = cf.getNewCustomer(context, cwr.getDistributorID());

				cs.addAsCustomerWithRole(cwr.getRole(), date, bs);
				cs.addAsCustomerWithVertical(ts.getQuote().getVerticalMarket(), date, bs);
			}
		}
		
		// Customers-Contractors
		for (IQuoteCustomer qc : ts.getCustomerList()) {
			int nWL = qc.getWinLoss();
			if (status.isCalculateAsLoss()) nWL = -1;
			else if (status.isCalculateAsUnknown()) nWL = 0;
			
			BasicStat bs = getNewBasicStatForStatus(ts, nWL);
			
			CustomerStatistics cs = cf.getNewCustomer(context, qc.getDistributorID());
			cs.addAsCustomer(date, bs);
			cs.addAsCustomerWithVertical(ts.getQuote().getVerticalMarket(), date, bs);
			
			// Only when the customer won do its sub-customers get stats from their own win/loss;
			// otherwise they get the same stat as the customer.
			if (nWL==1) {
				for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
					BasicStat bsW = getNewBasicStatForStatus(ts, qcc.getWinLoss());

					cs.addAsCustomerWithContractor(qcc.getDistributorID(), date, bsW);
					
					CustomerStatistics csC = cf.getNewCustomer(context, qcc.getDistributorID());
					// Each contractor link is recorded on both sides: from customer to
					// sub-customer and from sub-customer back to customer.
					csC.addAsCustomerWithContractor(qc.getDistributorID(), date, bsW);
					csC.addAsCustomerWithVertical(ts.getQuote().getVerticalMarket(), date, bsW);
				}
			} else {
				for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
					cs.addAsCustomerWithContractor(qcc.getDistributorID(), date, bs);
					
					CustomerStatistics csC = cf.getNewCustomer(context, qcc.getDistributorID());
					csC.addAsCustomerWithContractor(qc.getDistributorID(), date, bs);
					csC.addAsCustomerWithVertical(ts.getQuote().getVerticalMarket(), date, bs);
				}
			}
		}
	}

	/**
	 * Values the stat at the quote's total sell price at level 0 and puts it, with a count of 1,
	 * in the bucket nWL picks: -1 lost, 1 won, anything else unknown.
	 */
	BasicStat getNewBasicStatForStatus(IQuoteTransactionSet ts, int nWL) throws SQLException {
		BigDecimal bd = ts.getTotals().getTotalSellPrice(0);
		
		BasicStat bs = new BasicStat();

		switch (nWL) {
		case -1:
			bs.setLostQuoteCount(1);
			bs.setLostQuoteValue(bd);
			break;
		case 1:
			bs.setWonQuoteCount(1);
			bs.setWonQuoteValue(bd);
			break;
		default:
			bs.setUnknownQuoteCount(1);
			bs.setUnknownQuoteValue(bd);
			break;
		}
		
		return bs;
	}
	
	/**
	 * This is a full test of quote/order generation process
	 */
	public static void main(String[] args) {
		// Standalone run: connects from the command-line arguments, prepares caches and boots,
		// then builds statistics and commits once more after process.
		try {
			CLI cli = new CLI(args);

			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();

			Database db = new Database(cli);
			
			UserContext context = new OASISUserContext(db);
			SystemIntalizer.prepareCaches(context.getAnyConnection());
			BootSequence.boot(context);
			FolioSession.getInstance().hasAccessAsync(context);
			Thread.sleep(10000);	// Wait for Folio to answer

			GenerateStatistics i = new GenerateStatistics(context);
			i.process();
			context.commit();
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		// Exits with status 0 whether processing succeeded or an exception was logged.
		System.exit(0);
	}
}
