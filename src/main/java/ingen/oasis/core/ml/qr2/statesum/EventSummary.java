/*
 * Holds timing for one event code at one position in a sequence: the days until the next step
 * starts, as a sum, minimum and maximum. It also counts how many sequences were folded in, so the
 * average can be taken after merging.
 */
package ingen.oasis.core.ml.qr2.statesum;

import norian.util.DateUtil;

public class EventSummary {
    /**
     * Marks the final step of a sequence, which has no following step and therefore no duration.
     */
    static final int DAYS_INVALID=-1;
    String strEvent;
    int nDurationInDaysSum;
    int nDurationInDaysMin;
    int nDurationInDaysMax;
    int nMergeCount;
    /**
     * Number of durations summed, used as the divisor for the average.
     */
    int nDurationCount;

    public EventSummary(Event e) {
        this.strEvent=e.getEventCode();
        nDurationInDaysSum=DAYS_INVALID;
        nDurationInDaysMin=DAYS_INVALID;
        nDurationInDaysMax=DAYS_INVALID;
        nMergeCount=e.getMergeCount();
        nDurationCount=1;
    }

    /**
     * The duration is the day count between this event's start and the next event's start, with
     * any negative result from the library call clamped to 0.
     */
    public EventSummary(Event e, Event eNext) {
        this.strEvent=e.getEventCode();
        int n=(int)DateUtil.daysBetweenDates(eNext.getStartDate(), e.getStartDate());
        if (n<0) n=0;
        this.nDurationInDaysSum=n;
        this.nDurationInDaysMin=n;
        this.nDurationInDaysMax=n;
        nMergeCount=e.getMergeCount();
        nDurationCount=1;
    }

    /**
     * Aggregates the same step position across sequences that share a step list. For example,
     * durations 2 and 5 give sum 7, min 2, max 5 and a count of 2.
     */
    public void merge(EventSummary s) {
        nMergeCount+=s.getMergeCount();
        nDurationCount+=s.nDurationCount;
        nDurationInDaysSum+=s.nDurationInDaysSum;
        if (nDurationInDaysMax<s.nDurationInDaysMax) nDurationInDaysMax=s.nDurationInDaysMax;
        if (nDurationInDaysMin>s.nDurationInDaysMin) nDurationInDaysMin=s.nDurationInDaysMin;
    }
    
    public String getEventCode() {
        return strEvent;
    }

    public int getMergeCount() {
        return nMergeCount;
    }

    public int getDurationInDaysMax() {
        return nDurationInDaysMax;
    }

    public int getDurationInDaysMin() {
        return nDurationInDaysMin;
    }

    /**
     * Integer division over the number of summed durations, e.g. sum 10 over 3 durations gives 3; the last step's -1
     * fields can make it negative.
     */
    public int getDurationInDaysAvg() {
        return nDurationInDaysSum/nDurationCount;
    }
}
