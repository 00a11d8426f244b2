/*
 * Loads and saves three order-analysis decision-tree XML documents (order to invoice, order to
 * ship by week, order to ship by day) as named attachments through the inherited
 * getAnalysisAttachment and saveAnalysisAttachment calls. Each get/save pair shares one file-name
 * constant. It also carries an order-history span in years.
 */
package ingen.oasis.core.ml.shiporder;

import istad.chs.UserContext;

import norian.xml.doc.IXMLNode;

public class AnalysisSettings extends ingen.oasis.core.ml.AnalysisSettings {
	public static final String ORDER_TO_INVOICE_TBLN = "order_to_invoice_dtree.xml";
	public static final String ORDER_TO_SHIP_WEEK_TBLN = "order_to_ship_week_dtree.xml";
	public static final String ORDER_TO_SHIP_DAY_TBLN = "order_to_ship_day_dtree.xml";
	
	/**
	 * Read only through getOrderHistoryYears; nothing in this class assigns it after construction.
	 */
	int nOrderHistoryYears = 2; // default
	
	public AnalysisSettings(UserContext context) {
		super(context);
	}
	public int getOrderHistoryYears() {
		return nOrderHistoryYears;
	}
	/**
	 * The attachment name is the only key passed to the superclass, so a save and a later get must
	 * use the same constant to reach the same document.
	 */
	public IXMLNode getOrderToInvoiceAnalysis(UserContext context) throws Exception {
		return (getAnalysisAttachment(context, ORDER_TO_INVOICE_TBLN));
	}
	public void saveOrderToInvoiceAnalysis(UserContext context, IXMLNode ndML) throws Exception {
		saveAnalysisAttachment(context, ORDER_TO_INVOICE_TBLN, ndML);
	}
	public IXMLNode getOrderToShipWeekAnalysis(UserContext context) throws Exception {
		return (getAnalysisAttachment(context, ORDER_TO_SHIP_WEEK_TBLN));
	}
	public void saveOrderToShipWeekAnalysis(UserContext context, IXMLNode ndML) throws Exception {
		saveAnalysisAttachment(context, ORDER_TO_SHIP_WEEK_TBLN, ndML);
	}
	public IXMLNode getOrderToShipDayAnalysis(UserContext context) throws Exception {
		return (getAnalysisAttachment(context, ORDER_TO_SHIP_DAY_TBLN));
	}
	public void saveOrderToShipDayAnalysis(UserContext context, IXMLNode ndML) throws Exception {
		saveAnalysisAttachment(context, ORDER_TO_SHIP_DAY_TBLN, ndML);
	}
}
