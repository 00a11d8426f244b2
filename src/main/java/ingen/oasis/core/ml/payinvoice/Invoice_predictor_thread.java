/*
 * Recomputes and saves the stored prediction record for one invoice on its own cloned connection.
 * If the invoice has no PO, the record is deleted. Otherwise the record is created if missing. Its
 * sales credit, earnings and predicted payment date are filled while the record is new or the
 * invoice has no payments. Once payments exist, it is audited against a test-mode prediction and
 * marked closed. Exceptions are only logged, so one failing invoice does not reach the caller.
 */
package ingen.oasis.core.ml.payinvoice;

import ingen.oasis.core.ml.InvoicePrediction;
import ingen.oasis.core.ml.Prediction;
import ingen.oasis.core.ml.data.PAT_INVOICE_PREDICTION;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICE_Factory;
import istad.chs.payments.CHSC_PAYMENT;

import java.math.BigDecimal;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.Debug;

/**
 * Calculate the related PAT data and save it
 */

public class Invoice_predictor_thread implements Runnable
{
	MakePredictions	mp;
	InvoicePrediction		pred;
	String								strDBID;
	int										nInvoiceID;
	Date									now;
	/**
	 * Status ID treated as closed when compared with invoice.getStatus().
	 */
	int										nClosed;
	
	public Invoice_predictor_thread( MakePredictions _mp, InvoicePrediction _pred, String _strDBID, int _nInvoiceID, Date _now, int _nClosed )
	{
		mp = _mp;
		pred = _pred;
		strDBID = _strDBID;
		nInvoiceID = _nInvoiceID;
		now = _now;
		nClosed = _nClosed;
	}
	
	@Override
	public void run() 
	{
		try( UserContext context = mp.getContext().cloneNewConnection() )
		{
			PAT_INVOICE_PREDICTION p = PAT_INVOICE_PREDICTION.getPredictionForInvoice( context, strDBID, nInvoiceID );
			CHSC_INVOICE invoice = CHSC_INVOICE_Factory.getInstance().getInvoice( context, strDBID, nInvoiceID );

			CHSC_PO po = invoice.getPO( context );
			if( po == null ){
				if( p != null ){
					p.delete( context.getAnyConnection() );
				}
			}
			else{
				BigDecimal bdMaterial = invoice.getTotalPriceOfMaterial();
				BigDecimal bdValue;
				
				if( invoice.isSell() ){
					bdValue = invoice.getTotalPrice();
				}
				else{
					bdValue = invoice.getExpectedEarnings( context );
					
					// Commissioned sales credit is scaled by an agency percentage below 100:
					// material of 2000 at 40 gives 800.
					if( po.getAgencySalesPercentage() != null && po.getAgencySalesPercentage().doubleValue() < 100 ){
						bdMaterial = multiply100( bdMaterial, po.getAgencySalesPercentage() );
					}					
				}

				CHSC_PAYMENT[] pmts = invoice.getPayments( context );			
				
				if( p == null ){
					p = new PAT_INVOICE_PREDICTION( invoice.getDBID(), invoice.getInvoiceID() ); 
				}
				
				// After the record exists and payments have arrived, these forecast fields are no
				// longer updated, so the audit below compares against the forecast made earlier.
				if( p.isNew() || pmts == null || pmts.length == 0 ){
					p.setPATSalesCredit( bdMaterial );
					p.setPATEarnings( bdValue );
					Prediction prediction = pred.estimateInvoiceDatePaid( context, invoice, false );
					if( prediction != null && prediction.getExpectedDate() != null ){
						p.setPATPaymentDate( prediction.getExpectedDate() );
					}					
				}
				
				p.setUpdateDate( now );
				
				Date datePayment = null;
				Date datePaymentFirst = null;

				// datePaymentFirst keeps the first non-null receipt date in array order, while
				// datePayment tracks the earliest non-null one.
				if( pmts != null ){
					for( CHSC_PAYMENT pmt : pmts ){
						if( datePaymentFirst == null ){
							datePaymentFirst = pmt.getDateReceived();
						}
						
						if( datePayment == null ){
							datePayment = pmt.getDateReceived();
						}
						else if( pmt.getDateReceived() != null && datePayment.after( pmt.getDateReceived() ) ){
							datePayment = pmt.getDateReceived();
						}
					}
				}

				//***********Calculate Payment audit details
				if( datePayment != null ){
					p.setFirstPaymentDate( datePaymentFirst );

					// Falls back to the stored forecast when the test-mode prediction gives no
					// date.
					Date dateTest = p.getPATPaymentDate();
					Prediction prediction = pred.estimateInvoiceDatePaid( context, invoice, true );
					if( prediction != null && prediction.getExpectedDate() != null ){
						dateTest = prediction.getExpectedDate();
					}
					
					int nDays = (int) DateUtil.daysBetweenDates( dateTest, datePaymentFirst );
					p.setPaymentDiffDays( nDays );
					
					// Passes ("P") when the forecast and the first payment fall in the same
					// calendar month. A forecast on the 2nd paid on the 28th passes despite 26
					// days' difference, while a one-day miss across a month end fails ("F").
					if( DateUtil.isSameMonth( dateTest, datePaymentFirst ) ){
						p.setAuditState( "P" );							
					}
					else{
						p.setAuditState( "F" );
					}
				}
				
				// The record stays open only with no dated payment and a status other than
				// nClosed; any dated payment closes it.
				if( datePayment == null && invoice.getStatus() != nClosed ){
					p.setClosed( "N" );
				}
				else{
					p.setClosed( "Y" );
				}
				
				p.save( context.getAnyConnection() );
			}						
		}
		catch( Exception ex ) {
			Debug.getInstance().log(ex);
		}
	}	
	
	/**
	 * Computes a percentage in double with nulls treated as zero: 250 and 40 give 100. The
	 * BigDecimal is built from the double, so it carries that double's exact binary value.
	 */
	BigDecimal multiply100( BigDecimal bd1, BigDecimal bd2 )
	{
		double d1 = bd1 == null ? 0 : bd1.doubleValue();
		double d2 = bd2 == null ? 0 : bd2.doubleValue();
		
		return( new BigDecimal( d1 * d2 / 100d ) );
	}


}
