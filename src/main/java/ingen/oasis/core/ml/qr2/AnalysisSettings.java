/*
 * Holds the fixed tuning values and date cutoffs used by quote-release analysis, building on a
 * base settings class that supplies the current time and attachment storage. The constructor
 * derives two cutoff dates from getNow(). The bid-date and first-release age-out checks compare
 * against those stored cutoffs, while the predicted-release check compares against database time.
 * Load and save pairs read and write XML state as named analysis attachments.
 */
package ingen.oasis.core.ml.qr2;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.util.Calendar;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class AnalysisSettings extends ingen.oasis.core.ml.AnalysisSettings {

	public static final int MAX_REDATE_WINDOW = 90;
	public static final int QUOTE_QUTO_LOSS_AFTER_BID_DATE_MONTHS = 12;
	public static final int QUOTE_QUTO_LOSS_WITH_NO_ACTIVITY_DAYS = 90;
	public static final int QUOTE_QUTO_LOSS_AFTER_RELEASE_MONTHS = 6; //aged out lost
	public static final int OLD_RELEASE_AGE_OUT_AFTER_DAYS = 60;
	
	/**
	 * A week here is 14 days. Prediction.getReleaseDate multiplies its week counts by this value,
	 * so 3 predicted weeks become 42 days.
	 */
	public static int getWeekLengthInDays() {
		return 14;
	}
	
	int nQuoteLearningHistoryYears = 4;
	
	int nQuoteActiveYears = 3; //to consider out of date and remove from the cycle

	Date dateQuoteAutoLostBidDateBefore;
		
	public int getAutoLostWithNoActivityAfterDays() {
		return QUOTE_QUTO_LOSS_WITH_NO_ACTIVITY_DAYS;
	}

	Date dateOldRelease;
	
	int nThreads=2;
	
	public int getThreadCount(){
		return nThreads;
	}
	
	/**
	 * Both cutoffs are fixed once, at construction, so an instance keeps comparing against the
	 * moment it was built. For example, a bid date 13 months before construction ages out, while
	 * one 11 months before does not.
	 */
	public AnalysisSettings( UserContext usec ) {
		super( usec );
		Calendar cal=Calendar.getInstance();
		cal.setTime(getNow());
		cal.add(Calendar.MONTH,-QUOTE_QUTO_LOSS_AFTER_BID_DATE_MONTHS);
		dateQuoteAutoLostBidDateBefore=cal.getTime();
		
		dateOldRelease=DateUtil.addMonths(getNow(), -AnalysisSettings.QUOTE_QUTO_LOSS_AFTER_RELEASE_MONTHS);
	}

	public int getQuoteLearningHistoryYears() {
		return nQuoteLearningHistoryYears;
	}

	public int getQuoteActiveYears() {
		return nQuoteActiveYears;
	}

	public int getMaxRedateWindow() {
		return MAX_REDATE_WINDOW;
	}

	
	
	/**
	 * A null date never ages out. A date exactly equal to the cutoff does not age out either,
	 * because before() is strict.
	 */
	public boolean isAgedOutAfterBidDate(Date date){
		boolean result=false;
		if ( date!=null && date.before(dateQuoteAutoLostBidDateBefore) ) {
			result=true;
		}
		return result;
	}

	public boolean isAgedOutFromPredictedReleaseDate( 
			UserContext usec, Date datePATReleaseDate ) throws Exception {
		// Returns true only when the release date lies more than 60 days before the database time.
		// A null date is never aged out.
		if ( datePATReleaseDate!=null && DateUtil.daysBetweenDates(usec.getDBTime(), datePATReleaseDate) > OLD_RELEASE_AGE_OUT_AFTER_DAYS) {
			return true;
		}
		else {
			return false;
		}
	}

	public IXMLNode getQuoteControlState(UserContext usec) throws Exception {
		return this.getAnalysisAttachment(usec, "qr2-ControlState.xml");
	}

	public void saveQuoteControlState(UserContext usec, IXMLNode xml) throws Exception {
		this.saveAnalysisAttachment(usec, "qr2-ControlState.xml", xml);
	}

	/**
	 * Each state name maps to its own attachment, qr2-<state>.xml, matching the name the save
	 * method uses. A state named ControlState would address the same attachment as the control
	 * state.
	 */
	public IXMLNode getQuoteClassifierState(UserContext usec, String strStateNow)
			throws Exception {
		return this.getAnalysisAttachment(usec, "qr2-"+strStateNow+".xml");
	}

	public void saveQuoteClassifierState(UserContext usec, String strStateNow, IXMLNode xml)
			throws Exception {
		this.saveAnalysisAttachment(usec, "qr2-"+strStateNow+".xml", xml);
	}

	/**
	 * A code with no matching status counts as ignored. A known status uses its own ignore flag.
	 */
	public boolean isIgnoredQuoteStatus(int nQuoteStatus) {
		boolean result=true;
		CHSC_QUOTE_STATUS status=CHSC_QUOTE_STATUS.getByCode(nQuoteStatus);
		if ( status!=null ) {
			result = status.isIgnoreOnCalculation();
		}
		return result;
	}

	/**
	 * Only MISC is excluded. A blank manufacturer still counts as tracked.
	 */
	public boolean isTrackedManufacturer(String strManufacturer ) {
		boolean result;
		if ( NString.blank(strManufacturer) ) {
			result=true;
		}
		else if ( NString.equals(strManufacturer,"MISC") ){
			result=false;
		}
		else {
			result=true;
		}
		return result;
	}

	/**
	 * Works like the bid-date check, but uses the six-month release cutoff; null returns false.
	 */
	public boolean isAgedOutFromFirstReleaseDate( Date date ) {
		boolean result=false;
		if ( date!=null && date.before(dateOldRelease) ) {
			result=true;
		}
		return result;
	}


}
