/*
 * For each purchase order entered within the last DAYS_ANALYSIS days, loads its transaction set
 * and decides whether the PO and each part row are closed or cancelled. It then writes one
 * PAT_ORDER_PREDICTION row per part line, holding predicted sales credit, earnings, ship date and
 * payment date. Ship dates come from schedules, shipments or PO dates, falling back to
 * OrderPrediction, and payment dates come from InvoicePrediction. Once invoices and payments
 * exist, the row also records the actual first invoice and payment dates, their day differences
 * and a pass/fail audit state. Payment lookups are cached per instance.
 */
package ingen.oasis.core.ml.shiporder;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.InvoicePrediction;
import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.core.ml.Prediction;
import ingen.oasis.core.ml.data.PAT_ORDER_PREDICTION;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.orders.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_STATUS;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import norian.math.BDMath;
import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.CLI;
import norian.util.DateUtil;
import norian.util.Debug;

public class MakePredictions {
	final static int DAYS_ANALYSIS = 1095; // 3 years.
	UserContext context;
	ingen.oasis.core.ml.AnalysisSettings settings;
	public MakePredictions(UserContext context) {
		this.context = context;
		settings = new ingen.oasis.core.ml.AnalysisSettings(context);
	}
	/**
	 * Counts every PO the query returns, including ones skipped for having no transaction set; it
	 * is never reset, so repeated process calls on one instance add up.
	 */
	int nCount = 0;
	int nLeaves = 0;
	
