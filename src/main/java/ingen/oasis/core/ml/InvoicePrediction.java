/*
 * Single shared front end over an Invoice_predictor, passing each invoice or purchase order
 * request straight through to it.
 */
package ingen.oasis.core.ml;

import ingen.oasis.core.ml.payinvoice.Invoice_predictor;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;

import java.util.Date;

public class InvoicePrediction {
	
	static InvoicePrediction one;

	/**
	 * The context given on the first call builds the predictor; later calls reuse that predictor,
	 * and their contexts only reach the individual predictions.
	 */
	public static InvoicePrediction getInstance( UserContext cc ) throws Exception {
		if(one == null) one = new InvoicePrediction( cc );
		return one;
	}
	
	Invoice_predictor op;
	
	private InvoicePrediction( UserContext cc ) throws Exception{
		op  = new Invoice_predictor( cc );
	}
	
	public Prediction estimateInvoiceDatePaid( UserContext cc, CHSC_INVOICE invoice, boolean bTestMode ) throws Exception{
	
		return op.makePrediction( cc, invoice, bTestMode );
		
	}

	public Prediction estimateInvoiceDatePaid( UserContext cc, CHSC_PO po, Date datePaid ) throws Exception {
	
		return op.makePrediction( cc, po, datePaid );
		
	}
	
	public Date getExpectedPaymentDate( UserContext cc, Date dateInvoiced, IQuoteTransactionSetRow quotetransrow ) throws Exception {
		
		Date datePaid = null;
		// With no invoice date the predictor is never asked and null comes back.
		if(dateInvoiced != null ) {
			datePaid = op.getExpectedPaymentDate( cc, dateInvoiced, quotetransrow );
		}
		
		return datePaid;
	}
	
}
