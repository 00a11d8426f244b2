/*
 * Loads the three classifiers that Invoice_learning trained from AnalysisSettings, then classifies
 * new cases into a weeks-to-paid value. The three entry points build the feature JSON from an
 * invoice, from a PO with an invoice date, or from a quote row. Each uses the resell model for
 * sell cases and otherwise a commissioned model. Every call stores its classification in the
 * shared result field, which getLastResultExplaination reads, so concurrent calls on one instance
 * overwrite each other's result.
 */
package ingen.oasis.core.ml.payinvoice;

import ingen.oasis.core.ml.Prediction;
import ingen.oasis.core.ml.util.Tuple;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import norian.json.JObject;
import norian.ml.classifiers.IResult;
import norian.ml.classifiers.ITuple;
import norian.ml.classifiers.Simplified.Result;
import norian.ml.classifiers.Simplified.SimplifiedClassifier;
import norian.util.DateUtil;

public class Invoice_predictor {

	SimplifiedClassifier	cResell = new SimplifiedClassifier();
	
	SimplifiedClassifier	cCommissionedP1 = new SimplifiedClassifier();
	
	SimplifiedClassifier	cCommissionedPN = new SimplifiedClassifier();
	
	AnalysisSettings		settings;
	
	IResult					result;
	
	public Invoice_predictor( UserContext context ) throws Exception
	{
		settings = new AnalysisSettings( context );
		cResell.setState( settings.getInvoiceResellAnalysis( context ) );
		cCommissionedP1.setState( settings.getInvoiceCommissionedP1Analysis( context ) );
		cCommissionedPN.setState( settings.getInvoiceCommissionedPNAnalysis( context ) );
	}
	
	/**
	 * Needs a classification first, because result stays null until one of the predict methods has
	 * run.
	 */
	public String getLastResultExplaination()
	{
		return( result.getExplaination() + " for value of " + result.getValue() );
	}
	
	public Prediction makePrediction( UserContext context, CHSC_INVOICE inv, boolean bTestMode ) throws SQLException
	{
		I2PPrediction p = null;
		
		Invoice_extract extract = new Invoice_extract_inv( context, inv, bTestMode );
		JObject jo = extract.getPredictionJSON();
		ITuple tuple = new Tuple( jo );
		BigDecimal bdBalance = inv.getPayableBalance(context.getAnyConnection(),false);
		// Closed means a non-null payable balance of exactly zero; a null balance counts as open.
		boolean bClosed = ( bdBalance != null && bdBalance.doubleValue() == 0) ? true : false;

		if( inv.isSell() ){
			result = cResell.classify( tuple );
			p = new I2PPrediction( this, inv.getInvoiceDate(), false, result );
		}
		else{
			CHSC_PAYMENT[] pmts = inv.getPayments( context );			
			
			// The P1 model and the invoice date are used when the invoice is closed, in test mode,
			// or has no payments yet. Otherwise the PN model predicts from the receipt date of the
			// last payment in pmts.
			if( bClosed || bTestMode || pmts.length == 0 )
			{
				result = cCommissionedP1.classify( tuple );
				
				CHSC_PO po = inv.getPO( context );
				// True only when invoice creation, PO creation, invoice date and PO entry date all
				// fall on the same day.
				boolean bSameDayInvoice = DateUtil.isSameDay(inv.getCreateDate(), po.getCreateDate()) && DateUtil.isSameDay(inv.getInvoiceDate(), inv.getCreateDate()) 
						&& DateUtil.isSameDay(po.getEntryDate(),po.getCreateDate());
				
				p = new I2PPrediction( this, inv.getInvoiceDate(), bSameDayInvoice, result );
			}
			else
			{
				result = cCommissionedPN.classify( tuple );
				p = new I2PPrediction( this, pmts[pmts.length - 1].getDateReceived(), false, result );
			}
		}
		return( p );
	}
	
	public Prediction makePrediction( UserContext context, CHSC_PO po, Date dateInvoice ) throws SQLException
	{
		Prediction p = null;
		
		// Returns null when there is no invoice date; otherwise only the resell or P1 model is
		// used here, never PN.
		if( dateInvoice != null )
		{		
			Invoice_extract extract = new Invoice_extract_inv( context, po, dateInvoice );
			JObject jo = extract.getPredictionJSON();
			
			ITuple tuple = new Tuple( jo );
			
			if( po.isSell() ){
				result = cResell.classify( tuple );
			}
			else{					
				result = cCommissionedP1.classify( tuple );
			}		
			
			p = new I2PPrediction( this, dateInvoice, false, result );
		}
		
		return( p );
	}
	
	public Date getExpectedPaymentDate( UserContext context, Date dateInvoice, IQuoteTransactionSetRow row ) throws SQLException
	{
		Date datePaid = null;
		
		if( dateInvoice != null )
		{		
			Invoice_extract extract = new Invoice_extract_ql( context, dateInvoice, row );
			JObject jo = extract.getPredictionJSON();
			
			ITuple tuple = new Tuple( jo );
			
			if( row.isSell() ){
				result = cResell.classify( tuple );
			}
			else{					
				result = cCommissionedP1.classify( tuple );
			}		
			
			if( result != null )
			{
				// Takes the larger of the classified weeks and the leaf's optional average,
				// truncated. A value of 4 with an average of 5.7 gives 5 weeks; with 3.2 it stays
				// 4.
				int nClassificationWeeks = norian.math.Integer.parse( result.getValue() );
				Result r = (Result) result;
				if( r.getOptionalAverage() > nClassificationWeeks ){
					nClassificationWeeks = (int) r.getOptionalAverage();
				}					
				
				Calendar cal = Calendar.getInstance();
				cal.setTime( dateInvoice );					
				// Adds whole weeks to the invoice date, so 5 weeks lands 35 days later.
				cal.add( Calendar.WEEK_OF_YEAR, nClassificationWeeks );				
				datePaid = cal.getTime();
			}
		}
		
		return( datePaid );
	}
	
}