	/**
	 * Runs first in process so that the min(UpdateDate) query and the later saves find the table
	 * on a first run.
	 */
	void initTable() {
  	String strQuery = 
"CREATE TABLE PAT_ORDER_PREDICTION\n" + 
"(\n" + 
"  DBID                                 CHAR(32) NOT NULL,\n" + 
"  POID                                 INTEGER NOT NULL,\n" + 
"  LineUID                              INTEGER NOT NULL,\n" + 
"\n" + 
"  UpdateDate                           DATETIME NULL,\n" + 
"\n" + 
"  Closed                               CHAR(1) NULL,\n" + 
"  StockOrder                           CHAR(1) NULL, -- Y= STOCK ORDER TO REMOVE FROM STOCK ORDER PREDICITON.\n" + 
"\n" + 
"  PATSalesCredit                       NUMERIC(12,2) NULL,\n" + 
"  PATEarnings                          NUMERIC(12,2) NULL,\n" + 
"\n" + 
"  PATShipmentDate                      DATETIME NULL,\n" + 
"  PATPaymentDate                       DATETIME NULL,\n" + 
"\n" + 
"  FirstShipmentDate                    DATETIME NULL, -- null if event didn't happen\n" + 
"  FirstPaymentDate                     DATETIME NULL, -- null if event didn't happen\n" + 
"  ShipmentDiffDays                     INTEGER NULL, \n" + 
"  PaymentDiffDays                      INTEGER NULL, \n" + 
"  AuditState                           CHAR(1) NULL, \n" + 
"\n" + 
"  PRIMARY KEY\n" + 
"  (\n" + 
"    DBID,\n" + 
"    POID,\n" + 
"    LineUID\n" + 
"  )\n" + 
")";
    // table may already exist; failures are ignored
    try (Statement stmt = context.getAnyConnection().createStatement()) {
    	stmt.execute(strQuery);
    } catch(Exception e) {}
	}
	/**
	 * predict shipment and payment dates for order lines entered within the
	 * analysis window and audit the predictions against actual invoices and payments.
	 */
	public void process() throws Exception {
		initTable();

		OrderPrediction predInvoice = OrderPrediction.getInstance(context);
		InvoicePrediction predPaid = InvoicePrediction.getInstance(context);
		CHSC_PO_STATUS statusClosed = CHSC_PO_STATUS.getClosedStatus(context.getAnyConnection());
		// nClosed is -1 when no closed status is defined; the invoice and close-invoicing tests
		// then decide bPOClosed.
		int nClosed = statusClosed == null ? -1 : statusClosed.getStatusID();
		
		Date now = context.getDBTime();
		// With now taken from the database clock, start is now minus 1095 days, and only POs with
		// EntryDate on or after it are visited.
		Date start = DateUtil.addDays(now, -DAYS_ANALYSIS);

		Quote q = Quote.getInstance(context.getAnyConnection());

		// check on new month, if so, purge previous table entries
		// so we at least don't accumulate data needlessly.
		Date dateOldest = SQL.getDate(context.getAnyConnection(), "select min(UpdateDate) from PAT_ORDER_PREDICTION");
		// Because the test uses the oldest UpdateDate, any row left from an earlier month empties
		// the whole table, and the loop below rebuilds rows only for POs still in the window.
		if(!DateUtil.isSameMonth(now, dateOldest)) {
			try (Statement stmt = context.getAnyConnection().createStatement()) {
				stmt.execute("truncate table PAT_ORDER_PREDICTION");
			}
		}

	  {Debug.getInstance().log("PAT - Predicting when orders will be paid and auditing paid order predictions.");
  	{
  		String strQuery = 
  				"SELECT DBID, POID"
  				+ "  FROM CHSC_PO"
  				+ " WHERE EntryDate >= " + q.quote(start);
  		try (Statement stmt = context.getAnyConnection().createStatement()) {
    		try (ResultSet rset = stmt.executeQuery(strQuery)) {
    		  while(rset.next()) {
    		  	nCount++;
    				String strDBID = rset.getString(1);
    				int nPOID = rset.getInt(2);
    				
    				ITransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForPO(null, context, 
    						strDBID, nPOID, true);
    				
    				// Such POs still count in nCount but produce no rows.
    				if(tset == null)
    					continue;

            CHSC_PO po = tset.getReferencedPO();
          	BigDecimal bdPOSell = tset.getTotalSellPrice(po, true);
          	BigDecimal bdInvoices;
          	// Sell and commissioned POs are measured against customer invoices, all others against
          	// vendor invoices.
          	if(po.isSell() || po.isCommissioned())
          		bdInvoices = tset.getTotalCustomerInvoiced(po);
          	else
          		bdInvoices = tset.getTotalVendorInvoiced(po);
          	BigDecimal bdOpen = BDMath.subtract(bdPOSell, bdInvoices);
          	// Example: sell 1000 and invoiced 1000 give open 0, so the PO is closed; a null
          	// difference also counts as closed.
          	boolean bPOClosed = bdOpen == null || bdOpen.doubleValue() <= 0 || po.isCloseInvoicing() || po.getStatus() == nClosed;

          	for(ITransactionSetRow row : tset.getRows()) {
          		// Only part rows get predictions.
          		if(!row.isPart())
          			continue;
          		
          		// A row counts as cancelled if the whole PO is cancelled, the row is cancelled, or
          		// its quantity is 0; an existing prediction for it is deleted and nothing is
          		// saved.
          		boolean bRowCanceled = po.isCanceledOrder() || 
          				row.isCancelled() || 
          				row.getQuantity() == 0;
          		
          		List<CHSC_INVOICELINE> alInvoices = getAllInvoiceLinesParentAndSplit(row, po);
          		
          		BigDecimal bdPOExtendedSell = row.getCustomerPOLine().getTotalPrice();
          		BigDecimal bdInvoiceExtendedSell = null;
          		for(CHSC_INVOICELINE il : alInvoices) {
          			bdInvoiceExtendedSell = BDMath.add(bdInvoiceExtendedSell, il.getTotalPrice());
          		}
          		
          		boolean bRowClosed = false;
          		if(bdPOExtendedSell != null && bdInvoiceExtendedSell != null &&
          				bdPOExtendedSell.compareTo(bdInvoiceExtendedSell) <= 0) {
          			bRowClosed = true;
          		}
          		
          		PAT_ORDER_PREDICTION p = PAT_ORDER_PREDICTION.getPredictionForTransaction(
          				context, strDBID, nPOID, row.getLineUID());
          		
          		if(bRowCanceled) {
          			// remove row
          			if(p != null)
          				p.delete(context.getAnyConnection());
          			continue;
          		}
          		
          		// --------------------------------------------------------------
          		// now ready to predict
          		
          		// calculate values common to prediction making
          		
          		BigDecimal bdCommission = row.getCustomerPOLine().getTotalCommission();
          		// Agency percentages below 100 scale the amount, e.g. commission 200 at 40 gives
          		// 200 * 40 / 100 = 80; null or percentages of 100 or more leave it unchanged.
          		if(po.getAgencyCommissionPercentage() != null && po.getAgencyCommissionPercentage().doubleValue() < 100)
          			bdCommission = multiply100(bdCommission, po.getAgencyCommissionPercentage());
          		BigDecimal bdOverage = row.getCustomerPOLine().getTotalOverageSplit();
          		if(po.getAgencyOveragePercentage() != null && po.getAgencyOveragePercentage().doubleValue() < 100)
          			bdOverage = multiply100(bdOverage, po.getAgencyOveragePercentage());
          		// Commission plus overage become PATEarnings, and the scaled line price becomes
          		// PATSalesCredit.
          		BigDecimal bdValue = BDMath.add(bdCommission, bdOverage);
          		BigDecimal bdMaterial = row.getCustomerPOLine().getTotalPrice();
          		if(po.getAgencySalesPercentage() != null && po.getAgencySalesPercentage().doubleValue() < 100)
          			bdMaterial = multiply100(bdMaterial, po.getAgencySalesPercentage());

          		Date dateShip = getLastScheduleOrShipDate(row);
          		// The model is asked only when no shipment, schedule or PO date exists, and
          		// dateShip may still stay null.
          		if(dateShip == null) {
    					// do prediction
          			Prediction prediction = predInvoice.predictInvoiceDate(context, row);
          			if(prediction != null)
          				dateShip = prediction.getExpectedDate();
          		}
          		
							// The payment estimate is made from the customer PO and the ship date
							// just found, which can be null.
							Prediction predictionPaid = predPaid.estimateInvoiceDatePaid(context, 
									tset.getCustomerPO(), dateShip);
	  					Date datePaid = null;
	  					if(predictionPaid != null) {
	  						datePaid = predictionPaid.getExpectedDate();
							}
          		
	            // A new row takes the current predictions even when the row is already closed; an
	            // existing closed row keeps the values it held before closing so they can be
	            // audited.
	            if(p == null) {
	            	p = new PAT_ORDER_PREDICTION(strDBID, nPOID, row.getLineUID());
	            	p.setPATSalesCredit(bdMaterial);
	            	p.setPATEarnings(bdValue);
	            	p.setPATShipmentDate(dateShip);
	            	p.setPATPaymentDate(datePaid);
	            	
	    					p.setFirstPaymentDate(null);
	    					p.setFirstShipmentDate(null);
	            } else {
	  					if(!bRowClosed) {
	  						// if row closed, will be evaluating on historical data only
		            	p.setPATSalesCredit(bdMaterial);
		            	p.setPATEarnings(bdValue);
		            	p.setPATShipmentDate(dateShip);
		            	p.setPATPaymentDate(datePaid);
	  					}
            }
	            
	            p.setUpdateDate(now);
	          	// Closed is only ever set to Y here, never cleared, so a row once marked stays
	          	// closed.
	          	if(bRowClosed || bPOClosed)
	          		p.setClosed("Y");
            
	          	Date datePayment = null;
	          	
	          	if(!alInvoices.isEmpty()) {
      				// "First" is list order (the row's own invoices, then each split's), not the
      				// earliest invoice date.
      				Date dateInvoice = alInvoices.get(0).getInvoice().getInvoiceDate();
              p.setFirstShipmentDate(dateInvoice);
          		int nDays = (int) DateUtil.daysBetweenDates(p.getPATShipmentDate(), dateInvoice);
          		p.setShipmentDiffDays(nDays);
              // Only the first invoice's payments are consulted for the actual payment date.
              datePayment = getPaymentDate(alInvoices.get(0).getInvoice());
	          	}
	          	if(datePayment != null) {
              p.setFirstPaymentDate(datePayment);
          		int nDays = (int) DateUtil.daysBetweenDates(p.getPATPaymentDate(), datePayment);
          		p.setPaymentDiffDays(nDays);
          		// The audit compares months only, e.g. predicted payment on the 3rd and actual on
          		// the 28th of the same month passes with P despite a 25-day difference.
          		if(DateUtil.isSameMonth(p.getPATPaymentDate(), datePayment)) {
          			p.setAuditState("P");
          		} else {
          			p.setAuditState("F");
          		}
	          	}
	           	p.save(context.getAnyConnection());
          		// Each row is committed on its own, so a failure later in the loop leaves earlier
          		// rows saved.
          		context.commit();
          	}
      		}
    		}
  		}
  	}
  	Debug.getInstance().log("PAT - Evaluated " + nCount + " orders.");
	}
	}
	/**
	 * Returns bd1 * bd2 / 100 computed in double, with a null operand counted as 0, so a null
	 * commission becomes 0 rather than null.
	 */
	BigDecimal multiply100(BigDecimal bd1, BigDecimal bd2) {
		double d1 = bd1 == null ? 0 : bd1.doubleValue();
		double d2 = bd2 == null ? 0 : bd2.doubleValue();
		return new BigDecimal(d1 * d2 / 100);
	}
	/**
	 * extract all invoice lines that pertain to the passed CHSC_PO, this 
	 * includes looking at the row itself and the row's splits.
	 */
	List<CHSC_INVOICELINE> getAllInvoiceLinesParentAndSplit(ITransactionSetRow row, CHSC_PO po) {
		// Keeps only invoice lines whose invoice parent DBID and ID match the PO; splits are read
		// one level deep and lines are not de-duplicated.
		List<CHSC_INVOICELINE> al = new ArrayList<CHSC_INVOICELINE>();
		for(CHSC_INVOICELINE il : row.getInvoices()) {
			CHSC_INVOICE i = il.getInvoice();
			if(!i.getParentDBID().equals(po.getDBID()) || i.getParentID() != po.getPOID())
				continue;
  		al.add(il);
		}
		if(row.getSplits() != null) {
			for(ITransactionSetRow rowSplit : row.getSplits()) {
    		for(CHSC_INVOICELINE il : rowSplit.getInvoices()) {
    			CHSC_INVOICE i = il.getInvoice();
    			if(!i.getParentDBID().equals(po.getDBID()) || i.getParentID() != po.getPOID())
    				continue;
      		al.add(il);
    		}
			}
		}
		return (al);
	}
	/**
	 * get the earliest scheduled or shipped date on this row or its splits,
	 * falling back to the PO's do-not-ship-before and then required-on-site dates.
	 */
	Date getLastScheduleOrShipDate(ITransactionSetRow row) {
  	Date dateShip = null;
  	// When splits exist, the row's own shipments are ignored and the earliest split date wins.
  	if(row.getSplits() != null && !row.getSplits().isEmpty()) {
			for(ITransactionSetRow rowSplit : row.getSplits()) {
				// The recursive call also applies the PO fallbacks below, so a split with no
				// shipment dates still contributes the PO's do-not-ship-before or required-on-site
				// date.
				Date date = getLastScheduleOrShipDate(rowSplit);
				if(dateShip == null || (date != null && dateShip.after(date)))
					dateShip = date;
			}
		} else if(row.getShipments() != null) {
  		for(CHSC_SHIPMENTLINE l : row.getShipments()) {
  			// Date type 1 reads the schedule date and type 2 the shipped date; other types are
  			// skipped, and the earliest date seen is kept.
  			switch(l.getDateType()) {
  			case 1: // scheduled date
  				if(dateShip == null || (l.getScheduleDate() != null && dateShip.after(l.getScheduleDate())))
  					dateShip = l.getScheduleDate();
  				break;
  			case 2: // shipped date
  				if(dateShip == null || (l.getDateShipped() != null && dateShip.after(l.getDateShipped())))
  					dateShip = l.getDateShipped();
  				break;
  			}
  		}
  	}
  	// Do-not-ship-before is tried before required-on-site, and both are used only if no shipment
  	// date was found.
  	if(dateShip == null && row.getTransactionSet().getReferencedPO().getDoNotShipBefore() != null)
  		dateShip = row.getTransactionSet().getReferencedPO().getDoNotShipBefore();
  	if(dateShip == null && row.getTransactionSet().getReferencedPO().getRequiredOnSite() != null)
  		dateShip = row.getTransactionSet().getReferencedPO().getRequiredOnSite();
  	return (dateShip);
	}
	
