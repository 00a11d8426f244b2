/*
 * Turns one invoice into training rows on its own cloned connection, closed by try-with-resources.
 * Invoices without a PO are skipped. Otherwise it builds one learning JSON per payment and sends
 * it to the resell, first-payment or later-payment file, then counts the invoice.
 */
package ingen.oasis.core.ml.payinvoice;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;

import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.Debug;

public class Invoice_learning_thread implements Runnable 
{
	Invoice_learning				il;
	CHSC_INVOICE					inv;
	Invoice_learning_file_writers	ilfw;

	public Invoice_learning_thread( Invoice_learning _il, CHSC_INVOICE _inv, Invoice_learning_file_writers _ilfw )
	{
		il = _il; 
		inv = _inv; 
		ilfw = _ilfw;
	}
	
	public void run(){
		try( UserContext context = il.getContext().cloneNewConnection() ){
			
			if( inv.getPO( context ) != null ){
			
				Invoice_extract_inv extract = new Invoice_extract_inv( context, inv, false );	
				CHSC_PAYMENT[] payments = extract.getPayments();
				if( payments != null && payments.length > 0 ){

					CHSC_PAYMENT paymentLast = null;
					for( CHSC_PAYMENT payment : payments )
					{					
						JObject jo = extract.getLearningJSON( payment );
						if( inv.isSell() )
						{
							ilfw.addToResell( jo );
						}
						else
						{
							// For a commissioned invoice, only the first payment in the array goes
							// to P1; every later payment goes to PN.
							if( paymentLast == null ){
								ilfw.addToCommissionedP1( jo );
							}
							else
							{
								int nDays = (int) DateUtil.daysBetweenDates( payment.getDateReceived(), paymentLast.getDateReceived() );
								// Integer division truncates toward zero, so 13 days gives 1 week
								// and 6 days gives 0.
								int nWeeks = nDays / 7;		
								jo.set( Invoice_extract.JO_WEEKS_TO_PAID, nWeeks );
								ilfw.addToCommissionedPN( jo );
							}
						}
						
						paymentLast = payment;
					}
				}
				// The invoice counts as long as it has a PO, even if it has no payments.
				il.addCount();
			}		
		}
		catch( Exception ex ){
			Debug.getInstance().log(ex);
		}
		
		inv = null;
	}
	
}
