/*
 * Models one step in a chain of quote state predictions. Each step holds a next-state result, a
 * weeks-to-release result and an accuracy, and links to the preceding step through a parent
 * reference. Totals walk the parent chain, summing weeks and multiplying accuracies. Release,
 * invoice and payment dates are computed in sequence, each one feeding the next.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;

import java.util.Date;

import norian.ml.classifiers.IResult;
import norian.ml.classifiers.Simplified.Result;
import norian.util.DateUtil;

public class Prediction {

	IResult rNext;
	IResult rWeeks;

	double dAccuracy;
	Prediction pParent;

	String strPredictionState;

	Date dateLast;

	public Prediction( IResult rNext, IResult rWeeks, Date dateLast, double dAccuracy ) {
		this.rNext=rNext;
		this.rWeeks=rWeeks;
		this.dAccuracy=dAccuracy;
		this.dateLast=dateLast;
	}

	public Date getLastEventDate() {
		return dateLast;
	}

	public String getNextState() {
		return rNext.getValue();
	}

	public void setParentPrediction(Prediction p) {
		this.pParent=p;
	}

	public Prediction getParentPrediction() {
		return pParent;
	}

	public void setPredictionState(String strState) {
		strPredictionState = strState;
	}

	public String getPredictionState() {
		return strPredictionState;
	}

	/**
	 * rWeeks must be a Simplified Result, or the cast fails. With value 3 and average 4.5 the
	 * result is 5; with average 2 it is 4; with no positive average it stays 3. Negative values
	 * clamp to 0, and zero becomes 1.
	 */
	public int getWeeksToRelease() {
		int nWeeks = norian.math.Integer.parse(rWeeks.getValue());
		
		Result r = (Result)rWeeks;
			
		// round up, using the result's average when it is larger
		if ( r.getOptionalAverage() > 0 ) {
			if ( r.getOptionalAverage()>nWeeks ) {
				nWeeks=(int)r.getOptionalAverage()+1;
			}
			else {
				nWeeks=nWeeks+1;
			}
		}
		if ( nWeeks < 0 ) {
			nWeeks=0;
		}
		else if ( nWeeks==0 ) {
			nWeeks=1;
		}
		return nWeeks;
	}

	public double getAccuracy() {
		return dAccuracy;
	}

	/**
	 * Adds this step's weeks to those of every ancestor. A cycle in the parent links would never
	 * end.
	 */
	public int getTotalWeeksToRelease() {
		int nWeeks=getWeeksToRelease();
		Prediction p=getParentPrediction();
		while (p!=null) {
			nWeeks+=p.getWeeksToRelease();
			p=p.getParentPrediction();
		}
		return nWeeks;
	}

	/**
	 * A null bid date gives null. Otherwise the result is the bid date plus total weeks times the
	 * week length. If the flag is set and that date is still in the future, it becomes now plus a
	 * random 0 to 89 days.
	 */
	public Date getReleaseDate(Date dateBid, boolean bHasNotHappenedMoveDate) {
		Date dateReleased=null;
		if ( dateBid != null ) {
			dateReleased = DateUtil.addDays(dateBid, getTotalWeeksToRelease()*AnalysisSettings.getWeekLengthInDays());
			Date now = new Date();
			if ( bHasNotHappenedMoveDate && now.before(dateReleased) ) {
				int nDays = (int)(Math.random()*90);
				dateReleased = DateUtil.addDays(now, nDays);
			}
		}
		return dateReleased;
	}

	/**
	 * Without a release date this returns null, and getPaymentDate then returns null as well.
	 */
	public Date getInvoiceDate(UserContext usec, Date dateReleased, IQuoteTransactionSetRow row ) throws Exception {
		Date dateInvoiced=null;
		if ( dateReleased != null ) {
			dateInvoiced = ingen.oasis.core.ml.OrderPrediction.getInstance(usec).getEstimatedInvoiceDate(usec, row, dateReleased);
		}
		return dateInvoiced;
	}

	public Date getPaymentDate(UserContext usec, Date dateInvoiced, IQuoteTransactionSetRow row ) throws Exception {
		Date datePaid=null;
		if ( dateInvoiced != null ) {
			datePaid = ingen.oasis.core.ml.InvoicePrediction.getInstance(usec).getExpectedPaymentDate(usec, dateInvoiced, row);
		}
		return datePaid;
	}

	/**
	 * Accuracies multiply down the chain: 0.8 here with a parent at 0.5 gives 0.4.
	 */
	public double getTotalAccuracy() {
		double dAccuracyT=getAccuracy();

		Prediction p=getParentPrediction();
		while ( p!=null ) {
			dAccuracyT*=p.getAccuracy();
			p=p.getParentPrediction();
		}

		return dAccuracyT;
	}

	/**
	 * Ancestors are prepended as they are walked, so the oldest comes first and this step's state
	 * comes last.
	 */
	public String toString() {
		String result=getPredictionState();

		Prediction p=getParentPrediction();
		while (p!=null) {
			result=p.getNextState()+"("+p.getWeeksToRelease()+"), "+result;
			p=p.getParentPrediction();
		}

		result=result+" in "+getTotalWeeksToRelease()+" weeks a="+getTotalAccuracy();

		return result;
	}

}