	/**
	 * Standalone entry point that prepares caches, runs one pass and commits; the process exits
	 * with status 0 even after an error.
	 */
	public static void main(String args[]) {
		try {
			SystemIntalizer.beforeDatabaseConnect();
			SystemIntalizer.getPreferencesPath();
			Database db = new Database(new CLI(args));
	  	UserContext context = new OASISUserContext(db);
	  	SystemIntalizer.prepareCaches(context.getAnyConnection());
			MakePredictions i = new MakePredictions(context);
			i.process();
			context.commit();
		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
		System.exit(0);
	}
	
	/**
	 * Both caches are keyed "DBID:InvoiceID"; hsNoPayment remembers invoices with no dated payment
	 * so their payments are not fetched again on later calls.
	 */
	HashMap<String, Date> hsPaymentDate = new HashMap<String, Date>();
	HashSet<String> hsNoPayment = new HashSet<String>();
	/**
	 * get earliest payment date paid on this invoice, or null.
	 */
	Date getPaymentDate(CHSC_INVOICE inv) throws SQLException {
		String strKey = inv.getDBID() + ":" + inv.getInvoiceID();
		Date datePayment = hsPaymentDate.get(strKey);
		if(datePayment == null && !hsNoPayment.contains(strKey)) {
  		CHSC_PAYMENT pmts[] = inv.getPayments(context);
  		if(pmts != null) {
  			// Keeps the earliest DateReceived, e.g. payments received on the 10th and the 5th give
  			// the 5th; a first payment with a null date is replaced by the next one.
  			for(CHSC_PAYMENT pmt : pmts) {
  				if(datePayment == null) 
  					datePayment = pmt.getDateReceived();
  				else
  				if(pmt.getDateReceived() != null && datePayment.after(pmt.getDateReceived())) 
  					datePayment = pmt.getDateReceived();
  			}
  		}
  		if(datePayment == null)
  			hsNoPayment.add(strKey);
  		else
  			hsPaymentDate.put(strKey, datePayment);
		}
		return (datePayment);
	}
}
